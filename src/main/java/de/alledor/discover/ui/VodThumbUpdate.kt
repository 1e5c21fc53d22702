/*
 * Shows bmp in the card's vodThumb image view; run changes a view, so it needs the main thread.
 */
package de.alledor.discover.ui

import android.view.View

import de.alledor.discover.R

internal class VodThumbUpdate(private val card: View, private val bmp: android.graphics.Bitmap) {

    internal suspend fun run() {
                card.findViewById<android.widget.ImageView>(R.id.vodThumb).setImageBitmap(bmp)
    }
}
