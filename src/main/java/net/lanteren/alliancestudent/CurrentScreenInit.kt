/*
 * Builds the starting screen state: Dashboard when TokenManager(context).isLoggedIn() is true,
 * otherwise Login.
 */
package net.lanteren.alliancestudent

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import net.lanteren.alliancestudent.data.TokenManager

internal class CurrentScreenInit(
    private val context: Context
) : () -> MutableState<Screen> {
    /**
     * Login status is read once, when the state is created.
     */
    override fun invoke(): MutableState<Screen> =
        mutableStateOf(if (TokenManager(context).isLoggedIn()) Screen.Dashboard else Screen.Login)
}
