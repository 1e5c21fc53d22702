/*
 * Posts creator actions and loads the user's profile over HTTP. Each call first obtains an SSO
 * token, then copies the returned followed and favorite creator lists into UserPrefs. Both public
 * suspend functions run on the IO dispatcher, share one OkHttpClient and report failure as a value
 * (a failed ActionResult or false) instead of throwing. sendAction falls back to stored username
 * and password when the first SSO call succeeds without a token, and adds the Firebase messaging
 * token only for follow and unfollow. The stored sets are overwritten only after a reply whose
 * success flag is true.
 */
package de.alledor.discover

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Sendet Kreator-Aktionen an user_action.php.
 *
 * Login-Pflicht: Nutzer muss per SSO eingeloggt sein.
 * Der FCM-Token wird bei follow/unfollow mitgesendet.
 */
object UserActionClient {
    private const val TAG = "UserActionClient"
    private const val URL = "https://service.example/api/user_action.php"

    /**
     * One client is shared by both requests. Connect and write time out after 10 seconds, and
     * reads time out after 15.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Result of sendAction. The lists stay empty and error stays blank unless the matching path
     * fills them.
     */
    data class ActionResult(
        val success: Boolean,
        val followedCreators: List<String> = emptyList(),
        val favoriteCreators: List<String> = emptyList(),
        val error: String = ""
    )

    /**
     * Sendet eine Aktion für einen Kreator.
     *
     * Ablauf:
     * 1. SSO durchführen → gültiges Token holen
     * 2. user_action mit Token + FCM-Token (bei follow/unfollow) senden
     */
    suspend fun sendAction(
        ctx: Context,
        credentialManager: CredentialManager,
        ssoManager: SSOManager,
        action: String,
        target: String
    ): ActionResult = withContext(Dispatchers.IO) {
        try {
            // SSO durchführen
            val ssoResult = ssoManager.performSSO()
            // A failed SSO ends here, before the stored credentials are tried.
            if (!ssoResult.success) {
                return@withContext ActionResult(success = false, error = "Nicht eingeloggt")
            }

            var ssoToken = ssoResult.ssoToken
            // A success without a token triggers a second SSO with the stored credentials. A
            // missing username or password ends the call with "Keine Credentials".
            if (ssoToken == null) {
                // Token-Erneuerung über gespeicherte Credentials
                val cred = credentialManager.getUsername() ?: return@withContext ActionResult(
                    success = false, error = "Keine Credentials"
                )
                val pass = credentialManager.getPassword() ?: return@withContext ActionResult(
                    success = false, error = "Keine Credentials"
                )
                val retrySso = ssoManager.performSSO(cred, pass)
                ssoToken = retrySso.ssoToken ?: return@withContext ActionResult(
                    success = false, error = "SSO-Token konnte nicht geholt werden"
                )
            }

            // FCM-Token holen (nur bei follow/unfollow)
            val fcmToken = if (action == "follow" || action == "unfollow") {
                getFcmToken()
            } else null

            val body = FormBody.Builder()
                .add("sso_token", ssoToken)
                .add("action", action)
                .add("target", target)
                .add("platform", "android")
                .apply {
                    // getFcmToken returns null when Firebase fails, so the field is left out and
                    // the action is still sent.
                    if (fcmToken != null) {
                        add("fcm_token", fcmToken)
                    }
                }
                .build()

            val req = Request.Builder()
                .url(URL)
                .post(body)
                .header("Authorization", "Bearer ${CreatorConfig.API_TOKEN}")
                .build()

            // The HTTP status is not read here, so only the JSON success flag decides the outcome.
            // A missing body becomes "{}", which has no success key and so yields "Unbekannter
            // Fehler".
            val responseText = http.newCall(req).execute().body?.string() ?: "{}"
            Log.d(TAG, "user_action response: $responseText")
            // A body that is not JSON makes JSONObject throw, and the catch below turns that into
            // a failed result.
            val json = JSONObject(responseText)

            if (!json.optBoolean("success", false)) {
                val errMsg = json.optString("error", "Unbekannter Fehler")
                return@withContext ActionResult(success = false, error = errMsg)
            }

            val fc = json.optJSONArray("followed_creators")
            val fav = json.optJSONArray("favorite_creators")
            // optJSONArray gives null for a missing key or a value that is not an array. The
            // length then falls back to 0, so the range is empty and the !! is never reached. For
            // example, a reply without followed_creators gives an empty follows list.
            val follows = (0 until (fc?.length() ?: 0)).map { fc!!.getString(it) }
            val faves = (0 until (fav?.length() ?: 0)).map { fav!!.getString(it) }

            // Both stored sets are replaced, not merged, so a successful reply without arrays
            // clears them. toSet drops duplicates, while the returned lists keep them.
            UserPrefs.setFollows(ctx, follows.toSet())
            UserPrefs.setFavorites(ctx, faves.toSet())

            ActionResult(success = true, followedCreators = follows, favoriteCreators = faves)
        } catch (e: Exception) {
            Log.e(TAG, "user_action Fehler: ${e.message}")
            // Any exception, including a timeout, becomes a failed result. An exception without a
            // message gives "Netzwerkfehler".
            ActionResult(success = false, error = e.message ?: "Netzwerkfehler")
        }
    }

