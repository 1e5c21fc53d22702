/*
 * Fetches pages of video entries from a remote JSON endpoint and thumbnail bitmaps, both on the IO
 * dispatcher, and turns raw entry fields into display values. loadVideos maps each array element
 * to an AllVideoEntry and uses extractDurationSeconds to read its length. resolveCreatorName
 * builds on canonicalCreatorSlug to collapse platform-specific slugs onto one creator. The object
 * keeps only constant lookup maps, so its methods can be called in any order. Network and parse
 * failures become empty results or null instead of exceptions.
 */
package de.alledor.discover

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import de.alledor.discover.model.Creator
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object AllVideosManager {

    private const val BASE_URL = "https://discover-api.example"
    /**
     * Page size sent as the limit parameter of every loadVideos request.
     */
    const val LIMIT = 40

    // ── YouTube-Kanal-Name-Mapping ──────
    private val YT_CHANNEL_NAMES = mapOf(
        "" to "Nova K21",
        "" to "Kiko",
        "" to "Pixelbear",
        "" to "Sunny Side",
        "" to "",
        "" to "Kiko"
    )

    // ── Slug-Aliase → kanonischer Creator-Slug ──
    private val CANONICAL_SLUG_ALIASES = mapOf(
        "" to "nova_k21",
        "" to "kiko",
        "" to "pixelbear",
        "" to "sunny_side",
        "" to "",
        "" to "kiko",
        "kiko_tiktok" to "kiko",
        "kiko_twitch" to "kiko",
        "pixelbear_tiktok" to "pixelbear",
        "pixelbear_twitch" to "pixelbear",
        "bluefox_tiktok" to "nova_k21",
        "bluefox_twitch" to "nova_k21",
        "calmgaming_tiktok" to "calmgaming",
        "sunny_side_tiktok" to "sunny_side",
        "lenas_pixels_tiktok" to "lenas_pixels",
        "silverpeak_tiktok" to "silverpeak",
        "openchannel_tiktok" to "openchannel",
        "" to "",
        "" to "",
        "comet42_tiktok" to "comet42"
    )

    // ── Slug → Anzeigename (Fallback ohne Creator-Eintrag) ──
    private val SLUG_NAMES = mapOf(
        "kiko_tiktok" to "Kiko",
        "pixelbear_tiktok" to "Pixelbear",
        "bluefox_tiktok" to "Nova K21",
        "calmgaming_tiktok" to "CalmGaming",
        "sunny_side_tiktok" to "Sunny Side",
        "lenas_pixels_tiktok" to "Lenas Pixels",
        "silverpeak_tiktok" to "Silver Peak",
        "openchannel_tiktok" to "OpenChannel",
        "" to "RetroRealm",
        "comet42_tiktok" to "Comet42",
        "pixelbear_twitch" to "Pixelbear",
        "moonhop_twitch" to "Moonhop",
        "bluefox_twitch" to "Nova K21",
        "" to "RetroRealm",
        "kiko_twitch" to "Kiko"
    )

    private fun normalizeKey(raw: String): String =
        raw.trim().lowercase().removePrefix("@")

    /**
     * Resolves in order: a creator whose normalized slug matches, returned in that creator's own
     * spelling; then the alias table, again preferring a matching creator; then the slug with its
     * platform suffix stripped. For example, "Kiko_Twitch" normalizes to "kiko_twitch" and aliases
     * to "kiko". It returns a listed creator's slug if there is one, else "kiko". Blank input is
     * returned unchanged.
     */
    fun canonicalCreatorSlug(rawSlug: String, creators: List<Creator> = emptyList()): String {
        if (rawSlug.isBlank()) return rawSlug
        val value = normalizeKey(rawSlug)
        creators.firstOrNull { normalizeKey(it.slug) == value }?.let { return it.slug }
        CANONICAL_SLUG_ALIASES[value]?.let { canon ->
            creators.firstOrNull { normalizeKey(it.slug) == canon }?.let { return it.slug }
            return canon
        }
        // The regex is anchored at the end, so only a final suffix is removed: "comet42_youtube"
        // becomes "comet42".
        val baseSlug = value.replace(Regex("_(tiktok|twitch|youtube)$"), "")
        creators.firstOrNull { normalizeKey(it.slug) == baseSlug }?.let { return it.slug }
        // Stripping can leave nothing, as with "_tiktok" or "@". In that case the untouched raw
        // input is returned.
        return baseSlug.ifEmpty { rawSlug }
    }

    fun resolveCreatorName(slug: String, creators: List<Creator>): String {
        val canon = canonicalCreatorSlug(slug, creators)

        // 1. Aus der übergebenen Creator-Liste
        val fromCreators = creators.firstOrNull { it.slug.equals(canon, ignoreCase = true) }
        if (fromCreators != null) {
            // The nickname is preferred, and the full name is used only when the nickname is
            // empty.
            return fromCreators.nickname.ifEmpty { fromCreators.name }
        }

        // 2. Slug-Name-Mapping
        SLUG_NAMES[slug]?.let { return it }
        SLUG_NAMES[canon]?.let { return it }

        // 3. YouTube-Kanal-Name-Mapping
        YT_CHANNEL_NAMES[slug]?.let { return it }
        // Last resort: the canonical slug with underscores as spaces, so "retro_realm" becomes
        // "retro realm".
        return canon.replace("_", " ")
    }

    /**
     * A stored thumbnail URL wins. Otherwise a URL is built around the id for one platform value
     * only. Every other platform gets an empty string, which loadThumb turns into null without a
     * request.
     */
    fun resolveThumb(entry: AllVideoEntry): String {
        if (entry.thumbUrl.isNotEmpty()) return entry.thumbUrl
        return if (entry.platform == "")
            "" + entry.id + ""
        else ""
    }

    /**
     * A stored video URL wins. Otherwise a watch or video page is built from the id, and unknown
     * platforms give an empty string.
     */
    fun resolveUrl(entry: AllVideoEntry): String {
        if (entry.videoUrl.isNotEmpty()) return entry.videoUrl
        return when (entry.platform) {
            ""  -> "https://www.youtube.com/watch?v=${entry.id}"
            "" -> "https://www.twitch.tv/videos/${entry.id}"
            else  -> ""
        }
    }

    /**
     * Returns the first positive value found, numeric fields before text fields, and 0 if none is
     * found. "duration" is in both lists because optInt yields -1 for text such as "12:34", which
     * only the text pass can read.
     */
    internal fun extractDurationSeconds(obj: JSONObject): Int {
        // Zahl in Sekunden oder Text im Format "h:mm:ss" / "m:ss"
        fun parseDurationValue(raw: String?): Int {
            val value = raw?.trim().orEmpty()
            if (value.isEmpty()) return 0
            // Digit-only text is whole seconds. If the value overflows Int, toIntOrNull fails and
            // it counts as 0.
            if (value.all { it.isDigit() }) return value.toIntOrNull() ?: 0
            // Unparseable pieces are dropped, not zeroed, so "1:xx:30" shrinks to two parts and
            // reads as 1 minute 30 seconds, giving 90.
            val parts = value.split(":").mapNotNull { it.trim().toIntOrNull() }
            return when (parts.size) {
                3 -> (parts[0] * 3600) + (parts[1] * 60) + parts[2]
                2 -> (parts[0] * 60) + parts[1]
                1 -> parts[0]
                else -> 0
            }
        }

        val direct = obj.optInt("", -1)
        if (direct > 0) return direct

        val intKeys = listOf("duration", "duration_seconds", "durationSeconds")
        for (key in intKeys) {
            val v = obj.optInt(key, -1)
            if (v > 0) return v
        }

        val stringKeys = listOf("duration", "", "runtime", "length")
        for (key in stringKeys) {
            val v = parseDurationValue(obj.optString(key))
            if (v > 0) return v
        }

        return 0
    }

    /**
     * Zero or negative gives an empty string. 3725 splits into h=1, m=2, s=5, and the hour field
     * is shown only when h > 0.
     */
    fun formatDuration(sec: Int): String {
        if (sec <= 0) return ""
        val h = sec / 3600
        val m = (sec % 3600) / 60
        val s = sec % 60
        return if (h > 0) "".format(h, m, s) else "".format(m, s)
    }

    /**
     * Counts of a million or more are scaled by 1,000,000, and counts from 1,000 up by 1,000, as
     * doubles before trimming trailing zeros. 999 stays "999".
     */
    fun formatViews(n: Int): String = when {
        n >= 1_000_000 -> "".format(n / 1_000_000.0).trimEnd('0').trimEnd(*charArrayOf())
        n >= 1_000     -> "".format(n / 1_000.0).trimEnd('0').trimEnd(*charArrayOf())
        else           -> n.toString()
    }

    /**
     * Unrecognized codes are shown uppercased, so "ig" becomes "IG".
     */
    fun platformLabel(p: String): String = when (p) {
        ""  -> "YouTube"
        "tt"  -> ""
        "" -> "Twitch"
        else  -> p.uppercase()
    }

    /**
     * Returns the entries and the server's has_more flag. Every failure yields (empty, false), so
     * callers cannot tell an error from an empty page. sort is appended unencoded, and only search
     * is URL-encoded.
     */
    suspend fun loadVideos(
        sort: String = "",
        offset: Int = 0,
        search: String = ""
    ): Pair<List<AllVideoEntry>, Boolean> = withContext(Dispatchers.IO) {
        try {
            val apiUrl = buildString {
                append("$BASE_URL/api/get_allvideos.php")
                append("?limit=$LIMIT&sort=$sort&offset=$offset")
                if (search.isNotEmpty()) append("&search=${URLEncoder.encode(search, "UTF-8")}")
            }
            val conn = URL(apiUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 10_000; conn.readTimeout = 15_000
            conn.setRequestProperty("Authorization", "Bearer ${CreatorConfig.API_TOKEN}")
            conn.setRequestProperty("User-Agent", "UTV-Discover/1.0 Android")
            conn.setRequestProperty("Accept", "application/json")
            // disconnect runs in finally so the connection is released even when reading throws. A
            // non-success HTTP status makes inputStream throw, which ends in the empty result
            // below.
            val responseText = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }
            val json = JSONObject(responseText)
            // A missing success flag counts as failure.
            if (!json.optBoolean("success", false)) return@withContext Pair(emptyList(), false)
            val hasMore = json.optBoolean("has_more", false)
            val arr = json.optJSONArray("videos") ?: return@withContext Pair(emptyList(), false)
            val list = mutableListOf<AllVideoEntry>()
            // A non-object element makes getJSONObject throw, which discards the whole page rather
            // than skipping that element.
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                list.add(AllVideoEntry(
                    id           = o.optString(""),
                    platform     = o.optString(""),
                    creatorSlug  = o.optString(""),
                    title        = o.optString(""),
                    videoUrl     = o.optString(""),
                    thumbUrl     = o.optString(""),
                    views        = o.optInt("", 0),
                    likes        = o.optInt("", 0),
                    duration     = extractDurationSeconds(o),
                    daysAgo      = o.optInt("", 0),
                    timestamp    = o.optLong("", 0L)
                ))
            }
            Pair(list, hasMore)
        } catch (_: Exception) { Pair(emptyList(), false) }
    }

    /**
     * An empty URL returns null without opening a connection. It uses shorter timeouts than the
     * list request and sends no Authorization header. decodeStream yields null for data it cannot
     * decode.
     */
    suspend fun loadThumb(url: String): Bitmap? = withContext(Dispatchers.IO) {
        if (url.isEmpty()) return@withContext null
        try {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 5_000; conn.readTimeout = 5_000
            conn.setRequestProperty("User-Agent", "UTV-Discover/1.0 Android")
            try { conn.inputStream.use { BitmapFactory.decodeStream(it) } } finally { conn.disconnect() }
        } catch (_: Exception) { null }
    }

}
