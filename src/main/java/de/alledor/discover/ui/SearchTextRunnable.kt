/*
 * Applies the typed search text: null becomes empty and whitespace is trimmed. The video offset
 * then resets to 0 before refiltering and reloading videos.
 */
package de.alledor.discover.ui

import android.text.Editable

internal class SearchTextRunnable(
    private val activity: MainActivity,
    private val editable: Editable?
) : Runnable {
    override fun run() {
        activity.activeSearch = editable?.toString()?.trim().orEmpty()
        activity.allVideoSearch = activity.activeSearch
        activity.allVideoOffset = 0
        activity.applyFilter()
        activity.loadAllVideos(true)
    }
}
