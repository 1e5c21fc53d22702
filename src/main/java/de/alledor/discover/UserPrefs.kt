/*
 * Keeps two sets of creator slugs, favorites and follows, in one private SharedPreferences file,
 * and holds no state of its own, so every call reads or writes the preferences directly. Every
 * slug passes through canonical before it is stored or looked up, so differently written forms of
 * one creator match. Setters replace a whole set, getters return a normalized copy, and the
 * toggles read the set, flip one entry, write it back and report the new membership.
 */
package de.alledor.discover

import android.content.Context
import android.content.SharedPreferences

object UserPrefs {

    private const val PREFS = "utv_discover_user"
    private const val KEY_FAVORITES = "favorites"
    private const val KEY_FOLLOWS = "follows"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun canonical(slug: String): String {
        return AllVideosManager
            .canonicalCreatorSlug(slug)
            .trim()
            .lowercase()
            .removePrefix("@")
    }

    private fun canonicalizeSet(slugs: Set<String>): Set<String> {
        return slugs
            .map { canonical(it) }
            .filter { it.isNotBlank() }
            .toSet()
    }

    /**
     * The copy is needed because a set returned by getStringSet must not be modified in place.
     */
    private fun getSet(ctx: Context, key: String): MutableSet<String> {
        return prefs(ctx).getStringSet(key, emptySet())!!.toMutableSet()
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private fun saveSet(ctx: Context, key: String, set: Set<String>) {
        prefs(ctx).edit().putStringSet(key, set).apply()
    }

    fun setFavorites(ctx: Context, slugs: Set<String>) {
        saveSet(ctx, KEY_FAVORITES, canonicalizeSet(slugs))
    }

    fun setFollows(ctx: Context, slugs: Set<String>) {
        saveSet(ctx, KEY_FOLLOWS, canonicalizeSet(slugs))
    }

    /**
     * Only the query is normalized; the stored set is used as it is, which matches because the
     * setters and toggles store normalized slugs.
     */
    fun isFavorite(ctx: Context, slug: String): Boolean {
        return getSet(ctx, KEY_FAVORITES).contains(canonical(slug))
    }

    fun isFollowing(ctx: Context, slug: String): Boolean {
        return getSet(ctx, KEY_FOLLOWS).contains(canonical(slug))
    }

    fun getFavorites(ctx: Context): Set<String> {
        return canonicalizeSet(getSet(ctx, KEY_FAVORITES))
    }

    fun getFollows(ctx: Context): Set<String> {
        return canonicalizeSet(getSet(ctx, KEY_FOLLOWS))
    }

    /**
     * Returns true if the creator is a favorite after the call, false if it was just removed.
     */
    fun toggleFavorite(ctx: Context, slug: String): Boolean {
        val key = canonical(slug)
        val favorites = canonicalizeSet(getSet(ctx, KEY_FAVORITES)).toMutableSet()

        if (favorites.contains(key)) {
            favorites.remove(key)
        } else {
            favorites.add(key)
        }

        saveSet(ctx, KEY_FAVORITES, favorites)
        return favorites.contains(key)
    }

    fun toggleFollow(ctx: Context, slug: String): Boolean {
        val key = canonical(slug)
        val follows = canonicalizeSet(getSet(ctx, KEY_FOLLOWS)).toMutableSet()

        if (follows.contains(key)) {
            follows.remove(key)
        } else {
            follows.add(key)
        }

        saveSet(ctx, KEY_FOLLOWS, follows)
        return follows.contains(key)
    }

    /**
     * Removes both favorites and follows, since they share this preferences file.
     */
    fun clear(ctx: Context) {
        prefs(ctx).edit().clear().apply()
    }
}
