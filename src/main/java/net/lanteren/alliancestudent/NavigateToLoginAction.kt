/*
 * No-argument callback that returns the shared screen state to the login screen.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState

internal class NavigateToLoginAction(private val currentScreen: MutableState<Screen>) : () -> Unit {
    override fun invoke() {
        currentScreen.value = Screen.Login
    }
}
