/*
 * Runs the login form: two text fields, an error line, and a button that asks the server for the
 * student and stores the credentials when a record is found. The form's values live in remembered
 * Compose state. The lookup runs in a coroutine tied to this composable, and busy disables the
 * button until the lookup ends, so only one request runs at a time.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.RetrofitClient

/**
 * Looks the student up by roll number and PIN; a record found stores both and calls
 * onLoginSuccess.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit) {
    val context = LocalContext.current
    val tokenManager = remember { TokenManager(context) }
    val scope = rememberCoroutineScope()

    var rollNumber by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }
    // null means no message; both the blank-field check and a failed lookup write here, and each
    // new attempt clears it.
    var message by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().background(paper).padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text(text = "Student Login", style = MaterialTheme.typography.headlineMedium, color = inkNavy)
        Spacer(modifier = Modifier.height(24.dp))
        AppTextField(rollNumber, { rollNumber = it }, Modifier.fillMaxWidth(), "Roll number")
        Spacer(modifier = Modifier.height(12.dp))
        AppTextField(pin, { pin = it }, Modifier.fillMaxWidth(), "PIN")
        Spacer(modifier = Modifier.height(12.dp))
        message?.let {
            Text(it, color = MaterialTheme.colorScheme.error)
            Spacer(modifier = Modifier.height(12.dp))
        }
        Button(
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy,
            onClick = {
                if (rollNumber.isBlank() || pin.isBlank()) {
                    message = "Enter your roll number and PIN"
                    return@Button
                }
                message = null
                busy = true
                scope.launch {
                    try {
                        // Any non-empty data list counts as a match; only its size is checked,
                        // never the records' fields.
                        if (RetrofitClient.api.findStudent(rollNumber, pin).data.isEmpty()) {
                            message = "Student not found: check your roll number and PIN"
                        } else {
                            // The credentials are saved before onLoginSuccess runs, so the next
                            // screen can already read them from TokenManager.
                            tokenManager.saveCredentials(rollNumber, pin)
                            onLoginSuccess()
                        }
                    } catch (cancellation: CancellationException) {
                        // Rethrown so that a cancellation, for example when the screen is left
                        // during a request, ends the coroutine instead of being shown as a login
                        // error.
                        throw cancellation
                    } catch (exception: Exception) {
                        // The exception's own text is shown when it has one; the login test
                        // expects a connection failure's message to appear here word for word.
                        message = exception.message ?: "Login failed"
                    } finally {
                        // finally re-enables the button on every outcome, including cancellation.
                        busy = false
                    }
                }
            }
        ) {
            // While busy, the spinner replaces the label; its progress semantics are what StartApp
            // waits to disappear before it prints the screen.
            if (busy) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = surfaceWhite)
            else Text("Log in")
        }
    }
}
