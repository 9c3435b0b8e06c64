/*
 * Shows the logged-in home screen: a header row with a log-out button, and one tappable card whose
 * inner row comes from dashboardCardContent. Navigation is left to the caller through onOpenCard
 * and onLogout; the only storage this screen touches is the stored roll number and PIN, which it
 * clears.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import net.lanteren.alliancestudent.data.TokenManager

/** Home of a logged-in student: the card that opens the student card, and log out. */
@Composable
fun DashboardScreen(onLogout: () -> Unit, onOpenCard: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one TokenManager across recompositions instead of building a new one each
    // time the screen redraws.
    val tokenManager = remember { TokenManager(context) }

    Column(modifier = Modifier.fillMaxSize().background(paper).padding(24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take all the remaining width, which pushes the log-out
            // button to the right edge.
            Text(
                text = "Dashboard",
                style = MaterialTheme.typography.headlineMedium,
                color = inkNavy,
                modifier = Modifier.weight(1f)
            )
            // As in Settings: the credentials are cleared before onLogout runs.
            TextButton(onClick = {
                tokenManager.clearCredentials()
                onLogout()
            }) { Text("Log out") }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The whole card is the click target; dashboardCardContent fills it through the Card's
        // Column scope.
        Card(
            onClick = onOpenCard,
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = surfaceWhite),
            content = dashboardCardContent
        )
    }
}
