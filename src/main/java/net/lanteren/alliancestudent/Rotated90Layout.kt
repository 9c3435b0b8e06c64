/*
 * A custom Layout that measures its children as if the box were turned a quarter turn, then
 * rotates them on a graphics layer when they are drawn, so the child itself never knows it is
 * turned.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth

/**
 * Lays content out in the swapped space (width for height) and shows it turned a quarter turn,
 * clockwise when rotate90CW, else counter-clockwise.
 */
@Composable
fun Rotated90Layout(rotate90CW: Boolean, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val swapped = Constraints(
            minWidth = constraints.minHeight,
            maxWidth = constraints.maxHeight,
            minHeight = constraints.minWidth,
            maxHeight = constraints.maxWidth
        )
        // Example: in a 360 x 780 box, the child may be up to 780 wide and 360 tall.
        val placeables = measurables.map { it.measure(swapped) }
        // The reported size is the turned size: the tallest child height becomes the width,
        // clamped back into the incoming constraints; with no children, 0 is clamped.
        val width = constraints.constrainWidth(placeables.maxOfOrNull { it.height } ?: 0)
        val height = constraints.constrainHeight(placeables.maxOfOrNull { it.width } ?: 0)
        layout(width, height) {
            // Centred unturned, then turned about its centre, it fills the width x height box.
            placeables.forEach {
                // A 700 x 300 child in a 300 x 700 box is placed at (-200, 200); its centre is
                // then the box's centre, and the quarter turn makes it cover the box exactly.
                it.placeWithLayer((width - it.width) / 2, (height - it.height) / 2) {
                    rotationZ = if (rotate90CW) 90f else -90f
                }
            }
        }
    }
}
