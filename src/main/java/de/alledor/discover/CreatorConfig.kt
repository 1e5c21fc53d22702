/*
 * Holds the creator identity set through init, plus endpoints, preference keys, notification
 * channel data and timing constants for the streaming portal. Values built from slug, display or
 * handle are getters that are recomputed on each read, so they reflect whatever init last set.
 */
package de.alledor.discover

/**
 * Konfiguration für den Creator-Stream.
 */
object CreatorConfig {

    var slug    : String = ""
    var display : String = ""
    var handle  : String = ""

    fun init(slug: String, display: String = slug, handle: String = "@$slug") {
        this.slug    = slug
        // ifEmpty also covers callers that pass an explicit empty string, which the parameter
        // defaults would not replace.
        this.display = display.ifEmpty { slug }
        this.handle  = handle.ifEmpty { "@$slug" }
    }

    // ═══ GEHEIMNISSE ════════════════════════════════════════════════════════
    private const val API_TOKEN_DEFAULT = "utv-api-2026-CHANGEME"
    val API_TOKEN               get() = API_TOKEN_DEFAULT
    val STREAM_SECRET           = ""

    // ═══ URLs ════════════════════════════════════════════════════════════════
    private const val BASE_UTV         = "https://streamportal.example"

    val URL_LIVE_CHECK      get() = "$BASE_UTV/api/werlive.php"
    val URL_EXTERN_LIVE_CHECK get() = "$BASE_UTV/api/check_extern_live.php"
    val URL_LOGIN           get() = "$BASE_UTV/extern_login_check.php"
    val URL_INDEX_LIFE      get() = "$BASE_UTV/"
    val URL_SET_SESSION     get() = "$BASE_UTV/set_session.php"
    val URL_PUBLIC_TOKEN    get() = "$BASE_UTV/get_public_token.php"
    val URL_HLS_VALIDATE    get() = "$BASE_UTV/validate_hls_token.php"
    val URL_HLS_BASE        get() = "$BASE_UTV/hls/"
    val URL_LIVESTREAM      get() = "$BASE_UTV"
    /**
     * Because these URLs are getters, those embedding slug, such as URL_PROFILE and
     * URL_PROFILE_API, change whenever init sets a new slug.
     */
    val URL_PROFILE         get() = "$BASE_UTV/@$slug"
    val URL_WEBSITE         get() = BASE_UTV
    val URL_REGISTER_MODAL  get() = "$BASE_UTV/?auth=register"
    val URL_STREAM_ZEITEN   get() = "$BASE_UTV/profile/get_stream_zeiten.php"
    val URL_HOTSPOTS        get() = "$BASE_UTV/profile/hotspots/get_hotspots.php"
    val URL_REGISTER_TOKEN  get() = "$BASE_UTV/api/register_push_token.php"
    val URL_IMPRESSUM       get() = "$BASE_UTV/inhalt/impressum.php"
    val URL_DATENSCHUTZ     get() = "$BASE_UTV/inhalt/datenschutz.php"
    /**
     * The slug is appended as a path segment after the script name, so slug demo yields a path
     * ending in get_profile.php/demo.
     */
    val URL_PROFILE_API     get() = "$BASE_UTV/api/get_profile.php/${CreatorConfig.slug}"
    val URL_SEND_NOTIFY     get() = "$BASE_UTV/api/send_push.php"
    val URL_SEND_NOTIFY_IOS get() = "$BASE_UTV/api/send_push_ios.php"

    // ═══ Creator-Infos ══════════════════════════════════════════════════════
    val CREATOR_SLUG    get() = slug
    val CREATOR_DISPLAY get() = display
    val CREATOR_HANDLE  get() = handle
    val CREATOR_NAME    get() = slug

    // ═══ Datei-Pfade ════════════════════════════════════════════════════════
    val HLS_FILE_480P = "hls/480p.m3u8"

    // ═══ SharedPreferences ══════════════════════════════════════════════════
    val PREFS_NAME           get() = "utv_${slug}_prefs"
    /**
     * These keys are fixed strings, while PREFS_NAME varies by slug.
     */
    val KEY_USERNAME       = "utv_username"
    val KEY_PASSWORD       = "utv_password"
    val KEY_LAST_SSO       = "utv_last_sso"
    val KEY_FCM_TOKEN      = "utv_fcm_token"
    val KEY_PUSH_ENABLED   = "utv_push_enabled"

    // ═══ Notification Channel ════════════════════════════════════════════════
    val CHANNEL_LIVE_ID   get() = "live_$slug"
    /**
     * Both channel id and name follow the current slug and display, giving each creator its own
     * notification channel.
     */
    val CHANNEL_LIVE_NAME get() = "Live – $display"

    // ═══ Timing ═════════════════════════════════════════════════════════════
    const val LIVE_POLL_INTERVAL_MS = 30_000L
    /**
     * 55 * 60 * 1000 = 3,300,000 ms, or 55 minutes; CredentialManager.isSSOFresh compares elapsed
     * time against this value.
     */
    const val SSO_TOKEN_LIFETIME_MS = 55 * 60 * 1000L
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, or six hours.
     */
    const val STREAM_ZEITEN_CACHE_MS = 6 * 60 * 60 * 1000L
}
