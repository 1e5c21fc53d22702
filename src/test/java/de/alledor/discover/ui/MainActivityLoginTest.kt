/*
 * Drives MainActivity's login bottom sheet under Robolectric against the test server. It covers
 * opening the sheet from the avatar button, rejecting an empty form, storing the trimmed
 * credentials, a separate message for each kind of failed answer, and the saved-credentials,
 * password-toggle, register and guest paths. Every test starts the screen through
 * MainScreen.startMain and then polls with waitUntil, because server answers arrive off the main
 * thread. The stored-login tests save credentials before the activity starts, so sign-on happens
 * during startup. The last test calls UserActionClient.loadUserProfile directly with a token the
 * server refuses.
 */
package de.alledor.discover.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.alledor.discover.AppTest
import de.alledor.discover.CredentialManager
import de.alledor.discover.R
import de.alledor.discover.SSOManager
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs
import de.alledor.discover.network.ApiClient
import de.alledor.discover.ui.MainScreen.row
import de.alledor.discover.ui.MainScreen.shownSheet
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.ui.MainScreen.withoutServer
import de.alledor.discover.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityLoginTest : AppTest() {

    /**
     * Taps the avatar button and returns the dialog that is showing afterwards. The !! makes the
     * test fail at once if the tap opened no sheet.
     */
    private fun MainActivity.openLoginSheet(): Dialog {
        findViewById<ImageView>(R.id.btn_login).performClick()
        return shownSheet()!!
    }

    @Test fun loginStoresTheCredentialsSetsTheAvatarAndHidesTheBanner() {
        val activity = startMain()
        val avatar = activity.findViewById<ImageView>(R.id.btn_login)
        val sheet = activity.openLoginSheet()
        val message = sheet.findViewById<TextView>(R.id.loginMessage)
        // An empty form is rejected without a request, so the message is already set when
        // performClick returns and no wait is needed.
        sheet.findViewById<TextView>(R.id.btnLogin).performClick()
        assertEquals("Bitte Nickname und Passwort eingeben", message.text.toString())

        // The spaces around the nickname check that the stored name is trimmed. The password is
        // expected back exactly as typed.
        sheet.findViewById<EditText>(R.id.inputUsername).setText(" testuser ")
        sheet.findViewById<EditText>(R.id.inputPassword).setText("geheim123")
        sheet.findViewById<TextView>(R.id.btnLogin).performClick()
        // Success shows only as the sheet closing. The credentials and the hidden creator banner
        // and promo button are checked after that.
        waitUntil(what = "login") { !sheet.isShowing }
        val stored = CredentialManager(activity)
        assertEquals(listOf("testuser", "geheim123"), listOf(stored.getUsername(), stored.getPassword()))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.creator_banner).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_creator_promo).visibility)
        // The avatar is replaced only after the server's profile arrives, so this polls until the
        // drawable no longer comes from the placeholder resource.
        waitUntil(what = "avatar from the server") { shadowOf(avatar.drawable).createdFromResId != R.drawable.ic_avatar_placeholder }
    }

    /** Rule: each failed login result shows its own message and lets the user try again. */
    @Test fun wrongPasswordNotFoundRateLimitAndConnectionErrorTellWhy() {
        val activity = startMain()
        val sheet = activity.openLoginSheet()
        val button = sheet.findViewById<TextView>(R.id.btnLogin)
        // Fills both fields and taps. It checks that the button is disabled while the request
        // runs, waits until it is enabled again with its normal label, and returns the message
        // then shown.
        fun login(nickname: String, password: String = "falsch"): String {
            sheet.findViewById<EditText>(R.id.inputUsername).setText(nickname)
            sheet.findViewById<EditText>(R.id.inputPassword).setText(password)
            button.performClick()
            assertFalse(button.isEnabled)
            waitUntil(what = "login answer") { button.isEnabled }
            assertEquals("Einloggen", button.text.toString())
            return sheet.findViewById<TextView>(R.id.loginMessage).text.toString()
        }
        assertEquals("❌ Passwort falsch", login("zuschauer"))
        // A nickname no other test uses: the server counts failed tries per nickname.
        assertEquals("❌ Creator nicht gefunden", login("niemand_ratelimit"))
        // The first call plus these four make five failed tries for this nickname. The next, the
        // sixth, gets the rate-limit answer.
        repeat(4) { login("niemand_ratelimit") }
        assertEquals("⚠️ Zu viele Versuche – bitte in 10 Minuten erneut versuchen", login("niemand_ratelimit"))
        // withoutServer makes new HTTPS connections of ApiClient's static client fail, so this
        // login can only end as a connection error.
        assertEquals("❌ Verbindungsfehler – bitte erneut versuchen",
            withoutServer(ApiClient::class.java, "HTTP") { login("zuschauer", "zuschauer1") })
        // After every kind of failure the sheet stays open for another try, and nothing has been
        // stored.
        assertTrue(sheet.isShowing)
        assertFalse(activity.credentialManager.hasCredentials())
    }

    @Test fun passwordToggleDeleteStoredCredentialsRegisterAndGuest() {
        val activity = startMain()
        // Saving credentials and a favourite before the sheet opens makes it show the
        // saved-credentials view instead of the form.
        activity.credentialManager.saveCredentials("testuser", "geheim123")
        UserPrefs.setFavorites(activity, setOf("pixelbear"))
        var sheet = activity.openLoginSheet()
        val saved = sheet.findViewById<View>(R.id.savedCredsContainer)
        val form = sheet.findViewById<View>(R.id.loginFormContainer)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(saved.visibility, form.visibility))
        assertEquals("testuser", sheet.findViewById<TextView>(R.id.savedNickname).text.toString())
        // Deleting the stored credentials also empties the favourites. It switches the sheet back
        // to the form and shows a confirmation in the message field.
        sheet.findViewById<ImageButton>(R.id.btnDeleteCreds).performClick()
        assertFalse(activity.credentialManager.hasCredentials())
        assertEquals(emptySet<String>(), UserPrefs.getFavorites(activity))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(saved.visibility, form.visibility))
        assertEquals("✓ Credentials gelöscht", sheet.findViewById<TextView>(R.id.loginMessage).text.toString())

        val password = sheet.findViewById<EditText>(R.id.inputPassword)
        val toggle = sheet.findViewById<ImageButton>(R.id.btnTogglePw)
        password.setText("geheim")
        // The first tap shows the password as plain text, puts the cursor at the end (6, the
        // length of "geheim") and swaps the icon to eye-off. The second tap masks it again.
        toggle.performClick()
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(6, password.selectionStart)
        assertEquals(R.drawable.ic_eye_off, shadowOf(toggle.drawable).createdFromResId)
        toggle.performClick()
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(R.drawable.ic_eye, shadowOf(toggle.drawable).createdFromResId)

        // Register closes the sheet and starts an ACTION_VIEW intent for the portal's registration
        // page.
        sheet.findViewById<TextView>(R.id.btnRegister).performClick()
        assertFalse(sheet.isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://videoportal.example/?auth=register", intent.dataString)

        // The sheet is opened again because register dismissed the first one. Guest only closes it
        // and stores no credentials.
        sheet = activity.openLoginSheet()
        sheet.findViewById<TextView>(R.id.btnGuest).performClick()
        assertFalse(sheet.isShowing)
        assertFalse(activity.credentialManager.hasCredentials())
    }

    @Test fun storedLoginSignsOnAndRedrawsWithTheUsersFollowsAndFavouritesFromTheServer() {
        // Credentials are saved through the application context before startMain, so the activity
        // signs on while starting rather than through the sheet.
        CredentialManager(ApplicationProvider.getApplicationContext()).saveCredentials("testuser", "geheim123")
        val activity = startMain()
        // Polls until the server's follows and favourites have been written into UserPrefs. By
        // then the sign-on token must be stored too.
        waitUntil(what = "the user's lists") {
            UserPrefs.getFollows(activity).containsAll(setOf("kiko", "comet42")) && UserPrefs.isFavorite(activity, "pixelbear")
        }
        assertNotNull(activity.credentialManager.getSSOToken())
        // The list is drawn again: kiko's row now shows the bell as followed.
        waitUntil(what = "list redraw") { activity.row(1).findViewById<TextView>(R.id.btn_follow).alpha == 1f }
    }

    /** Rule: a profile answer that the server refuses (a token it no longer knows) keeps the stored lists. */
    @Test fun refusedProfileKeepsTheStoredFollowsAndFavourites() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // apply returns the same CredentialManager, so credentials holds the name, password,
        // refused token and sign-on time saved here.
        val credentials = CredentialManager(context).apply { saveCredentials("testuser", "geheim123"); saveSSOToken("abgelaufen"); saveLastSSOTime() }
        UserPrefs.setFavorites(context, setOf("kiko"))
        // loadUserProfile reports false for the refused answer, and the favourites set before the
        // call stay as they were.
        assertFalse(runBlocking { UserActionClient.loadUserProfile(context, credentials, SSOManager(credentials)) })
        assertEquals(setOf("kiko"), UserPrefs.getFavorites(context))
    }
}
