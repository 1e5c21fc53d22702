package de.alledor.discover

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.alledor.discover.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start (README): launches the launcher activity that the manifest names, taps Start, waits
 * for the creator list from the replacement server, saves target/start/screen.png and prints what
 * the main screen shows. Not a test: surefire runs it only when asked with -Dtest=StartApp. The pom
 * gives it Robolectric's native graphics where that runtime exists (x86_64 Linux), so the PNG has
 * pixels there; elsewhere the PNG stays blank and the printed text tells what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val welcomeClass = Class.forName(launcher) as Class<android.app.Activity>
        val welcome = Robolectric.buildActivity(welcomeClass, launch).setup().get()
        println("Welcome: " + welcome.findViewById<TextView>(R.id.welcomeTitle).text)
        welcome.findViewById<TextView>(R.id.btnWelcomeStart).performClick()
        val next = shadowOf(welcome).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        val deadline = System.currentTimeMillis() + 30_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100)
        }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        val root = main.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val png = File("target/start/screen.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Main screen: " + main.findViewById<TextView>(R.id.tv_app_name).text +
            " | " + main.findViewById<TextView>(R.id.tv_creator_count).text)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("  " + row.findViewById<TextView>(R.id.tv_name).text + "  " + row.findViewById<TextView>(R.id.tv_handle).text)
        }
        println("Screenshot: " + png.absolutePath)
    }
}
