/*
 * Tests the notification permission and push-token registration that MainActivity starts when it
 * launches. Without a grant and without a rationale, it asks for POST_NOTIFICATIONS directly and
 * registers the Firebase token with the server; the test reads the answer back from TokenManager's
 * log lines. With a rationale, an explanation dialog comes first. With the permission granted but
 * push turned off in the prefs, nothing is asked or posted. prefs is a getter, so each use fetches
 * the shared preferences again.
 */
package de.alledor.discover.ui

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.FirebaseMessaging
import de.alledor.discover.AppTest
import de.alledor.discover.CreatorConfig
import de.alledor.discover.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushRegistrationTest : AppTest() {

    private val application = RuntimeEnvironment.getApplication()
    private val prefs get() = application.getSharedPreferences(CreatorConfig.PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Messages logged under the TokenManager tag that start with the given prefix.
     */
    private fun tokenLog(prefix: String) = ShadowLog.getLogsForTag("TokenManager").map { it.msg }.filter { it.startsWith(prefix) }

    /**
     * The explanation dialog is found by the label of its positive button.
     */
    private fun explanationDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { it.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Erlauben" }

    @Test fun asksForPermissionAndRegistersTokenWithServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertNull(explanationDialog())

        // The answer arrives asynchronously. After it, the stored token equals the one Firebase
        // hands out.
        waitUntil(what = "push registration answer") { tokenLog("Server Antwort").isNotEmpty() }
        assertEquals(FirebaseMessaging.getInstance().token.result, prefs.getString(CreatorConfig.KEY_FCM_TOKEN, null))
        // The server answers the registration with the creator it stored the token for and its subscriber count.
        val answer = tokenLog("Server Antwort").first().removePrefix("Server Antwort: ")
        // The log line holds the HTTP status and then the body. The JSON must report success, the
        // configured creator slug and at least one subscriber.
        assertTrue(answer, answer.startsWith("200 "))
        val json = JSONObject(answer.removePrefix("200 "))
        assertTrue(json.getBoolean("success"))
        assertEquals(CreatorConfig.CREATOR_SLUG, json.getString("creator"))
        assertTrue(json.getInt("subscribers") >= 1)
    }

    @Test fun explainsFirstWhenAskedBefore() {
        shadowOf(application.packageManager).setShouldShowRequestPermissionRationale(POST_NOTIFICATIONS, true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With a rationale, nothing is requested until the user confirms the dialog.
        assertNull(shadowOf(activity).lastRequestedPermission)

        explanationDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the queued main-thread work so that the confirmed request is made before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test fun grantedAndPushOffAskAndPostNothing() {
        shadowOf(application).grantPermissions(POST_NOTIFICATIONS)
        prefs.edit().putBoolean(CreatorConfig.KEY_PUSH_ENABLED, false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        waitUntil(what = "push check") { tokenLog("pushEnabled=false").isNotEmpty() }
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertNull(explanationDialog())
        // With push off, no POST line is logged and no token is stored.
        assertTrue(tokenLog("POST").isEmpty())
        assertFalse(prefs.contains(CreatorConfig.KEY_FCM_TOKEN))
    }
}
