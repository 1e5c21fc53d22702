/*
 * Adds a suspend extension on MainActivity: a blocking profile request runs on the caller's
 * thread, then every change to btnLogin is made on the main dispatcher.
 */
package de.alledor.discover.ui

import de.alledor.discover.R

// Fetches the profile for the slug and shows its avatar in the login button,
// falling back to the placeholder when there is no avatar or the request fails.
internal suspend fun MainActivity.updateLoginButton(slug: String) {
    try {
        val url = "https://streamportal.example/api/get_profile.php/${slug}"
        // execute() blocks the current thread, so callers should run this off the main thread.
        val resp = okhttp3.OkHttpClient().newCall(
            okhttp3.Request.Builder().url(url)
                .header("Authorization", "Bearer ${de.alledor.discover.CreatorConfig.API_TOKEN}")
                .build()
        ).execute()
        // A missing body becomes an empty object, which yields an empty avatar; a non-JSON body
        // throws and reaches the catch.
        val json = org.json.JSONObject(resp.body?.string() ?: "{}")
        val avatarUrl = json.optString("avatar", "").let {
            if (it.startsWith("http")) it
            else if (it.isNotEmpty()) "https://streamportal.example${it}" else ""
        }
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            if (avatarUrl.isNotEmpty()) {
                com.bumptech.glide.Glide.with(this@updateLoginButton)
                    .asBitmap()
                    .load(avatarUrl)
                    .transform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .into(btnLogin)
            } else {
                btnLogin.setImageResource(R.drawable.ic_avatar_placeholder)
            }
        }
    } catch (e: Exception) {
        // The failure may come from a background thread, so the view is still updated on Main.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            btnLogin.setImageResource(R.drawable.ic_avatar_placeholder)
        }
    }
}
