/*
 * Loads a Twitch entry's thumbnail, then sets it on the main dispatcher directly into the card's
 * vodThumb ImageView; a null bitmap leaves the view untouched.
 */
package de.alledor.discover.ui

import android.widget.ImageView

import de.alledor.discover.R
import de.alledor.discover.TwitchEntry
import de.alledor.discover.VodManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TwitchThumbLoad(private val entry: TwitchEntry, private val card: android.view.View) {

    internal suspend fun run() {
                val bmp = VodManager.loadThumb(entry.thumbUrl)
                if (bmp != null) {
                    // Android views may only be touched on the main thread.
                    withContext(Dispatchers.Main) {
                        card.findViewById<ImageView>(R.id.vodThumb).setImageBitmap(bmp)
                    }
                }
    }
}
