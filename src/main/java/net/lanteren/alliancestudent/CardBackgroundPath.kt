/*
 * Draws the card's green background as a four-sided shape filling the draw area, with the right
 * edge slanting inward toward the bottom.
 */
package net.lanteren.alliancestudent

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

internal class CardBackgroundPath(private val scale: Float) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val path = Path().apply {
            // The slant grows with the scale: at scale 2 the bottom edge stops 100 pixels short of
            // the right side.
            val slantWidth = 50f * scale
            moveTo(0f, 0f)                           // Top Left
            lineTo(canvas.size.width, 0f)            // Top Right
            lineTo(canvas.size.width - slantWidth, canvas.size.height) // Slanted Bottom Right
            lineTo(0f, canvas.size.height)           // Bottom Left
            close()
        }
        canvas.drawPath(path, color = studentGreen, style = Fill)
    }
}
