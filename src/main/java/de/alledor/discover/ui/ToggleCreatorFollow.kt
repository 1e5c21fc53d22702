/*
 * Sends the caller-chosen action string for a creator's slug and flips the local follow state back
 * on failure. The creator UI refreshes on both paths, with no refiltering.
 */
package de.alledor.discover.ui

import android.widget.Toast
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs
import de.alledor.discover.model.Creator

internal suspend fun MainActivity.toggleCreatorFollow(action: String, creator: Creator) {
    val result = UserActionClient.sendAction(this, credentialManager, ssoManager, action, creator.slug)
    if (!result.success) {
        // Server call failed: undo the local toggle
        UserPrefs.toggleFollow(this, creator.slug)
        refreshCreatorStateUi()
        Toast.makeText(this, "Fehler: ${result.error}", Toast.LENGTH_SHORT).show()
    } else {
        refreshCreatorStateUi()
    }
}
