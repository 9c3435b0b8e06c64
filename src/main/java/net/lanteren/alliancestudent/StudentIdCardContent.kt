/*
 * Draws the face of a student ID card as a composable function object that the caller invokes with
 * a BoxWithConstraintsScope, so every size can follow the card's measured width. All dp, sp and
 * pixel sizes pass through one scale factor taken from that width. Layers are stacked inside a
 * single Box: a green corner panel and a faint watermark, then the details column, then the photo
 * at the top end and the QR area at the bottom end. The QR area is tappable and calls onShowQr
 * only when a QR value exists; otherwise it shows a static placeholder icon.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.lanteren.alliancestudent.network.StudentAttributes

// Content of the student ID card, laid out inside the card's BoxWithConstraints.
// All sizes are scaled relative to a 360dp reference width of the card.
internal class StudentIdCardContent(
    private val student: StudentAttributes,
    private val photoUrl: String?,
    private val rollNumber: String,
    private val qrCodeValue: String?,
    private val onShowQr: () -> Unit,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    /**
     * Because the class implements a composable function type, an instance can be passed wherever
     * a BoxWithConstraints content lambda is expected; with(scope) gives the body access to
     * maxWidth.
     */
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) = with(scope) {
            // Dividing Dp by Dp yields a plain Float ratio. For example, a 360dp card gives 1.0, a
            // 180dp card gives 0.5 which is clamped up to 0.75, and a 900dp card gives 2.5 which
            // is clamped down to 2.2.
            val scale = (maxWidth / 360.dp).coerceIn(0.75f, 2.2f)

            // Each helper multiplies a base size designed for the 360dp width by the same scale,
            // so text and spacing grow and shrink together.
            fun scaledSp(base: Int): TextUnit = (base * scale).sp

            fun scaledDp(base: Int): Dp = (base * scale).dp

            // The product is truncated toward zero, so 50 at scale 0.75 gives 37.5 and becomes 37,
            // and 50 at scale 1.3 gives 65.
            fun scaledPx(base: Int): Int = (base * scale).toInt()

            // Box children are drawn in order, with later ones on top: panel, watermark, details,
            // photo, then QR.
            Box(modifier = Modifier.fillMaxSize()) {
                // ── Decorative corner panel ──
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth(0.40f)
                        .fillMaxHeight(0.42f),
                    onDraw = remember<DrawScope.() -> Unit>(scale) {
                        {
                            // The rectangle fills the Canvas's own bounds, which are 40% of the
                            // card's width and 42% of its height at the top start. The corner
                            // radius is 16dp converted to pixels and then scaled, and the lambda
                            // is remembered per scale value so it is rebuilt only when the scale
                            // changes.
                            drawRoundRect(
                                color = studentGreen,
                                cornerRadius = CornerRadius(16.dp.toPx() * scale),
                            )
                        }
                    },
                )

                // Watermark emblem
                Icon(
                    imageVector = Icons.Default.School,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxHeight(0.85f)
                        .aspectRatio(1f),
                    tint = studentGreen.copy(alpha = 0.06f),
                )

                // ── Student details column ──
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = scaledDp(18),
                            top = scaledDp(14),
                            end = scaledDp(110),
                            bottom = scaledDp(18),
                        ),
                ) {
                    // School emblem
                    Icon(
                        imageVector = Icons.Default.School,
                        contentDescription = null,
                        modifier = Modifier.size(scaledDp(22)),
                        tint = surfaceWhite,
                    )

                    // The school name lines are white because they sit over the green corner panel
                    // in the top-start area.
                    Spacer(Modifier.height(scaledDp(4)))

                    Text(
                        text = "ALLIANCE",
                        color = surfaceWhite,
                        fontSize = scaledSp(11),
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                    )
                    // This subtitle is smaller and slightly transparent, so it reads as secondary
                    // to the line above.
                    Text(
                        text = "NURSING SCHOOL",
                        color = surfaceWhite.copy(alpha = 0.85f),
                        fontSize = scaledSp(7),
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.6.sp,
                    )

                    // The weighted spacer takes all leftover height, pinning the header to the top
                    // and pushing the student block down to the bottom padding.
                    Spacer(Modifier.weight(1f))

                    // Student title
                    Text(
                        text = student.title,
                        color = inkNavy,
                        fontSize = scaledSp(20),
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Serif,
                        letterSpacing = 0.5.sp,
                    )
                    // The title, session, divider and roll row below all stay inside the column's
                    // 110-scaled-dp end padding, which keeps them clear of the photo and QR code
                    // on the right.
                    Spacer(Modifier.height(scaledDp(2)))
                    // When field_session is null, the fixed label "Nursing Student" is shown
                    // instead.
                    Text(
                        text = student.field_session ?: "Nursing Student",
                        color = studentGreen,
                        fontSize = scaledSp(12),
                        fontWeight = FontWeight.Medium,
                        letterSpacing = 0.8.sp,
                    )

                    Spacer(Modifier.height(scaledDp(6)))
                    // The divider's width scales with the card, but its thickness stays at 1dp at
                    // every scale.
                    Box(
                        modifier = Modifier
                            .width(scaledDp(110))
                            .height(1.dp)
                            .background(inkNavy.copy(alpha = 0.25f)),
                    )
                    Spacer(Modifier.height(scaledDp(6)))

                    // Bottom alignment lines up the status text with the bottom of the roll-number
                    // value rather than with the "ROLL NO." label.
                    Row(verticalAlignment = Alignment.Bottom) {
                        Column {
                            Text(
                                text = "ROLL NO.",
                                color = inkNavyMuted,
                                fontSize = scaledSp(9),
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.5.sp,
                            )
                            Text(
                                text = rollNumber,
                                color = inkNavy,
                                fontSize = scaledSp(13),
                                fontWeight = FontWeight.Medium,
                                letterSpacing = 0.3.sp,
                            )
                        }
                        Spacer(Modifier.width(scaledDp(16)))
                        // A null status is displayed as "ACTIVE", but the colour test compares the
                        // raw value, so only an exact lowercase "active" is green. A null value or
                        // "Active" gets the muted colour.
                        Text(
                            text = (student.field_student_status ?: "active")
                                .uppercase(),
                            color = if (student.field_student_status == "active") studentGreen else inkNavyMuted,
                            fontSize = scaledSp(11),
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.5.sp,
                        )
                    }
                }

                // ── Student photo ──
                StudentPhotoBox(
                    student.title, photoUrl, scale, Modifier
                        .padding(top = scaledDp(14), end = scaledDp(16))
                        .width(scaledDp(72))
                        .height(scaledDp(92))
                        .align(Alignment.TopEnd),
                )

                // ── QR code, or a placeholder icon if unavailable ──
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = scaledDp(16), bottom = scaledDp(18)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Both branches use the same box size, so the layout does not shift between
                    // the QR image and the placeholder.
                    val qrBoxSize = scaledDp(56)
                    // Only a non-null value makes the box clickable, so onShowQr can fire only
                    // when there is a code to show.
                    if (qrCodeValue != null) {
                        Box(
                            modifier = Modifier
                                .size(qrBoxSize)
                                .border(1.dp, inkNavy.copy(alpha = 0.15f), RoundedCornerShape(4.dp))
                                .clickable(onClick = onShowQr)
                                .padding(scaledDp(3)),
                        ) {
                            // 56 scaled dp minus 3 dp of padding on each side leaves 50 for the
                            // image, and that same base of 50 is passed as a truncated integer.
                            QrCodeImage(qrCodeValue, scaledPx(50))
                        }
                    } else {
                        // The placeholder box has no click handler, so tapping does nothing while
                        // no QR value exists.
                        Box(
                            modifier = Modifier
                                .size(qrBoxSize)
                                .border(1.dp, inkNavy.copy(alpha = 0.15f), RoundedCornerShape(4.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Unlike the decorative icons, this one has a content description, so
                            // accessibility services announce that the QR code is missing.
                            Icon(
                                imageVector = Icons.Filled.QrCode2,
                                contentDescription = "QR code not available",
                                modifier = Modifier.size(scaledDp(28)),
                                tint = inkNavyMuted.copy(alpha = 0.4f),
                            )
                        }
                    }
                }

            }
    }
}
