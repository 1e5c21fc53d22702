/*
 * Registers this device's Firebase Cloud Messaging token with the creator's server so it can
 * receive push messages. initAndRegister and updatePushStatus both use the shared preferences
 * named CreatorConfig.PREFS_NAME, fetch the current token and hand it to sendTokenToServer, which
 * posts it with the creator slug and a bearer header. Only initAndRegister stores the token under
 * KEY_FCM_TOKEN, and errors at every stage are logged and swallowed.
 */
package de.alledor.discover

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

object TokenManager {

    suspend fun initAndRegister(context: Context): Unit = withContext(Dispatchers.IO) {
        try {
            Log.d("TokenManager", "initAndRegister gestartet")
            val prefs = context.getSharedPreferences(CreatorConfig.PREFS_NAME, Context.MODE_PRIVATE)
            // Push counts as enabled when the user never set the toggle, so a fresh install
            // registers its token.
            val pushEnabled = prefs.getBoolean(CreatorConfig.KEY_PUSH_ENABLED, true)
            Log.d("TokenManager", "pushEnabled=$pushEnabled")
            if (!pushEnabled) return@withContext

            Log.d("TokenManager", "hole FCM Token...")
            val token = FirebaseMessaging.getInstance().token.await()
            if (token == null) {
                Log.e("TokenManager", "Token ist null")
                return@withContext
            }
            Log.d("TokenManager", "Token erhalten: ${token.take(20)}...")

            val saved = prefs.getString(CreatorConfig.KEY_FCM_TOKEN, null)
            Log.d("TokenManager", "saved=${saved?.take(20)}, gleich=${token == saved}")
            // The comparison with the saved token only affects logging, and the token is posted
            // whether or not it changed.
            if (token == saved) Log.d("TokenManager", "Token unverändert, sende trotzdem zum Server")

            prefs.edit().putString(CreatorConfig.KEY_FCM_TOKEN, token).apply()

            Log.d("TokenManager", "sende Token zum Server...")
            sendTokenToServer(token)
        } catch (e: Exception) {
            Log.e("TokenManager", "Fehler: ${e.message}", e)
        }
    }

    suspend fun updatePushStatus(context: Context, enabled: Boolean): Unit = withContext(Dispatchers.IO) {
        try {
            val prefs = context.getSharedPreferences(CreatorConfig.PREFS_NAME, Context.MODE_PRIVATE)
            // The flag is stored before the early return, so disabling only records the choice
            // locally and sends nothing to the server.
            prefs.edit().putBoolean(CreatorConfig.KEY_PUSH_ENABLED, enabled).apply()
            if (!enabled) return@withContext
            val token = FirebaseMessaging.getInstance().token.await()
            if (token == null) return@withContext
            sendTokenToServer(token)
        } catch (e: Exception) {
            Log.e("TokenManager", "updatePushStatus Fehler: ${e.message}")
        }
    }

    /**
     * Makes a blocking network call, which is why both callers run it inside Dispatchers.IO; it
     * builds a new OkHttpClient each time and only logs the response status and body.
     */
    private fun sendTokenToServer(token: String) {
        try {
            Log.d("TokenManager", "POST an ${CreatorConfig.URL_REGISTER_TOKEN}")
            val client = OkHttpClient()
            val body = FormBody.Builder()
                .add("token", token)
                .add("creator", CreatorConfig.CREATOR_SLUG)
                .build()
            val request = Request.Builder()
                .url(CreatorConfig.URL_REGISTER_TOKEN)
                .post(body)
                .header("Authorization", "Bearer ${CreatorConfig.API_TOKEN}")
                .build()
            val response = client.newCall(request).execute()
            Log.d("TokenManager", "Server Antwort: ${response.code} ${response.body?.string()}")
        } catch (e: Exception) {
            Log.e("TokenManager", "sendToken Fehler: ${e.message}", e)
        }
    }
}
