/*
 * Drives the follow, favourite, login and report actions of the creator detail screen against the
 * server. Where a test needs a login, it stores the credentials with CredentialManager before the
 * activity starts. A tap changes the button text at once, and the text stays or rolls back when
 * the answer arrives. So each test checks the immediate text and then waits on the main looper for
 * the outcome. Sheets are taken as the latest dialog that Robolectric records.
 */
package de.alledor.discover.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.alledor.discover.AppTest
import de.alledor.discover.CredentialManager
import de.alledor.discover.R
import de.alledor.discover.UserPrefs
import de.alledor.discover.settle
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreatorDetailActionsTest : AppTest() {

    private fun CreatorDetailActivity.button(id: Int) = findViewById<TextView>(id)
    /**
     * displayProfile is the only place that makes the stats view visible, and it sets the follow
     * and favourite buttons there too. This wait therefore needs a creator whose follows or
     * favourites count is above zero.
     */
    private fun CreatorDetailActivity.awaitProfile() = waitUntil(what = "profile") { tvCreatorStats.visibility == View.VISIBLE }
    /**
     * Each tap that opens a sheet creates a new dialog, so the latest one is the sheet the last
     * tap opened.
     */
    private fun latestSheet() = ShadowDialog.getLatestDialog() as BottomSheetDialog
    private fun BottomSheetDialog.text(id: Int) = findViewById<TextView>(id)!!

    @Test fun followAndFavouriteAreSentToServer() {
        // With valid stored credentials, the taps go to the server instead of opening the login
        // sheet.
        CredentialManager(ApplicationProvider.getApplicationContext()).saveCredentials("testuser", "geheim123")
        val activity = startCreatorDetail("openchannel", "OpenChannel")
        activity.awaitProfile()
        val follow = activity.button(R.id.btnDetailFollow)
        val favorite = activity.button(R.id.btnDetailFavorite)
        follow.performClick()
        assertEquals("🔔  Folge ich", follow.text.toString())
        // The answer carries the account's whole list, so the stored follows hold the entry the
        // account had before as well as the new one.
        waitUntil(what = "server follows") { UserPrefs.getFollows(activity).containsAll(setOf("kiko", "openchannel")) }
        favorite.performClick()
        assertEquals("★  Favorit", favorite.text.toString())
        waitUntil(what = "server favourites") { UserPrefs.getFavorites(activity).containsAll(setOf("pixelbear", "openchannel")) }

        // Undo both, one after the other (each answer carries both lists), so the account on the server is as it was.
        follow.performClick(); settle()
        // Each undo flips its button before the request ends, so settle gives the request time to
        // finish before the next one starts.
        favorite.performClick(); settle()
        assertEquals("🔔  Folgen" to "☆  Favorit", follow.text.toString() to favorite.text.toString())
        assertFalse(UserPrefs.isFollowing(activity, "openchannel") || UserPrefs.isFavorite(activity, "openchannel"))
    }

    @Test fun failedSyncRollsBackButtonsWithMessage() {
        // With a wrong password every sync fails, and the activity rolls the button back and shows
        // the result's error in a toast.
        CredentialManager(ApplicationProvider.getApplicationContext()).saveCredentials("testuser", "falsch")
        val activity = startCreatorDetail("silverpeak", "Silver Peak")
        activity.awaitProfile()
        val follow = activity.button(R.id.btnDetailFollow)
        follow.performClick()
        assertEquals("🔔  Folge ich", follow.text.toString())
        waitUntil(what = "follow rollback") { follow.text.toString() == "🔔  Folgen" }
        // The toast is the rollback message built from the failed result's error.
        assertEquals("Fehler: Nicht eingeloggt", ShadowToast.getTextOfLatestToast())
        val favorite = activity.button(R.id.btnDetailFavorite)
        favorite.performClick()
        assertEquals("★  Favorit", favorite.text.toString())
        waitUntil(what = "favourite rollback") { favorite.text.toString() == "☆  Favorit" }
        // After both rollbacks, nothing for this creator is kept locally.
        assertFalse(UserPrefs.isFollowing(activity, "silverpeak") || UserPrefs.isFavorite(activity, "silverpeak"))
    }

    @Test fun guestGetsLoginSheetThatStoresCredentialsOnSuccess() {
        val activity = startCreatorDetail("moonhop", "Moonhop")
        // With no stored credentials, the tap opens the login sheet with its form shown and stores
        // no favourite.
        activity.button(R.id.btnDetailFavorite).performClick()
        val sheet = latestSheet()
        assertTrue(sheet.isShowing)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.loginFormContainer)!!.visibility)
        assertFalse(UserPrefs.isFavorite(activity, "moonhop"))
        val button = sheet.text(R.id.btnLogin)
        // submit fills both fields and taps login, then waits until the button is enabled again or
        // the sheet has closed, and returns the message line.
        fun submit(name: String, password: String): String {
            sheet.findViewById<EditText>(R.id.inputUsername)!!.setText(name)
            sheet.findViewById<EditText>(R.id.inputPassword)!!.setText(password)
            button.performClick()
            waitUntil(what = "login answer") { button.isEnabled || !sheet.isShowing }
            return sheet.text(R.id.loginMessage).text.toString()
        }
        // A name made of one space counts as empty and is refused with the prompt message.
        assertEquals("Bitte Nickname und Passwort eingeben", submit(" ", "x"))
        assertEquals("❌ Passwort falsch", submit("zuschauer", "falsch"))
        // After an answer, the button shows its normal label again.
        assertEquals("Einloggen", button.text.toString())
        assertEquals("❌ Creator nicht gefunden", submit("detail_niemand", "x"))
        // These four tries plus the one above make five failures with the unknown name, so the
        // sixth try gets the rate-limit message.
        repeat(4) { submit("detail_niemand", "x") }
        assertEquals("⚠️ Zu viele Versuche – bitte in 10 Minuten erneut versuchen", submit("detail_niemand", "x"))

        // A correct login closes the sheet and stores the name and password it used.
        submit("zuschauer", "zuschauer1")
        assertFalse(sheet.isShowing)
        val credentials = CredentialManager(activity)
        assertEquals("zuschauer" to "zuschauer1", credentials.getUsername() to credentials.getPassword())
    }

    @Test fun reportSheetSendsReportAndThanks() {
        val activity = startCreatorDetail("pixelbear", "Pixelbear")
        activity.findViewById<View>(R.id.btnReportCreator).performClick()
        val sheet = latestSheet()
        // The sheet shows the creator's display name with an @ prefix.
        assertEquals("@Pixelbear", sheet.text(R.id.reportCreatorName).text.toString())
        sheet.findViewById<EditText>(R.id.reportReason)!!.setText("Spam im Chat")
        // The counter counts the characters as typed: "Spam im Chat" has 12.
        assertEquals("12 / 500", sheet.text(R.id.reportCharCount).text.toString())
        val send = sheet.text(R.id.btnReportSend)
        send.performClick()
        // Send is disabled before the answer arrives. A success closes the sheet and shows the
        // thanks toast.
        assertFalse(send.isEnabled)
        waitUntil(what = "report sent") { !sheet.isShowing }
        assertEquals("✅ Meldung wurde übermittelt. Danke!", ShadowToast.getTextOfLatestToast())
    }

    @Test fun reportReasonIsTrimmedAndLimitedTo500Characters() {
        val activity = startCreatorDetail("comet42", "Comet42")
        activity.findViewById<View>(R.id.btnReportCreator).performClick()
        val sheet = latestSheet()
        val reason = sheet.findViewById<EditText>(R.id.reportReason)!!
        val send = sheet.text(R.id.btnReportSend)
        // An empty reason, a blank reason and 501 characters are each refused on the field: send
        // stays enabled and the sheet stays open.
        for ((text, error) in listOf("" to "Bitte einen Grund angeben", "   " to "Bitte einen Grund angeben", "x".repeat(501) to "Maximal 500 Zeichen")) {
            reason.setText(text)
            send.performClick()
            assertEquals(error, reason.error?.toString())
            assertTrue(send.isEnabled && sheet.isShowing)
        }
        // Padded to 502 characters, the counter shows 502 / 500, yet the report goes through
        // because the trimmed reason is 500 long.
        reason.setText(" " + "x".repeat(500) + " ")
        assertEquals("502 / 500", sheet.text(R.id.reportCharCount).text.toString())
        send.performClick()
        waitUntil(what = "report sent") { !sheet.isShowing }
    }

    @Test fun failedReportShowsErrorAndEnablesSendAgain() {
        // A creator that the server no longer knows.
        val activity = startCreatorDetail("verschwunden", "Verschwunden")
        activity.findViewById<View>(R.id.btnReportCreator).performClick()
        val sheet = latestSheet()
        sheet.findViewById<EditText>(R.id.reportReason)!!.setText("Spam")
        val send = sheet.text(R.id.btnReportSend)
        send.performClick()
        // A failed report enables send again, so the wait ends there instead of on the sheet
        // closing.
        waitUntil(what = "report answer") { send.isEnabled }
        val message = sheet.text(R.id.reportMessage)
        // The error goes to the message view, the button label returns and the sheet stays open
        // for another try.
        assertEquals("❌ Fehler: Creator nicht gefunden", message.text.toString())
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals("🚩  Meldung absenden", send.text.toString())
        assertTrue(sheet.isShowing)
    }
}
