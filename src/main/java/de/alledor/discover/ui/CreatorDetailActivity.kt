/*
 * Shows the detail screen for one creator. The slug, nickname and an optional live hint come from
 * the launching intent, the views are filled, and the profile is loaded in a coroutine and handed
 * to displayProfile. Live state is held in liveStatus: onCreate may preset it from the intent, and
 * each call to checkLiveStatus replaces it with a fresh ssoManager result. updateLiveUI turns that
 * state into the header badge, the live tile, the banners and the hero area, while the HLS preview
 * uses a single ExoPlayer drawn into a TextureView surface. Follow and favorite change local prefs
 * first, then sync with the server and revert if the sync fails. onStop releases the player,
 * onResume starts it again when the creator is live, and onDestroy cancels polling.
 */
package de.alledor.discover.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource

import com.google.android.material.bottomsheet.BottomSheetDialog

import de.alledor.discover.CreatorConfig
import de.alledor.discover.CredentialManager
import de.alledor.discover.ProfileManager
import de.alledor.discover.R
import de.alledor.discover.SSOManager
import de.alledor.discover.SocialLink
import de.alledor.discover.SocialManager
import de.alledor.discover.StreamEntry
import de.alledor.discover.TiktokManager
import de.alledor.discover.TwitchManager
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs
import de.alledor.discover.VodManager
import de.alledor.discover.network.ApiClient

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Several state fields and views are public or internal, and the activity passes itself to helper
 * objects such as LiveStatusUpdate, OpenProfileTab and LoadVodsCoroutine.
 */
class CreatorDetailActivity : AppCompatActivity() {

    // ── State ─────────────────────────────────────────────────────
    var creatorDisplayName   = ""
    /**
     * Starts as not live. It is replaced as a whole on each poll, and openLiveStream and
     * updateLiveUI read its isLive, platform and liveUrl.
     */
    var liveStatus           = SSOManager.LiveStatus(isLive = false)
    /**
     * Sent to ssoManager.checkLiveStatus on each poll and used to name platforms in the inactive
     * hero. While it is empty, that platform text is hidden.
     */
    var socialLinks: List<SocialLink> = emptyList()
    /**
     * When not live, this chooses between the offline banner (true) and the inactive hero (false).
     * onResume only starts a preview or a status check when it is true.
     */
    var creatorActive        = false


    /**
     * Flipped by toggleSocialTile. False means the social card is collapsed.
     */
    private var socialExpanded          = false

    // Bio-Section State
    private var bioExpanded          = false
    /**
     * Both managers are created in onCreate right after setContentView. They are lateinit, so
     * touching them before then throws.
     */
    lateinit var credentialManager: CredentialManager
    lateinit var ssoManager: SSOManager

    // ExoPlayer
    private var exoPlayer: ExoPlayer? = null
    /**
     * The Surface that wraps the TextureView's SurfaceTexture and is currently given to the
     * player. The old one is released before a new one is stored, so at most one is held.
     */
    private var previewSurface: Surface? = null

    // Polling-Job
    private var pollJob: Job? = null

    // ── View-Referenzen ───────────────────────────────────────────
    // Header
    private lateinit var headerStatusDot: View
    private lateinit var headerStatusText: TextView
    /**
     * Gets the live or offline badge background from updateLiveUI and is hidden by
     * showInactiveHero.
     */
    private lateinit var headerStatusBadge: LinearLayout

    // Live-Stream Karte (Home)
    private lateinit var livePreviewCard: View
    private lateinit var previewPlayer: TextureView
    internal lateinit var previewThumbnailView: ImageView
    private lateinit var offlineBanner: View
    private lateinit var externLiveBanner: View
    private lateinit var externLiveText: TextView
    internal lateinit var liveCtaText: TextView      // z.B. "<Name> ist gerade auf Sendung"
    private lateinit var externLiveBtn: TextView
    private lateinit var liveTileBadge: TextView
    private lateinit var liveTile: View
    /**
     * Shows the creator's profile address, built from the slug in onCreate.
     */
    internal lateinit var liveTileDesc: TextView

    // Header-Daten
    internal lateinit var headerLogoView: ImageView
    internal lateinit var headerCreatorName: TextView
    internal lateinit var headerCreatorTagline: TextView

    // Hero
    private lateinit var heroInactiveLayout: View
    internal lateinit var heroAvatarView: ImageView
    internal lateinit var heroInactiveText: TextView
    private lateinit var heroInactivePlatformsText: TextView   // "Derzeit nicht live auf\nTikTok · YouTube..."

    // Bio
    private lateinit var bioSection: LinearLayout
    private lateinit var bioBioText: TextView
    private lateinit var bioDivider: View
    private lateinit var bioAboutText: TextView
    private lateinit var bioToggleBtn: TextView

    // Kachel: Social Card (Accordion)
    internal lateinit var tileSocialCard: View
    private lateinit var tileSocialHeader: View
    private lateinit var tileSocialChevron: TextView
    private lateinit var tileSocialDivider: View
    private lateinit var tileSocialContent: View
    /**
     * Holds the rows built by displaySocialLinks, which clears it first.
     */
    private lateinit var tileSocialLinks: LinearLayout

    // Statistik-Karte
    internal lateinit var tvCreatorStats: TextView

    // Actions
    private lateinit var btnDetailFollow:   TextView
    private lateinit var btnDetailFavorite: TextView

    // ─────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing nickname falls back to the slug, so a creator shown without one displays its
        // slug.
        val slug                 = intent.getStringExtra("slug") ?: ""
        val nickname             = intent.getStringExtra("nickname") ?: slug
        // Without a slug the screen finishes before setContentView, so no view or manager is ever
        // touched.
        if (slug.isEmpty()) { finish(); return }

        creatorDisplayName = nickname

