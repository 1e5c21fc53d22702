/*
 * The invoke operator only delegates to the activity's loadTwitch. displayVideos turns the
 * constructor's videos into VOD cards in the Twitch section. Each card shows its title, or its
 * category when the title is empty, plus duration and views, and opens its video URL on click.
 * Entries with a thumbnail URL start TwitchThumbLoad in the activity's lifecycleScope.
 */
package de.alledor.discover.ui

import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import de.alledor.discover.R
import de.alledor.discover.TwitchEntry

import kotlinx.coroutines.launch

/**
 * With the default empty list, displayVideos shows the section with "0 Videos" and no cards.
 */
internal class LoadTwitchCoroutine(private val activity: CreatorDetailActivity, private val videos: List<TwitchEntry> = emptyList()) {
    suspend operator fun invoke() {
        activity.loadTwitch()
    }

    internal suspend fun displayVideos() {
                // If the section or container is missing, nothing is drawn. A missing count view
                // is just skipped.
                val section = activity.findViewById<android.view.View>(R.id.twitchSection) ?: return
                val container = activity.findViewById<LinearLayout>(R.id.twitchContainer) ?: return
                val countTv = activity.findViewById<TextView>(R.id.twitchCount)

                countTv?.text = "${videos.size} Videos"

                videos.forEach { tw ->
                    val card = activity.layoutInflater.inflate(
                        R.layout.item_vod_card, container, false
                    )
                    card.findViewById<TextView>(R.id.vodTitle).text = tw.title.ifEmpty { tw.category }
                    card.findViewById<TextView>(R.id.vodDuration).text = tw.duration
                    card.findViewById<TextView>(R.id.vodViews).text = "👁 ${tw.views}"
                    card.setOnClickListener { activity.openUrl(tw.videoUrl) }
                    container.addView(card)

                    if (tw.thumbUrl.isNotEmpty()) {
                        activity.lifecycleScope.launch {
                            TwitchThumbLoad(tw, card).run()
                        }
                    }
                }

                // Visibility is set last, after all cards are in the container.
                section.visibility = android.view.View.VISIBLE
    }
}
