/*
 * Applies a report submission result to the bottom sheet: on success the dialog closes and a long
 * toast confirms it; on failure it stays open with the error shown.
 */
package de.alledor.discover.ui

import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.alledor.discover.ReportClient
import de.alledor.discover.R

internal fun updateReportResult(
    result: ReportClient.ReportResult,
    dialog: BottomSheetDialog,
    activity: CreatorDetailActivity,
    btnSend: TextView,
    msgView: TextView,
) {
    if (result.success) {
        dialog.dismiss()
        Toast.makeText(activity,
            "✅ Meldung wurde übermittelt. Danke!",
            Toast.LENGTH_LONG).show()
    } else {
        // Restoring the enabled state and send label lets the user retry from the same open
        // dialog.
        btnSend.isEnabled = true
        btnSend.text = "🚩  Meldung absenden"
        msgView.text = "❌ Fehler: ${result.error}"
        msgView.visibility = android.view.View.VISIBLE
        // Error text is tinted with the app's error color.
        msgView.setTextColor(
            ContextCompat.getColor(
                activity, R.color.error))
    }
}
