package de.alledor.discover.ui

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import de.alledor.discover.R
import de.alledor.discover.UserPrefs
import de.alledor.discover.waitUntil
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket

/** What the tests of the main screen share. */
object MainScreen {
    /** Starts the main screen as the app does and waits until the list and the carousel (live creators first) stand. */
    fun startMain(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil(what = "creators, live first") { activity.carouselView.getItems().take(3).all { it.isLive } }
        return activity
    }

    fun MainActivity.row(position: Int): View =
        findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    /** The bottom sheet shown last, if it still shows. */
    fun shownSheet(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun loginSheetShown() = shownSheet()?.findViewById<View>(R.id.loginFormContainer) != null

    /**
     * Logs in as kiko, whose server follows hold nova_k21, and runs [tap] on a state where that
     * follow is missing locally: it shows up only when the server's answer to the tapped action has
     * been stored, which this waits for.
     */
    fun MainActivity.tapSyncedAsKiko(tap: () -> Unit) {
        credentialManager.saveCredentials("kiko", "kiko2024")
        UserPrefs.setFollows(this, UserPrefs.getFollows(this) - "nova_k21")
        tap()
        waitUntil(what = "server sync") { UserPrefs.isFollowing(this, "nova_k21") }
    }

    fun CylinderCarouselView.touch(action: Int, time: Long, x: Float, y: Float = height / 2f) {
        val event = MotionEvent.obtain(0, time, action, x, y, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }

    fun CylinderCarouselView.tap(x: Float, y: Float) {
        touch(MotionEvent.ACTION_DOWN, 0, x, y)
        touch(MotionEvent.ACTION_UP, 50, x, y)
    }

    /** The star (or, with [bell], the bell) of the centred card, which is live. */
    fun CylinderCarouselView.tapButton(bell: Boolean = false) {
        val density = resources.displayMetrics.density
        tap(width / 2f + 45 * density, height / 2f - 77.5f * density + (if (bell) 51 else 29) * density)
    }

    /** The next frame's scroll notice, which Robolectric's window (no surface to draw on) never sends. */
    fun View.sendScrollChanged() {
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(viewTreeObserver)
    }

    /**
     * Runs [block] while new HTTPS connections fail: a proxy on a closed port, which OkHttp's default
     * ProxySelector reads for each new connection, and no connection left in the pool of the app's
     * client held in the static field [field] of [owner] (connections still in use by earlier tests
     * are evicted once they come back to the pool).
     */
    fun <T> withoutServer(owner: Class<*>, field: String, block: () -> T): T {
        val client = owner.getDeclaredField(field).apply { isAccessible = true }.get(null) as OkHttpClient
        val closedPort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", closedPort.toString())
        try {
            waitUntil(what = "earlier connections") { client.connectionPool.evictAll(); client.connectionPool.connectionCount() == 0 }
            return block()
        } finally {
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
    }
}
