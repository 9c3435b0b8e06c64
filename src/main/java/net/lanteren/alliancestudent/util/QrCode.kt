/*
 * Draws a QR code into a bitmap from ZXing's bit matrix.
 */
package net.lanteren.alliancestudent.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** A square black-on-white QR code of content, sizePx wide. */
fun generateQrCodeBitmap(content: String, sizePx: Int): Bitmap {
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx)
    // Pixel i lies at column i % sizePx and row i / sizePx: with sizePx 200, index 401 is column
    // 1, row 2.
    val pixels = IntArray(sizePx * sizePx) { i ->
        if (matrix[i % sizePx, i / sizePx]) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, sizePx, sizePx, Bitmap.Config.ARGB_8888)
}
