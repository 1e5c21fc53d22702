package de.alledor.discover.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.UserPrefs
import de.alledor.discover.advance
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityFilterTest : AppTest() {

    private lateinit var activity: MainActivity

    private fun start() { activity = startMain() }

    private fun tap(chipId: Int) = activity.findViewById<Chip>(chipId).performClick()

    private fun count() = activity.findViewById<TextView>(R.id.tv_creator_count).text.toString()

    private fun search(text: String) {
        activity.findViewById<EditText>(R.id.et_search).setText(text)
        advance(400)
    }

    /** The names of the list rows on screen, top to bottom. */
    private fun rows(): List<String> {
        advance(300)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    private fun carousel() = activity.carouselView.getItems().map { it.name }

    @Config(qualifiers = "h3000dp")
    @Test fun chipsFilterAndSortTheList() {
        UserPrefs.setFavorites(RuntimeEnvironment.getApplication(), setOf("pixelbear"))
        start()
        val follower = activity.findViewById<Chip>(R.id.chip_follower)

        tap(R.id.chip_favoriten)
        assertEquals(listOf("Pixelbear"), rows())
        assertEquals("1 Creator", count())
        tap(R.id.chip_live)
        assertEquals(listOf("Nova K21", "Sunny Side", "CalmGaming"), rows())
        assertEquals("3 von 12 Creator", count())
        tap(R.id.chip_neu)
        assertEquals(listOf("Quietfern", "Tidewalker", "Comet42"), rows().take(3))
        assertEquals("12 Creator", count())
        tap(R.id.chip_follower)
        assertEquals("👥 Follower ↓", follower.text.toString())
        assertEquals(listOf("Kiko", "Sunny Side", "Nova K21"), rows().take(3))
        tap(R.id.chip_follower)
        assertEquals("👥 Follower ↑", follower.text.toString())
        assertEquals(listOf("Quietfern", "Tidewalker", "OpenChannel"), rows().take(3))
        assertTrue(follower.isChecked)
        assertEquals(listOf(R.id.chip_follower), (follower.parent as ChipGroup).checkedChipIds)
        tap(R.id.chip_zufall)
        assertEquals("👥 Follower", follower.text.toString())
        assertTrue(activity.findViewById<Chip>(R.id.chip_zufall).isChecked)
        assertFalse(follower.isChecked)
        assertEquals("12 Creator", count())
        tap(R.id.chip_follower)
        assertEquals("👥 Follower ↓", follower.text.toString())
        tap(R.id.chip_alle)
        assertEquals(listOf("Nova K21", "Kiko"), rows().take(2))
        assertFalse(follower.isChecked)
        assertTrue(activity.findViewById<Chip>(R.id.chip_alle).isChecked)
    }

    @Test fun searchWaits400msThenFiltersCreatorsAndReloadsVideoStrip() {
        start()
        waitUntil(what = "video strip") { !activity.allVideoLoading }
        assertEquals("40+ Videos", activity.allVideoCount.text.toString())
        val search = activity.findViewById<EditText>(R.id.et_search)
        search.setText("p")
        advance(300)
        search.setText("pixel")
        advance(399)
        assertEquals("12 Creator", count())
        assertEquals("", activity.allVideoSearch)

        advance(1)
        assertEquals("2 von 12 Creator", count())
        assertEquals("pixel", activity.allVideoSearch)
        waitUntil(what = "video strip reload") { !activity.allVideoLoading }
        assertEquals("10 Videos", activity.allVideoCount.text.toString())   // the server's 10 videos of Pixelbear and Lenas Pixels
        assertEquals(10, activity.allVideoContainer.childCount)
    }

    @Test fun searchMatchesAnyFieldIgnoringCaseAndAddsToTheChip() {
        start()
        search(" KUNST ")           // interests, trimmed
        assertEquals("2 von 12 Creator", count())
        search("köln")              // location
        assertEquals("1 Creator", count())
        search("speedruns")         // bio
        assertEquals("1 Creator", count())
        search("sommer")            // name
        assertEquals("1 Creator", count())
        search("zzz")
        assertEquals("0 von 12 Creator", count())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recycler_view).visibility)
        search("gaming")            // CalmGaming and Nova K21 live, Moonhop not
        tap(R.id.chip_live)
        assertEquals("2 von 12 Creator", count())
        assertEquals(listOf("CalmGaming", "Nova K21"), carousel())
    }

    @Test fun carouselPutsLiveCreatorsFirstThenTheChipOrder() {
        start()
        tap(R.id.chip_follower)
        assertEquals(listOf("Sunny Side", "Nova K21", "CalmGaming", "Kiko", "Silver Peak", "Pixelbear", "Comet42",
            "Moonhop", "Lenas Pixels", "OpenChannel", "Tidewalker", "Quietfern"), carousel())
        tap(R.id.chip_follower)
        assertEquals(listOf("CalmGaming", "Nova K21", "Sunny Side", "Quietfern", "Tidewalker", "OpenChannel",
            "Lenas Pixels", "Moonhop", "Comet42", "Pixelbear", "Silver Peak", "Kiko"), carousel())
        tap(R.id.chip_neu)
        assertEquals(listOf("Sunny Side", "Nova K21", "CalmGaming", "Quietfern", "Tidewalker", "Comet42",
            "Lenas Pixels", "Moonhop", "Silver Peak", "Pixelbear", "Kiko", "OpenChannel"), carousel())
        tap(R.id.chip_zufall)
        assertEquals(setOf("CalmGaming", "Nova K21", "Sunny Side"), carousel().take(3).toSet())
        assertEquals(12, carousel().toSet().size)
    }
}
