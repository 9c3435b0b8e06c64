/*
 * Draws the bottom navigation bar with three fixed destinations and highlights the one equal to
 * currentScreen. It keeps no state of its own: a tap only reports the chosen Screen through
 * onNavigate, so the caller must change currentScreen for the highlight to move.
 */
package net.lanteren.alliancestudent

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Switches between the screens of a logged-in student. */
@Composable
fun AppBottomBar(currentScreen: Screen, onNavigate: (Screen) -> Unit) {
    NavigationBar(containerColor = surfaceWhite) {
        // Login has no entry here, so the bar never leads back to the login screen; a new Screen
        // shows up only if a triple is added to this list.
        listOf(
            Triple(Screen.Dashboard, Icons.Filled.Home, "Home"),
            Triple(Screen.Card, Icons.Filled.Badge, "ID Card"),
            Triple(Screen.Settings, Icons.Filled.Settings, "Settings")
        ).forEach { (screen, icon, label) ->
            NavigationBarItem(
                selected = currentScreen == screen,
                onClick = { onNavigate(screen) },
                icon = { Icon(icon, contentDescription = null) },
                label = { Text(label) }
            )
        }
    }
}
