/*
 * Tests the update prompt MainActivity shows when the server offers an apk newer than the
 * installed app. It checks for a single dialog whose positive button opens the download, no second
 * dialog on a later start, and none when the install time is now. startAndLoad builds the activity
 * and waits for the creators. updateDialogs picks, from all dialogs shown so far, those whose
 * message text matches.
 */
package de.alledor.discover.ui

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.alledor.discover.AppTest
import de.alledor.discover.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityUpdateTest : AppTest() {

    private fun startAndLoad(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity ->
            waitUntil(what = "creators") { activity.allCreators.isNotEmpty() }
        }

    private fun updateDialogs(): List<Dialog> = ShadowDialog.getShownDialogs()
        .filter { it.findViewById<TextView>(android.R.id.message)?.text?.contains("neue Version") == true }

    @Test fun newerServerApkShowsUpdateDialogOnceAndDownloadOpensIt() {
        val activity = startAndLoad()   // Robolectric installs the app at time 0, before the server's apk
        val dialog = updateDialogs().single() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads started activities until none is left and requires exactly one ACTION_VIEW among
        // them.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.single { it.action == Intent.ACTION_VIEW }
        assertEquals("https://streamhub.example/download/discover.apk", started.dataString)

        // A second start must not add a dialog: the count over all dialogs shown so far stays at
        // one.
        startAndLoad()
        assertEquals(1, updateDialogs().size)
    }

    @Test fun installNewerThanServerApkShowsNoDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the install's last update time to now makes the app newer than the server's apk.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime = System.currentTimeMillis()
        startAndLoad()
        assertEquals(0, updateDialogs().size)
    }
}
