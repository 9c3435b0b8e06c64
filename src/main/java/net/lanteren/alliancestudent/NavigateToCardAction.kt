/*
 * No-argument callback that switches the shared screen state to the card screen.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState

internal class NavigateToCardAction(private val currentScreen: MutableState<Screen>) : () -> Unit {
    override fun invoke() {
        currentScreen.value = Screen.Card
    }
}
