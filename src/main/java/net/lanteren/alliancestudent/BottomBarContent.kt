/*
 * Draws the bottom bar from shared screen state and writes the tapped screen back into that same
 * state.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// The bottom bar is hidden on the login screen.
internal class BottomBarContent(private val currentScreen: MutableState<Screen>) {
    @Composable
    operator fun invoke() {
        if (currentScreen.value != Screen.Login) {
            // Keyed on the state holder rather than its value, so one callback survives every
            // screen change.
            AppBottomBar(currentScreen = currentScreen.value, onNavigate = remember<(Screen) -> Unit>(currentScreen) { {
                currentScreen.value = it
            }
                    })
        }
    }
}
