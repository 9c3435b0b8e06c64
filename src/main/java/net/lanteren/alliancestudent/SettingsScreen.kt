/*
 * Shows the settings screen, where the user edits the stored server URL and can log out. The URL
 * is read from TokenManager into local state once, and each edit updates that state. Save adds a
 * trailing slash, stores the URL, then calls RetrofitClient.refreshBaseUrl(). Log out clears the
 * stored credentials and then hands control back through onLoggedOut.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.RetrofitClient
import androidx.compose.foundation.layout.Spacer

/**
 * Settings screen: lets the user change the server URL and log out.
 */
@Composable
fun SettingsScreen(onLoggedOut: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one TokenManager for as long as the screen stays in composition, instead of
    // building a new one on every recomposition.
    val tokenManager = remember { TokenManager(context) }

    // The stored URL is read only on first composition, so a change saved elsewhere while this
    // screen is shown does not appear in the field.
    var url by remember { mutableStateOf(tokenManager.getServerUrl()) }
    var saved by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Settings",
            style = MaterialTheme.typography.headlineMedium,
            color = inkNavy
        )
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = "Server URL",
            style = MaterialTheme.typography.titleSmall,
            color = inkNavyMuted
        )
        Spacer(modifier = Modifier.height(8.dp))
        AppTextField(
            value = url,
            onValueChange = { url = it; saved = false },
            modifier = Modifier.fillMaxWidth(),
            placeholder = "https://portal.example/"
        )
        Spacer(modifier = Modifier.height(12.dp))
        if (saved) {
            Text("Saved.", color = studentGreen)
            Spacer(modifier = Modifier.height(12.dp))
        }
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                // Ensure the stored base URL always ends with a slash
                val normalized = if (url.endsWith("/")) url else "$url/"
                tokenManager.saveServerUrl(normalized)
                RetrofitClient.refreshBaseUrl()
                saved = true
            }
        ) { Text("Save") }

        Spacer(modifier = Modifier.height(32.dp))
        HorizontalDivider()
        Spacer(modifier = Modifier.height(16.dp))

        // Credentials are cleared before onLoggedOut runs, so whatever the caller shows next
        // already sees the user as logged out.
        Button(
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
            onClick = {
                tokenManager.clearCredentials()
                onLoggedOut()
            }
        ) { Text("Log out") }
    }
}
