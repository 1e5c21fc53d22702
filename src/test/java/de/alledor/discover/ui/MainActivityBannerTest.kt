package de.alledor.discover.ui

import android.content.Intent
import android.view.View
import de.alledor.discover.AppTest
import de.alledor.discover.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityBannerTest : AppTest() {

    @Test fun bannerOpensPromoSheetAndCloseSwapsItForPromoButton() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = activity.findViewById<View>(R.id.creator_banner)
        val promoButton = activity.findViewById<View>(R.id.btn_creator_promo)

        activity.findViewById<View>(R.id.creator_banner_click).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.btn_creator_register).performClick()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.single { it.action == Intent.ACTION_VIEW }
        assertEquals("https://videoportal.example/?auth=register", started.dataString)
        assertFalse(sheet.isShowing)

        activity.findViewById<View>(R.id.creator_banner_click).performClick()
        val second = ShadowDialog.getLatestDialog()
        second.findViewById<View>(R.id.btn_creator_close).performClick()
        assertFalse(second.isShowing)

        activity.findViewById<View>(R.id.creator_banner_close).performClick()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(View.VISIBLE, promoButton.visibility)
        promoButton.performClick()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.GONE, promoButton.visibility)
    }
}
