/*
 * Loads a VOD entry's thumbnail bitmap in the caller's coroutine context, then switches to the
 * main dispatcher and hands it to VodThumbUpdate for the card.
 */
package de.alledor.discover.ui

import de.alledor.discover.VodEntry
import de.alledor.discover.VodManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadVodThumbCoroutine(private val vod: VodEntry, private val card: android.view.View) {

    internal suspend fun run() {
                val bmp = VodManager.loadThumb(vod.thumbUrl)
                // When no bitmap is returned, the card keeps its current image.
                if (bmp != null) {
                    withContext(Dispatchers.Main) {
                        VodThumbUpdate(card, bmp).run()
                    }
                }
    }
}
