/*
 * Hands targetUrl to the activity's openCustomTab when run is called.
 */
package de.alledor.discover.ui

internal class OpenLiveStreamTab(private val activity: CreatorDetailActivity, private val targetUrl: String) {

    internal suspend fun run() {
                activity.openCustomTab(targetUrl)
    }
}
