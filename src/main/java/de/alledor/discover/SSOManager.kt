/*
 * Talks to one web backend over a single OkHttp client whose cookie jar is shared by every
 * request. It logs in with a stored token or with a username and password, builds a preview HLS
 * URL from a playback token, checks live status, and loads the list of stream times. Login must
 * run its pre-flight GET before the POST so that the session cookies are in the jar.
 * checkLiveStatus runs checkUtvLive first and calls checkExternLive only if that finds nothing.
 * Every network method runs its blocking calls on Dispatchers.IO and turns failures into false,
 * null, an empty list or LiveStatus(false) instead of throwing.
 */
package de.alledor.discover

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * ═════════════════════════════════════════════════════════════════════════════
 * SSO MANAGER — Login, Preview-Stream, Live-Check
 * ═════════════════════════════════════════════════════════════════════════════
 */
class SSOManager(private val credentialManager: CredentialManager) {

    /**
     * Cookies set by any response, such as the pre-flight GET in performSSO, are kept here and
     * sent with later requests made through httpClient.
     */
    private val cookieJar = AppCookieJar()

    /**
     * Connect and write time out after 10 seconds and reads after 15. Because redirects are
     * followed, each body read below comes from the last response in a redirect chain.
     */
    internal val httpClient = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .connectTimeout(10L, TimeUnit.SECONDS)
        .readTimeout(15L, TimeUnit.SECONDS)
        .writeTimeout(10L, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    // ═════════════════════════════════════════════════════════════════════
    // SSO LOGIN
    // ═════════════════════════════════════════════════════════════════════

    data class SSOResult(
        val success: Boolean,
        val nickname: String = "",
        val message: String = "",
        val ssoToken: String? = null
    )

    /**
     * SSO Login flow:
     *   1. If a stored ssoToken exists → use it (skip login)
     *   2. Otherwise load stored username + password
     *   3. Pre-flight GET to set session cookies, then POST username + password
     *   4. On success extract sso_token, save locally
     * Reuses the OkHttp client, cookie jar stays intact.
     */
    suspend fun performSSO(): SSOResult = withContext(Dispatchers.IO) {
        // Fast path: reuse existing token
        val existingToken = credentialManager.getSSOToken()
        // A stored token short-circuits login without any request, so the nickname stays empty in
        // this result.
        if (existingToken != null) {
            return@withContext SSOResult(
                success = true,
                ssoToken = existingToken
            )
        }

        // Otherwise perform full login
        val username = credentialManager.getUsername()
            ?: return@withContext SSOResult(false, message = "Keine Credentials gespeichert")
        // A missing username and a missing password give the same message, and no request is made
        // in either case.
        val password = credentialManager.getPassword()
            ?: return@withContext SSOResult(false, message = "Keine Credentials gespeichert")
        // This hands off to the overload, which always does the full network login.
        performSSO(username, password)
    }

    /**
     * The login ignores any stored token. Any exception from the requests or from parsing, except
     * a JSON parse failure, ends in the outer catch as a "Verbindungsfehler" result.
     */
    suspend fun performSSO(username: String, password: String): SSOResult = withContext(Dispatchers.IO) {
        try {
            // Step 1: pre-flight GET (sets session cookies)
            val preRequest = Request.Builder()
                .url(CreatorConfig.URL_INDEX_LIFE)
                .get()
                .header("User-Agent", "${CreatorConfig.CREATOR_DISPLAY}-App/1.0")
                .build()
            // Only the cookies this GET leaves in the jar matter. Its status and body are ignored,
            // and the response is closed at once.
            httpClient.newCall(preRequest).execute().close()

            // Step 2: SSO login POST
            val formBody = FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build()
            val ssoRequest = Request.Builder()
                .url(CreatorConfig.URL_LOGIN)
                .post(formBody)
                .header("Origin", "https://portal.example")
                .header("Referer", "https://portal.example/")
                .header("User-Agent", "${CreatorConfig.CREATOR_DISPLAY}-App/1.0")
                .build()
            // The HTTP status code is not checked here. Success or failure is decided only from
            // the JSON body below.
            val response = httpClient.newCall(ssoRequest).execute()
            // A missing body becomes a failure, with no exception thrown.
            val body = response.body?.string() ?: return@withContext SSOResult(false, message = "Keine Antwort vom Server")
            android.util.Log.d("SSOManager", "Login response received (${body.length} chars)")

            // A body that is not JSON, such as an HTML page, gets its own fixed message instead of
            // reaching the outer catch.
            val json = try { JSONObject(body) } catch (e: Exception) {
                return@withContext SSOResult(false, message = "Ungültige Server-Antwort")
            }

            // A missing "success" field counts as false. The server's message is shown, or a
            // default wrong-credentials text if it sends none.
            if (!json.optBoolean("success", false)) {
                val msg = json.optString("message", "Benutzername oder Passwort falsch")
                return@withContext SSOResult(false, message = msg)
            }

            // If the response has no nickname, the submitted username is used.
            val nickname = json.optString("nickname", username)
            // A missing or empty sso_token becomes null. Login still succeeds, nothing is saved,
            // and the next parameterless performSSO logs in again.
            val ssoToken = json.optString("sso_token", "").ifEmpty { null }

            android.util.Log.d("SSOManager", "SSO Token erhalten: ${ssoToken != null}")

            // Save last SSO timestamp
            credentialManager.saveLastSSOTime()

            // Persist the SSO token for later reuse
            ssoToken?.let { credentialManager.saveSSOToken(it) }

            // ssoToken may be null here even though success is true.
            SSOResult(success = true, nickname = nickname, ssoToken = ssoToken)

        } catch (e: Exception) {
            // Only the exception message is logged and returned. The credentials never appear in
            // the log.
            android.util.Log.e("SSOManager", "SSO Fehler: ${e.message}")
            SSOResult(false, message = "Verbindungsfehler: ${e.message}")
        }
    }

    // ═════════════════════════════════════════════════════════════════════
    // PREVIEW HLS URL
    // ═════════════════════════════════════════════════════════════════════

    suspend fun getPreviewHLSUrl(): String? = withContext(Dispatchers.IO) {
        // The result is URL_HLS_VALIDATE with token and file query parameters. Any failure,
        // including a non-JSON body, gives null.
        try {
            // Fetch playback token
            val tokenRequest = Request.Builder()
                .url(CreatorConfig.URL_PUBLIC_TOKEN)
                .get()
                .header("X-Stream-Secret", CreatorConfig.STREAM_SECRET)
                .header("Accept", "application/json")
                .header("User-Agent", "${CreatorConfig.CREATOR_DISPLAY}-App/1.0")
                .build()

            val tokenResp = httpClient.newCall(tokenRequest).execute()
            val tokenBody = tokenResp.body?.string() ?: return@withContext null
            android.util.Log.d("SSOManager", "Token response received (${tokenBody.length} chars)")

            // A missing or empty token field gives null, so no URL is ever built with an empty
            // token.
            val token = JSONObject(tokenBody).optString("token", "").takeIf { it.isNotEmpty() }
                ?: return@withContext null

            // URLEncoder uses form encoding. A token "a b+c" becomes "a+b%2Bc", and the file name
            // is encoded the same way.
            val encodedToken = java.net.URLEncoder.encode(token, "UTF-8")
            val encodedFile = java.net.URLEncoder.encode(CreatorConfig.HLS_FILE_480P, "UTF-8")
            "${CreatorConfig.URL_HLS_VALIDATE}?token=$encodedToken&file=$encodedFile"
        } catch (e: Exception) {
            android.util.Log.e("SSOManager", "Token-Fetch Fehler: ${e.message}")
            null
        }
    }

    // ═════════════════════════════════════════════════════════════════════
    // uTV LIVE CHECK
    // ═════════════════════════════════════════════════════════════════════

    private suspend fun checkUtvLive(slug: String): Boolean = withContext(Dispatchers.IO) {
        // The millisecond timestamp is appended directly to URL_LIVE_CHECK so each request URL
        // differs. FORCE_NETWORK also keeps the response cache from answering.
        try {
            val ts = System.currentTimeMillis()
            val request = Request.Builder()
                .url("${CreatorConfig.URL_LIVE_CHECK}${ts}")
                .get()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()
            val response = httpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext false
            android.util.Log.d("SSOManager", "UTV Live check for $slug: $body")
            // The body must hold a "live" array. If the array is missing, or the body is not JSON,
            // the result is false.
            val live = JSONObject(body).optJSONArray("live") ?: return@withContext false
            for (i in 0 until live.length()) {
                // Matching ignores case, so "MyShow" in the list matches the slug "myshow".
                if (live.getString(i).equals(slug, ignoreCase = true)) return@withContext true
            }
            false
        } catch (e: Exception) {
            android.util.Log.e("SSOManager", "UTV Live-Check Fehler: ${e.message}")
            false
        }
    }

    // ═════════════════════════════════════════════════════════════════════
    // EXTERN LIVE CHECK
    // ═════════════════════════════════════════════════════════════════════

    /** Extrahiert den Handle bei leerem SocialLink.handle-Feld aus der URL. */
    private fun handleFromUrl(url: String, platform: String): String {
        // The first path segment is taken as the handle, so the path "/@name/live" gives "@name".
        // A parse failure gives "", and the caller then skips the link.
        return try {
            val path = java.net.URI(url).path
            path.trimStart('/').split("/").first().trim()
        } catch (_: Exception) { "" }
    }

    /**
     * Extern Live-Check via GET with tiktok[]=handle&youtube[]=handle&...
     * Uses link.handle if non-empty, else extracts handle from link.url.
     * Returns LiveStatus(true, platform) for the first platform that is currently live.
     */
    suspend fun checkExternLive(links: List<SocialLink>): LiveStatus = withContext(Dispatchers.IO) {
        // This list both filters the accepted platforms and sets the priority when several are
        // live.
        val platformOrder = listOf("tiktok", "youtube", "twitch", "kick")

        val handlesMap = mutableMapOf<String, MutableList<String>>()
        for (link in links) {
            // Platform names are lowercased, so "TikTok" is accepted as "tiktok".
            val platform = link.platform.lowercase()
            if (platform !in platformOrder) continue
            val handle = link.handle.ifEmpty { handleFromUrl(link.url, platform) }
            if (handle.isEmpty()) continue
            // Several handles per platform are kept, duplicates included. Platforms keep the order
            // in which they first appear in links.
            handlesMap.getOrPut(platform) { mutableListOf() }.add(handle)
        }
        android.util.Log.d("SSOManager", "Extern-Check Handles: $handlesMap")

        // If no link yields a supported platform with a handle, no request is sent.
        if (handlesMap.isEmpty()) return@withContext LiveStatus(false)

        // Brackets are left unencoded and only handles are encoded. For tiktok ["a b"] and youtube
        // ["x"] this gives "tiktok[]=a+b&youtube[]=x".
        val paramParts = handlesMap.flatMap { (platform, platformHandles) ->
            platformHandles.map { "$platform[]=${java.net.URLEncoder.encode(it, "UTF-8")}" }
        }
        val paramString = paramParts.joinToString("&")
        val checkUrl = "${CreatorConfig.URL_EXTERN_LIVE_CHECK}?$paramString"

        try {
            val request = Request.Builder()
                .url(checkUrl)
                .get()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()

            val response = httpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext LiveStatus(false)
            android.util.Log.d("SSOManager", "Extern Live check response: $body")

            val json = JSONObject(body)

            // If "any_live" is false, the result is not live even when "live_on" has entries.
            if (!json.optBoolean("any_live", false)) return@withContext LiveStatus(false)

            val liveOn = json.optJSONObject("live_on") ?: return@withContext LiveStatus(false)
            // The priority comes from platformOrder, not from the order in the response. If both
            // tiktok and twitch are live, tiktok wins.
            for (platform in platformOrder) {
                val url = liveOn.optString(platform, "")
                if (url.isNotEmpty()) {
                    // The title comes from platforms.<platform>.title. If either level is missing,
                    // it is "".
                    val platformData = json.optJSONObject("platforms")?.optJSONObject(platform)
                    val title = platformData?.optString("title", "") ?: ""
                    return@withContext LiveStatus(true, platform, url, title)
                }
            }

            LiveStatus(false)
        } catch (e: Exception) {
            android.util.Log.e("SSOManager", "Extern Live-Check Fehler: ${e.message}")
            LiveStatus(false)
        }
    }

    /**
     * A not-live result keeps the empty defaults. A live result from the primary check carries the
     * platform "utvstream" with no URL or title.
     */
    data class LiveStatus(
        val isLive: Boolean,
        val platform: String = "",
        val liveUrl: String = "",
        val title: String = ""
    )

    /**
     * Kombinations-Check: uTV zuerst, dann extern falls uTV offline.
     * @param slug    uTV-Stream-Slug
     * @param links   Social-Links
     */
    suspend fun checkLiveStatus(slug: String, links: List<SocialLink> = emptyList()): LiveStatus = withContext(Dispatchers.IO) {
        /**
         * checkUtvLive returns false on errors as well, so a failed primary check also falls
         * through to the external check.
         */
        if (checkUtvLive(slug)) return@withContext LiveStatus(isLive = true, platform = "utvstream")
        /**
         * With no links, the external check is skipped and no request is sent.
         */
        if (links.isEmpty()) return@withContext LiveStatus(false)
        checkExternLive(links)
    }

    // ═════════════════════════════════════════════════════════════════════
    // STREAMZEITEN
    // ═════════════════════════════════════════════════════════════════════

    suspend fun fetchStreamZeiten(): List<StreamEntry> = withContext(Dispatchers.IO) {
        // STREAM_SECRET is sent both as the "secret" query parameter and in the X-Stream-Secret
        // header.
        try {
            val request = Request.Builder()
                .url("${CreatorConfig.URL_STREAM_ZEITEN}?secret=${CreatorConfig.STREAM_SECRET}")
                .get()
                .header("X-Stream-Secret", CreatorConfig.STREAM_SECRET)
                .header("Accept", "application/json")
                .header("User-Agent", "${CreatorConfig.CREATOR_DISPLAY}-App/1.0")
                .build()
            val response = httpClient.newCall(request).execute()
            val body = response.body?.string() ?: return@withContext emptyList()
            val json = JSONObject(body)

            // A missing or false "success" gives an empty list, so callers get the same result for
            // a failure as for an empty schedule.
            if (!json.optBoolean("success", false)) return@withContext emptyList()

            val entries = json.optJSONArray("entries") ?: return@withContext emptyList()
            val result = mutableListOf<StreamEntry>()
            for (i in 0 until entries.length()) {
                // A non-object element makes getJSONObject throw, and the catch then returns an
                // empty list even if earlier entries were parsed. Missing string fields become ""
                // and "is_today" defaults to false.
                val e = entries.getJSONObject(i)
                result += StreamEntry(
                    date = e.optString("date"),
                    start = e.optString("start"),
                    end = e.optString("end"),
                    title = e.optString("title"),
                    platform = e.optString("platform"),
                    isToday = e.optBoolean("is_today", false)
                )
            }
            result
        } catch (e: Exception) {
            android.util.Log.e("SSOManager", "StreamZeiten Fehler: ${e.message}")
            emptyList()
        }
    }
}
