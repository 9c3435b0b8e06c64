/*
 * Lays out the student ID card, sizing it to the largest width that fits both across the space
 * and, after room for the title, down it at a fixed aspect ratio. In tilted mode the title is
 * dropped and its space is given to the card.
 */
package net.lanteren.alliancestudent

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.lanteren.alliancestudent.network.StudentAttributes

@Composable
internal fun BoxWithConstraintsScope.CardContent(
    isTilted: Boolean,
    displayRollNumber: String,
    qrCodeValue: String?,
    onShowFullScreenQr: (String, String) -> Unit,
    student: MutableState<StudentAttributes?>,
    photoUrl: MutableState<String?>
) {
    val cardAspectRatio = 1.586f
    val titleReserve = if (isTilted) 0.dp else 72.dp
    // The tighter bound wins: untilted in 400×300dp, width allows 376dp and height allows
    // (300−72)×1.586 ≈ 361.6dp, so the card is about 361.6dp wide.
    val cardWidth = minOf(maxWidth * 0.94f, (maxHeight - titleReserve) * cardAspectRatio)

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        if (!isTilted) {
            Text("Student ID", color = inkNavy, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(20.dp))
        }
        StudentIdCard(
            student = student.value!!,
            rollNumber = displayRollNumber,
            qrCodeValue = qrCodeValue,
            photoUrl = photoUrl.value,
            onShowQr = remember(qrCodeValue, onShowFullScreenQr, displayRollNumber) {
                FullScreenQrAction(qrCodeValue, onShowFullScreenQr, displayRollNumber)
            },
            modifier = Modifier
                .width(cardWidth)
                .aspectRatio(cardAspectRatio)
        )
    }
}
