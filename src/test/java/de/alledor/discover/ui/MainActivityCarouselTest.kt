package de.alledor.discover.ui

import android.view.MotionEvent
import com.google.android.material.chip.Chip
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.UserPrefs
import de.alledor.discover.advance
import de.alledor.discover.ui.MainScreen.loginSheetShown
import de.alledor.discover.ui.MainScreen.shownSheet
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.ui.MainScreen.tap
import de.alledor.discover.ui.MainScreen.tapButton
import de.alledor.discover.ui.MainScreen.tapSyncedAsKiko
import de.alledor.discover.ui.MainScreen.touch
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityCarouselTest : AppTest() {

    private val CylinderCarouselView.offset
        get() = CylinderCarouselView::class.java.getDeclaredField("mOffset").apply { isAccessible = true }.getFloat(this)

    @Test fun showsFilteredCreatorsLiveFirstThenDragFlingSnapAndTapOpensDetail() {
        val activity = startMain()
        val carousel = activity.carouselView
        assertEquals(listOf("calmgaming", "nova_k21", "sunny_side", "comet42", "kiko"), carousel.getItems().take(5).map { it.slug })
        assertEquals(12, carousel.getItems().size)
        activity.findViewById<Chip>(R.id.chip_live).performClick()
        assertEquals(listOf("calmgaming", "nova_k21", "sunny_side"), carousel.getItems().map { it.slug })

        val itemWidth = (120 * activity.resources.displayMetrics.density).toInt()
        // A slow drag over a bit more than one card snaps to the second card.
        carousel.touch(MotionEvent.ACTION_DOWN, 0, 250f)
        carousel.touch(MotionEvent.ACTION_MOVE, 100, 240f)
        carousel.touch(MotionEvent.ACTION_MOVE, 800, 250f - itemWidth - 10)
        assertEquals(itemWidth + 10f, carousel.offset, 0.01f)
        carousel.touch(MotionEvent.ACTION_UP, 1600, 250f - itemWidth - 10)
        advance(300)
        assertEquals(itemWidth.toFloat(), carousel.offset, 0.01f)
        // A short fast fling moves on one card; at the last card it stays there.
        repeat(2) { i ->
            val start = 2000L + 1000 * i
            carousel.touch(MotionEvent.ACTION_DOWN, start, 250f)
            carousel.touch(MotionEvent.ACTION_MOVE, start + 10, 240f)
            carousel.touch(MotionEvent.ACTION_MOVE, start + 20, 230f)
            carousel.touch(MotionEvent.ACTION_UP, start + 30, 230f)
            advance(300)
            assertEquals(2f * itemWidth, carousel.offset, 0.01f)
        }

        carousel.tap(carousel.width / 2f, carousel.height / 2f)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CreatorDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("sunny_side", intent.getStringExtra("slug"))
        assertTrue(intent.getBooleanExtra("isLive", false))
    }

    @Test fun starAndBellAsGuestOpenTheLoginSheetAndUndoTheToggle() {
        val activity = startMain()
        activity.carouselView.tapButton()
        assertTrue(loginSheetShown())
        assertFalse(UserPrefs.isFavorite(activity, "calmgaming"))
        shownSheet()!!.dismiss()

        activity.carouselView.tapButton(bell = true)
        assertTrue(loginSheetShown())
        assertFalse(UserPrefs.isFollowing(activity, "calmgaming"))
        assertNotEquals(CreatorDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test fun starAndBellLoggedInChangeLocallyAndSyncWithTheServer() {
        val activity = startMain()
        val carousel = activity.carouselView
        activity.tapSyncedAsKiko { carousel.tapButton() }
        assertTrue(UserPrefs.isFavorite(activity, "calmgaming"))
        activity.tapSyncedAsKiko { carousel.tapButton(bell = true) }
        assertTrue(UserPrefs.isFollowing(activity, "calmgaming"))
        // And back, which the server confirms as well.
        activity.tapSyncedAsKiko { carousel.tapButton() }
        activity.tapSyncedAsKiko { carousel.tapButton(bell = true) }
        assertFalse(UserPrefs.isFavorite(activity, "calmgaming"))
        assertFalse(UserPrefs.isFollowing(activity, "calmgaming"))
        assertFalse(loginSheetShown())
    }

    /** Rule: once the screen goes and the image library takes the avatars back, no card keeps them. */
    @Test fun closingTheScreenLetsTheCardsLetGoOfTheirAvatars() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val items = screen.get().carouselView.getItems()
        waitUntil(what = "avatars") { items.size == 12 && items.all { it.bitmap != null } }
        System.gc() // the image library keeps its targets only weakly
        screen.destroy()
        assertTrue(items.all { it.bitmap == null })
    }
}
