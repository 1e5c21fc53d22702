/*
 * Runs the main screen. A creator list fetched once from ApiClient is kept in allCreators, and
 * every chip tap, search and live refresh rebuilds the visible selection from it: applyFilter
 * fills the RecyclerView adapter and calls updateCarousel, which rebuilds the cylinder carousel. A
 * separate horizontal strip pages videos from AllVideosManager by sort, offset and search, guarded
 * by allVideoLoading and a cancellable job. When credentials exist, favorite and follow changes
 * from the list, the carousel or the video cards redraw all three views so their states match.
 * onResume starts and onPause stops a 30-second live-status poll; login, report and promo sheets,
 * a notification-permission request and an update check sit beside this.
 */
package de.alledor.discover.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import de.alledor.discover.AllVideosManager
import de.alledor.discover.CredentialManager
import de.alledor.discover.R
import de.alledor.discover.ReportClient
import de.alledor.discover.SSOManager
import de.alledor.discover.TokenManager
import de.alledor.discover.UserActionClient
import de.alledor.discover.UserPrefs
import de.alledor.discover.adapter.CarouselAdapter
import de.alledor.discover.adapter.CreatorAdapter
import de.alledor.discover.model.Creator
import de.alledor.discover.network.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * MainActivity – Hauptbildschirm der App.
 * 
 * Verwaltet den Creator-Feed, den Creator-Carousel, die allgemeine Video-Ansicht sowie den Login-Status.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Created first in onCreate. Every favorite, follow and report path asks it for hasCredentials
     * to choose between acting and opening the login sheet, and the login sheet saves and clears
     * the stored account through it.
     */
    lateinit var credentialManager: CredentialManager
    /**
     * Built from credentialManager, so it must be created after it. It runs performSSO at start
     * and is handed to UserActionClient.loadUserProfile.
     */
    internal lateinit var ssoManager: SSOManager

    private lateinit var recyclerView: RecyclerView
    internal lateinit var adapter: CreatorAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var etSearch: EditText
    private lateinit var tvEmpty: TextView
    private lateinit var tvCreatorCount: TextView
    private lateinit var loadingView: View
    private var carouselAdapter: CarouselAdapter? = null

    lateinit var btnLogin: ImageView
    internal lateinit var carouselView: CylinderCarouselView

    /**
     * Full, unfiltered result of the last successful fetchCreators. applyFilter and updateCarousel
     * derive their lists from it, the live poll skips its fetch while it is empty, and a failed
     * fetch leaves the previous list in place.
     */
    var allCreators: List<Creator> = emptyList()
    // Follower-Sort: true = absteigend (mehr zuerst), false = aufsteigend
    private var followerSortDesc = true
    /**
     * Must be one of "alle", "favoriten", "live", "neu", "follower" or "zufall" to match the when
     * branches in applyFilter and updateCarousel. Any other value falls through to the unfiltered,
     * default-ordered branches.
     */
    var activeFilter   = "alle"
    /**
     * An empty string switches the text filter off. Otherwise a creator matches on a
     * case-insensitive substring of nickname, name, handle, bio, location or any interest.
     */
    var activeSearch   = ""

    /**
     * Bound to the main looper, so the delayed search runs on the UI thread, where it may touch
     * views.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    private var searchRunnable: Runnable? = null

    /**
     * Also bound to the main looper, so each poll run starts on the UI thread. The fetch callback
     * is still posted back to the list before it touches views.
     */
    private val liveHandler = Handler(Looper.getMainLooper())
    private var liveRunnable: Runnable? = null
    /**
     * A period of 30 s. The first poll also waits one full period after startLiveRefresh rather
     * than running at once.
     */
    private val LIVE_REFRESH_MS = 30_000L

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it starts, as the Activity Result API requires. Whatever the answer,
     * nothing else in this class reacts to it.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (!granted) {
            // Nutzer hat abgelehnt – kein weiteres Handling nötig,
            // Push wird einfach nicht angezeigt
            Log.d("MainActivity", "Push-Permission verweigert")
        }
    }

    internal lateinit var allVideoContainer: LinearLayout
    internal lateinit var allVideoCount:     TextView
    private lateinit var allVideoScrollView: HorizontalScrollView
    /**
     * Offset of the next video page. The scroll listener advances it by AllVideosManager.LIMIT
     * before each further load, and every reset sets it back to 0.
     */
    var allVideoOffset  = 0
    /**
     * Set to true when a load starts. While it is true, the scroll listener asks for no further
     * page and loadAllVideos ignores non-reset calls.
     */
    var allVideoLoading = false
    /**
     * False after each reset, so the strip asks for no further page until a loaded page reports
     * more.
     */
    var allVideoHasMore = false
    /**
     * Latest video-load coroutine. It is cancelled whenever a new load starts, so at most one page
     * is in flight.
     */
    private var allVideoJob: Job? = null
    private var creatorBannerVisible = true
    /**
     * Sort key handed to AllVideosManager.loadVideos. The start value "s" is the same key the
     * trending chip sets.
     */
    private var allVideoSort    = "s"

    /**
     * Passed as the search argument of every loadVideos call, together with the current sort and
     * offset.
     */
    var allVideoSearch  = ""

    /**
     * Initialisiert die MainActivity, Views, Adapter und startet den initialen Datenabruf.
     * Prüft außerdem, ob der Nutzer Push-Benachrichtigungen erlaubt hat.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView must come before initViews, because every findViewById there needs the
        // inflated layout.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // credentialManager must exist before ssoManager and before setupLoginButton, which reads
        // hasCredentials through updateLoginButton.
        credentialManager = CredentialManager(this)
        ssoManager = SSOManager(credentialManager)

        // The setup order matters. initViews assigns the lateinit views the other setups read,
        // setupRecyclerView creates the adapter, and setupCarousel assigns carouselView, which
        // applyFilter and refreshCreatorStateUi need. Reading any of them before assignment throws
        // UninitializedPropertyAccessException.
        initViews()
        setupAppName()
        setupRecyclerView()
        setupSearch()
        setupFilters()
        setupSwipeRefresh()
        setupCarousel()
        setupLoginButton()
        setupCreatorBanner()
        setupAllVideoCarousel()
        requestNotificationPermissionIfNeeded()
        // Runs in its own coroutine and is not awaited, so the loads below start without waiting
        // for token registration.
        lifecycleScope.launch { TokenManager.initAndRegister(this@MainActivity) }
        // Both loads start at once and do not depend on each other. Creators come through an
        // ApiClient callback, videos through a coroutine.
        loadCreators()
        loadAllVideos(reset = true)

        // Only with stored credentials: SSO, then the profile load, then the UI update, one after
        // another in one coroutine. updateLoginButton gets no arguments here, so it fetches the
        // avatar in the background.
        if (credentialManager.hasCredentials()) {
            lifecycleScope.launch {
                ssoManager.performSSO()
                UserActionClient.loadUserProfile(this@MainActivity, credentialManager, ssoManager)
                withContext(Dispatchers.Main) {
                    updateLoginButton()
                    refreshCreatorStateUi()
                }
            }
        }
    }

    private fun setupAppName() {
        // If the layout has no tv_app_name view, the title is simply left unstyled.
        val tvAppName = findViewById<TextView>(R.id.tv_app_name) ?: return
        val appName = "AlleDor"
        // The spans assume the 7-character text "AlleDor": 0 to 4 covers "Alle" and 4 to 7
        // covers "Dor". If the name changes, these indices must change too, because setSpan
        // throws when an end index is past the text length.
        val spannable = SpannableString(appName)

        // "Alle" = weiß (0..3)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)),
            0, 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // "Dor" = gold (4..6)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.gold)),
            4, 7,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvAppName.text = spannable
    }

    /**
     * Initialisiert alle UI-Elemente für die MainActivity.
     */
    private fun initViews() {
        recyclerView   = findViewById(R.id.recycler_view)
        swipeRefresh   = findViewById(R.id.swipe_refresh)
        etSearch       = findViewById(R.id.et_search)
        tvEmpty        = findViewById(R.id.tv_empty)
        tvCreatorCount = findViewById(R.id.tv_creator_count)
        loadingView    = findViewById(R.id.loading_view)
        btnLogin       = findViewById(R.id.btn_login)
        allVideoContainer  = findViewById(R.id.allVideoContainer)
        allVideoCount      = findViewById(R.id.allVideoCount)
        allVideoScrollView = findViewById(R.id.allVideoScrollView)
    }

    /**
     * Setzt den RecyclerView mit dem CreatorAdapter auf.
     * Implementiert Endlos-Scrolling (Paging), Klick-Handling (Detail-View),
     * sowie Favoriten/Follow mit sofortigem visuellem Feedback und Backend-Sync.
     */
    private fun setupRecyclerView() {
        // The detail screen gets five extras from the list. The carousel click paths below send
        // only slug, isLive and liveUrl, and a null liveUrl becomes "" so that extra is always a
        // String.
        adapter = CreatorAdapter(this) { creator ->
            val intent = Intent(this, CreatorDetailActivity::class.java).apply {
                putExtra("slug", creator.slug)
                putExtra("nickname", creator.nickname)
                putExtra("avatar", creator.avatar)
                putExtra("isLive", creator.isLive)
                putExtra("liveUrl", creator.liveUrl ?: "")
            }
            startActivity(intent)
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)
        }

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = true

        // A ViewTreeObserver scroll listener fires on any scroll change in the window, not only in
        // this list. For example, with 20 items, a last visible position of 18 meets 18 >= 20 - 2
        // and asks for a page, while 17 does not; an empty adapter gives -1 >= -2, so hasMore
        // alone decides.
        recyclerView.viewTreeObserver.addOnScrollChangedListener {
            val lastVisible = layoutManager.findLastVisibleItemPosition()
            val total = adapter.itemCount

            // Nächste Seite laden, wenn 2 Items vom Ende entfernt
            if (lastVisible >= total - 2) {
                if (adapter.hasMore()) {
                    adapter.loadNextPage()
                }
            }
        }
        adapter.setOnActionListener(object : CreatorAdapter.OnActionListener {
            override fun onFavoriteToggle(creator: Creator, isFavorite: Boolean) {
                // Without credentials, only the login sheet opens and nothing changes. Otherwise
                // local prefs change first, so the UI updates at once. A failed server call then
                // rolls the change back.
                if (!credentialManager.hasCredentials()) { showLoginSheet(); return }
                UserPrefs.toggleFavorite(this@MainActivity, creator.slug)
                refreshCreatorStateUi()
                // The action string follows the isFavorite flag that the adapter passes in, not a
                // value read back from UserPrefs.
                val action = if (isFavorite) "favorite" else "unfavorite"
                lifecycleScope.launch { toggleCreatorFavorite(action, creator) }
            }
            override fun onFollowToggle(creator: Creator, isFollowing: Boolean) {
                if (!credentialManager.hasCredentials()) { showLoginSheet(); return }
                // Same order as favorites: local follow state first and an immediate redraw, then
                // the server call in a coroutine.
                UserPrefs.toggleFollow(this@MainActivity, creator.slug)
                refreshCreatorStateUi()
                val action = if (isFollowing) "follow" else "unfollow"
                lifecycleScope.launch { toggleCreatorFollow(action, creator) }
            }
        })

        // Opens the report sheet with the creator's slug and nickname. The nickname is also shown
        // as "@name" in the sheet.
        adapter.setOnReportListener { creator ->
            showReportSheet(creator.slug, creator.nickname)
        }

        // runOnUiThread lets applyFilter touch views on the main thread, whatever thread the
        // adapter calls this from.
        adapter.setOnLiveStatusChangedListener {
            // Live-Filter neu anwenden wenn Adapter neue Live-Creators erkennt
            if (activeFilter == "live") {
                runOnUiThread { applyFilter() }
            }
        }
    }

    /**
     * Re-reads favorite and follow state in all three views: a full adapter rebind, a rebind of
     * every tagged video card, and rebuilt carousel items followed by a repaint. It runs after
     * each toggle, on resume, after a profile load and on logout.
     */
    internal fun refreshCreatorStateUi() {
        adapter.notifyDataSetChanged()
        refreshVisibleVideoCardStates()
        updateCarousel()
        carouselView.invalidate()
    }

    /**
     * Richtet die Suchleiste mit Debounce (400ms) ein.
     * Verhindert zu häufige Aktualisierungen während des Tippens.
     */
    private fun setupSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke cancels the pending search, so the search runs once, 400 ms
                // after the last change. Typing "abc" quickly filters once, for "abc".
                searchRunnable?.let { searchHandler.removeCallbacks(it) }
                // s is read when the runnable runs, so it holds the text as it stands at that
                // moment. The search filters the creators and reloads the video strip.
                searchRunnable = SearchTextRunnable(this@MainActivity, s)
                searchHandler.postDelayed(searchRunnable!!, 400)
            }
        })
    }

    /**
     * Richtet Filter-Chips (Live, Neu, Zufall, Follower) ein.
     * Sortiert die Kreator-Liste bei Aktivierung neu.
     */
    private fun setupFilters() {
        // Parallel arrays: the chip at index i sets the filter string at the same index. A new
        // chip must be added to both at the same position. A tap unchecks all four, the follower
        // chip and the random chip, then checks itself.
        val chipIds  = intArrayOf(R.id.chip_alle, R.id.chip_favoriten, R.id.chip_live, R.id.chip_neu)
        val filters  = arrayOf("alle", "favoriten", "live", "neu")

        chipIds.forEachIndexed { i, id ->
            findViewById<Chip>(id)?.run {
                val filter = filters[i]
                setOnClickListener {
                    activeFilter = filter
                    chipIds.forEach { this@MainActivity.findViewById<Chip>(it)?.isChecked = false }
                    // Follower-Chip mit zurücksetzen wenn anderer Filter gewählt
                    this@MainActivity.findViewById<Chip>(R.id.chip_follower)?.isChecked = false
                    this@MainActivity.findViewById<Chip>(R.id.chip_zufall)?.isChecked = false
                    isChecked = true
                    applyFilter()
                }
            }
        }
        // Follower-Chip: erster Tap = absteigend, zweiter Tap = aufsteigend, dritter = absteigend...
        val followerChip = findViewById<Chip>(R.id.chip_follower)
        followerChip?.setOnClickListener {
            // Returning from any other filter always restarts in descending order with the ↓
            // label, whatever direction was used last. The four basic chips uncheck this chip but
            // leave its label as it was.
            if (activeFilter == "follower") {
                // Richtung umschalten
                followerSortDesc = !followerSortDesc
                followerChip.text = if (followerSortDesc) "👥 Follower ↓" else "👥 Follower ↑"
            } else {
                activeFilter = "follower"
                followerSortDesc = true
                followerChip.text = "👥 Follower ↓"
                chipIds.forEach { findViewById<Chip>(it)?.isChecked = false }
                findViewById<Chip>(R.id.chip_zufall)?.isChecked = false
                followerChip.isChecked = true
            }
            applyFilter()
        }
        // Zufall-Chip: Zufallssortierung
        val zufallChip = findViewById<Chip>(R.id.chip_zufall)
        zufallChip?.setOnClickListener {
            // Each tap calls applyFilter again and so reshuffles. applyFilter and updateCarousel
            // shuffle separately, so the list and the carousel get different random orders.
            activeFilter = "zufall"
            chipIds.forEach { findViewById<Chip>(it)?.isChecked = false }
            followerChip?.isChecked = false
            followerChip?.text = "👥 Follower"
            zufallChip.isChecked = true
            applyFilter()
        }

        // Only sets the visual state to match the starting activeFilter "alle". No filter runs
        // here; the first applyFilter comes from the creator load.
        findViewById<Chip>(R.id.chip_alle)?.isChecked = true
    }

    /**
     * Setzt das SwipeRefresh-Verhalten zum Neuladen der Kreator-Liste.
     */
    private fun setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(getColor(R.color.gold))
        swipeRefresh.setBackgroundColor(getColor(R.color.bg_primary))
        // loadCreators clears isRefreshing in both its success and its error callback, so the
        // spinner never stays on after a response.
        swipeRefresh.setOnRefreshListener { loadCreators() }
    }

    /**
     * Aktualisiert den UI-Status und startet die periodische Live-Status-Aktualisierung.
     */
    override fun onResume() {
        super.onResume()
        // Rebinding on resume shows favorite and follow state that was written to UserPrefs while
        // this screen was paused.
        refreshCreatorStateUi()
        startLiveRefresh()
    }

    override fun onPause() {
        super.onPause()
        stopLiveRefresh()
    }

    private fun startLiveRefresh() {
        // Stopping first means repeated onResume calls never leave two polling chains running at
        // once.
        stopLiveRefresh()
        liveRunnable = object : Runnable {
            override fun run() {
                if (allCreators.isNotEmpty()) {
                    // The callback is posted to the list before it touches the adapter, since it
                    // may arrive off the main thread. ageSec > 180 means data older than 3
                    // minutes, six poll periods, and asks the server to rebuild the live cache.
                    ApiClient.fetchLiveCache(allCreators) { ageSec ->
                        recyclerView.post {
                            adapter.notifyDataSetChanged()
                            if (activeFilter == "live") applyFilter()
                        }
                        if (ageSec > 180) ApiClient.triggerLiveCacheUpdate()
                    }
                }
                // Reposted at the end of every run, even when allCreators is empty, so the chain
                // keeps going until stopLiveRefresh removes it.
                liveHandler.postDelayed(this, LIVE_REFRESH_MS)
            }
        }
        liveHandler.postDelayed(liveRunnable!!, LIVE_REFRESH_MS)
    }

    private fun stopLiveRefresh() {
        // removeCallbacks drops only the pending run. A fetchLiveCache already in flight can still
        // call back and post a redraw after onPause.
        liveRunnable?.let { liveHandler.removeCallbacks(it) }
        liveRunnable = null
    }

    // =========================================================
    // CAROUSEL
    // =========================================================

    private fun setupCarousel() {
        // Assigned first, because the listeners below and every later updateCarousel call read the
        // lateinit carouselView.
        carouselView = findViewById(R.id.carousel_view)

        // CarouselAdapter als Bridge zum CylinderCarouselView
        carouselAdapter = CarouselAdapter().apply {
            setOnClickListener { creator ->
                val intent = Intent(this@MainActivity, CreatorDetailActivity::class.java).apply {
                    putExtra("slug", creator.slug)
                    putExtra("isLive", creator.isLive)
                    putExtra("liveUrl", creator.liveUrl ?: "")
                }
                startActivity(intent)
            }
        }

        // ★ Favoriten + Follow vom Carousel aus
        carouselView.setOnCreatorActionListener(object : CylinderCarouselView.OnCreatorActionListener {
            override fun onFavoriteToggle(slug: String, isFavorite: Boolean) {
                if (!credentialManager.hasCredentials()) {
                    showLoginSheet()
                    UserPrefs.toggleFavorite(this@MainActivity, slug)
                    carouselView.invalidate()
                    return
                }
                // With credentials, the list, the video cards and the carousel items are all
                // redrawn before the server call starts in a coroutine.
                adapter.notifyDataSetChanged()
                refreshVisibleVideoCardStates()
                updateCarousel()
                lifecycleScope.launch { toggleCarouselFavorite(isFavorite, slug) }
            }
            override fun onFollowToggle(slug: String, isFollowing: Boolean) {
                if (!credentialManager.hasCredentials()) {
                    showLoginSheet()
                    UserPrefs.toggleFollow(this@MainActivity, slug)
                    carouselView.invalidate()
                    return
                }
                // Same order as the favorite toggle above: the three views are redrawn, then
                // toggleCarouselFollow runs in a coroutine.
                adapter.notifyDataSetChanged()
                refreshVisibleVideoCardStates()
                updateCarousel()
                lifecycleScope.launch { toggleCarouselFollow(isFollowing, slug) }
            }
        })

        carouselView.setOnCreatorClickListener { idx ->
            val items = carouselView.getItems()
            // The index is checked against the current items, because the item list can be
            // replaced between drawing and the tap.
            if (idx >= items.size) return@setOnCreatorClickListener
            val item    = items[idx]
            // Looks the creator up by slug in allCreators, so a carousel item with no matching
            // creator opens nothing.
            val creator = allCreators.firstOrNull { it.slug == item.slug } ?: return@setOnCreatorClickListener
            val intent  = Intent(this, CreatorDetailActivity::class.java).apply {
                putExtra("slug",    creator.slug)
                putExtra("isLive",  creator.isLive)
                putExtra("liveUrl", creator.liveUrl ?: "")
            }
            startActivity(intent)
        }
    }

    /**
     * Uses the same base order and filters as applyFilter, then sorts again with live creators
     * first within every filter. For example, with "alle", Bea (not live), Ann (live) and Cid (not
     * live) become Ann, Bea, Cid. sortedWith is stable, so with "zufall" each live and non-live
     * group keeps its shuffled order.
     */
    internal fun updateCarousel() {
        val favorites = UserPrefs.getFavorites(this)
        val baseList = when (activeFilter) {
            "follower" -> if (followerSortDesc) allCreators.sortedByDescending { it.statsFollows } else allCreators.sortedBy { it.statsFollows }
            "neu"      -> allCreators.sortedByDescending { it.createdAt }
            "zufall"   -> allCreators.shuffled()
            else       -> allCreators
        }
        val filtered = baseList.filter { creator ->
            when (activeFilter) {
                "live"      -> creator.isLive
                "favoriten" -> creator.slug in favorites
                else        -> true
            }
        }.filter { creator ->
            activeSearch.isEmpty() || creator.nickname.lowercase().contains(activeSearch.lowercase())
                    || creator.name.lowercase().contains(activeSearch.lowercase())
                    || creator.handle.lowercase().contains(activeSearch.lowercase())
                    || creator.bio.lowercase().contains(activeSearch.lowercase())
                    || creator.location.lowercase().contains(activeSearch.lowercase())
                    || creator.interests.any { it.lowercase().contains(activeSearch.lowercase()) }
        }.let { list ->
            when (activeFilter) {
                "follower" -> {
                    val byLive = compareByDescending<Creator> { it.isLive }
                    // Live creators come first, then follower counts in the chosen direction. In
                    // descending order, a live creator with 10 follows comes before a non-live one
                    // with 500.
                    list.sortedWith(if (followerSortDesc) byLive.thenByDescending { it.statsFollows } else byLive.thenBy { it.statsFollows })
                }
                "neu"      -> list.sortedWith(compareByDescending<Creator> { it.isLive }.thenByDescending { it.createdAt })
                "zufall"   -> list.sortedByDescending { it.isLive }
                else       -> list.sortedWith(compareByDescending<Creator> { it.isLive }.thenBy { it.nickname })
            }
        }

        // Prüfen ob die Liste sich tatsächlich geändert hat – nur dann springt der Carousel zurück
        val prevItems = carouselView.getItems()
        // The order of the joined slugs is compared. A favorite toggle under "alle" keeps the
        // order and the scroll position, while a creator going live moves and causes a reset.
        // Under "zufall" every call reshuffles, so the scroll nearly always resets.
        val prevSlugs = prevItems.map { it.slug }.joinToString()
        val newSlugs  = filtered.map { it.slug }.joinToString()

        val items = filtered.map { creator ->
            CylinderCarouselView.ItemData().also { d ->
                d.slug      = creator.slug
                d.name      = creator.nickname
                d.handle    = creator.handle ?: ""
                d.isLive    = creator.isLive
                d.avatarUrl = creator.avatar
            }
        }
        // Set on every call, even when the slug order is unchanged, so live flags, names and
        // avatars are still refreshed.
        carouselView.setItems(items)

        // Scroll nur zurücksetzen wenn sich die Liste wirklich geändert hat (neuer Filter, gelöschte Items, etc.)
        if (prevSlugs != newSlugs) {
            carouselView.resetScroll()
        }
    }

    // =========================================================
    // CREATORS LADEN
    // =========================================================

    /**
     * Lädt die Liste aller Creators vom Server.
     * Führt nach erfolgreicher Auswertung den Live-Status-Abgleich durch.
     */
    private fun loadCreators() {
        // Hides the list and the empty text while loading. The success path restores visibility
        // through showLoading(false) and then applyFilter.
        showLoading(true)
        ApiClient.fetchCreators(null, object : ApiClient.CreatorsCallback {
            override fun onSuccess(creators: List<Creator>, total: Int, apkModified: Long, apkUrl: String) {
                // The new list replaces the old one before applyFilter, so the filter, the counter
                // and the carousel all work on the fresh data. The update check runs only when
                // both a non-zero timestamp and a URL are sent.
                allCreators = creators
                showLoading(false)
                applyFilter()
                swipeRefresh.isRefreshing = false
                if (apkModified > 0L && apkUrl.isNotEmpty()) checkApkUpdate(apkModified, apkUrl)

                // After each successful fetch with credentials, the profile is loaded again, and
                // then the three views are redrawn on the main thread.
                if (credentialManager.hasCredentials()) {
                    lifecycleScope.launch {
                        loadUserProfileAndRefresh()
                        withContext(Dispatchers.Main) { refreshCreatorStateUi() }
                    }
                }
                // Live state is fetched at once for the new list instead of waiting up to 30 s for
                // the first poll, with the same 180 s age rule as the poll.
                ApiClient.fetchLiveCache(creators) { ageSec ->
                    recyclerView.post {
                        adapter.notifyDataSetChanged()
                        if (activeFilter == "live") applyFilter()
                        updateCarousel()
                    }
                    if (ageSec > 180) ApiClient.triggerLiveCacheUpdate()
                    adapter.checkLiveForVisibleCreators()
                }
            }
            // allCreators keeps its previous contents, so the list data stays the same, and the
            // server message appears in the empty-state text.
            override fun onError(message: String) {
                showLoading(false); swipeRefresh.isRefreshing = false
                tvEmpty.text = message; tvEmpty.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Three steps: base order by filter, category filter, then text search. For example, with
     * "favoriten", favorites {a, c}, creators [a, b, c] and no search text, the result is [a, c]
     * and the counter reads "2 von 3 Creator". Unlike updateCarousel, there is no live-first sort
     * here.
     */
    internal fun applyFilter() {
        val favorites = UserPrefs.getFavorites(this)
        val baseList = when (activeFilter) {
            "follower" -> if (followerSortDesc) allCreators.sortedByDescending { it.statsFollows } else allCreators.sortedBy { it.statsFollows }
            "neu"      -> allCreators.sortedByDescending { it.createdAt }
            "zufall"   -> allCreators.shuffled()
            else       -> allCreators
        }
        val list = baseList.filter { creator ->
            when (activeFilter) {
                "live"      -> creator.isLive
                "favoriten" -> creator.slug in favorites
                else        -> true
            }
        }.filter { creator ->
            activeSearch.isEmpty() || creator.nickname.lowercase().contains(activeSearch.lowercase())
                    || creator.name.lowercase().contains(activeSearch.lowercase())
                    || creator.handle.lowercase().contains(activeSearch.lowercase())
                    || creator.bio.lowercase().contains(activeSearch.lowercase())
                    || creator.location.lowercase().contains(activeSearch.lowercase())
                    || creator.interests.any { it.lowercase().contains(activeSearch.lowercase()) }
        }

        // The adapter gets the filtered list first, then checks live status for what it shows,
        // then the carousel is rebuilt from the same filter state.
        adapter.setCreators(list)
        adapter.checkLiveForVisibleCreators()
        updateCarousel()

        tvEmpty.visibility       = if (list.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility  = if (list.isEmpty()) View.GONE    else View.VISIBLE

        // Nach dem ersten Render prüfen ob mehr Seiten sinnvoll sind
        recyclerView.post { fillScreenWithPages() }

        // One match always reads "1 Creator", even out of many. A smaller filtered list reads, for
        // example, "3 von 10 Creator". Otherwise it is the plain count, such as "0 Creator" before
        // any data has loaded.
        tvCreatorCount.text = when {
            list.size == 1                              -> "1 Creator"
            allCreators.isNotEmpty() && list.size < allCreators.size -> "${list.size} von ${allCreators.size} Creator"
            else                                        -> "${list.size} Creator"
        }
    }

    /**
     * Lädt automatisch weitere Seiten bis der Bildschirm gefüllt ist.
     */
    private fun fillScreenWithPages() {
        // Calls itself every 100 ms while the last visible item is within 2 of the end and the
        // adapter has more pages. It stops once the screen is full or no pages remain.
        if (!adapter.hasMore()) return
        // Returns if the list has no LinearLayoutManager, since only that type gives
        // findLastVisibleItemPosition here.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (lastVisible >= adapter.itemCount - 2) {
            adapter.loadNextPage()
            // Nach kurzem Delay nochmal prüfen
            recyclerView.postDelayed({ fillScreenWithPages() }, 100)
        }
    }

    // =========================================================
    // ALLE VIDEOS – Horizontale Carousel
    // =========================================================

    private fun setupAllVideoCarousel() {
        // Sort-Chip Listener
        mapOf(
            R.id.chip_sort_trending to "s",
            R.id.chip_sort_new      to "ts",
            R.id.chip_sort_views    to "v",
            R.id.chip_sort_likes    to "l",
            R.id.chip_sort_random   to "rnd"
        ).forEach { (chipId, sort) ->
            findViewById<Chip>(chipId)?.setOnClickListener {
                // Any sort chip, even the one already active, starts over from offset 0 with a
                // reset, so the strip is cleared and refilled.
                allVideoSort = sort
                allVideoOffset = 0
                loadAllVideos(reset = true)
            }
        }

        // Asks for the next page within 200 px of the right edge. For example, scrollX 800 plus
        // width 1080 plus 200 is 2080, which is at least a content width of 2000, so the offset
        // moves on by LIMIT and a page loads. Nothing loads during a load or when no more pages
        // exist.
        allVideoScrollView.viewTreeObserver.addOnScrollChangedListener {
            // The strip's content is its single child. Before it exists there is nothing to
            // measure, so the listener returns.
            val child      = allVideoScrollView.getChildAt(0) ?: return@addOnScrollChangedListener
            val scrollX    = allVideoScrollView.scrollX
            val scrollWidth = allVideoScrollView.width
            val totalWidth = child.width
            if (!allVideoLoading && allVideoHasMore && scrollX + scrollWidth + 200 >= totalWidth) {
                allVideoOffset += AllVideosManager.LIMIT
                loadAllVideos(reset = false)
            }
        }
    }

    internal fun loadAllVideos(reset: Boolean) {
        // Only one video load runs at a time. A reset (new sort or search) cancels a load still
        // running, so its page is dropped; a further page asked for meanwhile returns at once.
        if (allVideoLoading && !reset) return
        // The previous job is cancelled before the new one starts, so a stale page cannot be added
        // after a reset.
        allVideoJob?.cancel()
        allVideoLoading = true
        // A reset clears all cards and leaves a spinner as the only child until renderAllVideos
        // replaces it.
        if (reset) {
            allVideoOffset = 0
            allVideoHasMore = false
            allVideoContainer.removeAllViews()
            val loader = ProgressBar(this).apply {
                indeterminateTintList = ColorStateList.valueOf(Color.parseColor("#F5A623"))
                // LinearLayout.LayoutParams and setMargins take pixels, so the spinner size does
                // not scale with screen density.
                layoutParams = LinearLayout.LayoutParams(48, 48).apply {
                    setMargins(16, 8, 16, 8)
                }
            }
            allVideoContainer.addView(loader)
        }

        allVideoJob = lifecycleScope.launch {
            // Returns the new page and whether more exist. The sort, offset and search are read
            // when the coroutine runs, so they are the values current at that moment.
            val (newVideos, hasMore) = AllVideosManager.loadVideos(allVideoSort, allVideoOffset, allVideoSearch)
            withContext(Dispatchers.Main) {
                // The loader goes with the reset; an empty first page shows a placeholder.
                renderAllVideos(hasMore, reset, newVideos)
            }
        }
    }

    /**
     * Stores the canonical slug as the card's avCreator tag. refreshVisibleVideoCardStates finds
     * cards again by that tag, and favorites and follows are keyed on it rather than on the raw
     * slug.
     */
    internal fun bindVideoCardActions(card: View, creatorSlug: String) {
        val slug = AllVideosManager.canonicalCreatorSlug(creatorSlug, allCreators)
        card.setTag(R.id.avCreator, slug)
        val favBtn = card.findViewById<TextView>(R.id.avFavorite)
        val follBtn = card.findViewById<TextView>(R.id.avFollow)
        
        val isFav = UserPrefs.isFavorite(this, slug)
        val isFoll = UserPrefs.isFollowing(this, slug)

        // A filled gold star for a favorite, an empty muted star otherwise; a followed creator's
        // follow button is fully opaque, otherwise at 0.38 alpha.
        favBtn.text = if (isFav) "★" else "☆"
        favBtn.setTextColor(getColor(if (isFav) R.color.gold else R.color.text_muted))
        follBtn.alpha = if (isFoll) 1.0f else 0.38f

        // setOnClickListener replaces any earlier listener, so rebinding a card many times never
        // stacks handlers.
        favBtn.setOnClickListener {
            if (!credentialManager.hasCredentials()) { showLoginSheet(); return@setOnClickListener }
            // toggleFavorite returns the new state. That value, not a re-read, decides the server
            // action, and all three views are redrawn before the call starts.
            val newState = UserPrefs.toggleFavorite(this, slug)
            refreshVisibleVideoCardStates(); adapter.notifyDataSetChanged(); updateCarousel()
            lifecycleScope.launch { runVideoFavoriteAction(newState, slug) }
        }

        follBtn.setOnClickListener {
            if (!credentialManager.hasCredentials()) { showLoginSheet(); return@setOnClickListener }
            // Same order as the favorite button: local toggle, a redraw of cards, list and
            // carousel, then runVideoFollowAction with the new state.
            val newState = UserPrefs.toggleFollow(this, slug)
            refreshVisibleVideoCardStates(); adapter.notifyDataSetChanged(); updateCarousel()
            lifecycleScope.launch { runVideoFollowAction(newState, slug) }
        }
    }

    internal fun refreshVisibleVideoCardStates() {
        for (index in 0 until allVideoContainer.childCount) {
            val card = allVideoContainer.getChildAt(index)
            // Children without a String tag, such as the spinner added on reset, are skipped.
            // Every tagged card is rebound from the current UserPrefs state.
            val slug = card.getTag(R.id.avCreator) as? String ?: continue
            bindVideoCardActions(card, slug)
        }
    }

    // =========================================================
    // CREATOR BANNER
    // =========================================================

    private fun setupCreatorBanner() {
        // If any of these four views is missing, no banner handler is set at all and the banner
        // keeps the state the layout gives it.
        val banner   = findViewById<View>(R.id.creator_banner)        ?: return
        val bannerClick = findViewById<View>(R.id.creator_banner_click) ?: return
        val closeBtn = findViewById<TextView>(R.id.creator_banner_close) ?: return
        val promoBtn = findViewById<TextView>(R.id.btn_creator_promo) ?: return

        // Banner standardmäßig anzeigen, Button verstecken
        banner.visibility   = View.VISIBLE
        promoBtn.visibility = View.GONE
        creatorBannerVisible = true

        // Gesamter Banner-Klick → Bottom Sheet
        bannerClick.setOnClickListener { showCreatorPromoSheet() }

        // Schließen → blendet Banner aus, zeigt Promo-Button
        closeBtn.setOnClickListener {
            banner.visibility   = View.GONE
            promoBtn.visibility = View.VISIBLE
            creatorBannerVisible = false
        }

        // Promo-Button → Banner wieder einblenden, Promo-Button verstecken
        promoBtn.setOnClickListener {
            banner.visibility   = View.VISIBLE
            promoBtn.visibility = View.GONE
            creatorBannerVisible = true
        }
    }

    private fun showCreatorPromoSheet() {
        val sheet = BottomSheetDialog(this, R.style.BottomSheetStyle)
        // Inflated without a parent, so the root's layout parameters are dropped and the sheet's
        // own container sets the size.
        val view  = layoutInflater.inflate(R.layout.sheet_creator_promo, null)
        sheet.setContentView(view)

        // Sheet in der Höhe an Inhalt anpassen (beim Anzeigen)
        sheet.setOnShowListener {
            val bottomSheet = sheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // WRAP_CONTENT statt fester Höhe → Sheet passt sich an Inhalt an
                bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                behavior.state                  = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, dragging the sheet down from expanded hides it instead of
                // stopping at the collapsed peek height.
                behavior.skipCollapsed          = true
            }
        }

        // The lookup is nullable, so a layout without this button just gets no handler. The link
        // opens through ACTION_VIEW in whatever app handles it.
        view.findViewById<TextView?>(R.id.btn_creator_register)?.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://videoportal.example/?auth=register")))
            sheet.dismiss()
        }
        view.findViewById<TextView?>(R.id.btn_creator_close)?.setOnClickListener {
            sheet.dismiss()
        }

        sheet.show()
    }

    // =========================================================
    // LOGIN
    // =========================================================

    private fun setupLoginButton() {
        // Sets the icon from the current login state. Every tap opens the login sheet, which shows
        // either the saved account or the login form.
        updateLoginButton()
        btnLogin.setOnClickListener { showLoginSheet() }
    }

    /**
     * Setzt das Profilbild des Nutzers auf den Login-Button.
     * Fehlt die Avatar-URL, wird sie anhand des Nicknames im Hintergrund nachgeladen;
     * ausgeloggt wird ein Platzhalter angezeigt.
     */
    private fun updateLoginButton(avatarUrl: String? = null, nickname: String? = null) {
        // Three cases: with credentials and a URL, the image is loaded round at once; with
        // credentials and no URL, it is fetched in the background; without credentials, the
        // placeholder is shown.
        if (credentialManager.hasCredentials()) {
            if (!avatarUrl.isNullOrEmpty()) {
                Glide.with(this)
                    .asBitmap()
                    .load(avatarUrl)
                    .transform(CircleCrop())
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .into(btnLogin)
            } else {
                // Falls Avatar fehlt, explizit im Hintergrund laden
                val name = nickname ?: credentialManager.getUsername() ?: return
                lifecycleScope.launch(Dispatchers.IO) {
                    // Called with an empty password and used only for its avatarUrl. Any result
                    // other than Success, or an empty URL, leaves the placeholder.
                    val fetchedRes = ApiClient.verifyCreatorCredentials(name, "", this@MainActivity) as? ApiClient.VerifyResult.Success
                    withContext(Dispatchers.Main) {
                        if (fetchedRes != null && fetchedRes.avatarUrl.isNotEmpty()) {
                            Glide.with(this@MainActivity)
                                .asBitmap()
                                .load(fetchedRes.avatarUrl)
                                .transform(CircleCrop())
                                .placeholder(R.drawable.ic_avatar_placeholder)
                                .error(R.drawable.ic_avatar_placeholder)
                                .into(btnLogin)
                        } else {
                            btnLogin.setImageResource(R.drawable.ic_avatar_placeholder)
                        }
                    }
                }
            }
        } else {
            // Ausgeloggt -> Standard Symbol (Avatar)
            btnLogin.setImageResource(R.drawable.ic_avatar_placeholder)
        }
    }

    // =========================================================
    // LOGIN BOTTOM SHEET
    // =========================================================

    /**
     * Zeigt das Login-Overlay an.
     * Verifiziert Nickname und Passwort gegen die API.
     */
    private fun showLoginSheet() {
        // Each call builds a new sheet and view, so the local state below, such as pwVisible,
        // starts fresh every time.
        val sheet = BottomSheetDialog(this, R.style.BottomSheetStyle)
        val view  = layoutInflater.inflate(R.layout.sheet_login, null)
        sheet.setContentView(view)

        val savedCredsContainer = view.findViewById<View>(R.id.savedCredsContainer)
        val loginFormContainer  = view.findViewById<View>(R.id.loginFormContainer)
        val savedNickname       = view.findViewById<TextView>(R.id.savedNickname)
        val inputUsername       = view.findViewById<EditText>(R.id.inputUsername)
        val inputPassword       = view.findViewById<EditText>(R.id.inputPassword)
        val btnLogin            = view.findViewById<TextView>(R.id.btnLogin)
        val btnDeleteCreds      = view.findViewById<ImageButton>(R.id.btnDeleteCreds)
        val btnTogglePw         = view.findViewById<ImageButton>(R.id.btnTogglePw)
        val loginMessage        = view.findViewById<TextView>(R.id.loginMessage)
        val btnRegister         = view.findViewById<TextView>(R.id.btnRegister)

        // With a stored account, only the saved nickname and the delete button show. Otherwise
        // only the login form shows.
        if (credentialManager.hasCredentials()) {
            savedCredsContainer.visibility = View.VISIBLE
            loginFormContainer.visibility  = View.GONE
            savedNickname.text = credentialManager.getUsername()
        } else {
            savedCredsContainer.visibility = View.GONE
            loginFormContainer.visibility  = View.VISIBLE
        }

        // Passwort anzeigen/verstecken
        var pwVisible = false
        btnTogglePw.setOnClickListener {
            pwVisible = !pwVisible
            inputPassword.transformationMethod = if (pwVisible)
                HideReturnsTransformationMethod.getInstance()
            else
                PasswordTransformationMethod.getInstance()
            // Cursor ans Ende setzen
            inputPassword.setSelection(inputPassword.text.length)
            // Icon wechseln
            btnTogglePw.setImageResource(if (pwVisible) R.drawable.ic_eye_off else R.drawable.ic_eye)
        }

        // Credentials löschen
        btnDeleteCreds.setOnClickListener {
            // Logging out also clears the local favorites and follows, also on the carousel and
            // the video cards.
            credentialManager.clearCredentials()
            UserPrefs.clear(this)
            updateLoginButton()
            refreshCreatorStateUi()
            savedCredsContainer.visibility = View.GONE
            loginFormContainer.visibility  = View.VISIBLE
            showMsg(loginMessage, "✓ Credentials gelöscht", isError = false)
        }

        // Einloggen
        btnLogin.setOnClickListener {
            // The nickname is trimmed but the password is not, since spaces may belong to it. Both
            // must be non-empty before any request is made.
            val username = inputUsername.text.toString().trim()
            val password = inputPassword.text.toString()

            if (username.isEmpty() || password.isEmpty()) {
                showMsg(loginMessage, "Bitte Nickname und Passwort eingeben", isError = true)
                return@setOnClickListener
            }

            // The button is disabled during the request so it cannot be sent twice. Every
            // non-success branch below enables it again and restores the label "Einloggen".
            btnLogin.isEnabled = false
            btnLogin.text      = "Verbinde…"
            loginMessage.visibility = View.GONE

            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The verify call runs on the IO dispatcher, and runOnUiThread moves the
                    // result handling back to the main thread.
                    val result = ApiClient.verifyCreatorCredentials(username, password, this@MainActivity)
                    runOnUiThread {
                        when (result) {
                            is ApiClient.VerifyResult.Success -> {
                                // Saves the username the server returned together with the typed
                                // password, and passes the avatar URL on, so updateLoginButton
                                // needs no extra fetch.
                                credentialManager.saveCredentials(result.username, password)
                                updateLoginButton(result.avatarUrl, result.username)
                                adapter.notifyDataSetChanged()
                                // Creator-Banner ausblenden (Nutzer ist eingeloggt)
                                findViewById<View>(R.id.creator_banner)?.visibility       = View.GONE
                                findViewById<TextView>(R.id.btn_creator_promo)?.visibility = View.GONE
                                sheet.dismiss()
                            }
                            is ApiClient.VerifyResult.WrongPassword -> {
                                showMsg(loginMessage, "❌ Passwort falsch", isError = true)
                                btnLogin.isEnabled = true; btnLogin.text = "Einloggen"
                            }
                            is ApiClient.VerifyResult.NotFound -> {
                                showMsg(loginMessage, "❌ Creator nicht gefunden", isError = true)
                                btnLogin.isEnabled = true; btnLogin.text = "Einloggen"
                            }
                            is ApiClient.VerifyResult.RateLimit -> {
                                // The rate-limit text comes from the server's result message,
                                // behind a warning sign.
                                showMsg(loginMessage, "⚠️ ${result.message}", isError = true)
                                btnLogin.isEnabled = true; btnLogin.text = "Einloggen"
                            }
                            is ApiClient.VerifyResult.Error -> {
                                showMsg(loginMessage, "❌ Verbindungsfehler – bitte erneut versuchen", isError = true)
                                btnLogin.isEnabled = true; btnLogin.text = "Einloggen"
                            }
                        }
                    }
                }
            }
        }

        // Registrieren
        btnRegister.setOnClickListener {
            // The sheet is dismissed first, so it is gone when the user comes back from the
            // browser.
            sheet.dismiss()
            startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://videoportal.example/?auth=register")))
        }

        // "Ohne Login fortfahren"
        view.findViewById<TextView?>(R.id.btnGuest)?.setOnClickListener { sheet.dismiss() }

        sheet.show()
    }

    /**
     * Hilfsfunktion um Status-Nachrichten im Auth-Sheet anzuzeigen.
     */
    internal fun showMsg(view: TextView, msg: String, isError: Boolean) {
        // Error and success messages differ only in text color. The view is made visible, since
        // the sheets start with it hidden.
        view.text       = msg
        view.visibility = View.VISIBLE
        view.setTextColor(
            if (isError) ContextCompat.getColor(this, R.color.error)
            else         ContextCompat.getColor(this, R.color.success)
        )
    }

    // =========================================================
    // PUSH-BENACHRICHTIGUNGEN
    // =========================================================

    /**
     * Fordert bei Android 13+ (API 33) die Berechtigung für Push-Benachrichtigungen an.
     */
    private fun requestNotificationPermissionIfNeeded() {
        // Below API 33 notifications need no runtime permission, so nothing is asked for. A
        // permission already granted also ends the method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            == android.content.pm.PackageManager.PERMISSION_GRANTED) return

        // Nutzer hat bereits abgelehnt – zuerst eine Erklärung anzeigen
        if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            AlertDialog.Builder(this)
                .setTitle("🔔 Push-Benachrichtigungen")
                .setMessage("Damit du sofort erfährst wenn ein Creator live geht, benötigt die App die Erlaubnis für Benachrichtigungen.")
                .setPositiveButton("Erlauben") { _, _ ->
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                .setNegativeButton("Nein danke") { d, _ -> d.dismiss() }
                .show()
        } else {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Überprüft, ob eine neue Version des APK auf dem Server bereitliegt.
     * Es wird der Zeitstempel der installierten App mit dem Zeitstempel auf dem Server verglichen.
     */
    private fun checkApkUpdate(apkModified: Long, apkUrl: String) {
        // apkModified ist Unix-Timestamp (Sekunden) → Installationszeit in Sekunden umrechnen
        try {
            // Trace: a lastUpdateTime of 5_000_500 ms becomes 5_000 s. A server value of 5_100 is
            // newer and goes on, while 5_000 or less returns at once.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val installedUpdate = packageInfo.lastUpdateTime / 1000L
            if (apkModified <= installedUpdate) return
            val prefs = getSharedPreferences("utv_update", Context.MODE_PRIVATE)
            // Keeps the last server timestamp a dialog was shown for, so each server version
            // prompts once. It is stored before the dialog appears, so dismissing it or "Später"
            // also counts as shown.
            val lastAlertedVersion = prefs.getLong("last_update_dialog", 0L)
            if (apkModified == lastAlertedVersion) return
            prefs.edit().putLong("last_update_dialog", apkModified).apply()
            AlertDialog.Builder(this)
                .setTitle("🆕 Update verfügbar")
                .setMessage("Eine neue Version der AlleDor Discover App ist verfügbar.\n\nJetzt herunterladen und installieren?")
                .setPositiveButton("Herunterladen") { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
                }
                .setNegativeButton("Später") { d, _ -> d.dismiss() }
                .setCancelable(true)
                .show()
        } catch (e: Exception) {
            Log.e("MainActivity", "APK-Check Fehler: ${e.message}")
        }
    }

    // =========================================================
    // MELDE-SHEET
    // =========================================================

    /**
     * Zeigt das Meldedialog/Sheet für einen bestimmten Creator an.
     * Validiert die Eingabe auf maximal 500 Zeichen.
     */
    fun showReportSheet(creatorSlug: String, creatorName: String) {
        // Public and reached from the adapter's report listener. Each call builds a new sheet, so
        // its input and counter start empty.
        val sheet = BottomSheetDialog(this, R.style.BottomSheetStyle)
        val view  = layoutInflater.inflate(R.layout.sheet_report, null)
        sheet.setContentView(view)

        val reportCreatorName = view.findViewById<TextView>(R.id.reportCreatorName)
        val reportReason      = view.findViewById<EditText>(R.id.reportReason)
        val reportCharCount   = view.findViewById<TextView>(R.id.reportCharCount)
        val reportMessage     = view.findViewById<TextView>(R.id.reportMessage)
        val btnSend           = view.findViewById<TextView>(R.id.btnReportSend)
        val btnCancel         = view.findViewById<TextView>(R.id.btnReportCancel)

        reportCreatorName.text = "@$creatorName"

        // Zeichenzähler
        reportReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts the raw length, spaces included, and turns to the error color above 450
                // of the 500 allowed.
                val len = s?.length ?: 0
                reportCharCount.text = "$len / 500"
                reportCharCount.setTextColor(
                    if (len > 450) ContextCompat.getColor(this@MainActivity, R.color.error)
                    else ContextCompat.getColor(this@MainActivity, R.color.text_muted)
                )
            }
        })

        btnCancel.setOnClickListener { sheet.dismiss() }

        btnSend.setOnClickListener {
            // Validation checks the trimmed text, so 502 characters with surrounding spaces can
            // still pass if 500 or fewer are left.
            val reason = reportReason.text.toString().trim()
            if (reason.isEmpty()) {
                reportReason.error = "Bitte einen Grund angeben"
                return@setOnClickListener
            }
            if (reason.length > 500) {
                reportReason.error = "Maximal 500 Zeichen"
                return@setOnClickListener
            }

            btnSend.isEnabled = false
            btnSend.text = "⏳ Wird gesendet..."
            reportMessage.visibility = View.GONE

            // Without a stored username, the report is sent as "Gast".
            val reportedBy = credentialManager.getUsername() ?: "Gast"
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The send runs on the IO dispatcher, and only the success flag of the
                    // response is used.
                    val success = ReportClient.sendReport(creatorSlug, creatorName, reason, reportedBy).success
                    runOnUiThread {
                        if (success) {
                            val msg = "✅ "+getString(R.string.creator_report_success)+"\n"+getString(R.string.creator_report_thankyou)
                            showMsg(reportMessage, msg, isError = false)
                            // On success the message stays 1500 ms before the sheet closes. The
                            // button stays disabled, so the report cannot be sent twice.
                            btnSend.postDelayed({ sheet.dismiss() }, 1500)
                        } else {
                            val msg = "❌ Fehler beim Senden. Bitte erneut versuchen."
                            showMsg(reportMessage, msg, isError = true)
                            btnSend.isEnabled = true
                            btnSend.text = "Melden"
                        }
                    }
                }
            }
        }

        sheet.show()
    }

    /**
     * Loading swaps the spinner for the list and always hides the empty text. After loading,
     * applyFilter decides whether the list or the empty text is finally shown.
     */
    private fun showLoading(show: Boolean) {
        loadingView.visibility  = if (show) View.VISIBLE else View.GONE
        recyclerView.visibility = if (show) View.GONE    else View.VISIBLE
        tvEmpty.visibility      = View.GONE
    }
}
