/*
 * Fills the creator detail screen from a loaded profile, or shows only the inactive hero with the
 * configured display name when the profile is null. Empty profile strings fall back to
 * CreatorConfig values. Follow and favorite buttons take their state from UserPrefs. After bio,
 * stream times, social links and legal pages are wired, it starts live polling and launches the
 * TikTok, Twitch and VOD loaders (plus the avatar loader when a URL exists) on lifecycleScope
 * without waiting for them.
 */
package de.alledor.discover.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import de.alledor.discover.CreatorConfig
import de.alledor.discover.CreatorProfile
import de.alledor.discover.R
import de.alledor.discover.UserPrefs
import kotlinx.coroutines.launch

fun CreatorDetailActivity.displayProfile(profile: CreatorProfile?) {
    // The early return means a null profile starts no polling and no loaders.
    if (profile == null) {
        heroInactiveText.text = CreatorConfig.CREATOR_DISPLAY
        showInactiveHero(); return
    }
    creatorActive      = profile.isActive
    headerCreatorName.text   = profile.name.ifEmpty { CreatorConfig.CREATOR_DISPLAY }
    // An empty name keeps the earlier creatorDisplayName, which the live CTA text below then uses.
    creatorDisplayName = profile.name.ifEmpty { creatorDisplayName }
    liveCtaText.text         = "$creatorDisplayName ist gerade auf Sendung"
    headerCreatorTagline.text = profile.handle.ifEmpty { CreatorConfig.CREATOR_HANDLE }
    if (profile.creatorLink.isNotEmpty()) liveTileDesc.text = profile.creatorLink

    // Stats (Follower + Favoriten) anzeigen
    val follows   = profile.statsFollows
    val favorites = profile.statsFavorites
    // The stats view is only made visible when a count is positive; otherwise its visibility is
    // left as it was. For example, follows 12 and favorites 0 gives "👥 12 Follower" with no
    // separator.
    if (follows > 0 || favorites > 0) {
        val stats = buildString {
            if (follows   > 0) append("👥 $follows Follower")
            if (follows > 0 && favorites > 0) append("  ·  ")
            if (favorites > 0) append("⭐ $favorites Favoriten")
        }
        tvCreatorStats.text       = stats
        tvCreatorStats.visibility = View.VISIBLE
    }

    // Follow/Favorit-Buttons initialisieren
    updateFollowButton(UserPrefs.isFollowing(this, CreatorConfig.CREATOR_SLUG))
    updateFavoriteButton(UserPrefs.isFavorite(this, CreatorConfig.CREATOR_SLUG))

    if (profile.avatarUrl.isNotEmpty()) lifecycleScope.launch { LoadAvatarCoroutine(profile, this@displayProfile)() }

    if (creatorActive) showActiveHero()
    else {
        heroInactiveText.text = profile.name.ifEmpty { CreatorConfig.CREATOR_DISPLAY }
        showInactiveHero()
    }

    displayBio(profile.bio, profile.about)
    if (profile.streamingTimes.isNotEmpty()) displayStreamZeiten(profile.streamingTimes)
    if (profile.links.isNotEmpty()) {
        // The links are kept in the activity field for use beyond this display call.
        socialLinks = profile.links
        displaySocialLinks(profile.links)
    } else tileSocialCard.visibility = View.GONE
    findViewById<View>(R.id.tileWebsite).setOnClickListener { openUrl(profile.website) }

    // Impressum + Datenschutz aus website ableiten
    val base = profile.website.trimEnd('/')
    if (base.isNotEmpty()) {
        findViewById<View>(R.id.tileImpressum)?.setOnClickListener   { openUrl("$base/impressum") }
        findViewById<View>(R.id.tileDatenschutz)?.setOnClickListener { openUrl("$base/datenschutz") }
    }

    startLivePolling()

    // Weitere Loader parallel starten
    lifecycleScope.launch { LoadTiktokCoroutine(this@displayProfile)() }
    lifecycleScope.launch { LoadTwitchCoroutine(this@displayProfile)() }
    lifecycleScope.launch { LoadVodsCoroutine(this@displayProfile)() }
}
