/*
 * Holds OkHttp cookies in memory per request host and returns a host's unexpired cookies on later
 * requests, until clearAll empties the store.
 */
package de.alledor.discover

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class AppCookieJar : CookieJar {
    private val cookieStore = mutableMapOf<String, MutableList<Cookie>>()
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val domain = url.host
        val entry = cookieStore.getOrPut(domain) { mutableListOf() }
        // A new cookie replaces any stored one with the same name, so each name appears once per
        // host.
        for (cookie in cookies) { entry.removeAll { it.name == cookie.name }; entry.add(cookie) }
    }
    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookieStore[url.host]?.filter { it.expiresAt > System.currentTimeMillis() } ?: emptyList()
    fun clearAll() { cookieStore.clear() }
}
