/*
 * Reloads the user profile, then redraws every adapter row on the main thread, because view
 * changes must run there.
 */
package de.alledor.discover.ui

import de.alledor.discover.UserActionClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.loadUserProfileAndRefresh()
{
    UserActionClient.loadUserProfile(this, credentialManager, ssoManager)
    withContext(Dispatchers.Main)
    {
        adapter.notifyDataSetChanged()
    }
}
