/*
 * Fetches a Twitch entry's thumbnail through TwitchManager and, when a bitmap returns, shows it in
 * the card's vodThumb view on the main dispatcher.
 */
package de.alledor.discover.ui

import android.view.View
import android.widget.ImageView
import de.alledor.discover.R
import de.alledor.discover.TwitchEntry
import de.alledor.discover.TwitchManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadTwitchThumb(entry: TwitchEntry, card: View) {
    // A null bitmap leaves the card's thumbnail untouched and hidden.
    TwitchManager.loadThumb(entry.thumbUrl)?.let { bmp ->
        withContext(Dispatchers.Main) {
            card.findViewById<ImageView>(R.id.vodThumb)?.run {
                setImageBitmap(bmp); visibility = View.VISIBLE
            }
        }
    }
}
