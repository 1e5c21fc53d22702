/*
 * Refreshes the creator screen's live UI and starts or stops the live preview when the live status
 * changes.
 */
package de.alledor.discover.ui

internal class LiveStatusUpdate(private val activity: CreatorDetailActivity, private val wasLive: Boolean) {
    operator fun invoke() {
        activity.updateLiveUI()
        // An unchanged status, live or not, leaves the preview alone.
        if (activity.liveStatus.isLive && !wasLive) {
            activity.startLivePreview()
        } else if (!activity.liveStatus.isLive && wasLive) {
            activity.stopLivePreview()
        }
    }
}
