package de.alledor.discover.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.SocialLink
import de.alledor.discover.StreamEntry
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Date
import java.util.Locale

/** Starts the detail screen with the extras that a row of the creator list gives. */
internal fun startCreatorDetail(slug: String, nickname: String, isLive: Boolean = false, liveUrl: String = ""): CreatorDetailActivity =
    Robolectric.buildActivity(CreatorDetailActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), CreatorDetailActivity::class.java)
            .putExtra("slug", slug).putExtra("nickname", nickname)
            .putExtra("avatar", "https://creator-hub.example/avatars/$slug.png")
            .putExtra("isLive", isLive).putExtra("liveUrl", liveUrl)
    ).setup().get()

/** The URL of the activity that [CreatorDetailActivity] started last. */
internal fun CreatorDetailActivity.openedUrl(): String = shadowOf(this).nextStartedActivity.dataString!!

@RunWith(RobolectricTestRunner::class)
class CreatorDetailProfileTest : AppTest() {

    private fun CreatorDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun CreatorDetailActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    @Test fun profileShowsHeaderStatsAvatarTimesLinksAndVideos() {
        val activity = startCreatorDetail("kiko", "Kiko")
        waitUntil(what = "video sections") { activity.shown(R.id.tiktokSection) && activity.shown(R.id.twitchSection) && activity.shown(R.id.vodSection) }
        assertEquals("Kiko", activity.text(R.id.headerCreatorName))
        assertEquals("@kiko", activity.text(R.id.headerCreatorTagline))
        assertTrue(Regex("👥 \\d+ Follower  ·  ⭐ \\d+ Favoriten").matches(activity.text(R.id.tvCreatorStats)))
        assertEquals("Musik, Talk und Community-Abende.", activity.text(R.id.bioBioText))
        assertTrue(activity.text(R.id.bioAboutText).startsWith("Kiko Brandt streamt seit 2023"))
        waitUntil(what = "avatar") { (activity.heroAvatarView.drawable as? BitmapDrawable)?.bitmap?.width == 64 }

        // Stream times: the one two days ago is gone; today's counts until it ends at 23:00.
        val more = if (LocalTime.now() < LocalTime.of(23, 0)) 3 else 2
        val times = activity.findViewById<LinearLayout>(R.id.streamZeitenContainer).children()
        val toggle = times.last() as TextView
        assertEquals("▼ Weitere $more Termine", toggle.text.toString())
        toggle.performClick()
        assertEquals("▲ Weniger anzeigen", toggle.text.toString())
        assertEquals(more, (times[1] as LinearLayout).run { assertEquals(View.VISIBLE, visibility); childCount })

        // Social links: rendered icons, and the placeholder for Mastodon, which has no icon.
        activity.findViewById<View>(R.id.tileSocialHeader).performClick()
        assertTrue(activity.shown(R.id.tileSocialContent))
        val rows = activity.findViewById<LinearLayout>(R.id.tileSocialLinks).children().filter { it.findViewById<View>(R.id.socialIcon) != null }
        fun icon(row: View) = row.findViewById<ImageView>(R.id.socialIcon).drawable
        assertEquals(listOf("TikTok", "YouTube", "Twitch", "Website", "Mastodon"), rows.map { it.findViewById<TextView>(R.id.socialLabel).text.toString() })
        waitUntil(what = "icons") { rows.take(4).all { (icon(it) as BitmapDrawable).bitmap.width == 128 } }
        assertEquals(R.drawable.ic_social_dummy, shadowOf(icon(rows[4])).createdFromResId)
        rows[0].performClick()
        assertEquals("https://www.tiktok.com/@kiko_tiktok", activity.openedUrl())
        for ((tile, url) in listOf(R.id.tileWebsite to "https://kiko.example", R.id.tileImpressum to "https://kiko.example/impressum",
                R.id.tileDatenschutz to "https://kiko.example/datenschutz")) {
            activity.findViewById<View>(tile).performClick()
            assertEquals(url, activity.openedUrl())
        }

        // TikTok, Twitch and VOD sections with their cards.
        assertEquals(listOf("1 Videos", "2 Videos", "1 Videos"), listOf(R.id.tiktokCount, R.id.twitchCount, R.id.vodCount).map { activity.text(it) })
        val tiktok = activity.findViewById<LinearLayout>(R.id.tiktokContainer).getChildAt(0)
        assertEquals(listOf("Kiko – Vlog #38", "0:29", "👁 3362"), listOf(R.id.vodTitle, R.id.vodDuration, R.id.vodViews).map { tiktok.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("Kiko – Live-Mitschnitt #14", "Kiko – Tutorial #62"),
            activity.findViewById<LinearLayout>(R.id.twitchContainer).children().map { it.findViewById<TextView>(R.id.vodTitle).text.toString() })
        val vod = activity.findViewById<LinearLayout>(R.id.vodContainer).getChildAt(0)
        waitUntil(what = "VOD thumbnail") { vod.findViewById<ImageView>(R.id.vodThumb).drawable is BitmapDrawable }
        vod.performClick()
        assertEquals("https://vodportal.example/watch/vod1025", activity.openedUrl())
    }

    @Test fun creatorWithoutProfileShowsInactiveHeroWithCheckablePlatforms() {
        val activity = startCreatorDetail("tidewalker", "Tidewalker")
        waitUntil(what = "inactive hero") { activity.shown(R.id.heroInactiveLayout) }
        assertEquals("Tidewalker", activity.text(R.id.heroInactiveText))
        listOf(R.id.offlineBanner, R.id.livePreviewCard, R.id.tileLiveStream, R.id.headerStatusBadge, R.id.heroInactivePlatformsText)
            .forEach { assertEquals(View.GONE, activity.findViewById<View>(it).visibility) }

        // Offline and inactive: only TikTok, YouTube, Twitch and Kick count, in first-seen order, once each.
        fun link(platform: String) = SocialLink(platform, platform, "h", "https://$platform.example/h", "", true)
        activity.socialLinks = listOf(link("TikTok"), link("instagram"), link("youtube"), link("tiktok"))
        activity.updateLiveUI()
        assertEquals("Derzeit nicht live auf\nTikTok · YouTube", activity.text(R.id.heroInactivePlatformsText))
        assertTrue(activity.shown(R.id.heroInactivePlatformsText))
        activity.socialLinks = listOf(link("instagram"))
        activity.updateLiveUI()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.heroInactivePlatformsText).visibility)
    }

    @Test fun streamTimesKeepOnlyEntriesThatHaveNotEnded() {
        val activity = startCreatorDetail("quietfern", "Quietfern")
        waitUntil(what = "inactive hero") { activity.shown(R.id.heroInactiveLayout) }
        fun day(offset: Int, pattern: String = "dd.MM.yyyy") = SimpleDateFormat(pattern, Locale.GERMANY).format(Date(System.currentTimeMillis() + offset * 86_400_000L))
        fun entry(date: String, end: String, title: String) = StreamEntry(date, "10:00", end, title, "", false)

        // Nothing upcoming: the section stays hidden.
        activity.displayStreamZeiten(listOf(entry(day(-1), "23:00", "gestern"), entry(day(-1), "", "gestern ohne Ende")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.streamZeitenSection).visibility)

        // Today without an end lasts until midnight, a two-digit year means 20xx, an unreadable or short date is kept.
        activity.displayStreamZeiten(listOf(entry(day(-1), "23:00", "gestern"), entry(day(0), "", "heute"),
            entry(day(1, "dd.MM.yy"), "12:00", "morgen"), entry("kaputt.datum", "", "unlesbar"), entry("1.2.", "", "kurz"), entry("", "", "ohne")))
        assertTrue(activity.shown(R.id.streamZeitenSection))
        val container = activity.findViewById<LinearLayout>(R.id.streamZeitenContainer)
        assertEquals("heute", container.getChildAt(0).findViewById<TextView>(R.id.streamTitle).text.toString())
        val more = container.getChildAt(1) as LinearLayout
        assertEquals(listOf("morgen", "unlesbar", "kurz", "ohne"), (0 until more.childCount).map { more.getChildAt(it).findViewById<TextView>(R.id.streamTitle).text.toString() })
        assertEquals(" 1.2.", more.getChildAt(2).findViewById<TextView>(R.id.streamDate).text.toString())
        assertEquals("▼ Weitere 4 Termine", (container.getChildAt(2) as TextView).text.toString())
    }

    @Test fun longAboutTextGetsMoreAndLessToggle() {
        val activity = startCreatorDetail("quietfern", "Quietfern")
        activity.displayBio("", (1..8).joinToString("\n") { "Zeile $it" })
        waitUntil(what = "toggle") { activity.shown(R.id.bioToggleBtn) }
        val about = activity.findViewById<TextView>(R.id.bioAboutText)
        val toggle = activity.findViewById<TextView>(R.id.bioToggleBtn)
        toggle.performClick()
        assertEquals("▲ Weniger anzeigen" to Int.MAX_VALUE, toggle.text.toString() to about.maxLines)
        toggle.performClick()
        assertEquals("▼ Mehr lesen" to 4, toggle.text.toString() to about.maxLines)
    }
}
