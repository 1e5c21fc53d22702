/*
 * LoadTiktokCoroutine only delegates to the activity's loadTiktok, and displayTiktokVideos fills
 * the TikTok section from a list of entries. Each entry becomes an inflated VOD card showing
 * title, duration and views, and a click opens its video URL. Each card with a thumbnail URL
 * fetches its image in the activity's lifecycleScope. The section is made visible only after every
 * card is added.
 */
package de.alledor.discover.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.alledor.discover.R
import de.alledor.discover.TiktokEntry
import de.alledor.discover.TiktokManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LoadTiktokCoroutine(private val activity: CreatorDetailActivity) {
    suspend operator fun invoke() {
        activity.loadTiktok()
    }
}

fun CreatorDetailActivity.displayTiktokVideos(videos: List<TiktokEntry>) {
    // If the section or container is missing, the method returns with nothing shown. The count
    // view is optional.
    val section   = findViewById<View>(R.id.tiktokSection)        ?: return
    val container = findViewById<LinearLayout>(R.id.tiktokContainer) ?: return
    findViewById<TextView>(R.id.tiktokCount)?.let {
        it.text = "${videos.size} Videos"
    }

    videos.forEach { v ->
        val card = layoutInflater.inflate(R.layout.item_vod_card, container, false)
        // An empty title falls back to the handle.
        card.findViewById<TextView>(R.id.vodTitle).text     = v.title.ifEmpty { v.handle }
        card.findViewById<TextView>(R.id.vodDuration).text  = v.duration
        card.findViewById<TextView>(R.id.vodViews).text     = "👁 ${v.views}"
        card.setOnClickListener { openUrl(v.videoUrl) }
        container.addView(card)
        // The card is already attached, so its text appears before the thumbnail arrives and makes
        // the image view visible.
        if (v.thumbUrl.isNotEmpty()) lifecycleScope.launch {
            TiktokManager.loadThumb(v.thumbUrl)?.let { bmp ->
                withContext(Dispatchers.Main) {
                    card.findViewById<ImageView>(R.id.vodThumb)?.run {
                        setImageBitmap(bmp); visibility = View.VISIBLE
                    }
                }
            }
        }
    }
    section.visibility = View.VISIBLE
}
