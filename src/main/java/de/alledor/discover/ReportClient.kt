/*
 * Posts a report about a creator as a form to a fixed endpoint, authenticated with the configured
 * bearer token, and turns the JSON reply into a ReportResult. The network call runs on
 * Dispatchers.IO, and every failure path returns a result instead of throwing.
 */
package de.alledor.discover

import android.util.Log

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

object ReportClient {

    private const val TAG = "ReportClient"
    private const val URL = "https://creator-hub.example/api/report_creator.php"

    /**
     * Write timeout is set as well because this client sends a form body.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * error stays empty on success and holds the server or exception message otherwise.
     */
    data class ReportResult(
        val success : Boolean,
        val error   : String = ""
    )

    /**
     * Sendet einen Report an den Server.
     * reporter_username: Username des meldenden Nutzers
     */
    suspend fun sendReport(
        creatorSlug      : String,
        creatorName      : String,
        reason           : String,
        reporterUsername : String
    ): ReportResult = withContext(Dispatchers.IO) {
        try {
            val body = FormBody.Builder()
                .add("creator_slug", creatorSlug)
                .add("creator_name", creatorName)
                .add("reason",       reason)
                .add("reporter",     reporterUsername)
                .build()

            val request = Request.Builder()
                .url(URL)
                .post(body)
                .header("Authorization", "Bearer ${CreatorConfig.API_TOKEN}")
                .build()

            val resp = http.newCall(request).execute()
            // A missing body is treated as an empty JSON object, which then reads as success
            // false.
            val raw  = resp.body?.string() ?: "{}"
            Log.d(TAG, "Report response: $raw")

            val json = JSONObject(raw)
            // Success depends only on the JSON flag, not on the HTTP status, so an error page with
            // a valid JSON body is still parsed.
            if (json.optBoolean("success", false)) {
                ReportResult(true)
            } else {
                ReportResult(false, json.optString("error", "Unbekannter Fehler"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Report Fehler: ${e.message}")
            // Invalid JSON lands here too, reported with the parser's message.
            ReportResult(false, e.message ?: "Netzwerkfehler")
        }
    }
}
