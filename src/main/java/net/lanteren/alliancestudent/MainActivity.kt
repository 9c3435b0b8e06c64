/*
 * Hosts the whole Compose UI under a Material theme whose primary colour is studentGreen. Two
 * remembered states are built once: the current screen, and an optional pair for the full-screen
 * QR code. Both go to the bottom-bar and body builders, and the overlay is drawn after the
 * Scaffold in the same Box, so it lies above it.
 */
package net.lanteren.alliancestudent

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme(colorScheme = lightColorScheme(primary = studentGreen)) {
                // remember runs the initializer only once, so later recompositions keep the chosen
                // screen rather than going back to the initial one.
                val currentScreen = remember { CurrentScreenInit(this)() }
                val fullScreenQr = remember { FullScreenQrStateInit() }
                Box(modifier = Modifier.fillMaxSize()) {
                    // Called inside lambdas: handed over as content, these classes throw AbstractMethodError.
                    Scaffold(bottomBar = { BottomBarContent(currentScreen)() }) {
                        MainActivityBoxContent(currentScreen, fullScreenQr)(it)
                    }
                    // Over everything while a (qrValue, rollNumber) pair is held.
                    fullScreenQr.value?.let { (qrValue, rollNumber) ->
                        FullScreenQrOverlayContent(qrValue, rollNumber, fullScreenQr)()
                    }
                }
            }
        }
    }
}
