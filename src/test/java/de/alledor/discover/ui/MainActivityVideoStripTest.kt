/*
 * Tests the horizontal strip of video cards. It covers a first page of 40, paging on scroll until
 * the list ends, a reload for each sort chip, a tap opening the video, and the card's star and
 * bell. Before each test a default ResponseCache records the query of every video list request.
 * HttpURLConnection asks that cache first, and its null answer sends the request on to the
 * network. waitForCards waits until no load is running and the strip holds the expected number of
 * cards.
 */
package de.alledor.discover.ui

import android.content.Intent
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.chip.Chip
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.ui.MainScreen.loginSheetShown
import de.alledor.discover.ui.MainScreen.sendScrollChanged
import de.alledor.discover.ui.MainScreen.shownSheet
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.waitUntil
import java.net.CacheRequest
import java.net.CacheResponse
import java.net.ResponseCache
import java.net.URI
import java.net.URLConnection
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityVideoStripTest : AppTest() {

    /** The video list URLs the app asks for (AllVideosManager's HttpURLConnection asks the response cache first). */
    private val requested = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Returning null from both methods means nothing is served from or stored in the cache; only
     * the query is recorded.
     */
    @Before fun recordRequests() = ResponseCache.setDefault(object : ResponseCache() {
        override fun get(uri: URI, method: String, headers: Map<String, List<String>>): CacheResponse? {
            if ("get_allvideos" in uri.path) requested += uri.query
            return null
        }
        override fun put(uri: URI, connection: URLConnection): CacheRequest? = null
    })

    /**
     * Clears the default cache so later tests run without the recorder.
     */
    @After fun stopRecording() = ResponseCache.setDefault(null)

    private fun MainActivity.waitForCards(count: Int) =
        waitUntil(what = "$count cards") { !allVideoLoading && allVideoContainer.childCount == count }

    @Test fun loadsCardsPagesOnScrollReloadsWithEachSortChipAndTapOpensTheVideo() {
        val activity = startMain()
        val strip = activity.allVideoContainer
        activity.waitForCards(40)
        // The count label reads 40+ while another page may follow.
        assertEquals("40+ Videos", activity.allVideoCount.text.toString())
        // AllVideosManager reads the JSON with keys that are empty in this code base, so a card
        // shows the fallbacks: platform "" reads as YouTube, creator "" resolves to its fallback
        // name, the read duration formats to nothing, no views, likes or thumbnail.
        val card = strip.getChildAt(0)
        fun text(id: Int) = card.findViewById<TextView>(id)
        assertEquals(listOf("YouTube Video", "RetroRealm", "YouTube", ""),
            listOf(R.id.avTitle, R.id.avCreator, R.id.avPlatBadge, R.id.avViews).map { text(it).text.toString() })
        assertEquals(View.GONE, text(R.id.avDuration).visibility)
        assertEquals(View.GONE, text(R.id.avLikes).visibility)
        assertNull(card.findViewById<ImageView>(R.id.avThumb).drawable)

        val scroll = activity.findViewById<HorizontalScrollView>(R.id.allVideoScrollView)
        // Scrolling to the strip's full width reaches its end. The scroll notice must be sent by
        // hand for the paging check to run. The second page brings 22 more, so 62 cards in all and
        // no further page.
        scroll.scrollTo(strip.width, 0)
        scroll.sendScrollChanged()
        activity.waitForCards(62)
        assertFalse(activity.allVideoHasMore)
        // Exactly two requests, at offsets 0 and 40, both with the starting sort s.
        assertEquals(listOf("limit=40&sort=s&offset=0", "limit=40&sort=s&offset=40"), requested)

        // Each chip reloads from offset 0 with its own sort key. The trending chip comes last and
        // uses the same s as the start.
        for ((chip, sort) in listOf(R.id.chip_sort_new to "ts", R.id.chip_sort_views to "v",
                R.id.chip_sort_likes to "l", R.id.chip_sort_random to "rnd", R.id.chip_sort_trending to "s")) {
            requested.clear()
            activity.findViewById<Chip>(chip).performClick()
            activity.waitForCards(40)
            assertEquals(listOf("limit=40&sort=$sort&offset=0"), requested)
        }
        // A sort chip tapped while another sort still loads is not lost: the earlier load is dropped.
        requested.clear()
        // Two quick taps. The views request may or may not go out before it is dropped, so only
        // the likes query is required.
        activity.findViewById<Chip>(R.id.chip_sort_views).performClick()
        activity.findViewById<Chip>(R.id.chip_sort_likes).performClick()
        activity.waitForCards(40)
        assertTrue(requested.toString(), "limit=40&sort=l&offset=0" in requested)

        // The card's video id reads as empty, so the opened URL ends in an empty v parameter.
        strip.getChildAt(3).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://www.youtube.com/watch?v=", intent.dataString)
    }

    @Test fun cardStarAndBellAskGuestsToLogInAndFailWithAMessageForTheEmptyCreatorKey() {
        val activity = startMain()
        activity.waitForCards(40)
        val star = activity.allVideoContainer.getChildAt(0).findViewById<TextView>(R.id.avFavorite)
        val bell = activity.allVideoContainer.getChildAt(0).findViewById<TextView>(R.id.avFollow)
        star.performClick()
        assertTrue(loginSheetShown())
        shownSheet()!!.dismiss()
        bell.performClick()
        assertTrue(loginSheetShown())
        shownSheet()!!.dismiss()

        // Logged in, the card's creator key is empty, which the server rejects.
        activity.credentialManager.saveCredentials("kiko", "kiko2024")
        // Each button adds one toast, so the count i + 1 identifies which failure is awaited.
        listOf(star, bell).forEachIndexed { i, button ->
            button.performClick()
            waitUntil(what = "failure message ${i + 1}") { ShadowToast.shownToastCount() == i + 1 }
            assertEquals("Fehler: Creator nicht gefunden", ShadowToast.getTextOfLatestToast())
        }
        assertFalse(loginSheetShown())
    }
}
