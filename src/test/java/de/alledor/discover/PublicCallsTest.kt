/*
 * Calls the app's public entry points against the server the tests run on and checks their
 * results: the push choice and its token post, the stream times, live checks through links, the
 * icon cache, and the batch live check. As an AppTest, each test's background work drains after it
 * ends. The coroutine tests use runBlocking, and the batch check spins the main looper until its
 * callback runs.
 */
package de.alledor.discover

import android.content.Context
import de.alledor.discover.SSOManager.LiveStatus
import de.alledor.discover.model.Creator
import de.alledor.discover.network.ApiClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest : AppTest() {

    private val context = RuntimeEnvironment.getApplication()
    private val ssoManager = SSOManager(CredentialManager(context))

    @Test fun updatePushStatusStoresChoiceAndPostsTokenOnlyWhenEnabled() = runBlocking {
        val prefs = context.getSharedPreferences(CreatorConfig.PREFS_NAME, Context.MODE_PRIVATE)
        // The getBoolean defaults are the opposite of the expected values, so a missing key fails
        // the check.
        TokenManager.updatePushStatus(context, false)
        assertFalse(prefs.getBoolean(CreatorConfig.KEY_PUSH_ENABLED, true))
        // If no TokenManager log line starts with POST, the disabled path sent no token.
        assertTrue(ShadowLog.getLogsForTag("TokenManager").none { it.msg.startsWith("POST") })

        TokenManager.updatePushStatus(context, true)
        assertTrue(prefs.getBoolean(CreatorConfig.KEY_PUSH_ENABLED, false))
        // last picks the newest server answer; its text after the status 200 must parse as JSON
        // with success true.
        val answer = ShadowLog.getLogsForTag("TokenManager").last { it.msg.startsWith("Server Antwort") }.msg
        assertTrue(answer, answer.startsWith("Server Antwort: 200 "))
        assertTrue(JSONObject(answer.substringAfter("200 ")).getBoolean("success"))
    }

    @Test fun fetchStreamZeitenListsAllCreatorsTimesByEnd() = runBlocking {
        val entries = ssoManager.fetchStreamZeiten()
        // Built from today in the dd.MM.yyyy form the entries carry, so the expected first entry
        // holds on any run date.
        val twoDaysAgo = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        // The server data gives 50 entries, and the first one ends two days ago. Ten of them are
        // flagged isToday.
        assertEquals(50, entries.size)
        assertEquals(StreamEntry(twoDaysAgo, "19:00", "21:00", "CalmGaming: Rückblick", "unzensiert", false), entries[0])
        assertEquals(10, entries.count { it.isToday })
    }

    @Test fun checkExternLiveTakesHandlesFromLinksOrUrls() = runBlocking {
        // The platform fills both of the first two fields, so only the handle and the URL vary
        // between links.
        fun link(platform: String, handle: String, url: String = "") = SocialLink(platform, platform, handle, url, "", false)
        // nova_k21's TikTok is offline (she is live on the portal only); calmgaming's Twitch, given by URL, is live.
        val live = ssoManager.checkExternLive(listOf(link("tiktok", "bluefox_tiktok"),
            link("Twitch", "", "https://www.twitch.tv/calmgaming"), link("instagram", "calmgaming")))
        // The capitalised "Twitch" link with an empty handle is still found live through its URL.
        // The status carries the lower-case platform, the URL and the stream title.
        assertEquals(LiveStatus(true, "twitch", "https://www.twitch.tv/calmgaming", "Stadtbau ohne Stress"), live)
        // A kick handle alone and an instagram handle alone both come back not live.
        assertEquals(LiveStatus(false), ssoManager.checkExternLive(listOf(link("kick", "calm_gaming"))))
        assertEquals(LiveStatus(false), ssoManager.checkExternLive(listOf(link("instagram", "calmgaming"))))
    }

    @Test fun loadIconRendersAndCachesUntilCleared() = runBlocking {
        // Clearing first makes the load below render the icon instead of reading a cache file from
        // an earlier test.
        SocialManager.clearIconCache(context)
        val icon = SocialManager.loadIcon(context, "https://cdn.simpleicons.org/youtube", "youtube")!!
        // 128 is the 90 px rendering plus the 19 px inset on each side: 19 + 90 + 19.
        assertEquals(128 to 128, icon.width to icon.height)
        // Robolectric's legacy canvas records the draws: the SVG rendered at 90 px, tinted and inset by 19 px.
        val drawn = shadowOf(icon).description
        assertTrue(drawn, "Bitmap (90 x 90)" in drawn && "with PorterDuffColorFilter at (19,19)" in drawn)
        // A successful load leaves a non-empty PNG named after the platform under
        // cacheDir/social_icons.
        assertTrue(File(context.cacheDir, "social_icons/youtube.png").length() > 0)
        // A cache hit is keyed by platform: a URL that fails still gives the cached icon.
        assertNotNull(SocialManager.loadIcon(context, "https://cdn.simpleicons.org/-", "youtube"))

        // Once the cache is cleared, the directory is gone and nothing covers for the failing URL,
        // so the load gives null.
        SocialManager.clearIconCache(context)
        assertFalse(File(context.cacheDir, "social_icons").exists())
        assertNull(SocialManager.loadIcon(context, "https://cdn.simpleicons.org/-", "youtube"))
    }

    @Test fun checkAllLiveWritesFlagsIntoCreators() {
        // Every creator starts live with a stale liveUrl, so the check must overwrite both fields
        // for live and offline creators alike.
        val creators = listOf("calmgaming", "nova_k21", "quietfern", "moonhop").map { slug ->
            Creator.fromJson(JSONObject("""{"slug":"$slug"}""")).also { it.isLive = true; it.liveUrl = "stale" }
        }
        // Only the first creator's Twitch handle is live. Its kick handle, the TikTok handle, the
        // unknown Twitch handle and the creator with no handles all end offline.
        creators[0].platforms.twitch = listOf("calmgaming")
        creators[0].platforms.kick = listOf("calm_gaming")
        creators[1].platforms.tiktok = listOf("bluefox_tiktok")
        creators[3].platforms.twitch = listOf("moonhop_twitch")
        var done = false
        // checkAllLive reports through a callback, so the wait spins the main looper until done
        // turns true.
        ApiClient.checkAllLive(creators) { done = true }
        waitUntil(what = "live check") { done }
        // Offline creators get a null liveUrl, not the stale value.
        assertEquals(listOf("https://www.twitch.tv/calmgaming", null, null, null), creators.map { it.liveUrl })
        assertEquals(listOf(true, false, false, false), creators.map { it.isLive })
    }
}
