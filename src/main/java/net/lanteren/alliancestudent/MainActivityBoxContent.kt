/*
 * Draws the screen picked by the shared currentScreen state inside a Box padded by the given
 * padding values. Each screen gets callbacks that write to currentScreen or fullScreenQr.
 * Navigation and the QR overlay therefore change through state writes that cause recomposition,
 * not through direct calls.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

internal class MainActivityBoxContent(
    private val currentScreen: MutableState<Screen>,
    private val fullScreenQr: MutableState<Pair<String, String>?>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        Box(Modifier.padding(paddingValues)) {
            when (currentScreen.value) {
                // Remembering each lambda per state holder gives screens the same callback
                // instances across recompositions.
                Screen.Login -> LoginScreen(remember(currentScreen) { { currentScreen.value = Screen.Dashboard } })
                Screen.Dashboard -> DashboardScreen(remember(currentScreen) { { currentScreen.value = Screen.Login } }, remember(currentScreen) { NavigateToCardAction(currentScreen) })
                // The card screen opens the full-screen QR overlay with (qrValue, rollNumber)
                Screen.Card -> CardScreen(remember(fullScreenQr) { { qrValue: String, rollNumber: String -> fullScreenQr.value = qrValue to rollNumber } })
                // Settings leads back to Login, like the dashboard's first callback.
                Screen.Settings -> SettingsScreen(remember(currentScreen) { { currentScreen.value = Screen.Login } })
                else -> {}
            }
        }
    }
}
