package de.alledor.discover

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper while the app's background requests to the replacement server finish. */
fun waitUntil(timeoutMs: Long = 15_000, what: String = "condition", cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(50)
    }
}

/** Lets the app's clock move on by [ms] (delayed posts and coroutine delays on the main thread). */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets background work that the test can't observe settle for [ms] of real time. */
fun settle(ms: Long = 1_000) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
}

/**
 * Base of the tests that run the app against the server: after each test, the app's background
 * work (requests, thumbnails, icons) ends and its results reach the main thread while this test's
 * app still stands, so none of it lands in the next test's setup.
 */
abstract class AppTest {
    @After fun finishBackgroundWork() {
        val end = System.currentTimeMillis() + 10_000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (appWorkRunning()) 0 else quiet + 1
            Thread.sleep(50)
        }
    }

    private fun appWorkRunning() = Thread.getAllStackTraces().any { (thread, frames) ->
        thread != Thread.currentThread() &&
            frames.any { it.className.startsWith("de.alledor.discover") || it.className.startsWith("com.bumptech.glide.load.data") }
    }
}
