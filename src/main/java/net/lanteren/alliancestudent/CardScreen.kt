/*
 * Shows the student ID card and its verification QR code. CardScreen reads the roll number and PIN
 * from TokenManager, passes its four state holders to loadStudentCard, and then shows a spinner,
 * an error message or the card, depending on which state is set. The card is sized to a 1:1.41
 * ratio inside the space it has, and it is wrapped in Rotated90Layout when the device tilt is not
 * upright. StudentIdCard hands its measured constraints to StudentIdCardContent, StudentPhotoBox
 * shows a photo or initials, and FullScreenQrOverlay enlarges the QR code until a tap dismisses
 * it.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.StudentAttributes
import net.lanteren.alliancestudent.util.generateQrCodeBitmap

@Composable
fun CardScreen(onShowFullScreenQr: (String, String) -> Unit) {
    val context = LocalContext.current
    // remember keeps one TokenManager for the life of this composition instead of building a new
    // one on every recomposition.
    val tokenManager = remember { TokenManager(context) }
    val scope: CoroutineScope = rememberCoroutineScope()

    // loadStudentCard writes these holders, and the when block below reads them in this order:
    // loading first, then error, then student.
    val studentState = remember { mutableStateOf<StudentAttributes?>(null) }
    val photoState = remember { mutableStateOf<String?>(null) }
    val errorState = remember { mutableStateOf<String?>(null) }
    // Starts as true so the spinner shows on the first frame, before the effect has run.
    val loadingState = remember { mutableStateOf(true) }

    // orEmpty turns a missing value into "", so the blank check below treats missing and empty
    // credentials alike. Both values are keys of the effect, so a change in either restarts it.
    val rollNumber = tokenManager.getRollNumber().orEmpty()
    val pin = tokenManager.getPin().orEmpty()

    // Load student data on launch
    LaunchedEffect(rollNumber, pin) {
        // Loading must be cleared here as well as the error set, because the when block checks
        // loading first and would otherwise keep showing the spinner over the message.
        if (rollNumber.isBlank() || pin.isBlank()) {
            errorState.value = "Not logged in — please log in again"
            loadingState.value = false
            return@LaunchedEffect
        }
        // The load runs in the composition's scope, not the effect's own scope, so a key change
        // does not cancel a load already in progress. It ends only when CardScreen leaves the
        // composition.
        scope.launch {
            loadStudentCard(rollNumber, pin, tokenManager, studentState, errorState, photoState, loadingState)
        }
    }

    // Device tilt for landscape rotation
    val tilt by rememberDeviceTilt()
    // Any tilt reading other than UPRIGHT counts as sideways.
    val isTilted = tilt != DeviceTilt.UPRIGHT

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(paper),
        contentAlignment = Alignment.TopStart
    ) {

            // If none of the three states is set, the Box stays empty.
            when {
                loadingState.value -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }

                errorState.value != null -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The !! cannot fail here, because this branch is only reached when the
                        // error is non-null.
                        Text(
                            text = errorState.value!!,
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                }

                studentState.value != null -> {
                    val student = studentState.value!!
                    // Falls back to the stored roll number when the fetched record has none.
                    val cardRollNumber = student.field_roll_number ?: rollNumber
                    val qrValue: String? = student.field_qr_code

                    // A null QR value reaches the callback as an empty string.
                    val onQrTap = { onShowFullScreenQr(qrValue ?: "", cardRollNumber) }

                    val cardContent: @Composable () -> Unit = {
                        BoxWithConstraints(
                            modifier = Modifier
                                .fillMaxSize()
                                // Reduce padding in landscape so the card stays maximized
                                .padding(if (isTilted) 16.dp else 24.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Determine orientation based on actual available space,
                            // not just the accelerometer. Landscape activates when
                            // the available width is meaningfully wider than height.
                            val availableWidth = maxWidth
                            val availableHeight = maxHeight
                            // The 15% margin keeps near-square areas in portrait. A 400×360 area
                            // stays portrait, since 360 × 1.15 = 414 exceeds 400, while a 420×360
                            // area switches to landscape.
                            val autoLandscape = availableWidth > availableHeight * 1.15f
                            // Use landscape if tilt detected (forced) or if the
                            // actual available space naturally fits landscape.
                            val useLandscape = isTilted || autoLandscape

                            // The card keeps an aspect ratio of 1/1.41 (width/height), and
                            // 1.41/1 in landscape.
                            val cardAR = 1f / 1.41f
                            val cardHeight: Dp
                            val cardWidth: Dp
                            if (!useLandscape) {
                                // Portrait: height is the constraint
                                // unless the card would then be wider than the area: a 700dp-tall,
                                // 312dp-wide area gives a card about 440dp tall (312 * 1.41).
                                cardHeight = minOf(availableHeight, availableWidth / cardAR)
                                cardWidth = cardHeight * cardAR
                            } else {
                                // Landscape: width is the constraint
                                // unless the card would then be taller than the area: a 668dp-wide,
                                // 328dp-tall area gives a card about 462dp wide (328 * 1.41).
                                cardWidth = minOf(availableWidth, availableHeight / cardAR)
                                // Landscape reuses cardAR, about 0.709, as height divided by
                                // width, so the card becomes 1.41:1 without a second constant.
                                cardHeight = cardWidth * cardAR
                            }

                            // The card's size is fixed by this modifier, and its contents lay
                            // themselves out from that size.
                            StudentIdCard(
                                student = student,
                                rollNumber = cardRollNumber,
                                qrCodeValue = qrValue,
                                photoUrl = photoState.value,
                                onShowQr = onQrTap,
                                modifier = Modifier.width(cardWidth).height(cardHeight)
                            )
                        }
                    }

                    // Wrap the card content in Rotated90Layout when the phone is turned sideways.
                    if (isTilted) {
                        // The flag is true only for LANDSCAPE_RIGHT. Every other non-upright tilt
                        // passes false.
                        Rotated90Layout(
                            rotate90CW = tilt == DeviceTilt.LANDSCAPE_RIGHT,
                            modifier = Modifier.fillMaxSize(),
                            content = cardContent
                        )
                    } else {
                        // When the device is upright, the card is drawn directly with no rotation.
                        cardContent()
                    }
                }
            } // end when
    } // end Box
}

// ---------------------------------------------------------------------------
// Fit-to-screen ID Card layout
// ---------------------------------------------------------------------------
@Composable
internal fun StudentIdCard(
    student: StudentAttributes,
    rollNumber: String,
    qrCodeValue: String?,
    photoUrl: String?,
    onShowQr: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Single shared layout for portrait and landscape; the inner content lays itself
    // out from the measured card size.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // The value StudentIdCardContent returns is invoked with this BoxWithConstraints scope,
        // which gives it the card's measured maxWidth and maxHeight.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            StudentIdCardContent(
                student = student,
                photoUrl = photoUrl,
                rollNumber = rollNumber,
                qrCodeValue = qrCodeValue,
                onShowQr = onShowQr
            )(this)
        }
    }
}

// ---------------------------------------------------------------------------
// Sub-composables
// ---------------------------------------------------------------------------
@Composable
internal fun StudentPhotoBox(
    name: String,
    photoUrl: String?,
    scale: Float = 1f,
    modifier: Modifier = Modifier
) {
    // clip comes before background so the tint follows the rounded corners. The border uses the
    // same 6dp shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(studentGreenLight.copy(alpha = 0.15f))
            .border(2.dp, surfaceWhite, RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.Center
    ) {
        // A non-null URL is loaded through Coil and cropped to fill the box. A null URL falls back
        // to initials.
        if (photoUrl != null) {
            AsyncImage(
                model = photoUrl,
                contentDescription = "Student photo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Large initials fallback
            val initials = name.split(" ")
                .mapNotNull { it.firstOrNull() }
                .take(2)
                .joinToString("")
                .uppercase()
            // initials holds the first letters of at most two space-separated words, uppercased,
            // so "ada mary lovelace" gives "AM". Repeated spaces leave empty pieces that
            // firstOrNull drops, and a blank name shows no text. The font grows from 24sp, so a
            // scale of 1.5 gives 36sp.
            Text(
                text = initials,
                color = studentGreen,
                fontSize = (24 * scale).sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Serif
            )
        }
    }
}

@Composable
internal fun QrCodeImage(content: String, sizeDp: Int) {
    // Generate QR at higher resolution for sharpness
    val qrBitmap = remember(content, sizeDp) {
        // The bitmap has three times sizeDp in pixels, so 280 becomes 840. Because remember is
        // keyed on content and size, the code is regenerated only when one of them changes.
        generateQrCodeBitmap(content, sizeDp * 3)
    }
    // The image is laid out at sizeDp dp, so the larger bitmap is scaled down into that box.
    Image(
        bitmap = qrBitmap.asImageBitmap(),
        contentDescription = "Student verification QR code",
        modifier = Modifier.size(sizeDp.dp)
    )
}

/**
 * Absolute http or https URLs are returned unchanged. Otherwise trailing slashes are removed from
 * the server URL and the relative part is appended with no separator added, so "base/" plus
 * "/p/1.jpg" gives "base/p/1.jpg". This means the relative part needs its own leading '/'.
 */
