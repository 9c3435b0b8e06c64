/*
 * No-argument callback that sets the shared screen state to the dashboard.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState

internal class NavigateToDashboardAction(private val currentScreen: MutableState<Screen>) : () -> Unit {
    override fun invoke() {
        currentScreen.value = Screen.Dashboard
    }
}
