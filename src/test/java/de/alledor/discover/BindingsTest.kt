/*
 * Checks that each listed view binding inflates against an activity's inflater. A layout whose ids
 * or view types no longer match its generated binding fails here.
 */
package de.alledor.discover

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import de.alledor.discover.databinding.*
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /** inflate finds every id of its binding with its view type in the layout, or throws. */
    @Test fun everyBindingInflatesItsLayout() {
        // setup() runs the activity through its lifecycle, so layoutInflater is the inflater an
        // activity provides.
        val inflater = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater
        // Every binding class of the app belongs in this list, since a binding left out is never
        // inflated.
        val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
            ActivityCreatorDetailBinding::inflate, ActivityMainBinding::inflate, ActivityWelcomeBinding::inflate,
            ItemAllvideoCardBinding::inflate, ItemCarouselCreatorBinding::inflate, ItemCreatorBinding::inflate,
            ItemDocCardBinding::inflate, ItemHotspotCardBinding::inflate, ItemSocialLinkBinding::inflate,
            ItemStreamEntryBinding::inflate, ItemVodCardBinding::inflate, SheetCreatorPromoBinding::inflate,
            SheetDocBinding::inflate, SheetHotspotBinding::inflate, SheetLoginBinding::inflate,
            SheetNotifyBinding::inflate, SheetReportBinding::inflate, SheetSettingsBinding::inflate)
        // The first binding that throws ends the loop, so a run reports only one broken layout at
        // a time.
        for (inflate in bindings) assertNotNull(inflate(inflater).root)
    }
}
