/*
 * Puts one avatar bitmap into the creator screen's hero, header and preview image views.
 */
package de.alledor.discover.ui

import android.graphics.Bitmap

internal class ApplyAvatarBitmap(private val bmp: Bitmap?, private val activity: CreatorDetailActivity) {
    operator fun invoke() {
        // On null, all three views keep their current image.
        if (bmp != null) {
            activity.heroAvatarView.setImageBitmap(bmp)
            activity.headerLogoView.setImageBitmap(bmp)
            activity.previewThumbnailView.setImageBitmap(bmp)
        }
    }
}
