/*
 * Shows a fixed list of VideoItem values as cards inflated from item_vod_card. Text fields are
 * filled at once during binding, while each thumbnail is fetched through the caller's onThumbLoad
 * inside the caller's scope and set on the main thread. A card tap passes the item's videoUrl to
 * onItemClick.
 */
package de.alledor.discover

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoCarouselAdapter(
    private val items: List<VideoItem>,
    private val scope: CoroutineScope,
    private val onThumbLoad: suspend (String) -> Bitmap?,
    private val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<VideoCarouselAdapter.VH>() {

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val thumb: ImageView = v.findViewById(R.id.vodThumb)
        val title: TextView = v.findViewById(R.id.vodTitle)
        val duration: TextView = v.findViewById(R.id.vodDuration)
        val views: TextView = v.findViewById(R.id.vodViews)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vod_card, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.duration.text = item.duration
        // A count of 1200 shows as "👁 1200".
        holder.views.text = "👁 ${item.views}"
        // Clears any bitmap left from the item this recycled holder showed before, so it is not
        // shown until the new one loads.
        holder.thumb.setImageBitmap(null)

        holder.itemView.setOnClickListener {
            onItemClick(item.videoUrl)
        }

        // Items with an empty thumbUrl start no load and keep the cleared image.
        if (item.thumbUrl.isNotEmpty()) {
            // onThumbLoad runs on the scope's dispatcher; views are only touched after switching
            // to Dispatchers.Main, and a null bitmap leaves the image empty.
            scope.launch {
                val bmp = onThumbLoad(item.thumbUrl)
                withContext(Dispatchers.Main) {
                    // Skip if the holder was recycled for another position meanwhile
                    if (holder.adapterPosition == position && bmp != null) {
                        holder.thumb.setImageBitmap(bmp)
                        holder.thumb.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun getItemCount() = items.size
}
