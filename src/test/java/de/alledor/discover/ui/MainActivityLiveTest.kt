package de.alledor.discover.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.advance
import de.alledor.discover.settle
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)  // the cache test first: in a run of this class alone it meets the server's stale cache
class MainActivityLiveTest : AppTest() {

    @Config(qualifiers = "h3000dp")
    @Test fun cacheOnLoadMarksLiveRowsAndBadgeOpensLiveUrl() {
        val ageBefore = liveCacheAge()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun rowsLive() = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.live_badge).visibility == View.VISIBLE }
            .onEach { assertEquals(View.VISIBLE, it.findViewById<View>(R.id.live_ring).visibility) }
            .map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
        waitUntil(what = "live rows") { list.childCount > 5 && rowsLive().size == 3 }
        assertEquals(listOf("Nova K21", "Sunny Side", "CalmGaming"), rowsLive())

        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text == "CalmGaming" }
            .findViewById<View>(R.id.live_badge).performClick()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.single { it.action == Intent.ACTION_VIEW }
        assertEquals("https://www.twitch.tv/calmgaming", started.dataString)

        // The app asks the server to renew a live cache older than 180 s, and only then.
        if (ageBefore > 181) waitUntil(what = "cache renewal") { liveCacheAge() < ageBefore }
        else if (ageBefore < 150) { settle(1_000); assertTrue("cache left alone", liveCacheAge() >= ageBefore) }
    }

    @Test fun liveCacheIsFetchedEvery30SecondsWhileShown() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitUntil(what = "live cache") { activity.carouselView.getItems().take(3).all { it.isLive } }
        settle(1_000)
        val sunny = activity.allCreators.first { it.slug == "sunny_side" }
        sunny.isLive = false
        advance(29_000)
        settle(500)
        assertFalse(sunny.isLive)
        advance(1_000)
        waitUntil(what = "second fetch") { sunny.isLive }

        controller.pause()
        sunny.isLive = false
        advance(30_000)
        settle(1_000)
        assertFalse(sunny.isLive)
    }

    @Test fun filterRechecksLiveOnlyForVisibleRows() {
        val activity = startMain()
        settle(1_000)
        val calm = activity.allCreators.first { it.slug == "calmgaming" }   // 5th row, on the first page
        val moonhop = activity.allCreators.first { it.slug == "moonhop" }   // 10th row, not shown yet
        calm.isLive = false; calm.liveUrl = null
        moonhop.isLive = true
        activity.findViewById<Chip>(R.id.chip_alle).performClick()
        waitUntil(what = "per-creator check") { calm.isLive }
        assertEquals("https://www.twitch.tv/calmgaming", calm.liveUrl)
        settle(500)
        assertTrue(moonhop.isLive)
    }

    private fun liveCacheAge(): Int {
        val connection = URL("https://streamhub.example/api/get_live_cache.php").openConnection()
        connection.setRequestProperty("Authorization", "Bearer utv-api-2026-CHANGEME")
        return JSONObject(connection.getInputStream().bufferedReader().use { it.readText() }).getInt("cache_age_seconds")
    }
}
