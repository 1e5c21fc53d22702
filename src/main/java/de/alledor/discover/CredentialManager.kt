/*
 * Stores the username, password and an SSO token with its save time in encrypted shared
 * preferences, under key names from CreatorConfig and the companion object. getSSOToken returns
 * the token only while the time recorded by saveLastSSOTime is younger than SSO_TOKEN_LIFETIME_MS,
 * so both values must be saved for a token to be usable.
 */
package de.alledor.discover

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Sichere Speicherung von Login-Daten via Android Keystore.
 * Passwörter werden AES-256 verschlüsselt gespeichert.
 */
class CredentialManager(context: Context) {

    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * The file name is fixed rather than CreatorConfig.PREFS_NAME, so every creator shares one
     * store; the Keystore-backed master key encrypts both the keys and the values.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "utv_discover_prefs",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    fun saveCredentials(username: String, password: String) {
        prefs.edit()
            .putString(CreatorConfig.KEY_USERNAME, username.trim())
            .putString(CreatorConfig.KEY_PASSWORD, password)
            .apply()
    }

    fun getUsername(): String? = prefs.getString(CreatorConfig.KEY_USERNAME, null)
    fun getPassword(): String? = prefs.getString(CreatorConfig.KEY_PASSWORD, null)
    fun hasCredentials(): Boolean =
        !getUsername().isNullOrBlank() && !getPassword().isNullOrBlank()

    fun clearCredentials() {
        // Clearing also removes the SSO token and its timestamp, so getSSOToken returns null
        // afterwards.
        prefs.edit()
            .remove(CreatorConfig.KEY_USERNAME)
            .remove(CreatorConfig.KEY_PASSWORD)
            .remove(KEY_LAST_SSO_TIME)
            .remove(KEY_SSO_TOKEN)
            .apply()
    }

    fun saveLastSSOTime() =
        prefs.edit().putLong(KEY_LAST_SSO_TIME, System.currentTimeMillis()).apply()

    fun isSSOFresh(): Boolean {
        val last = prefs.getLong(KEY_LAST_SSO_TIME, 0L)
        // With no saved time, last is 0 and the elapsed span is the whole epoch time, so the
        // result is false; a save made 56 minutes ago gives 3,360,000 ms, which is not below
        // 3,300,000, so that token is also stale.
        return (System.currentTimeMillis() - last) < CreatorConfig.SSO_TOKEN_LIFETIME_MS
    }

    fun saveSSOToken(token: String) =
        prefs.edit().putString(KEY_SSO_TOKEN, token).apply()

    fun getSSOToken(): String? {
        val token = prefs.getString(KEY_SSO_TOKEN, null)
        return if (!token.isNullOrEmpty() && isSSOFresh()) token else null
    }

    companion object {
        private const val KEY_LAST_SSO_TIME = "utv_last_sso_time"
        private const val KEY_SSO_TOKEN = "utv_sso_token"
    }
}
