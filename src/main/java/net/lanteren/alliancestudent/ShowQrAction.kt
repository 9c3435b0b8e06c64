/*
 * Two-argument callback that stores the QR value first and the roll number second as one pair,
 * which ClearFullScreenQrAction later nulls.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState

internal class ShowQrAction(private val fullScreenQr: MutableState<Pair<String, String>?>) : (String, String) -> Unit {
    override fun invoke(qrValue: String, rollNumber: String) {
        fullScreenQr.value = Pair(first = qrValue, second = rollNumber)
    }
}
