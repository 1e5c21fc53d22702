/*
 * Sends a follow or unfollow action for a slug whose local state the caller has already flipped.
 * On failure it flips the state back and redraws the list, visible cards and carousel.
 */
package de.alledor.discover.ui

import android.widget.Toast
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs

internal suspend fun MainActivity.toggleCarouselFollow(isFollowing: Boolean, slug: String) {
    val action = if (isFollowing) "follow" else "unfollow"
    val result = UserActionClient.sendAction(this, credentialManager, ssoManager, action, slug)
    // On success nothing more happens, because the local toggle already matches what was sent.
    if (!result.success) {
        // Server call failed: undo the local toggle and redraw
        UserPrefs.toggleFollow(this, slug)
        adapter.notifyDataSetChanged()
        refreshVisibleVideoCardStates()
        updateCarousel()
        carouselView.invalidate()
        Toast.makeText(this, "Fehler: ${result.error}", Toast.LENGTH_SHORT).show()
    }
}
