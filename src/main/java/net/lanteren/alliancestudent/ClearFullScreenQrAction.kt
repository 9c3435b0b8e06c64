/*
 * Callable that resets the shared pair of QR value and roll number to null.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState

internal class ClearFullScreenQrAction(private val fullScreenQr: MutableState<Pair<String, String>?>) : () -> Unit {
    override fun invoke() {
        fullScreenQr.value = null
    }
}
