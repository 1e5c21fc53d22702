/*
 * invoke delegates to the activity's loadVods. displayVideos makes the VOD section visible, sets
 * the count and adds one clickable card per entry. Every card starts LoadVodThumbCoroutine in the
 * activity's lifecycleScope, whether or not the entry has a thumbnail URL. The section is shown
 * before its cards are added.
 */
package de.alledor.discover.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import de.alledor.discover.R
import de.alledor.discover.VodEntry

import kotlinx.coroutines.launch

internal class LoadVodsCoroutine(private val activity: CreatorDetailActivity, private val vods: List<VodEntry> = emptyList()) {
    suspend operator fun invoke() {
        activity.loadVods()
    }

    internal suspend fun displayVideos() {
                val vodSection   = activity.findViewById<LinearLayout>(R.id.vodSection) ?: return
                val vodContainer = activity.findViewById<LinearLayout>(R.id.vodContainer) ?: return
                // Here the count view is required as well. If any of the three views is missing,
                // the method returns and the section stays untouched.
                val vodCount     = activity.findViewById<TextView>(R.id.vodCount) ?: return

                vodSection.visibility = View.VISIBLE
                vodCount.text = "${vods.size} Videos"

                vods.forEach { vod ->
                    val card = activity.layoutInflater.inflate(R.layout.item_vod_card, vodContainer, false)
                    // The title is used as is, with no fallback.
                    card.findViewById<TextView>(R.id.vodTitle).text    = vod.title
                    card.findViewById<TextView>(R.id.vodDuration).text = vod.duration
                    card.findViewById<TextView>(R.id.vodViews).text    = "👁 ${vod.views}"
                    card.setOnClickListener { activity.openUrl(vod.videoUrl) }
                    vodContainer.addView(card)

                    activity.lifecycleScope.launch {
                        LoadVodThumbCoroutine(vod, card).run()
                    }
                }
    }
}
