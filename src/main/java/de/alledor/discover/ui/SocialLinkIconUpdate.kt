/*
 * Sets a social link's icon from a loaded bitmap, or falls back to a dummy icon.
 */
package de.alledor.discover.ui

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import de.alledor.discover.SocialLink

internal class SocialLinkIconUpdate(private val bmp: Bitmap?, private val iconView: ImageView, private val link: SocialLink, private val labelView: TextView) {
    operator fun invoke() {
        if (bmp != null) {
            iconView.setImageBitmap(bmp)
        } else {
            iconView.setImageResource(de.alledor.discover.R.drawable.ic_social_dummy)
            // Only in the fallback case is an empty label replaced by the platform name.
            if (link.label.isEmpty()) labelView.text = link.platform
        }
    }
}
