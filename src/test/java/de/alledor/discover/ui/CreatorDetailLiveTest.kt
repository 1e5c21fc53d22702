/*
 * Checks how the creator detail screen handles live status. It covers the first check replacing
 * what the list said, the 30-second polling, external live banners, the portal's HLS preview and
 * the SSO token on portal URLs. Tests open the activity with a live flag and URL, then wait on
 * visible views or on the header status text. advance moves the app clock for polling, and
 * Robolectric's shadow reports which activities were started.
 */
package de.alledor.discover.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.test.core.app.ApplicationProvider
import de.alledor.discover.AppTest
import de.alledor.discover.CredentialManager
import de.alledor.discover.R
import de.alledor.discover.SSOManager
import de.alledor.discover.SocialLink
import de.alledor.discover.advance
import de.alledor.discover.settle
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreatorDetailLiveTest : AppTest() {

    /**
     * A Twitch link whose handle the server reports live; set as socialLinks, it makes the next
     * external check find a stream.
     */
    private val calmgamingTwitch = SocialLink("twitch", "Twitch", "calmgaming", "https://www.twitch.tv/calmgaming", "", true)

    private fun CreatorDetailActivity.status() = findViewById<TextView>(R.id.headerStatusText).text.toString()
    private fun CreatorDetailActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Waits for the intent that a tap starts after its background work, and returns it. */
    private fun CreatorDetailActivity.awaitStarted(): Intent {
        // peek leaves the intent in place for the next line; a tap whose work runs in the
        // background may not have started anything yet.
        waitUntil(what = "started activity") { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    @Test fun offlineCreatorIsCheckedAgainEvery30Seconds() {
        // The list still said live; the first check replaces that with the server's answer.
        val activity = startCreatorDetail("kiko", "Kiko", true, "https://www.twitch.tv/kiko_twitch")
        // The first check runs without the clock moving on, and it turns the status offline.
        waitUntil(what = "first check") { !activity.liveStatus.isLive }
        assertEquals("OFFLINE", activity.status())
        assertTrue(activity.shown(R.id.offlineBanner))
        assertFalse(activity.shown(R.id.tileLiveStream) || activity.shown(R.id.externLiveBanner) || activity.shown(R.id.livePreviewCard))

        // Not live on the portal, so the next check asks the external platforms of the links.
        activity.socialLinks = listOf(calmgamingTwitch)
        // 29 s on the app clock is short of the 30 s poll interval, so the status stays offline;
        // one more second reaches the poll.
        advance(29_000); settle(500)
        assertEquals("OFFLINE", activity.status())
        advance(1_000)
        waitUntil(what = "live") { activity.status() == "LIVE" }
        // The banner text joins the display name that was passed in with the platform's
        // capitalised name.
        assertEquals("Kiko ist gerade live auf Twitch", activity.findViewById<TextView>(R.id.externLiveText).text.toString())
    }

    @Test fun twitchLiveShowsBannerWhoseButtonAndLiveTileOpenTheStream() {
        val activity = startCreatorDetail("calmgaming", "CalmGaming", true, "https://www.twitch.tv/calmgaming")
        waitUntil(what = "live banner") { activity.shown(R.id.externLiveBanner) }
        assertEquals("LIVE", activity.status())
        assertEquals("CalmGaming ist gerade live auf Twitch", activity.findViewById<TextView>(R.id.externLiveText).text.toString())
        assertTrue(activity.shown(R.id.liveTileBadge) && activity.shown(R.id.tileLiveStream) && !activity.shown(R.id.offlineBanner))
        // The banner button and the live tile both start a plain ACTION_VIEW intent for the Twitch
        // URL, straight from the tap and with no custom tab session.
        for (view in listOf(R.id.externLiveBtn, R.id.tileLiveStream)) {
            activity.findViewById<View>(view).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "https://www.twitch.tv/calmgaming", intent.action to intent.dataString)
            assertFalse(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        }
    }

    @Test fun portalStreamPlaysHlsPreviewFromServerPlaylist() {
        // Opened from a row that shows the creator live on the portal.
        val activity = startCreatorDetail("sunny_side", "Sunny Side", true, "https://streamportal.example/@sunny_side")
        // The player is private, so the test reads it through reflection; it stays null until the
        // preview starts.
        val playerField = CreatorDetailActivity::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }
        waitUntil(what = "player") { playerField.get(activity) != null }
        val player = playerField.get(activity) as ExoPlayer
        // currentManifest becomes non-null once the HLS playlist has loaded.
        waitUntil(what = "playlist") { player.currentManifest != null }
        val segments = (player.currentManifest as HlsManifest).mediaPlaylist.segments
        // The server playlist has three segments, all under the 480p path.
        assertEquals(3, segments.size)
        assertTrue(segments.all { it.url.startsWith("https://streamportal.example/hls/480p_") })
        assertEquals("LIVE", activity.status())
        assertTrue(activity.shown(R.id.livePreviewCard) && !activity.shown(R.id.externLiveBanner))

        // The portal comes first: a live external link doesn't replace the portal stream.
        activity.socialLinks = listOf(calmgamingTwitch)
        // The external status shows at once. The next poll checks the portal first and puts the
        // portal stream back.
        activity.liveStatus = SSOManager.LiveStatus(true, "twitch", "https://www.twitch.tv/calmgaming")
        activity.updateLiveUI()
        advance(30_000)
        waitUntil(what = "portal stream again") { activity.shown(R.id.livePreviewCard) && !activity.shown(R.id.externLiveBanner) }
        // The poll's answer names the portal platform as utvstream.
        assertEquals("utvstream", activity.liveStatus.platform)
    }

    @Test fun liveTileAndProfileTileAddSsoTokenWhenLoggedIn() {
        CredentialManager(ApplicationProvider.getApplicationContext()).saveCredentials("testuser", "geheim123")
        val activity = startCreatorDetail("nova_k21", "Nova K21", true, "https://streamportal.example/@nova_k21")
        waitUntil(what = "live tile") { activity.status() == "LIVE" && activity.shown(R.id.tileLiveStream) }
        activity.findViewById<View>(R.id.tileLiveStream).performClick()
        val live = activity.awaitStarted()
        // Logged in, the tap opens a custom tab, so the intent carries a session extra, unlike the
        // plain Twitch intent.
        assertTrue(live.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        // The token is 48 hex characters added as the only query parameter; the profile tile must
        // reuse the same token.
        val token = Regex("https://streamportal\\.example/@nova_k21\\?sso_token=([0-9a-f]{48})").matchEntire(live.dataString!!)!!.groupValues[1]
        activity.findViewById<View>(R.id.tileProfilContent).performClick()
        assertEquals("https://streamportal.example/@nova_k21?sso_token=$token", activity.awaitStarted().dataString)
    }

    @Test fun ssoTokenIsAddedOnlyAfterSuccessfulSingleSignOn() {
        val activity = startCreatorDetail("nova_k21", "Nova K21", true, "https://streamportal.example/@nova_k21?ref=liste")
        waitUntil(what = "live") { activity.status() == "LIVE" }
        val credentials = CredentialManager(activity)
        val liveTile = activity.findViewById<View>(R.id.tileLiveStream)
        val profileTile = activity.findViewById<View>(R.id.tileProfilContent)

        // Guest: the plain URLs.
        liveTile.performClick()
        // As a guest, the live tile keeps the list URL with its query, while the profile tile
        // opens the bare profile URL.
        assertEquals("https://streamportal.example/@nova_k21?ref=liste", activity.awaitStarted().dataString)
        profileTile.performClick()
        assertEquals("https://streamportal.example/@nova_k21", activity.awaitStarted().dataString)

        // A stored login that the portal refuses: still the plain URL.
        credentials.saveCredentials("testuser", "falsch")
        // The refused sign-on still opens the tab, only without a token.
        profileTile.performClick()
        assertEquals("https://streamportal.example/@nova_k21", activity.awaitStarted().dataString)

        // Logged in: a URL that has a query already gets the token with "&".
        credentials.saveCredentials("testuser", "geheim123")
        liveTile.performClick()
        assertTrue(Regex("https://streamportal\\.example/@nova_k21\\?ref=liste&sso_token=[0-9a-f]{48}").matches(activity.awaitStarted().dataString!!))
    }
}
