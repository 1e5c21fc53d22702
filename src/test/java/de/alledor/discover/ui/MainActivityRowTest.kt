/*
 * Tests the rows of MainActivity's creator list and the carousel buttons. It covers a tap opening
 * CreatorDetailActivity with the creator's extras, avatar loading across a rebind, the guest path
 * that opens the login sheet, logged-in toggles synced with the server, and the rollback when a
 * sync fails. star and bell find a row's buttons by adapter position. Row 0 is nova_k21, who is
 * live, and row 1 is kiko, who is offline. MainScreen.tapSyncedAsKiko waits for the server's
 * answer by watching for a follow that only that answer puts back.
 */
package de.alledor.discover.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.UserPrefs
import de.alledor.discover.advance
import de.alledor.discover.ui.MainScreen.loginSheetShown
import de.alledor.discover.ui.MainScreen.row
import de.alledor.discover.ui.MainScreen.shownSheet
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.ui.MainScreen.tapButton
import de.alledor.discover.ui.MainScreen.tapSyncedAsKiko
import de.alledor.discover.settle
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityRowTest : AppTest() {

    private fun MainActivity.star(position: Int) = row(position).findViewById<TextView>(R.id.btn_favorite)
    private fun MainActivity.bell(position: Int) = row(position).findViewById<TextView>(R.id.btn_follow)

    @Test fun rowOpensTheDetailWithTheCreatorsExtras() {
        val activity = startMain()
        // Row 0 is live, so the intent carries isLive true and the creator's live URL.
        activity.row(0).performClick()
        var intent = shadowOf(activity).nextStartedActivity
        assertEquals(CreatorDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("nova_k21", "Nova K21", true, "https://streamportal.example/@nova_k21"),
            listOf(intent.getStringExtra("slug"), intent.getStringExtra("nickname"), intent.getBooleanExtra("isLive", false), intent.getStringExtra("liveUrl")))
        // An offline creator has no live URL: it goes as an empty text.
        activity.row(1).performClick()
        intent = shadowOf(activity).nextStartedActivity
        assertEquals(listOf("kiko", "Kiko", false, ""),
            listOf(intent.getStringExtra("slug"), intent.getStringExtra("nickname"), intent.getBooleanExtra("isLive", true), intent.getStringExtra("liveUrl")))
    }

    /** Rule: a row rebound to a creator without avatar while its earlier avatar still loads keeps the initials. */
    @Test fun rowReboundWhileItsAvatarLoadsShowsTheNewCreatorsInitials() {
        val activity = startMain()
        // Takes the first two creators and changes their avatar fields in place before they are
        // bound.
        val (withAvatar, without) = activity.allCreators.take(2)
        withAvatar.avatar += "?neu" // not loaded before, so the load is still running at the rebind
        without.avatar = ""
        // Binds the row to the creator with an avatar and lets its load run 100 ms, then rebinds
        // the row to the creator without one. settle lets the earlier load finish, and that load
        // must not replace the initials or the placeholder.
        activity.adapter.setCreators(listOf(withAvatar))
        advance(100)
        activity.adapter.setCreators(listOf(without))
        advance(100)
        settle()
        assertEquals(View.VISIBLE, activity.row(0).findViewById<View>(R.id.tv_initials).visibility)
        assertEquals(R.drawable.ic_avatar_placeholder, shadowOf(activity.row(0).findViewById<ImageView>(R.id.iv_avatar).drawable).createdFromResId)
    }

    @Test fun starAndBellAsGuestOpenTheLoginSheetAndChangeNothing() {
        val activity = startMain()
        // As a guest, the star opens the login sheet. It is dismissed so that the bell's check
        // sees a sheet that the bell opened.
        activity.star(1).performClick()
        assertTrue(loginSheetShown())
        shownSheet()!!.dismiss()
        activity.bell(1).performClick()
        assertTrue(loginSheetShown())
        // The union of both sets is empty, so neither tap changed a favourite or a follow.
        assertEquals(emptySet<String>(), UserPrefs.getFavorites(activity) + UserPrefs.getFollows(activity))
    }

    @Test fun starAndBellLoggedInChangeLocallyAndSyncWithTheServer() {
        val activity = startMain()
        // A favourite shows the filled star, and a followed creator shows the bell at alpha 1.
        activity.tapSyncedAsKiko { activity.star(1).performClick() }
        assertTrue(UserPrefs.isFavorite(activity, "kiko"))
        assertEquals("★", activity.star(1).text.toString())
        activity.tapSyncedAsKiko { activity.bell(1).performClick() }
        assertTrue(UserPrefs.isFollowing(activity, "kiko"))
        assertEquals(1f, activity.bell(1).alpha)
        // And back, which the server confirms as well.
        activity.tapSyncedAsKiko { activity.star(1).performClick() }
        activity.tapSyncedAsKiko { activity.bell(1).performClick() }
        // After the second round both are unset again: an empty star and the bell at 0.35. Only
        // nova_k21 is followed, put back by the server's answer.
        assertEquals("☆", activity.star(1).text.toString())
        assertEquals(0.35f, activity.bell(1).alpha)
        assertEquals(setOf("nova_k21"), UserPrefs.getFollows(activity))
    }

    /** Rule: a sync that fails (here the server rejects the stored password) undoes the toggle and says why. */
    @Test fun failedSyncRollsBackRowAndCarouselTogglesWithAMessage() {
        val activity = startMain()
        // With a wrong stored password the server rejects every sync.
        activity.credentialManager.saveCredentials("testuser", "falsch")
        // Row star, row bell, carousel star and carousel bell. Each tap adds one toast, so the
        // count i + 1 tells which tap's message is awaited.
        val taps = listOf({ activity.star(1).performClick() }, { activity.bell(1).performClick() },
            { activity.carouselView.tapButton() }, { activity.carouselView.tapButton(bell = true) })
        taps.forEachIndexed { i, tap ->
            tap()
            waitUntil(what = "failure message ${i + 1}") { ShadowToast.shownToastCount() == i + 1 }
            assertEquals("Fehler: Nicht eingeloggt", ShadowToast.getTextOfLatestToast())
            assertEquals(emptySet<String>(), UserPrefs.getFavorites(activity) + UserPrefs.getFollows(activity))
        }
        // After all four rollbacks the row shows the unset star and the dimmed bell.
        assertEquals("☆", activity.star(1).text.toString())
        assertEquals(0.35f, activity.bell(1).alpha)
    }
}
