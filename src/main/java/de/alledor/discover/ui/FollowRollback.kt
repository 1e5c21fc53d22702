/*
 * Puts the follow button back to the state before nowFollowing and shows the failed result's error
 * in a short toast.
 */
package de.alledor.discover.ui

import android.widget.Toast

import de.alledor.discover.UserActionClient

internal class FollowRollback(private val activity: CreatorDetailActivity, private val nowFollowing: Boolean, private val result: UserActionClient.ActionResult) {

    internal suspend fun run() {
                activity.updateFollowButton(!nowFollowing) // Rollback
                Toast.makeText(activity, "Fehler: ${result.error}", Toast.LENGTH_SHORT).show()
    }
}
