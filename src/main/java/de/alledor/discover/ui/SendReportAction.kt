/*
 * Submits a report through ReportClient, then hands the result to updateReportResult.
 */
package de.alledor.discover.ui

import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.alledor.discover.ReportClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendReportAction(
    slug: String,
    name: String,
    reason: String,
    reporter: String,
    dialog: BottomSheetDialog,
    activity: CreatorDetailActivity,
    btnSend: TextView,
    msgView: TextView,
) {
    val result = ReportClient.sendReport(slug, name, reason, reporter)

    // Views may only be touched on the Android main thread, whatever dispatcher ran the send.
    withContext(Dispatchers.Main) {
        updateReportResult(result, dialog, activity, btnSend, msgView)
    }
}
