/*
 * Fetches the creator profile from CreatorConfig.URL_PROFILE_API with a bearer token, parses the
 * JSON into a CreatorProfile, and separately downloads an avatar image as a Bitmap. loadProfile
 * makes the avatar path absolute, gives each social link a platform and an icon URL through
 * platformFromUrl and iconUrlForPlatform, and flags streaming entries dated today as live. Both
 * public functions run on Dispatchers.IO and share one OkHttpClient, and a failure yields null
 * rather than a thrown exception.
 */
package de.alledor.discover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

object ProfileManager {

    /**
     * One client is shared by loadProfile and loadAvatar, so both calls use the same 10 s connect
     * and 15 s read limits.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Prefix for avatar paths that the profile JSON gives relative to the site.
     */
    private const val UTV_BASE = "https://creator-hub.example"

    suspend fun loadProfile(): CreatorProfile? = withContext(Dispatchers.IO) {
        return@withContext try {
            val request = Request.Builder()
                .url(CreatorConfig.URL_PROFILE_API)
                .header("Authorization", "Bearer ${CreatorConfig.API_TOKEN}")
                .header("User-Agent", "UTV-App/1.0 Android")
                .build()

            val response = httpClient.newCall(request).execute()
            // A non-2xx status is logged and yields null, so callers cannot tell an HTTP error
            // apart from a parse failure.
            if (!response.isSuccessful) {
                Log.e("ProfileManager", "HTTP ${response.code}")
                response.close()
                return@withContext null
            }

            // A missing body returns null from the whole block, while malformed JSON throws and
            // falls through to the catch below.
            val json = JSONObject(response.body?.string() ?: return@withContext null)

            // Missing name or handle fields fall back to the configured creator defaults rather
            // than to empty strings.
            val displayName = json.optString("name", CreatorConfig.CREATOR_DISPLAY)
            val handle      = json.optString("handle", CreatorConfig.CREATOR_HANDLE)
            val bio         = json.optString("bio", "")
            val about       = json.optString("about", "")

            val avatarPath  = json.optString("avatar", "")
            // An absolute URL (also https, since it starts with "http") is kept unchanged, so
            // "/img/a.png" becomes UTV_BASE + "/img/a.png" and an empty path stays empty;
            // loadAvatar treats that empty result as no avatar.
            val avatarUrl   = if (avatarPath.startsWith("http")) avatarPath
                              else if (avatarPath.isNotEmpty()) "$UTV_BASE$avatarPath"
                              else ""

            val userType    = json.optString("user_type", "")
            val creatorLink = json.optString("creator_link", "")
            val website     = json.optString("website", "").ifEmpty { CreatorConfig.URL_WEBSITE }
            // Active only when both conditions hold: user_type "creator" with an empty
            // creator_link still gives false.
            val isCreator   = userType == "creator" && creatorLink.isNotEmpty()

            // Stats
            val stats       = json.optJSONObject("stats")
            // A missing stats object or missing counters both give 0.
            val followCount = stats?.optInt("follows", 0) ?: 0
            val favCount    = stats?.optInt("favorites", 0) ?: 0

            // Social Links
            val linksArr = json.optJSONArray("links")
            val socialLinks = mutableListOf<SocialLink>()
            if (linksArr != null) {
                for (i in 0 until linksArr.length()) {
                    val l = linksArr.getJSONObject(i)
                    var platform = l.optString("platform")
                    // The platform is guessed from the URL only when the entry has no explicit
                    // platform.
                    if (platform.isEmpty()) {
                        val url = l.optString("url")
                        platform = platformFromUrl(url)
                    }
                    val label  = l.optString("label")
                    val handle = l.optString("handle")
                    val url    = l.optString("url")
                    // Unknown platforms get an empty icon URL rather than a default icon.
                    val icon   = iconUrlForPlatform(platform)
                    socialLinks.add(SocialLink(platform, label, handle, url, icon, true))
                }
            }

            // Streaming Times
            val streamArr = json.optJSONArray("streaming_times")
            val streaming = mutableListOf<StreamEntry>()
            if (streamArr != null) {
                // Today is rendered as dd.MM.yyyy, so an entry counts as live only if its date
                // string has exactly this form and matches.
                val todayFmt = java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.GERMANY)
                val today = todayFmt.format(java.util.Date())
                for (i in 0 until streamArr.length()) {
                    val s      = streamArr.getJSONObject(i)
                    val date   = s.optString("date")
                    val start  = s.optString("start")
                    val end    = s.optString("end")
                    // The label falls back to the title field, and to an empty string if neither
                    // is present.
                    val label  = s.optString("label", s.optString("title"))
                    val plat   = s.optString("platform")
                    val isLive = date == today
                    streaming.add(StreamEntry(date, start, end, label, plat, isLive))
                }
            }

            CreatorProfile(
                name        = displayName,
                handle      = handle,
                bio         = bio,
                about       = about,
                avatarUrl   = avatarUrl,
                isActive    = isCreator,
                creatorLink = creatorLink,
                website     = website,
                links       = socialLinks,
                streamingTimes = streaming,
                statsFollows = followCount,
                statsFavorites = favCount
            )
        } catch (e: Exception) {
            // Any exception, including JSON parsing errors, is logged and turned into null.
            Log.e("ProfileManager", "Fehler: ${e.message}")
            null
        }
    }

    /**
     * Returns null for an empty URL, a missing body, bytes BitmapFactory cannot decode, or any
     * network exception.
     */
    suspend fun loadAvatar(url: String): Bitmap? = withContext(Dispatchers.IO) {
        if (url.isEmpty()) return@withContext null
        try {
            val req  = Request.Builder().url(url).build()
            val resp = httpClient.newCall(req).execute()
            val bytes = resp.body?.bytes() ?: return@withContext null
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) { null }
    }

    private fun platformFromUrl(url: String): String {
        val u = url.lowercase()
        return when {
            u.contains("chat.whatsapp.com")  -> "whatsapp_group"
            u.contains("whatsapp.com")       -> "whatsapp"
            u.contains("signal.group")       -> "signal_group"
            u.contains("signal.me")          -> "signal"
            // Both Telegram hosts map to the group variant; plain "telegram" only arrives when the
            // JSON names it explicitly.
            u.contains("t.me") || u.contains("telegram.me") -> "telegram_group"
            u.contains("tiktok.com")         -> "tiktok"
            u.contains("instagram.com")      -> "instagram"
            u.contains("youtube.com") || u.contains("youtu.be") -> "youtube"
            u.contains("x.com") || u.contains("twitter.com")   -> "x"
            u.contains("facebook.com")       -> "facebook"
            u.contains("rumble.com")         -> "rumble"
            u.contains("linkedin.com")       -> "linkedin"
            u.contains("twitch.tv")          -> "twitch"
            u.contains("kick.com")           -> "kick"
            else -> "website"
        }
    }

    private fun iconUrlForPlatform(platform: String): String {
        // Group and single variants share one icon slug, and "website" uses the Chrome icon.
        val slug = when (platform) {
            "whatsapp", "whatsapp_group"  -> "whatsapp"
            "telegram", "telegram_group"  -> "telegram"
            "signal", "signal_group"      -> "signal"
            "tiktok"                      -> "tiktok"
            "instagram"                   -> "instagram"
            "youtube"                     -> "youtube"
            "x"                           -> "x"
            "facebook"                    -> "facebook"
            "linkedin"                    -> "linkedin"
            "rumble"                      -> "rumble"
            "reddit"                      -> "reddit"
            "snapchat"                    -> "snapchat"
            "pinterest"                   -> "pinterest"
            "twitch"                      -> "twitch"
            "kick"                        -> "kick"
            "website"                     -> "googlechrome"
            else                          -> return ""
        }
        // For example, "signal_group" yields the icon URL ending in /signal.
        return "https://cdn.simpleicons.org/$slug"
    }
}
