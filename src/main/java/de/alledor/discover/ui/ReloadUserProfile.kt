/*
 * Loads the user profile through UserActionClient, then redraws every adapter row.
 */
package de.alledor.discover.ui

import de.alledor.discover.UserActionClient

internal suspend fun MainActivity.reloadUserProfile() {
    UserActionClient.loadUserProfile(this, credentialManager, ssoManager)
    adapter.notifyDataSetChanged()
}
