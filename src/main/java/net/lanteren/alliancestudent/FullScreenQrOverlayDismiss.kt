/*
 * Sets the shared QR pair back to null, the value FullScreenQrStateInit starts with.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState

internal class FullScreenQrOverlayDismiss(
    private val fullScreenQr: MutableState<Pair<String, String>?>
) : () -> Unit {
    override fun invoke() {
        fullScreenQr.value = null
    }
}
