/*
 * Tests the report bottom sheet opened from the report button of the second row, which is kiko. It
 * covers the checks on the reason, the live character counter and its colour, the sending state,
 * the success message and automatic close, and a failed send with the network cut through
 * withoutServer on ReportClient's static client. Dialog.text reads any TextView of the sheet as a
 * plain string.
 */
package de.alledor.discover.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.alledor.discover.AppTest
import de.alledor.discover.R
import de.alledor.discover.ReportClient
import de.alledor.discover.advance
import de.alledor.discover.ui.MainScreen.row
import de.alledor.discover.ui.MainScreen.shownSheet
import de.alledor.discover.ui.MainScreen.startMain
import de.alledor.discover.ui.MainScreen.withoutServer
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityReportTest : AppTest() {

    /**
     * Row 1 holds kiko, so the sheet's title shows that creator.
     */
    private fun MainActivity.openReportSheet(): Dialog {
        row(1).findViewById<TextView>(R.id.btn_report).performClick()
        return shownSheet()!!
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun rowReportButtonOpensTheSheetWhichCountsChecksAndSends() {
        val activity = startMain()
        val sheet = activity.openReportSheet()
        assertEquals("@Kiko", sheet.text(R.id.reportCreatorName))
        val reason = sheet.findViewById<EditText>(R.id.reportReason)
        val send = sheet.findViewById<TextView>(R.id.btnReportSend)
        // With an empty reason, the error is set on the field itself and nothing is sent.
        send.performClick()
        assertEquals("Bitte einen Grund angeben", reason.error.toString())
        // 501 characters are one over the limit, so the send is refused with the length error.
        reason.setText("x".repeat(501))
        send.performClick()
        assertEquals("Maximal 500 Zeichen", reason.error.toString())

        reason.setText("Spam in jedem Stream")
        // The counter shows the current length against 500. "Spam in jedem Stream" has 20
        // characters.
        assertEquals("20 / 500", sheet.text(R.id.reportCharCount))
        send.performClick()
        // While the request runs, the button is disabled and shows the sending label. The answer
        // is awaited through the message becoming visible.
        assertFalse(send.isEnabled)
        assertEquals("⏳ Wird gesendet...", send.text.toString())
        val message = sheet.findViewById<TextView>(R.id.reportMessage)
        waitUntil(what = "report answer") { message.visibility == View.VISIBLE }
        assertEquals("✅ " + activity.getString(R.string.creator_report_success) + "\n" + activity.getString(R.string.creator_report_thankyou),
            message.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.success), message.currentTextColor)
        // Moves the clock 1500 ms. By then the sheet has closed itself after the success.
        advance(1500)
        assertFalse(sheet.isShowing)
    }

    /** Rule: the counter turns red above 450; the limit of 500 counts the trimmed reason; a failed send says so and allows a retry. */
    @Test fun counterColourTrimmedLimitAndAFailedSend() {
        val activity = startMain()
        val sheet = activity.openReportSheet()
        val reason = sheet.findViewById<EditText>(R.id.reportReason)
        val counter = sheet.findViewById<TextView>(R.id.reportCharCount)
        // 450 characters keep the muted colour and 451 turn it red, so the colour changes only
        // above 450.
        reason.setText("x".repeat(450))
        assertEquals(ContextCompat.getColor(activity, R.color.text_muted), counter.currentTextColor)
        reason.setText("x".repeat(451))
        assertEquals(ContextCompat.getColor(activity, R.color.error), counter.currentTextColor)
        // The counter counts the raw text, 2 + 500 + 1 = 503, while the limit check uses the
        // trimmed 500. That lets this send reach the network.
        reason.setText("  " + "x".repeat(500) + " ")
        assertEquals("503 / 500", counter.text.toString())

        val send = sheet.findViewById<TextView>(R.id.btnReportSend)
        withoutServer(ReportClient::class.java, "http") {
            send.performClick()
            waitUntil(what = "report answer") { send.isEnabled }
        }
        // The failure shows in the error colour, and the button gets its normal label back. The
        // sheet stays open so the user can retry.
        assertEquals("❌ Fehler beim Senden. Bitte erneut versuchen.", sheet.text(R.id.reportMessage))
        assertEquals(ContextCompat.getColor(activity, R.color.error), sheet.findViewById<TextView>(R.id.reportMessage).currentTextColor)
        assertEquals("Melden", send.text.toString())
        assertTrue(sheet.isShowing)
    }
}
