/*
 * Wraps OutlinedTextField as a single-line field with a placeholder; it holds no state, so the
 * caller owns value and must feed each onValueChange back into it.
 */
package net.lanteren.alliancestudent

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's one-line text field; placeholder shows while it is empty. */
@Composable
fun AppTextField(value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier, placeholder: String) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        placeholder = { Text(placeholder) },
        singleLine = true
    )
}