        // Live-State aus dem Home-Screen (optimistisch)
        val homeIsLive        = intent.getBooleanExtra("isLive", false)
        // These extras are only a hint from the list screen. The next checkLiveStatus call
        // overwrites them.
        val homeLiveUrl       = intent.getStringExtra("liveUrl") ?: ""

        // Later code reads CreatorConfig.CREATOR_SLUG rather than the local slug, for example the
        // follow handlers, polling and the report sheet. So this must run before any of them.
        CreatorConfig.init(slug, nickname)
        setContentView(R.layout.activity_creator_detail)

        // ssoManager takes credentialManager in its constructor, so this order is needed.
        credentialManager = CredentialManager(this)
        ssoManager = SSOManager(credentialManager)

        findViewById<View>(R.id.btnBack)?.setOnClickListener { finish() }

        // initViews needs the layout set above, and setupClickListeners needs the lateinit views
        // from initViews. Swapping the two calls would throw on an uninitialised view.
        initViews()
        setupClickListeners()

        // Creator-Name nach UI-Init direkt setzen
        creatorDisplayName = nickname
        liveTileDesc.text = "streamportal.example/@$slug"
        liveCtaText.text = "$nickname ist gerade auf Sendung"

        // Live-Status sofort aus Home-State übernehmen (kein Warten auf Poll)
        if (homeIsLive) {
            val platform = when {
                homeLiveUrl.contains("tiktok")   -> "tiktok"
                homeLiveUrl.contains("youtube")  -> "youtube"
                homeLiveUrl.contains("twitch")   -> "twitch"
                homeLiveUrl.contains("kick")     -> "kick"
                homeLiveUrl.contains("streamportal.example") -> "utv"
                else                             -> "utvstream"
            }
            // Only the state is set here; the views are not updated. Because exoPlayer is still
            // null, the first checkLiveStatus still sees prevIsLive as false.
            liveStatus = SSOManager.LiveStatus(isLive = true, platform = platform, liveUrl = homeLiveUrl)
        }