    /**
     * Lade das vollständige Nutzer-Profil.
     * Gibt false zurück, wenn kein Benutzername gespeichert ist.
     *
     * Ablauf: SSO holen → get_profile.php mit Authorization + X-SSO-Token Header
     */
    suspend fun loadUserProfile(
        ctx: Context,
        credentialManager: CredentialManager,
        ssoManager: SSOManager
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // Unlike sendAction, this call needs the stored username up front, because it forms
            // the last path segment of the profile URL.
            val username = credentialManager.getUsername() ?: return@withContext false

            // SSO durchführen um frisches Token zu holen
            val ssoResult = ssoManager.performSSO()
            // There is no credential retry here: a success without a token just returns false.
            if (!ssoResult.success || ssoResult.ssoToken == null) return@withContext false

            val req = Request.Builder()
                .url("https://service.example/api/get_profile.php/$username")
                .header("Authorization", "Bearer ${CreatorConfig.API_TOKEN}")
                .header("X-SSO-Token", ssoResult.ssoToken)
                .build()

            // A null body returns false. A body that is not JSON throws and is caught below, which
            // also returns false. So does an error status or a false "success", which leaves the
            // stored lists as they are.
            val response = http.newCall(req).execute()
            val json = JSONObject(response.body?.string() ?: return@withContext false)
            if (!response.isSuccessful || !json.optBoolean("success", false)) return@withContext false

            val fc = json.optJSONArray("followed_creators")
            val fav = json.optJSONArray("favorite_creators")
            // Missing arrays get the same empty-range handling as in sendAction, but here sets are
            // built directly.
            val follows = (0 until (fc?.length() ?: 0)).map { fc!!.getString(it) }.toSet()
            val faves = (0 until (fav?.length() ?: 0)).map { fav!!.getString(it) }.toSet()

            UserPrefs.setFollows(ctx, follows)
            UserPrefs.setFavorites(ctx, faves)

            Log.d(TAG, "User-Profil geladen: ${follows.size} follows, ${faves.size} favorites")
            true
        } catch (e: Exception) {
            Log.e(TAG, "loadUserProfile Fehler: ${e.message}")
            false
        }
    }

    /**
     * Hole FCM-Token von Firebase.
     * Wird bei follow/unfollow mitgesendet.
     */
    private suspend fun getFcmToken(): String? {
        return try {
            // await suspends until the Firebase task finishes and rethrows its failure, which the
            // catch turns into null.
            FirebaseMessaging.getInstance().token.await()
        } catch (e: Exception) {
            Log.w(TAG, "FCM Token nicht verfügbar: ${e.message}")
            null
        }
    }
}
