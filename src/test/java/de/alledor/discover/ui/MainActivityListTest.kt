package de.alledor.discover.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.advance
import de.alledor.discover.network.ApiClient
import de.alledor.discover.ui.MainScreen.sendScrollChanged
import de.alledor.discover.ui.MainScreen.withoutServer
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityListTest : AppTest() {

    @Test fun loadsCreatorsFromServerAndShowsCount() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil(what = "creators") { activity.allCreators.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("12 Creator", activity.findViewById<TextView>(R.id.tv_creator_count).text.toString())
        assertEquals(View.VISIBLE, list.visibility)
    }

    @Test fun scrollingShowsFiveMoreRowsAtATime() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil(what = "creators") { activity.allCreators.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(5, list.adapter!!.itemCount)
        scrollToEnd(list)
        assertEquals(10, list.adapter!!.itemCount)
        scrollToEnd(list)
        assertEquals(12, list.adapter!!.itemCount)
        assertFalse(activity.adapter.hasMore())
    }

    @Test fun serverFailureShowsErrorAndSwipeRefreshReloads() {
        val activity = withoutServer(ApiClient::class.java, "HTTP") {
            Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
                val empty = it.findViewById<TextView>(R.id.tv_empty)
                waitUntil(what = "error text") { empty.visibility == View.VISIBLE }
                assertTrue(empty.text.toString(), empty.text.startsWith("Fehler: "))
                assertTrue(it.allCreators.isEmpty())
            }
        }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil(what = "reload") { activity.allCreators.size == 12 }
        assertEquals("12 Creator", activity.findViewById<TextView>(R.id.tv_creator_count).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_empty).visibility)
        assertFalse(swipe.isRefreshing)
    }

    private fun scrollToEnd(list: RecyclerView) {
        list.scrollBy(0, 10_000)
        list.sendScrollChanged()
        advance(100)
    }
}
