/*
 * Robolectric tests for the one-time welcome screen: the start button and Back both set a flag in
 * SharedPreferences, start MainActivity and finish the screen. A later launch that finds the flag
 * goes straight to MainActivity.
 */
package de.alledor.discover.ui

import android.content.Context
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.alledor.discover.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test fun startMarksWelcomeShownAndOpensMainScreen() {
        val controller = Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        val activity = controller.get()
        val title = activity.findViewById<TextView>(R.id.welcomeTitle).text as Spanned
        assertEquals("AlleDor", title.toString())
        val spans = title.getSpans(0, title.length, ForegroundColorSpan::class.java)
        // Two colour spans split the seven-character title at index 4, one span over each part.
        assertEquals(listOf(0 to 4, 4 to 7), spans.map { title.getSpanStart(it) to title.getSpanEnd(it) })
        // Only the second part's colour is checked, against the gold resource.
        assertEquals(ContextCompat.getColor(activity, R.color.gold), spans[1].foregroundColor)

        activity.findViewById<TextView>(R.id.btnWelcomeStart).performClick()

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // The flag is kept in the utv_onboarding preferences under welcome_shown.
        assertTrue(activity.getSharedPreferences("utv_onboarding", Context.MODE_PRIVATE).getBoolean("welcome_shown", false))

        // The next launch, with the flag set, goes straight to the main screen.
        val second = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
    }

    @Test fun backActsLikeStart() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // onBackPressed is deprecated but is called directly to show that Back takes the same path
        // as the start button.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.getSharedPreferences("utv_onboarding", Context.MODE_PRIVATE).getBoolean("welcome_shown", false))
    }
}
