/*
 * Click action that opens the full-screen QR with the roll number, and does nothing when there is
 * no QR value.
 */
package net.lanteren.alliancestudent

internal class FullScreenQrAction(
    private val qrCodeValue: String?,
    private val onShowFullScreenQr: (String, String) -> Unit,
    private val displayRollNumber: String
) : () -> Unit {
    override fun invoke() {
        qrCodeValue?.let { qr -> onShowFullScreenQr(qr, displayRollNumber) }
    }
}
