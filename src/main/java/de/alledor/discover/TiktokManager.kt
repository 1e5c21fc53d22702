/*
 * Fetches a creator's short-video list and single thumbnail images over HTTP on the IO dispatcher.
 * loadVideos requests a JSON feed keyed by CreatorConfig.CREATOR_SLUG, checks its success flag and
 * maps each item of its videos array to a TiktokEntry, while loadThumb turns one image URL into a
 * Bitmap. Both catch every exception, so callers get an empty list or null instead of an error.
 */
package de.alledor.discover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object TiktokManager {

    /**
     * Returns an empty list when the request fails, the body is not JSON, success is false or
     * missing, or the videos array is absent.
     */
    suspend fun loadVideos(): List<TiktokEntry> = withContext(Dispatchers.IO) {
        try {
            val url = "https://streamhub.example/api/get_tiktok.php?creator=${CreatorConfig.CREATOR_SLUG}"
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            connection.setRequestProperty("User-Agent", "UTV-App/1.0 Android")

            // The connection is disconnected even when reading throws, and an error status makes
            // inputStream throw into the outer catch.
            val response = try { connection.inputStream.bufferedReader().use { it.readText() } } finally { connection.disconnect() }

            val json = JSONObject(response)
            if (!json.optBoolean("success")) return@withContext emptyList()

            val videosArray = json.getJSONArray("videos")
            val result = mutableListOf<TiktokEntry>()

            for (i in 0 until videosArray.length()) {
                val obj = videosArray.getJSONObject(i)
                // Entries without a thumbnail are skipped
                val thumbUrl = obj.optString("thumb_url").takeIf { it.isNotEmpty() } ?: continue

                // Missing text fields become empty strings and missing views become 0, so only
                // thumb_url decides whether an item is kept.
                result.add(TiktokEntry(
                    id       = obj.optString("name"),
                    title    = obj.optString("title"),
                    duration = obj.optString("duration"),
                    views    = obj.optInt("views", 0),
                    thumbUrl = thumbUrl,
                    videoUrl = obj.optString("url"),
                    handle   = obj.optString("handle")
                ))
            }
            result
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun loadThumb(url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            // decodeStream returns null for data it cannot decode, and that null is passed
            // straight to the caller.
            try { connection.inputStream.use { BitmapFactory.decodeStream(it) } } finally { connection.disconnect() }
        } catch (e: Exception) {
            null
        }
    }
}