        // The coroutine is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch { loadProfile() }
    }

    /**
     * Binds every view field once. All methods that touch these lateinit fields must run after
     * this.
     */
    private fun initViews() {
        headerStatusDot      = findViewById(R.id.headerStatusDot)
        headerStatusText     = findViewById(R.id.headerStatusText)
        headerStatusBadge    = findViewById(R.id.headerStatusBadge)

        livePreviewCard      = findViewById(R.id.livePreviewCard)
        previewPlayer        = findViewById(R.id.previewPlayer)
        offlineBanner        = findViewById(R.id.offlineBanner)
        externLiveBanner     = findViewById(R.id.externLiveBanner)
        externLiveText       = findViewById(R.id.externLiveText)
        liveCtaText          = findViewById(R.id.liveCtaText)
        externLiveBtn        = findViewById(R.id.externLiveBtn)
        liveTileBadge        = findViewById(R.id.liveTileBadge)
        liveTile             = findViewById(R.id.tileLiveStream)
        liveTileDesc         = findViewById(R.id.liveTileDesc)

        headerLogoView       = findViewById(R.id.headerLogo)
        headerCreatorName    = findViewById(R.id.headerCreatorName)
        headerCreatorTagline = findViewById(R.id.headerCreatorTagline)
        previewThumbnailView = findViewById(R.id.previewThumbnail)

        heroInactiveLayout          = findViewById(R.id.heroInactiveLayout)
        heroAvatarView              = findViewById(R.id.heroAvatar)
        // Avatar auf seinen Umriss zuschneiden
        heroAvatarView.clipToOutline = true
        heroInactiveText            = findViewById(R.id.heroInactiveText)
        heroInactivePlatformsText   = findViewById(R.id.heroInactivePlatformsText)

        bioSection           = findViewById(R.id.bioSection)
        bioBioText           = findViewById(R.id.bioBioText)
        bioDivider           = findViewById(R.id.bioDivider)
        bioAboutText         = findViewById(R.id.bioAboutText)
        bioToggleBtn         = findViewById(R.id.bioToggleBtn)

        tileSocialCard       = findViewById(R.id.tileSocial)
        tileSocialHeader     = findViewById(R.id.tileSocialHeader)
        tileSocialChevron    = findViewById(R.id.tileSocialChevron)
        tileSocialDivider    = findViewById(R.id.tileSocialDivider)
        tileSocialContent    = findViewById(R.id.tileSocialContent)
        tileSocialLinks      = findViewById(R.id.tileSocialLinks)

        tvCreatorStats       = findViewById(R.id.tvCreatorStats)

        btnDetailFollow      = findViewById(R.id.btnDetailFollow)
        btnDetailFavorite    = findViewById(R.id.btnDetailFavorite)
    }

    private fun setupClickListeners() {
        // These two ids are looked up without a null check, so the layout must contain them.
        // btnReportCreator below is optional.
        findViewById<View>(R.id.tileLiveStream).setOnClickListener    { openLiveStream() }
        findViewById<View>(R.id.tileProfilContent).setOnClickListener { openProfile() }

        tileSocialHeader.setOnClickListener  { toggleSocialTile() }

        // Preview-Karte tippen → direkt Stream öffnen
        livePreviewCard.setOnClickListener {
            // Tapping the preview follows the same path as the live tile. openLiveStream does
            // nothing unless the creator is live with a URL.
            openLiveStream()
        }

        // Report-Button
        findViewById<View>(R.id.btnReportCreator)?.setOnClickListener { showReportSheet() }

        // Following needs saved credentials, and without them the login sheet opens instead. The
        // pref is toggled locally first and the button updated at once. syncFollow then tells the
        // server and reverts both if the call fails.
        btnDetailFollow.setOnClickListener {
            val slug = CreatorConfig.CREATOR_SLUG
            if (!credentialManager.hasCredentials()) { showLoginSheet(); return@setOnClickListener }
            val nowFollowing = UserPrefs.toggleFollow(this, slug)
            updateFollowButton(nowFollowing)
            lifecycleScope.launch { syncFollow(nowFollowing, slug) }
        }

        // Works the same way as follow, but for the favorite pref and syncFavorite.
        btnDetailFavorite.setOnClickListener {
            val slug = CreatorConfig.CREATOR_SLUG
            if (!credentialManager.hasCredentials()) { showLoginSheet(); return@setOnClickListener }
            val nowFav = UserPrefs.toggleFavorite(this, slug)
            updateFavoriteButton(nowFav)
            lifecycleScope.launch { syncFavorite(nowFav, slug) }
        }
    }

    // ─────────────────────────────────────────────────────────────
    // PROFILE LADEN
    // ─────────────────────────────────────────────────────────────

    private suspend fun loadProfile() {
        // displayProfile works with views, so it is called on the main dispatcher.
        val profile = ProfileManager.loadProfile()
        withContext(Dispatchers.Main) { displayProfile(profile) }
    }

    /**
     * The preview card stays hidden here and only appears once updateLiveUI sees a utvstream live
     * state. Until then the offline banner is shown.
     */
    fun showActiveHero() {
        heroInactiveLayout.visibility = View.GONE
        livePreviewCard.visibility    = View.GONE   // erst nach Live-Check einblenden
        offlineBanner.visibility      = View.VISIBLE
    }

    /**
     * Hides every live-related element, including the live tile and the header badge. Only the
     * inactive layout stays visible.
     */
    fun showInactiveHero() {
        heroInactiveLayout.visibility = View.VISIBLE
        livePreviewCard.visibility    = View.GONE
        offlineBanner.visibility      = View.GONE
        liveTile.visibility           = View.GONE
        headerStatusBadge.visibility  = View.GONE
    }

    // ─────────────────────────────────────────────────────────────
    // LIVE-STATUS POLLING
    // ─────────────────────────────────────────────────────────────

    fun startLivePolling() {
        // The first check runs at once, then each later one follows after LIVE_POLL_INTERVAL_MS,
        // so one cycle lasts the interval plus the check's own time. The loop ends when the job is
        // cancelled, and the job is kept so that onDestroy can cancel it.
        pollJob = lifecycleScope.launch {
            while (isActive) {
                checkLiveStatus()
                delay(CreatorConfig.LIVE_POLL_INTERVAL_MS)
            }
        }
    }

    private suspend fun checkLiveStatus() {
        // These are captured before liveStatus is overwritten, so the URL can be carried over and
        // the live check gets the state from before this poll. Live counts only with a running
        // preview, so a live state taken over from the list still starts the preview.
        val prevIsLive  = liveStatus.isLive && exoPlayer != null
        val prevLiveUrl = liveStatus.liveUrl
        // The new status replaces the old one completely, including its URL.
        liveStatus = ssoManager.checkLiveStatus(CreatorConfig.CREATOR_SLUG, socialLinks)
        // Präsenz-URL beibehalten wenn neuer Status keine liefert
        if (liveStatus.isLive && liveStatus.platform == "utvstream" && liveStatus.liveUrl.isEmpty()) {
            // For example, if the previous URL was a presence link and the new utvstream result is
            // live with an empty URL, the old link is kept. If the previous URL was also empty,
            // the value stays empty.
            liveStatus = liveStatus.copy(liveUrl = prevLiveUrl)
        }
        // Gets the live state from before this poll, so it can tell a change from an unchanged
        // state.
        withContext(Dispatchers.Main) { LiveStatusUpdate(this@CreatorDetailActivity, prevIsLive)() }
    }

    /**
     * Leads to one of three end states. Live on utvstream shows the preview card and hides the
     * external banner. Live on any other platform shows the external banner and hides the preview.
     * Offline shows either the offline banner or the inactive hero, depending on creatorActive.
     */
    fun updateLiveUI() {
        val isLive = liveStatus.isLive
        if (isLive) {
            headerStatusBadge.setBackgroundResource(R.drawable.bg_live_badge)
            headerStatusText.text = "LIVE"
            headerStatusText.setTextColor(Color.WHITE)
            // startAnimation replaces any running animation on the dot, so repeated live updates
            // do not stack blinks.
            startBlinkAnimation(headerStatusDot)
            liveTileBadge.visibility = View.VISIBLE
            liveTile.setBackgroundResource(R.drawable.bg_tile_live_active)
            offlineBanner.visibility      = View.GONE
            heroInactiveLayout.visibility = View.GONE
            // Vorschau-Karte nur bei UTV Stream (HLS) – bei extern Live reicht der Banner
            if (liveStatus.platform != "utvstream") {
                livePreviewCard.visibility = View.GONE
                liveTile.visibility        = View.VISIBLE
                showExternLiveBanner(liveStatus.platform, liveStatus.liveUrl)
            } else {
                externLiveBanner.visibility = View.GONE
                livePreviewCard.visibility  = View.VISIBLE
                liveTile.visibility         = View.VISIBLE
            }
        } else {
            headerStatusBadge.setBackgroundResource(R.drawable.bg_offline_badge)
            headerStatusText.text = "OFFLINE"
            headerStatusText.setTextColor(ContextCompat.getColor(this, R.color.text_muted))
            // Stops the endless blink that was started while live. Without this call the dot would
            // keep pulsing offline.
            headerStatusDot.clearAnimation()
            liveTileBadge.visibility    = View.GONE
            liveTile.setBackgroundResource(R.drawable.bg_tile_accent)
            livePreviewCard.visibility  = View.GONE
            externLiveBanner.visibility = View.GONE
            liveTile.visibility         = View.GONE   // Kachel versteckt wenn offline

            if (creatorActive) {
                offlineBanner.visibility      = View.VISIBLE
                heroInactiveLayout.visibility = View.GONE
            } else {
                offlineBanner.visibility      = View.GONE
                heroInactiveLayout.visibility = View.VISIBLE
                // Refreshed here because socialLinks may have changed since the last offline
                // state.
                updateInactivePlatformsText()
            }
        }
    }

    /**
     * Zeigt welche Plattformen aus der socialLinks-Liste als "nicht live" aufgeführt werden.
     * Nur YouTube, TikTok, Twitch und Kick werden berücksichtigt.
     */
    private fun updateInactivePlatformsText() {
        // Platforms are lowercased, filtered to the four checkable ones, deduplicated and given
        // display names, in socialLinks order. For example, YouTube, tiktok, Instagram and youtube
        // give "Derzeit nicht live auf\nYouTube · TikTok".
        val CHECKABLE = setOf("tiktok", "youtube", "twitch", "kick")
        val platforms = socialLinks
            .map { it.platform.lowercase() }
            .filter { it in CHECKABLE }
            .distinct()
            .map { p -> when (p) {
                "tiktok"  -> "TikTok"
                "youtube" -> "YouTube"
                "twitch"  -> "Twitch"
                "kick"    -> "Kick"
                else      -> p
            }}
        heroInactivePlatformsText.text = if (platforms.isEmpty()) ""
            else "Derzeit nicht live auf\n" + platforms.joinToString(" · ")
        // With no checkable platform, the text is cleared and the view hidden, so no empty heading
        // remains.
        heroInactivePlatformsText.visibility =
            if (platforms.isEmpty()) View.GONE else View.VISIBLE
    }

    // Banner für extern streamende Plattformen
    private fun showExternLiveBanner(platform: String, url: String) {
        externLiveBanner.visibility = View.VISIBLE

        // Known platforms get fixed names. Others only get their first letter capitalised, so
        // "utv" becomes "Utv".
        val platformLabel = when (platform) {
            "tiktok"  -> "TikTok"
            "youtube" -> "YouTube"
            "twitch"  -> "Twitch"
            "kick"    -> "Kick"
            else      -> platform.replaceFirstChar { it.uppercase() }
        }
        externLiveText.text = "$creatorDisplayName ist gerade live auf $platformLabel"
        // The listener is replaced on each call, so the button opens the URL from the latest
        // status.
        externLiveBtn.setOnClickListener { openUrl(url) }
    }


    private fun startBlinkAnimation(view: View) {
        // Fades from full to 20% opacity in 600 ms and back, so one full pulse takes 1200 ms and
        // repeats without end.
        val anim = AlphaAnimation(1.0f, 0.2f).apply {
            duration = 600; repeatMode = Animation.REVERSE; repeatCount = Animation.INFINITE
        }
        view.startAnimation(anim)
    }

    // ─────────────────────────────────────────────────────────────
    // LIVE-VORSCHAU (ExoPlayer)
    // ─────────────────────────────────────────────────────────────

    fun startLivePreview() {
        lifecycleScope.launch {
            // Without a preview URL nothing happens and no player is created.
            val hlsUrl = ssoManager.getPreviewHLSUrl() ?: return@launch
            withContext(Dispatchers.Main) { startLivePreviewAction(this@CreatorDetailActivity, hlsUrl) }
        }
    }
    fun initExoPlayer(hlsUrl: String) {
        // Any earlier player and surface are freed first, so only one player ever exists.
        releasePlayer()

        // Every HLS request of the preview sends this fixed User-Agent.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("UTV-App/1.0")

        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(hlsUrl))

        // The preview is muted, does not loop, and starts on its own once prepared. The video is
        // scaled to fill the view, with the edges cropped.
        exoPlayer = ExoPlayer.Builder(this).build().apply {
            setMediaSource(mediaSource)
            volume = 0f
            repeatMode = Player.REPEAT_MODE_OFF
            playWhenReady = true
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
            prepare()
        }

        // If the texture already exists, the surface is attached now. Otherwise the listener below
        // attaches it when the texture becomes available. Both paths are needed because the
        // TextureView may or may not be ready at this point.
        if (previewPlayer.isAvailable) {
            exoPlayer?.setVideoSurface(Surface(previewPlayer.surfaceTexture).also { previewSurface = it })
        }

        previewPlayer.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(s: SurfaceTexture, w: Int, h: Int) {
                // Frees the surface from an earlier texture before wrapping the new one, so no
                // Surface is left unreleased.
                previewSurface?.release()
                exoPlayer?.setVideoSurface(Surface(s).also { previewSurface = it })
            }
            // Nothing is needed on resize, because the player's scaling mode adapts to the view.
            override fun onSurfaceTextureSizeChanged(s: SurfaceTexture, w: Int, h: Int) {}
            // The player is detached and its Surface released before returning true, which lets
            // the TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(s: SurfaceTexture): Boolean {
                exoPlayer?.setVideoSurface(null)
                previewSurface?.release(); previewSurface = null
                return true
            }
            override fun onSurfaceTextureUpdated(s: SurfaceTexture) {}
        }
    }

    /**
     * Stopping the preview fully releases the player. A later startLivePreview builds a new one.
     */
    fun stopLivePreview() {
        releasePlayer()
    }

    /**
     * Does nothing when both fields are already null, so repeated calls, such as from onStop and
     * then onDestroy, do no harm. The player is released before the surface it draws into.
     */
    private fun releasePlayer() {
        exoPlayer?.release()
        exoPlayer = null
        previewSurface?.release(); previewSurface = null
    }

    // ─────────────────────────────────────────────────────────────
    // NAVIGATION TASKS
    // ─────────────────────────────────────────────────────────────

    private fun openLiveStream() {
        // Does nothing unless the creator is live and a URL is known.
        if (!liveStatus.isLive || liveStatus.liveUrl.isEmpty()) return
        val url = liveStatus.liveUrl
        // Nur bei externen Plattformen direkt öffnen (YouTube, TikTok, Twitch, Kick)
        val externalPlatforms = listOf("tiktok", "youtube", "twitch", "kick")
        // Streams on the four external platforms open directly. Any other platform, such as utv or
        // utvstream, goes through OpenLiveStreamCoroutine.
        if (liveStatus.platform in externalPlatforms) {
            openUrl(url)
            return
        }
        lifecycleScope.launch {
            OpenLiveStreamCoroutine(url, this@CreatorDetailActivity).run()
        }
    }

    private fun openProfile() {
        lifecycleScope.launch {
            // Without credentials, or when SSO fails or returns no token, the plain profile URL is
            // opened. A token is URL-encoded before it is appended, so "a+b/c" becomes
            // "a%2Bb%2Fc".
            var ssoUrl = CreatorConfig.URL_PROFILE
            if (credentialManager.hasCredentials()) {
                val result = ssoManager.performSSO()
                result.ssoToken?.takeIf { result.success }?.let { token ->
                    ssoUrl = "${CreatorConfig.URL_PROFILE}?sso_token=${URLEncoder.encode(token, "UTF-8")}"
                }
            }
            // The tab is opened on the main dispatcher after the SSO call has finished.
            withContext(Dispatchers.Main) { OpenProfileTab(this@CreatorDetailActivity, ssoUrl).run() }
        }
    }

    // ─────────────────────────────────────────────────────────────
    // TIKTOK / VODS / TWITCH
    // ─────────────────────────────────────────────────────────────

    suspend fun loadTiktok() {
        val videos = TiktokManager.loadVideos()
        // An empty result returns early, so nothing is displayed and the related views stay as
        // they are. loadTwitch and loadVods work the same way.
        if (videos.isEmpty()) return
        withContext(Dispatchers.Main) { displayTiktokVideos(videos) }
    }

    suspend fun loadTwitch() {
        val videos = TwitchManager.loadVideos()
        if (videos.isEmpty()) return
        withContext(Dispatchers.Main) { LoadTwitchCoroutine(this@CreatorDetailActivity, videos).displayVideos() }
    }

    suspend fun loadVods() {
        val vods = VodManager.loadVods()
        if (vods.isEmpty()) return
        withContext(Dispatchers.Main) { LoadVodsCoroutine(this@CreatorDetailActivity, vods).displayVideos() }
    }

    // ─────────────────────────────────────────────────────────────
    // BIO
    // ─────────────────────────────────────────────────────────────

    fun displayBio(bio: String, about: String) {
        // With both texts empty, this returns without changing the section's visibility.
        if (bio.isEmpty() && about.isEmpty()) return
        bioSection.visibility = View.VISIBLE
        if (bio.isNotEmpty()) {
            bioBioText.text = bio
            bioBioText.visibility = View.VISIBLE
            // The divider only appears when both the bio and the about text are present.
            if (about.isNotEmpty()) bioDivider.visibility = View.VISIBLE
        }
        if (about.isNotEmpty()) {
            bioAboutText.text = about
            bioAboutText.visibility = View.VISIBLE

            // Truncation can only be read after layout, so a one-shot global layout listener is
            // used. It removes itself first, so it runs only once per call.
            bioAboutText.viewTreeObserver.addOnGlobalLayoutListener(
                object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        bioAboutText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val layout = bioAboutText.layout ?: return
                        val lastLine = layout.lineCount - 1
                        // The toggle is only shown when the last visible line is ellipsized,
                        // meaning the about text is cut off at its initial line limit.
                        if (lastLine >= 0 && layout.getEllipsisCount(lastLine) > 0) {
                            bioToggleBtn.visibility = View.VISIBLE
                            // Switches between unlimited lines with no ellipsis and four lines
                            // with an end ellipsis. The label changes to match the state.
                            bioToggleBtn.setOnClickListener {
                                bioExpanded = !bioExpanded
                                if (bioExpanded) {
                                    bioAboutText.maxLines = Int.MAX_VALUE
                                    bioAboutText.ellipsize = null
                                    bioToggleBtn.text = "▲ Weniger anzeigen"
                                } else {
                                    bioAboutText.maxLines = 4
                                    bioAboutText.ellipsize = android.text.TextUtils.TruncateAt.END
                                    bioToggleBtn.text = "▼ Mehr lesen"
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    // ─────────────────────────────────────────────────────────────
    // STREAM-ZEITEN
    // ─────────────────────────────────────────────────────────────
    private var streamZeitenExpanded = false

    fun displayStreamZeiten(entries: List<StreamEntry>) {
        // Without either layout container, nothing is shown.
        val section   = findViewById<LinearLayout>(R.id.streamZeitenSection) ?: return
        val container = findViewById<LinearLayout>(R.id.streamZeitenContainer) ?: return

        val cal   = java.util.Calendar.getInstance()
        // The current moment against which the end of each entry is compared.
        val today = cal.time

        // Nur nicht-vergangene Termine (Enddatum + Endzeit in der Zukunft)
        val upcoming = entries.filter { entry ->
            try {
                // Expects a day.month.year date. For example, "05.03.25" with end "22:30" gives 5
                // March 2025 at 22:30:00.000, and the entry is kept while that moment is not yet
                // past.
                val parts    = entry.date.split(".")
                val day      = parts[0].toInt()
                val month    = parts[1].toInt()
                // Years below 100 are read as 2000 plus the value, so 25 becomes 2025.
                val year     = parts[2].toInt().let { if (it < 100) 2000 + it else it }
                val endCal   = java.util.Calendar.getInstance()
                if (entry.end.isNotEmpty()) {
                    val ep = entry.end.split(":")
                    // An end time given only as hours, such as "22", gets minute 0.
                    endCal.set(year, month - 1, day, ep[0].toInt(), ep.getOrNull(1)?.toInt() ?: 0, 0)
                } else {
                    // Kein Endzeit → bis Ende des Tages
                    endCal.set(year, month - 1, day, 23, 59, 59)
                }
                // Calendar.getInstance keeps the current milliseconds, so they are zeroed to end
                // exactly on the second.
                endCal.set(java.util.Calendar.MILLISECOND, 0)
                // An entry stays when its end is now or later. Entries that fail to parse fall
                // into the catch and are kept. Order follows the input list, with no sorting.
                !endCal.time.before(today)
            } catch (_: Exception) { true }
        }
        // With no upcoming entries, this returns before clearing, so the earlier content and the
        // section's visibility stay as they were.
        if (upcoming.isEmpty()) return

        // Clearing first means a repeat call rebuilds the list instead of adding to it.
        container.removeAllViews()

        // ── Ersten Eintrag immer sichtbar ────────────────────────
        addStreamEntry(container, upcoming[0])

        // ── Weitere Einträge in ausblendbarem Block ───────────────
        // Container für weitere Einträge (anfangs versteckt)
        val moreContainer = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // The saved flag keeps a list that was expanded before still expanded when it is
            // rebuilt.
            visibility  = if (streamZeitenExpanded)
                android.view.View.VISIBLE else android.view.View.GONE
        }
        upcoming.drop(1).forEach { entry -> addStreamEntry(moreContainer, entry) }
        container.addView(moreContainer)

        // The toggle only appears when hidden entries exist. With four upcoming entries it reads
        // "▼ Weitere 3 Termine".
        if (upcoming.size > 1) {
            // Toggle-Button „X weitere Termine"
            val toggleBtn = android.widget.TextView(this).apply {
                text      = if (streamZeitenExpanded) "▲ Weniger anzeigen"
                            else "▼ Weitere ${upcoming.size - 1} Termine"
                textSize  = 13f
                setTextColor(androidx.core.content.ContextCompat.getColor(this@CreatorDetailActivity, R.color.accent))
                // Padding values are in raw pixels, not dp.
                setPadding(4, 12, 4, 4)
                setOnClickListener {
                    streamZeitenExpanded = !streamZeitenExpanded
                    moreContainer.visibility = if (streamZeitenExpanded)
                        android.view.View.VISIBLE else android.view.View.GONE
                    text = if (streamZeitenExpanded) "▲ Weniger anzeigen"
                           else "▼ Weitere ${upcoming.size - 1} Termine"
                }
            }
            container.addView(toggleBtn)
        }

        section.visibility = android.view.View.VISIBLE
    }

    private fun addStreamEntry(parent: LinearLayout, entry: StreamEntry) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params. addView then adds it at the end.
        val row = layoutInflater.inflate(R.layout.item_stream_entry, parent, false).apply {
            setBackgroundResource(
                if (entry.isToday) R.drawable.bg_stream_today
                else R.drawable.bg_stream_normal
            )
        }

        // Datum / Heute-Badge
        row.findViewById<android.widget.TextView>(R.id.streamDate).text =
            if (entry.isToday) "Heute" else "${entry.weekday()} ${entry.date.take(5)}"

        row.findViewById<android.widget.TextView>(R.id.streamTime).text =
            "${entry.start} – ${entry.end} Uhr"

        row.findViewById<android.widget.TextView>(R.id.streamTitle).text = entry.title

        row.findViewById<android.widget.TextView>(R.id.streamPlatform).text =
            "${entry.platformEmoji()} ${entry.platformLabel()}"

        // "Heute"-Text in Akzentfarbe
        if (entry.isToday) {
            row.findViewById<android.widget.TextView>(R.id.streamDate).setTextColor(
                androidx.core.content.ContextCompat.getColor(this, R.color.accent)
            )
        }

        parent.addView(row)
    }

    // ─────────────────────────────────────────────────────────────
    // SOCIAL TILE
    // ─────────────────────────────────────────────────────────────

    private fun toggleSocialTile() {
        socialExpanded = !socialExpanded
        // The chevron, divider and content all follow the new state together.
        tileSocialChevron.text       = if (socialExpanded) "⌃" else "›"
        tileSocialDivider.visibility = if (socialExpanded) View.VISIBLE else View.GONE
        tileSocialContent.visibility = if (socialExpanded) View.VISIBLE else View.GONE
        // The links view is only ever made visible here. When collapsing, hiding tileSocialContent
        // is what hides it.
        if (socialExpanded) tileSocialLinks.visibility = View.VISIBLE
    }

    fun displaySocialLinks(links: List<SocialLink>) {
        tileSocialCard.visibility = View.VISIBLE
        // Clearing first means a repeat call replaces the rows instead of adding to them.
        tileSocialLinks.removeAllViews()

        links.forEach { link ->
            val ll = layoutInflater.inflate(R.layout.item_social_link, tileSocialLinks, false)
            val iconView   = ll.findViewById<ImageView>(R.id.socialIcon)
            val labelView  = ll.findViewById<TextView>(R.id.socialLabel)
            val handleView = ll.findViewById<TextView>(R.id.socialHandle)

            labelView.text = link.label
            if (link.handle.isNotEmpty()) { handleView.text = link.handle; handleView.visibility = View.VISIBLE }

            // Each icon loads in its own coroutine, so rows appear at once and icons fill in as
            // they arrive.
            lifecycleScope.launch {
                val bitmap = SocialManager.loadIcon(this@CreatorDetailActivity, link.iconUrl, link.platform)
                withContext(Dispatchers.Main) { SocialLinkIconUpdate(bitmap, iconView, link, labelView)() }
            }

            ll.setOnClickListener { openUrl(link.url) }

            tileSocialLinks.addView(ll)
            // A 1px divider, inset 72px on the left, goes after a row unless that link equals the
            // list's last element.
            if (link != links.last()) {
                tileSocialLinks.addView(View(this).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1
                    ).apply { setMargins(72, 0, 0, 0) }
                    setBackgroundColor(0x11FFFFFF)
                })
            }
        }
    }

    // ─────────────────────────────────────────────────────────────
    // ACTIONS (Melden, Folgen, Favorit)
    // ─────────────────────────────────────────────────────────────

    private fun showReportSheet() {
        // The creator is taken from CreatorConfig, which onCreate set up.
        val slug     = CreatorConfig.CREATOR_SLUG
        val nickname = CreatorConfig.CREATOR_DISPLAY

        val dialog = BottomSheetDialog(this, R.style.BottomSheetStyle)
        val sheet  = layoutInflater.inflate(R.layout.sheet_report, null)
        dialog.setContentView(sheet)

        val nameView    = sheet.findViewById<TextView>(R.id.reportCreatorName)
        val reasonInput = sheet.findViewById<EditText>(R.id.reportReason)
        val charCount   = sheet.findViewById<TextView>(R.id.reportCharCount)
        val msgView     = sheet.findViewById<TextView>(R.id.reportMessage)
        val btnSend     = sheet.findViewById<TextView>(R.id.btnReportSend)
        val btnCancel   = sheet.findViewById<TextView>(R.id.btnReportCancel)

        nameView.text = "@$nickname"

        // Zeichenzähler
        reasonInput.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                charCount.text = "${s?.length ?: 0} / 500"
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        btnCancel.setOnClickListener { dialog.dismiss() }

        btnSend.setOnClickListener {
            // The reason is trimmed before checking. Blank text is rejected, and so is text longer
            // than 500 characters, with the error shown on the input.
            val reason = reasonInput.text.toString().trim()
            if (reason.isEmpty()) {
                reasonInput.error = "Bitte einen Grund angeben"
                return@setOnClickListener
            }
            if (reason.length > 500) {
                reasonInput.error = "Maximal 500 Zeichen"
                return@setOnClickListener
            }

            // The button is disabled before sending, so repeated taps cannot send the report
            // twice.
            btnSend.isEnabled = false
            btnSend.text = "⏳ Wird gesendet..."
            msgView.visibility = View.GONE

            // Without a saved username, the report is sent as "Gast".
            val reporter = credentialManager.getUsername() ?: "Gast"

            lifecycleScope.launch {
                sendReportAction(slug, nickname, reason, reporter, dialog, this@CreatorDetailActivity, btnSend, msgView)
            }
        }

        dialog.show()
    }

    private suspend fun syncFollow(nowFollowing: Boolean, slug: String) {
        // On failure, the pref is toggled again so it matches the server, and FollowRollback gets
        // the intended state and the result.
        val result = UserActionClient.sendAction(this, credentialManager, ssoManager, if (nowFollowing) "follow" else "unfollow", slug)
        if (!result.success) {
            UserPrefs.toggleFollow(this, slug)
            FollowRollback(this, nowFollowing, result).run()
        }
    }

    private suspend fun syncFavorite(nowFav: Boolean, slug: String) {
        // This runs in the lifecycleScope coroutine started by the click handler, which resumes on
        // the main dispatcher. On failure, the pref and the button are set back to the state
        // before the tap, and the error is shown in a Toast.
        val result = UserActionClient.sendAction(this, credentialManager, ssoManager, if (nowFav) "favorite" else "unfavorite", slug)
        if (!result.success) {
            UserPrefs.toggleFavorite(this, slug)
            updateFavoriteButton(!nowFav) // Rollback
            Toast.makeText(this, "Fehler: ${result.error}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only text and colour change, and the caller supplies the state. onResume reads it back from
     * UserPrefs.
     */
    fun updateFollowButton(isFollowing: Boolean) {
        if (isFollowing) {
            btnDetailFollow.text = "🔔  Folge ich"
            btnDetailFollow.setTextColor(ContextCompat.getColor(this, R.color.gold))
        } else {
            btnDetailFollow.text = "🔔  Folgen"
            btnDetailFollow.setTextColor(ContextCompat.getColor(this, R.color.text_primary))
        }
    }

    fun updateFavoriteButton(isFav: Boolean) {
        if (isFav) {
            btnDetailFavorite.text = "★  Favorit"
            btnDetailFavorite.setTextColor(ContextCompat.getColor(this, R.color.gold))
        } else {
            btnDetailFavorite.text = "☆  Favorit"
            btnDetailFavorite.setTextColor(ContextCompat.getColor(this, R.color.text_muted))
        }
    }

    // ─────────────────────────────────────────────────────────────
    // HILFSFUNKTIONEN
    // ─────────────────────────────────────────────────────────────

    fun openUrl(url: String) {
        // If no activity handles the VIEW intent, or starting it throws, the URL opens in a Custom
        // Tab instead.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        try { startActivity(intent) } catch (e: Exception) { openCustomTab(url) }
    }

    fun openCustomTab(url: String) {
        // The Custom Tab uses the app's dark colours for the toolbar and navigation bar, shows the
        // page title, and hides sharing.
        val params = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(this, R.color.bg_dark))
            .setNavigationBarColor(ContextCompat.getColor(this, R.color.bg_dark))
            .build()
        CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(params)
            .setColorScheme(CustomTabsIntent.COLOR_SCHEME_DARK)
            .setShowTitle(true).setShareState(CustomTabsIntent.SHARE_STATE_OFF).build()
            .launchUrl(this, Uri.parse(url))
    }

    private fun showLoginSheet() {
        val dialog = BottomSheetDialog(this, R.style.BottomSheetStyle)
        val sheet  = layoutInflater.inflate(R.layout.sheet_login, null)
        dialog.setContentView(sheet)

        val savedContainer  = sheet.findViewById<View>(R.id.savedCredsContainer)
        val loginContainer  = sheet.findViewById<View>(R.id.loginFormContainer)
        val savedNickname   = sheet.findViewById<TextView>(R.id.savedNickname)
        val usernameInput   = sheet.findViewById<android.widget.EditText>(R.id.inputUsername)
        val passwordInput   = sheet.findViewById<android.widget.EditText>(R.id.inputPassword)
        val btnLogin        = sheet.findViewById<TextView>(R.id.btnLogin)
        val btnDelete       = sheet.findViewById<ImageButton>(R.id.btnDeleteCreds)
        val btnTogglePw     = sheet.findViewById<ImageButton>(R.id.btnTogglePw)
        val loginMessage    = sheet.findViewById<TextView>(R.id.loginMessage)
        val btnRegister     = sheet.findViewById<TextView>(R.id.btnRegister)

        // With saved credentials, only the saved account and the delete button are shown.
        // Otherwise the login form is shown.
        if (credentialManager.hasCredentials()) {
            savedContainer.visibility = View.VISIBLE
            loginContainer.visibility = View.GONE
            savedNickname.text        = credentialManager.getUsername()
        } else {
            savedContainer.visibility = View.GONE
            loginContainer.visibility = View.VISIBLE
        }

        // The flag lives only as long as this sheet, so each new sheet starts with the password
        // hidden.
        var pwVisible = false
        btnTogglePw.setOnClickListener {
            pwVisible = !pwVisible
            passwordInput.transformationMethod = if (pwVisible)
                android.text.method.HideReturnsTransformationMethod.getInstance()
            else
                android.text.method.PasswordTransformationMethod.getInstance()
            // Changing the transformation method resets the cursor, so it is moved back to the end
            // of the text.
            passwordInput.setSelection(passwordInput.text.length)
            btnTogglePw.setImageResource(
                if (pwVisible) R.drawable.ic_eye_off else R.drawable.ic_eye
            )
        }

        // Removes the saved credentials and all local prefs, then switches the sheet to the login
        // form.
        btnDelete.setOnClickListener {
            credentialManager.clearCredentials()
            UserPrefs.clear(this)
            savedContainer.visibility = View.GONE
            loginContainer.visibility = View.VISIBLE
            loginMessage.text         = "✓ Credentials gelöscht"
            loginMessage.visibility   = View.VISIBLE
            loginMessage.setTextColor(ContextCompat.getColor(this, R.color.success))
        }

        btnLogin.setOnClickListener {
            val nickname = usernameInput.text.toString().trim()
            val password = passwordInput.text.toString()
            // The nickname is trimmed and the password is not. If either is empty, an error shows
            // and no request is sent.
            if (nickname.isEmpty() || password.isEmpty()) {
                loginMessage.text       = "Bitte Nickname und Passwort eingeben"
                loginMessage.visibility = View.VISIBLE
                loginMessage.setTextColor(ContextCompat.getColor(this, R.color.error))
                return@setOnClickListener
            }

            // The button is disabled while the request runs. loginSheetSubmit enables it again on
            // failure.
            btnLogin.isEnabled         = false
            btnLogin.text              = "Verbinde…"
            loginMessage.visibility    = View.GONE

            lifecycleScope.launch {
                loginSheetSubmit(nickname, password, loginMessage, sheet, btnLogin, dialog)
            }
        }

        btnRegister.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(CreatorConfig.URL_REGISTER_MODAL)))
        }

        // The guest button is optional in the layout. It only closes the sheet.
        sheet.findViewById<TextView>(R.id.btnGuest)?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /** The detail screen's login: on success the credentials are stored and the sheet closes. */
    private suspend fun loginSheetSubmit(nickname: String, password: String, loginMessage: TextView, sheet: View, btnLogin: TextView, dialog: BottomSheetDialog) {
        // Credentials are checked on the IO dispatcher, and the rest continues on the coroutine's
        // own dispatcher.
        val result = withContext(Dispatchers.IO) { ApiClient.verifyCreatorCredentials(nickname, password, this@CreatorDetailActivity) }
        // The success branch stores the username the server returned, closes the sheet and returns
        // early. Every other result becomes an error text, and any result type not listed gets the
        // connection error.
        val error = when (result) {
            is ApiClient.VerifyResult.Success -> {
                credentialManager.saveCredentials(result.username, password)
                dialog.dismiss()
                return
            }
            is ApiClient.VerifyResult.WrongPassword -> "❌ Passwort falsch"
            is ApiClient.VerifyResult.NotFound      -> "❌ Creator nicht gefunden"
            is ApiClient.VerifyResult.RateLimit     -> "⚠️ ${result.message}"
            else                                    -> "❌ Verbindungsfehler – bitte erneut versuchen"
        }
        loginMessage.text       = error
        loginMessage.visibility = View.VISIBLE
        loginMessage.setTextColor(ContextCompat.getColor(this, R.color.error))
        // The button is restored so the user can try again.
        btnLogin.isEnabled = true; btnLogin.text = "Einloggen"
    }


    // ─────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()
        val slug = CreatorConfig.CREATOR_SLUG
        // The button state is reread on each resume, so changes made while the screen was hidden
        // show up.
        updateFollowButton(UserPrefs.isFollowing(this, slug))
        updateFavoriteButton(UserPrefs.isFavorite(this, slug))

        // Bei aktivem Creator: Vorschau starten falls live, sonst Status prüfen
        if (creatorActive) {
            lifecycleScope.launch {
                // Only when the creator is active: if live, the preview starts again, because
                // onStop released it. Otherwise a fresh status check runs.
                if (liveStatus.isLive) {
                    startLivePreview()
                } else {
                    // Status frisch prüfen
                    checkLiveStatus()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the player, so a short interruption does not need a rebuild.
        exoPlayer?.pause()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer?.pause()
        // Once the screen is not visible, the player and surface are freed. onResume builds them
        // again when the creator is live.
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the polling loop. releasePlayer does nothing here if onStop already released the
        // player.
        pollJob?.cancel()
        releasePlayer()
    }
}
