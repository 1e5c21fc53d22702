/*
 * Fetches the creator's video list as JSON, turns it into VodEntry items, and loads single
 * thumbnails as bitmaps. Both suspend functions run on the IO dispatcher and never throw: failures
 * become an empty list or null.
 */
package de.alledor.discover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object VodManager {

    /**
     * Any exception from connecting, reading or parsing yields an empty list, as does a response
     * whose success flag is false or missing.
     */
    suspend fun loadVods(): List<VodEntry> = withContext(Dispatchers.IO) {
        try {
            val url = URL("https://vodportal.example/api/get_vods.php?creator=${CreatorConfig.CREATOR_SLUG}")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            conn.setRequestProperty("User-Agent", "UTV-App/1.0 Android")
            val json = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
            val obj = JSONObject(json)
            if (!obj.optBoolean("success", false)) return@withContext emptyList()
            val videos = obj.getJSONArray("videos")
            val result = mutableListOf<VodEntry>()
            for (i in 0 until videos.length()) {
                val v = videos.getJSONObject(i)
                // Prefers thumb_url and falls back to thumb; optString gives an empty string for
                // missing keys, so an entry with neither is dropped.
                val thumb = v.optString("thumb_url").ifEmpty { v.optString("thumb") }
                // Entries without a thumbnail are skipped
                if (thumb.isEmpty()) continue
                result.add(VodEntry(
                    v.optString("name"),
                    v.optString("title"),
                    v.optString("duration"),
                    v.optInt("views", 0),
                    v.optInt("likes", 0),
                    thumb,
                    v.optString("url")
                ))
            }
            result
        } catch (_: Exception) { emptyList() }
    }

    suspend fun loadThumb(url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            // Returns what decodeStream gives, which is null for undecodable data; the connection
            // is closed either way.
            try { conn.inputStream.use { BitmapFactory.decodeStream(it) } } finally { conn.disconnect() }
        } catch (_: Exception) { null }
    }
}
