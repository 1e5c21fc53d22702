/*
 * Sends a follow or unfollow action for the slug. If it fails, the stored follow flag is flipped
 * back, and the video cards, adapter and carousel are refreshed so they match. The error is then
 * shown in a toast.
 */
package de.alledor.discover.ui

import android.widget.Toast
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs

internal suspend fun MainActivity.runVideoFollowAction(nowFollow: Boolean, canonicalSlug: String)
{
    val result = UserActionClient.sendAction(this, credentialManager, ssoManager, if (nowFollow) "follow" else "unfollow", canonicalSlug)
    if (!result.success)
    {
        UserPrefs.toggleFollow(this, canonicalSlug)
        refreshVisibleVideoCardStates()
        adapter.notifyDataSetChanged()
        updateCarousel()
        Toast.makeText(this, "Fehler: ${result.error}", Toast.LENGTH_SHORT).show()
    }
}
