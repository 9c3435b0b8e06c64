/*
 * Creates the shared (qrValue, rollNumber) state, which stays null until CardScreen's callback
 * sets a pair.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FullScreenQrStateInit : () -> MutableState<Pair<String, String>?> {
    override fun invoke(): MutableState<Pair<String, String>?> =
        mutableStateOf(null)
}
