/*
 * Fetches a student by roll number and PIN, then writes the first record and its photo URL into
 * the caller's Compose state, or sets an error message instead. Loading is cleared at the end
 * whether the request succeeds, fails or is cancelled.
 */
package net.lanteren.alliancestudent

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import net.lanteren.alliancestudent.data.TokenManager
import net.lanteren.alliancestudent.network.StudentAttributes
import net.lanteren.alliancestudent.network.RetrofitClient

internal suspend fun loadStudentCard(
    rollNumber: String,
    pin: String,
    tokenManager: TokenManager,
    student: MutableState<StudentAttributes?>,
    errorMessage: MutableState<String?>,
    photoUrl: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    try {
        val response = RetrofitClient.api.findStudent(rollNumber, pin)
        val studentData = response.data.firstOrNull()
        student.value = studentData?.attributes
        if (student.value == null) {
            errorMessage.value = "Student record not found"
        } else {
            // The photo is looked up in the response's included list by both the type and the id
            // of the record's photo reference. If nothing matches, the photo URL becomes null.
            val photoRef = studentData?.relationships?.field_photo?.data
            val includedFile = photoRef?.let { ref ->
                response.included?.firstOrNull { it.type == ref.type && it.id == ref.id }
            }
            photoUrl.value = includedFile?.attributes?.uri?.url?.let {
                resolvePhotoUrl(tokenManager.getServerUrl(), it)
            }
        }
    } catch (cancellation: CancellationException) {
        // Leaving the screen cancels the load: that is no error to show.
        throw cancellation
    } catch (exception: Exception) {
        errorMessage.value = exception.message ?: "Failed to load student card"
    } finally {
        isLoading.value = false
    }
}
