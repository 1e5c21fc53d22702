package de.alledor.discover.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.alledor.discover.R
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityListTest {

    @Test fun loadsCreatorsFromServerAndShowsCount() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil(what = "creators") { activity.allCreators.isNotEmpty() }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("12 Creator", activity.findViewById<TextView>(R.id.tv_creator_count).text.toString())
        assertEquals(View.VISIBLE, list.visibility)
    }
}
