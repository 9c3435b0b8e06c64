/*
 * Draws FullScreenQrOverlay for one QR value and roll number, and passes it a callback that clears
 * the shared overlay state.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FullScreenQrOverlayContent(
    private val qrValue: String,
    private val rollNumber: String,
    private val fullScreenQr: MutableState<Pair<String, String>?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // remember keyed on fullScreenQr keeps one dismiss object across recompositions.
        FullScreenQrOverlay(
            qrValue,
            rollNumber,
            remember(fullScreenQr) { FullScreenQrOverlayDismiss(fullScreenQr) }
        )
    }
}
