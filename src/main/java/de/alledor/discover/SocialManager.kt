package de.alledor.discover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import com.caverock.androidsvg.SVG
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Lädt Social-Media Icons als SVG und rendert sie
 * als Bitmap auf einem dunklen Kreis-Hintergrund.
 */
object SocialManager {

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    private const val ICON_CACHE_DIR = "social_icons"
    private const val SIMPLEICONS_BASE = "https://cdn.simpleicons.org/"

    /**
     * Lädt ein SVG-Icon und rendert es als Bitmap.
     *
     * @param context    Android Context (für Cache-Verzeichnis)
     * @param iconUrl    URL des SVG-Icons
     * @param platform   Plattform-ID als Cache-Key (z.B. "youtube")
     * @return           Bitmap mit weißem Icon auf dunklem Kreis-Hintergrund oder null
     */
    suspend fun loadIcon(
        context: Context,
        iconUrl: String,
        platform: String
    ): Bitmap? = withContext(Dispatchers.IO) {
        if (iconUrl.isEmpty()) return@withContext null
        try {
            val cacheDir = File(context.cacheDir, ICON_CACHE_DIR).apply { mkdirs() }
            val cachedFile = File(cacheDir, "$platform.png")

            // Cache-Hit: Gespeichertes Bitmap laden
            if (cachedFile.exists() && cachedFile.length() > 0) {
                // A cache hit is keyed only by platform, so a changed iconUrl is not fetched again
                // until clearIconCache runs. A corrupt file makes decodeFile return null.
                return@withContext android.graphics.BitmapFactory.decodeFile(cachedFile.absolutePath)
            }

            // SVG laden
            val request = Request.Builder().url(iconUrl).build()
            val response = httpClient.newCall(request).execute()
            if (!response.isSuccessful) { response.close(); return@withContext null }

            // The body bytes are decoded with the platform default charset.
            val svgString = response.body?.bytes()?.let { String(it) } ?: return@withContext null

            // SVG → Bitmap mit Kreis-Hintergrund
            val svg = SVG.getFromString(svgString)
            val size = 128

            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            // Dunkler Kreis-Hintergrund (#2A2A3E)
            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.parseColor("#2A2A3E")
            }
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, bgPaint)

            // Icon mit 15% Rand auf dem Hintergrund rendern
            val padding = (size * 0.15).toInt()
            // With size 128: padding = (128 * 0.15).toInt() = 19, so iconSize = 128 - 2 * 19 = 90.
            val iconSize = size - padding * 2

            val iconBmp = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            val iconCanvas = Canvas(iconBmp)
            // Setting both dimensions in pixels makes the SVG render at the 90-pixel icon size
            // rather than at its own declared size.
            svg.setDocumentWidth("${iconSize}px")
            svg.setDocumentHeight("${iconSize}px")
            svg.renderToCanvas(iconCanvas)

            // Weiße Einfärbung
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // SRC_IN keeps only the icon's alpha and fills it with white, so the SVG's own
                // colours are discarded.
                colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
            canvas.drawBitmap(iconBmp, padding.toFloat(), padding.toFloat(), paint)

            // Icon in Cache speichern
            FileOutputStream(cachedFile).use { out ->
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            bmp
        } catch (e: Exception) {
            // Network, SVG parse and cache write failures all end here. A failed PNG write
            // therefore returns null even though the bitmap was rendered.
            Log.e("SocialManager", "Icon-Fehler ($platform): ${e.message}")
            null
        }
    }

    /**
     * Löscht den Icon-Cache.
     */
    fun clearIconCache(context: Context) {
        val cacheDir = File(context.cacheDir, ICON_CACHE_DIR)
        cacheDir.deleteRecursively()
    }
}
