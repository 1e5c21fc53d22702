/*
 * Builds the live-stream URL and opens it on the main dispatcher via OpenLiveStreamTab. When
 * stored credentials exist and SSO succeeds with a token, the token is appended as a query
 * parameter. Otherwise the base URL is used unchanged.
 */
package de.alledor.discover.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OpenLiveStreamCoroutine(private val baseUrl: String, private val activity: CreatorDetailActivity) {

    internal suspend fun run() {
                // Versuche SSO mit gespeicherten Credentials
                var targetUrl = baseUrl
                val credMgr = activity.credentialManager
                if (credMgr.hasCredentials()) {
                    val result = activity.ssoManager.performSSO()
                    val ssoToken = result.ssoToken
                    if (result.success && ssoToken != null) {
                        // SSO Token als URL-Parameter anhängen
                        val encoded = java.net.URLEncoder.encode(ssoToken, "UTF-8")
                        // A base URL already holding "?id=5" gets "&sso_token=…", and one without
                        // a query gets "?sso_token=…".
                        val sep = if (baseUrl.contains("?")) "&" else "?"
                        targetUrl = "$baseUrl${sep}sso_token=$encoded"
                    }
                }

                withContext(Dispatchers.Main) {
                    OpenLiveStreamTab(activity, targetUrl).run()
                }
    }
}
