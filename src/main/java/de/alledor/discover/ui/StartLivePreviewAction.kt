/*
 * Starts live preview by passing the HLS URL to the activity's ExoPlayer setup.
 */
package de.alledor.discover.ui

internal fun startLivePreviewAction(activity: CreatorDetailActivity, hlsUrl: String) {
    activity.initExoPlayer(hlsUrl)
}
