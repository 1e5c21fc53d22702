/*
 * Calls the activity's openCustomTab with targetUrl when run executes.
 */
package de.alledor.discover.ui

internal class OpenProfileTab(private val activity: CreatorDetailActivity, private val targetUrl: String) {

    internal suspend fun run() {
                activity.openCustomTab(targetUrl)
    }
}
