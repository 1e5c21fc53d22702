/*
 * Sends the caller-chosen action string for a creator's slug. On failure it flips the favorite
 * back; on success it refreshes the creator UI and, under the "favoriten" filter, refilters.
 */
package de.alledor.discover.ui

import android.widget.Toast
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs
import de.alledor.discover.model.Creator

internal suspend fun MainActivity.toggleCreatorFavorite(action: String, creator: Creator) {
    val result = UserActionClient.sendAction(this, credentialManager, ssoManager, action, creator.slug)
    if (!result.success) {
        // Server call failed: undo the local toggle
        UserPrefs.toggleFavorite(this, creator.slug)
        refreshCreatorStateUi()
        Toast.makeText(this, "Fehler: ${result.error}", Toast.LENGTH_SHORT).show()
    } else {
        refreshCreatorStateUi()
        // Refiltering lets the favorites list gain or drop this creator at once.
        if (activeFilter == "favoriten") applyFilter()
    }
}
