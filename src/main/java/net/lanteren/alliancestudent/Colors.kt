/*
 * Colour constants shared by the screens and the navigation bar, each an ARGB value given to
 * Compose Color.
 */
package net.lanteren.alliancestudent

import androidx.compose.ui.graphics.Color

val studentGreen = Color(0xFF1B7A4A)
val studentGreenLight = Color(0xFF5FB98A)
val inkNavy = Color(0xFF1A2744)
val inkNavyMuted = Color(0xFF5B6680)
val surfaceWhite = Color(0xFFFFFFFF)
val paper = Color(0xFFF4F1EA)
