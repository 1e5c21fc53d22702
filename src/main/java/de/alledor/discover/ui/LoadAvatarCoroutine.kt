/*
 * Loads a creator's avatar through ProfileManager and passes the result to ApplyAvatarBitmap on
 * the main thread.
 */
package de.alledor.discover.ui

import de.alledor.discover.CreatorProfile
import de.alledor.discover.ProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadAvatarCoroutine(private val profile: CreatorProfile, private val activity: CreatorDetailActivity) {
    suspend operator fun invoke() {
        val bmp = ProfileManager.loadAvatar(profile.avatarUrl)
        // The view updates must run on Dispatchers.Main, but the load runs in whatever context
        // called invoke.
        withContext(Dispatchers.Main) {
            ApplyAvatarBitmap(bmp, activity)()
        }
    }
}
