/*
 * Reads and writes three string entries in one private SharedPreferences file. Being logged in is
 * derived, not stored: it holds only while both the roll number and the PIN are non-empty. Writes
 * use apply, so the values change in memory at once and reach the disk later.
 */
package net.lanteren.alliancestudent.data

import android.content.Context

/**
 * The stored login (roll number and PIN) and the server URL, in the app's SharedPreferences.
 */
class TokenManager(context: Context) {
    /**
     * Within the app process, every TokenManager reads this same file, so instances made by
     * different screens see each other's writes.
     */
    private val prefs = context.getSharedPreferences("alliance_student", Context.MODE_PRIVATE)

    fun getRollNumber(): String? = prefs.getString(KEY_ROLL_NUMBER, null)

    fun getPin(): String? = prefs.getString(KEY_PIN, null)

    fun isLoggedIn(): Boolean = !getRollNumber().isNullOrEmpty() && !getPin().isNullOrEmpty()

    fun saveCredentials(rollNumber: String, pin: String) {
        prefs.edit().putString(KEY_ROLL_NUMBER, rollNumber).putString(KEY_PIN, pin).apply()
    }

    /** The server URL stays. */
    fun clearCredentials() {
        prefs.edit().remove(KEY_ROLL_NUMBER).remove(KEY_PIN).apply()
    }

    /**
     * A saved empty string is returned as it is; only an absent entry falls back to the default.
     */
    fun getServerUrl(): String = prefs.getString(KEY_SERVER_URL, null) ?: DEFAULT_SERVER_URL

    fun saveServerUrl(url: String) {
        prefs.edit().putString(KEY_SERVER_URL, url).apply()
    }

    private companion object {
        const val KEY_ROLL_NUMBER = "roll_number"
        const val KEY_PIN = "pin"
        const val KEY_SERVER_URL = "server_url"
        // The address that Settings shows as its placeholder.
        const val DEFAULT_SERVER_URL = "https://portal.example/"
    }
}
