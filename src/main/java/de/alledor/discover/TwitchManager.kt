package de.alledor.discover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object TwitchManager {

    /**
     * Fetches the creator's Twitch video list on the IO dispatcher and maps each JSON entry to a
     * TwitchEntry; any network, HTTP or parse error gives an empty list instead of throwing.
     */
    suspend fun loadVideos(): List<TwitchEntry> = withContext(Dispatchers.IO) {
        try {
            val urlObj = URL("https://api.discover.example/api/get_twitch.php?creator=${CreatorConfig.CREATOR_SLUG}")
            val conn = urlObj.openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            conn.setRequestProperty("User-Agent", "UTV-Discover/1.0 Android")
            // The whole body is read before disconnect runs in finally, so the connection is
            // released even when reading fails.
            val text = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
            val json = JSONObject(text)
            // A missing or false success flag is treated as failure.
            if (!json.optBoolean("success")) return@withContext emptyList()
            val arr = json.getJSONArray("videos")
            (0 until arr.length()).map { i ->
                val e = arr.getJSONObject(i)
                // Absent fields become empty strings through optString and views falls back to 0,
                // so one incomplete entry does not discard the list.
                TwitchEntry(
                    id        = e.optString("name"),
                    title     = e.optString("title"),
                    duration  = e.optString("duration"),
                    views     = e.optInt("views", 0),
                    thumbUrl  = e.optString("thumb_url"),
                    videoUrl  = e.optString("url"),
                    category  = e.optString("category")
                )
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    // Returns null if the thumbnail cannot be fetched or decoded
    suspend fun loadThumb(url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            (URL(url).openConnection() as HttpURLConnection).run {
                connectTimeout = 5000
                readTimeout    = 5000
                // decodeStream returns null for data it cannot decode, and that null is passed
                // straight through as the result.
                try { inputStream.use { BitmapFactory.decodeStream(it) } } finally { disconnect() }
            }
        } catch (e: Exception) {
            null
        }
    }
}