internal fun resolvePhotoUrl(serverUrl: String, relativeUrl: String): String {
    return if (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) {
        relativeUrl
    } else {
        serverUrl.trimEnd('/') + relativeUrl
    }
}

@Composable
fun FullScreenQrOverlay(qrValue: String, rollNumber: String, onDismiss: () -> Unit) {
    // The Column fills the whole screen and is clickable, so a tap anywhere, including on the QR
    // code, calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(inkNavy),
        contentAlignment = Alignment.TopStart
    ) {
        // Content (QR card)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onDismiss() },
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Surface(
                shape = RoundedCornerShape(24.dp),
                color = surfaceWhite,
                shadowElevation = 8.dp
            ) {
                Box(modifier = Modifier.padding(24.dp)) {
                    // 280dp is drawn from an 840-pixel bitmap, as QrCodeImage triples the size.
                    QrCodeImage(qrValue, 280)
                }
            }
            Spacer(Modifier.height(20.dp))
            // The roll number is shown under the code so it can be checked against the scan.
            Text(
                text = "Roll No.  $rollNumber",
                color = surfaceWhite,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Bottom close bar
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(surfaceWhite)
                .clickable { onDismiss() }
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Row is declared after the Column, so it sits on top along the bottom edge and
            // its own click also dismisses. The icon has no description because the "Close" text
            // beside it labels the bar.
            Icon(Icons.Filled.Close, contentDescription = null, tint = inkNavy)
            Spacer(Modifier.width(8.dp))
            Text(
                "Close",
                color = inkNavy,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
