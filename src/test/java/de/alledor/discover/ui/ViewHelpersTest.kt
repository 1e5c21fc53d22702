/*
 * Robolectric tests for the cylinder carousel helpers, the two carousel adapters and the creator
 * comparators, each test working in the one AppCompatActivity its test instance builds. View tests
 * attach their view through show(), which makes it the activity's only content at a fixed size and
 * calls advance(100) before the assertions read laid-out positions. Expected numbers follow from
 * fixed sizes at density 1: 120 px per carousel step, a 480 px list centred at 240, and six
 * creators from carousel(). Touch input is built from synthetic MotionEvents with explicit event
 * times, so the speed of each gesture is set by the test and not by the clock.
 */
package de.alledor.discover.ui

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.alledor.discover.R
import de.alledor.discover.VideoCarouselAdapter
import de.alledor.discover.VideoItem
import de.alledor.discover.adapter.CarouselAdapter
import de.alledor.discover.advance
import de.alledor.discover.model.Creator
import de.alledor.discover.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class ViewHelpersTest {

    /**
     * JUnit creates a new instance for every test method, so each test gets a fresh, fully set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Replaces the whole content view, so only the view under test is on screen, sized width ×
     * height (400 unless given). It returns the same view for chaining.
     */
    private fun <T : View> show(view: T, width: Int, height: Int = 400): T {
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(width, height)) })
        advance(100)
        return view
    }

    private fun creators(vararg nicknames: String) = nicknames.map { shown ->
        Creator().apply { nickname = shown; slug = shown.lowercase().replace(' ', '_'); handle = "@$slug" }
    }

    private fun carousel(layoutManager: RecyclerView.LayoutManager) = RecyclerView(activity).apply {
        this.layoutManager = layoutManager
        // Six items, positions 0 to 5, which the scroll and clamp tests rely on.
        adapter = CarouselAdapter().apply { setItems(creators(*Array(6) { "Creator $it" })) }
    }

    private fun assertNear(expected: List<Float>, actual: List<Float>) =
        assertArrayEquals(expected.toFloatArray(), actual.toFloatArray(), 0.001f)

    private fun RecyclerView.childAtPosition(position: Int) = layoutManager!!.findViewByPosition(position)!!

    private fun touch(view: View, action: Int, x: Float, time: Long) {
        // Every event uses down time 0 and y 100, inside the 400 px height. Only x and the event
        // time differ between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 100f, 0))
    }

    @Test fun cylinderLayoutPlacesItemsOnCylinderAndSnapHelperCentresNearest() {
        val manager = CylinderLayoutManager(activity)
        val list = show(carousel(manager), 480)
        val step = 120 // 120 dp at density 1
        assertEquals(4, list.childCount) // centre item and three to its right
        val centre = list.childAtPosition(0)
        assertNear(listOf(0f, 1f, 1f), listOf(centre.rotationY, centre.scaleX, centre.alpha))
        assertEquals(240f, (centre.left + centre.right) / 2f, 1f)
        val next = list.childAtPosition(1)
        val cos38 = cos(Math.toRadians(38.0)).toFloat()
        // With cos 38° ≈ 0.788 the neighbour expects scale ≈ 0.915 and alpha ≈ 0.862, so both fall
        // with the cosine of its turn.
        assertNear(listOf(-38f, 0.4f * cos38 + 0.6f, 0.65f * cos38 + 0.35f), listOf(next.rotationY, next.scaleX, next.alpha))
        // Its centre is expected 192 × sin 38° ≈ 118 px right of 240, about 358, rather than a
        // full 120 px step.
        assertEquals(240f + sin(Math.toRadians(38.0)).toFloat() * 192f, (next.left + next.right) / 2f, 1f)

        val snap = CylinderSnapHelper()
        snap.attachToRecyclerView(list)
        // 120 × 16 / 10 = 192 px is 1.6 items, so the snap helper should finish on the nearer item
        // 2 at offset 240.
        list.smoothScrollBy(step * 16 / 10, 0)
        advance(2_000)
        assertEquals(2 * step, manager.scrollOffset)
        assertEquals(0f, list.childAtPosition(2).rotationY, 0f)
        assertEquals(6, list.childCount)
        // From centred item 2, velocity 500 gives item 3 and −500 gives item 1, while the small
        // velocity 100 keeps item 2.
        assertEquals(listOf(3, 1, 2), listOf(500, -500, 100).map { snap.findTargetSnapPosition(manager, it, 0) })
    }

    /** Rule: a position asked for before the first layout holds, and a list that shrinks brings the offset back to its last item. */
    @Test fun cylinderLayoutKeepsAnEarlyPositionAndClampsWhenTheListShrinks() {
        val manager = CylinderLayoutManager(activity)
        val list = carousel(manager)
        manager.scrollToPosition(5)
        show(list, 480)
        assertEquals(5 * 120, manager.scrollOffset)
        assertEquals(0f, list.childAtPosition(5).rotationY, 0f)
        (list.adapter as CarouselAdapter).setItems(creators("Eins", "Zwei"))
        advance(100)
        // With two items the last position is 1, so the offset drops from 600 to 1 × 120 = 120.
        assertEquals(120, manager.scrollOffset)
        assertEquals(2, list.childCount)
    }

    @Test fun cylinderTouchHandlerDragsSnapsAndFlings() {
        val manager = CylinderLayoutManager(activity)
        val list = show(carousel(manager), 480)
        list.addOnItemTouchListener(CylinderTouchHandler(activity, manager))
        val start = SystemClock.uptimeMillis()
        // Slow drag 1.4 items to the left: lands on item 1.
        touch(list, MotionEvent.ACTION_DOWN, 400f, start)
        touch(list, MotionEvent.ACTION_MOVE, 370f, start + 100)
        touch(list, MotionEvent.ACTION_MOVE, 232f, start + 1_000)
        // The offset follows the finger from the down point: 400 − 232 = 168 px, 1.4 steps.
        // Nothing is held back for the first 30 px move.
        assertEquals(168, manager.scrollOffset)
        // The finger rests from 1 000 ms to 2 000 ms before lifting, so the release is slow and
        // the offset settles on the nearest item: 168 becomes 120.
        touch(list, MotionEvent.ACTION_UP, 232f, start + 2_000)
        advance(300)
        assertEquals(120, manager.scrollOffset)
        // Fast short swipe to the left: flings on to the next item although it moved less than half.
        touch(list, MotionEvent.ACTION_DOWN, 400f, start + 3_000)
        touch(list, MotionEvent.ACTION_MOVE, 370f, start + 3_010)
        touch(list, MotionEvent.ACTION_MOVE, 360f, start + 3_020)
        // This releases after 40 px in 30 ms. At offset 160 the nearest item is still 1, so ending
        // on 2 at 240 can only come from the swipe's speed.
        touch(list, MotionEvent.ACTION_UP, 360f, start + 3_030)
        advance(300)
        assertEquals(2, manager.centeredIndex)
        assertEquals(240, manager.scrollOffset)
    }

    @Test fun cylinderPageTransformerTurnsNeighbourPages() {
        val pager = ViewPager2(activity).apply {
            // Limit 1 keeps the pages on either side of the current one laid out, so pages 0 and 2
            // exist for the assertions.
            offscreenPageLimit = 1
            setPageTransformer(CylinderPageTransformer())
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 4
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
                // The position tag lets findViewWithTag pick out pages 0, 1 and 2.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { holder.itemView.tag = position }
            }
        }
        show(pager, 300)
        pager.setCurrentItem(1, false)
        advance(100)
        val pages = (0..2).map { pager.findViewWithTag<View>(it) }
        assertNear(listOf(-38f, 0f, 38f), pages.map { it.rotationY })
        assertNear(listOf(0.6f, 1f, 0.6f), pages.map { it.scaleX })
        assertNear(listOf(0.3f, 1f, 0.3f), pages.map { it.alpha })
        assertNear(listOf(-1f, 0f, -1f), pages.map { it.translationZ })
    }

    @Test fun scrollListenersTransformChildrenByDistanceFromCentre() {
        // Cards are 132 px wide at density 1: on a 528 px list child 0 is centred at 66, child 2 at 330 (centre 264).
        val list = show(carousel(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)), 528)
        val cylinder = Cylinder3DTransformer()
        list.addOnScrollListener(cylinder)
        // One pixel each way leaves the list where it was but makes the listener run.
        list.scrollBy(1, 0); list.scrollBy(-1, 0)
        val (left, right) = listOf(list.childAtPosition(0), list.childAtPosition(2))
        // Distances from centre 264 are −198 and +66, which are 0.75 and 0.25 of 264. So −30° and
        // 10° are 40° times these with the side's sign, 0.8125 = 1 − 0.25 × 0.75, and 0.9375 = 1 −
        // 0.25 × 0.25.
        assertNear(listOf(-30f, 0.8125f, 0.55f), listOf(left.rotationY, left.scaleX, left.alpha))
        assertNear(listOf(10f, 0.9375f), listOf(right.rotationY, right.scaleX))

        list.removeOnScrollListener(cylinder)
        list.addOnScrollListener(CarouselLayoutHelper())
        list.scrollBy(1, 0); list.scrollBy(-1, 0)
        // The same fractions apply with other factors and mirrored signs: 35° × 0.75 = 26.25, 1 −
        // 0.2 × 0.75 = 0.85, 1 − 0.45 × 0.75 = 0.6625, and translationX 0.12 × 198 = 23.76 towards
        // the centre. The right card gets −8.75, 0.95 and −0.12 × 66 = −7.92.
        assertNear(listOf(26.25f, 0.85f, 0.6625f, 23.76f), listOf(left.rotationY, left.scaleX, left.alpha, left.translationX))
        assertNear(listOf(-8.75f, 0.95f, -7.92f), listOf(right.rotationY, right.scaleX, right.translationX))
    }

    @Test fun carouselAdaptersBindItemsAndClicks() {
        val creatorsShown = creators("Sunny Side", "Kiko").onEach { it.avatar = "" }
        creatorsShown[1].isLive = true
        val creatorAdapter = CarouselAdapter()
        var clickedCreator: Creator? = null
        creatorAdapter.setOnClickListener { clickedCreator = it }
        creatorAdapter.setItems(creatorsShown)
        val creatorList = show(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false); adapter = creatorAdapter }, 480)
        val kiko = creatorList.childAtPosition(1)
        // Two words give two initials (SS), and a single word gives its first two letters (KI).
        assertEquals(listOf("SS", "KI"), (0..1).map { creatorList.childAtPosition(it).findViewById<TextView>(R.id.cy_initials).text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { creatorList.childAtPosition(it).findViewById<View>(R.id.cy_live).visibility })
        kiko.findViewById<View>(R.id.cy_card).performClick()
        assertSame(creatorsShown[1], clickedCreator)
        // Position 2 lies past the two items and yields an empty slug.
        assertEquals("" to "kiko", creatorAdapter.getSlug(2) to creatorAdapter.getSlug(1))

        val videos = listOf(VideoItem("v1", "Erstes Video", "3:15", 1200, "https://vodportal.example/thumbs/v1.png", "https://vodportal.example/watch/v1"),
            VideoItem("v2", "Ohne Bild", "0:42", 7, "", "https://vodportal.example/watch/v2"))
        val thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val requested = mutableListOf<String>()
        var opened: String? = null
        val videoList = show(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // The loader records each URL it is asked for and returns one shared 4 × 4 bitmap.
            adapter = VideoCarouselAdapter(videos, activity.lifecycleScope, { url -> requested += url; thumb }, { opened = it })
        }, 480)
        // The adapter is handed the activity's lifecycleScope, so the test waits for a request
        // before reading the cards.
        waitUntil(what = "thumbnail") { requested.isNotEmpty() }
        val (first, second) = listOf(videoList.childAtPosition(0), videoList.childAtPosition(1))
        assertEquals(listOf("Erstes Video", "3:15", "👁 1200"), listOf(R.id.vodTitle, R.id.vodDuration, R.id.vodViews).map { first.findViewById<TextView>(it).text.toString() })
        // The second video's empty thumbUrl never reaches the loader.
        assertEquals(listOf(videos[0].thumbUrl), requested)
        val (firstThumb, secondThumb) = listOf(first, second).map { (it.findViewById<ImageView>(R.id.vodThumb).drawable as BitmapDrawable).bitmap }
        assertSame(thumb, firstThumb)
        // With no URL, the second card holds a BitmapDrawable without a bitmap.
        assertNull(secondThumb)
        second.performClick()
        assertEquals(videos[1].videoUrl, opened)
    }

    @Test fun comparatorsOrderCreators() {
        fun creator(slug: String, follows: Int, created: String) = Creator().apply { this.slug = slug; statsFollows = follows; createdAt = created }
        val input = listOf(creator("d", 1, "2024-05-20"), creator("b", 9, "2023-01-01"), creator("a", 5, "2024-05-20"), creator("c", 5, "2025-02-01"))
        fun order(comparator: Comparator<Creator>) = input.sortedWith(comparator).joinToString("") { it.slug }
        // sortedWith is stable, so ties keep input order: a and c both have 5 follows and stay a
        // before c.
        assertEquals("dacb", order(CreatorFollowsComparator()))
        assertEquals("bacd", order(CreatorFollowsDescComparator()))
        // Newest first. d and a share a creation date and keep input order.
        assertEquals("cdab", order(CreatorCreatedAtDescComparator()))
        // The follows tie-break reorders only that pair, putting a (5) before d (1).
        assertEquals("cadb", order(ThenByFollowsDescending(CreatorCreatedAtDescComparator())))
    }
}
