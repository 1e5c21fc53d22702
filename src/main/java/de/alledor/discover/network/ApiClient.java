/*
 * Talks to the creator backend over HTTP: it loads the creator list, checks live status for one
 * creator or for all at once, reads and triggers a server-side live cache, and verifies a creator
 * login. Requests run on a shared cached thread pool with one OkHttpClient, and each sends the
 * bearer token from CreatorConfig. Methods with a callback post it through a main-looper Handler,
 * so listeners run on the UI thread. verifyCreatorCredentials instead blocks and returns a result
 * object. checkAllLive and fetchLiveCache write isLive and liveUrl straight into the Creator
 * objects passed in, on the worker thread, before their callback is posted.
 */
package de.alledor.discover.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.alledor.discover.CreatorConfig;
import de.alledor.discover.model.Creator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

    public static final String BASE_URL = "https://streamhub.example";

    /**
     * Shared client: connecting may take up to 10 s and each read up to 15 s before the call
     * throws, and the methods turn that into their failure result.
     */
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent calls do not
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Every callback is posted through this Handler, so listeners always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    // ── Creator-Liste laden ───────────────────────────────────
    public interface CreatorsCallback {
        /**
         * total, apkModified and apkUrl come from the response's top level and default to 0, 0 and
         * an empty string when absent.
         */
        void onSuccess(List<Creator> creators, int total, long apkModified, String apkUrl);
        void onError(String message);
    }

    public static void fetchCreators(String search, CreatorsCallback cb) {
        EXECUTOR.execute(() -> {
            try {
                // The limit is fixed at 200; the search term is form-encoded only when non-empty,
                // e.g. "a b" becomes search=a+b.
                StringBuilder url = new StringBuilder(BASE_URL + "/api/get_creators.php?limit=200");
                if (search != null && !search.isEmpty())
                    url.append("&search=").append(java.net.URLEncoder.encode(search, "UTF-8"));

                Request req = new Request.Builder().url(url.toString())
                        .header("Authorization", "Bearer " + CreatorConfig.INSTANCE.getAPI_TOKEN())
                        .build();
                try (Response r = HTTP.newCall(req).execute()) {
                    // A non-2xx status is reported with its code; the early return still closes
                    // the response through try-with-resources.
                    if (!r.isSuccessful() || r.body() == null) {
                        MAIN.post(() -> cb.onError("Server nicht erreichbar (HTTP " + r.code() + ")"));
                        return;
                    }
                    String body = r.body().string();
                    // A body that is not JSON throws here and reaches the catch, which reports the
                    // exception message.
                    JSONObject json = new JSONObject(body);
                    int total = json.optInt("total", 0);
                    long apkModified = json.optLong("apk_modified", 0);
                    String apkUrl = json.optString("apk_url", "");
                    JSONArray arr = json.optJSONArray("creators");
                    List<Creator> creators = new ArrayList<>();
                    if (arr != null) {
                        // getJSONObject throws if an entry is not an object, which fails the whole
                        // load rather than skipping that entry.
                        for (int i = 0; i < arr.length(); i++)
                            creators.add(Creator.fromJson(arr.getJSONObject(i)));
                    }
                    // The list is built completely on the worker before posting, so the callback
                    // receives a finished list.
                    MAIN.post(() -> cb.onSuccess(creators, total, apkModified, apkUrl));
                }
            } catch (Exception e) {
                MAIN.post(() -> cb.onError("Fehler: " + e.getMessage()));
            }
        });
    }

    // ── Live-Status eines Creators prüfen ─
    public interface LiveCallback {
        void onResult(String slug, boolean isLive, String liveUrl);
    }

    public static void checkLive(Creator creator, LiveCallback cb) {
        // With no handles no request is made, but the result is still posted, so the callback runs
        // later on the main thread in every case.
        if (!creator.hasPlatforms()) {
            MAIN.post(() -> cb.onResult(creator.slug, false, null));
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                // The per-creator URL comes from Creator.buildLiveCheckUrl, which encodes handles
                // with Uri.encode.
                String url = creator.buildLiveCheckUrl(BASE_URL);
                Request req = new Request.Builder().url(url)
                    .header("Authorization", "Bearer " + CreatorConfig.INSTANCE.getAPI_TOKEN())
                    .build();
                try (Response r = HTTP.newCall(req).execute()) {
                    if (r.isSuccessful() && r.body() != null) {
                        String body = r.body().string();
                        JSONObject json = new JSONObject(body);
                        // A URL is only looked up when any_live is true; otherwise the callback
                        // gets false and null.
                        boolean anyLive = json.optBoolean("any_live", false);
                        String foundUrl = null;
                        if (anyLive) {
                            JSONObject liveOn = json.optJSONObject("live_on");
                            if (liveOn != null) {
                                // The first key present in live_on wins, e.g. with both twitch and
                                // kick present the twitch URL is reported.
                                for (String p : new String[]{"utv","tiktok","youtube","twitch","kick"}) {
                                    if (liveOn.has(p)) { foundUrl = liveOn.optString(p); break; }
                                }
                            }
                        }
                        final String fUrl = foundUrl;
                        MAIN.post(() -> cb.onResult(creator.slug, anyLive, fUrl));
                    } else {
                        // An HTTP failure and, further down, any exception both report not-live
                        // with no URL.
                        MAIN.post(() -> cb.onResult(creator.slug, false, null));
                    }
                }
            } catch (Exception e) {
                MAIN.post(() -> cb.onResult(creator.slug, false, null));
            }
        });
    }

    // ── ALLE externen Kanäle auf einmal prüfen ────────────────
    // Eine einzige Anfrage für alle Creator statt einer pro Creator
    public interface AllLiveCallback {
        /** Wird aufgerufen sobald alle Prüfungen abgeschlossen sind */
        void onResult();
    }

    /**
     * Sends one request for all creators: it builds handle-to-slug maps, queries once, writes
     * isLive and liveUrl into the given creators, then calls onResult without arguments, so
     * callers read the updated objects.
     */
    public static void checkAllLive(List<Creator> creators, AllLiveCallback cb) {
        EXECUTOR.execute(() -> {
            try {
                // Alle Handles → Slug-Map aufbauen
                Map<String, String> tiktokSlugs  = new LinkedHashMap<>();
                // LinkedHashMap keeps insertion order for the URL and the result loops and holds
                // each handle once; a handle shared by two creators maps to the later creator in
                // the list.
                Map<String, String> youtubeSlugs = new LinkedHashMap<>();
                Map<String, String> twitchSlugs  = new LinkedHashMap<>();
                Map<String, String> kickSlugs    = new LinkedHashMap<>();

                for (Creator c : creators) {
                    for (String h : c.platforms.tiktok)  tiktokSlugs.put(h, c.slug);
                    for (String h : c.platforms.youtube) youtubeSlugs.put(h, c.slug);
                    for (String h : c.platforms.twitch)  twitchSlugs.put(h, c.slug);
                    for (String h : c.platforms.kick)    kickSlugs.put(h, c.slug);
                }

                // With no handles at all the request is skipped and creators keep their previous
                // live state, because the reset below only runs after a successful response.
                if (tiktokSlugs.isEmpty() && youtubeSlugs.isEmpty()
                        && twitchSlugs.isEmpty() && kickSlugs.isEmpty()) {
                    MAIN.post(cb::onResult);
                    return;
                }

                // URL bauen — eine Anfrage für ALLE Handles
                StringBuilder url = new StringBuilder(BASE_URL + "/api/check_extern_live.php?");
                boolean first = true;
                // URLEncoder form-encodes, so handle "a b" becomes tiktok[]=a+b; since keys come
                // from the maps, each handle appears once.
                for (String h : tiktokSlugs.keySet())  { url.append(first?"":"&").append("tiktok[]=").append(java.net.URLEncoder.encode(h,"UTF-8"));  first=false; }
                for (String h : youtubeSlugs.keySet()) { url.append(first?"":"&").append("youtube[]=").append(java.net.URLEncoder.encode(h,"UTF-8")); first=false; }
                for (String h : twitchSlugs.keySet())  { url.append(first?"":"&").append("twitch[]=").append(java.net.URLEncoder.encode(h,"UTF-8"));  first=false; }
                for (String h : kickSlugs.keySet())    { url.append(first?"":"&").append("kick[]=").append(java.net.URLEncoder.encode(h,"UTF-8"));    first=false; }

                Request req = new Request.Builder().url(url.toString())
                        .header("Authorization", "Bearer " + CreatorConfig.INSTANCE.getAPI_TOKEN())
                        .build();

                try (Response r = HTTP.newCall(req).execute()) {
                    // On an HTTP failure the creators' live fields are left as they were, and
                    // onResult still fires.
                    if (!r.isSuccessful() || r.body() == null) {
                        MAIN.post(cb::onResult); return;
                    }
                    String body = r.body().string();
                    JSONObject json = new JSONObject(body);
                    JSONObject results = json.optJSONObject("results");
                    JSONObject liveOnMain = json.optJSONObject("live_on");

                    // This reset only runs after a 2xx response with a body, so any creator
                    // without a live match below ends not-live.
                    for (Creator c : creators) {
                        // Standardwerte — wird unten überschrieben wenn Daten vorhanden
                        c.isLive = false;
                        c.liveUrl = null;
                    }

                    // results is keyed by handle, and each entry's live flag and url decide the
                    // owning creator's state.
                    if (results != null) {
                        // Verarbeite alle Handles aus results
                        for (Map.Entry<String,String> e : tiktokSlugs.entrySet()) {
                            String handle = e.getKey(), slug = e.getValue();
                            JSONObject handleResult = results.optJSONObject(handle);
                            // TikTok runs first without checking isLive, so among several live
                            // TikTok handles of one creator the last in map order sets the URL.
                            if (handleResult != null && handleResult.optBoolean("live", false)) {
                                // Finde Creator und setze live
                                for (Creator c : creators) {
                                    if (c.slug.equals(slug)) {
                                        c.isLive = true; c.liveUrl = handleResult.optString("url", null);
                                        break;
                                    }
                                }
                            }
                        }
                        // The remaining platforms only fill creators not yet live, so a TikTok URL
                        // beats YouTube, YouTube beats Twitch and Twitch beats Kick, and within
                        // one platform the first live handle wins.
                        for (Map<String,String> map : new Map[]{youtubeSlugs,twitchSlugs,kickSlugs}) {
                            for (Map.Entry<String,String> e : map.entrySet()) {
                                String handle = e.getKey(), slug = e.getValue();
                                JSONObject handleResult = results.optJSONObject(handle);
                                if (handleResult != null && handleResult.optBoolean("live", false)) {
                                    for (Creator c : creators) {
                                        if (c.slug.equals(slug) && !c.isLive) {
                                            c.isLive = true; c.liveUrl = handleResult.optString("url", null);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (liveOnMain != null) {
                        // Fallback: live_on direkt auswerten, nur bei any_live=true;
                        // Creator über den passenden Handle finden
                        boolean anyLive = json.optBoolean("any_live", false);
                        // live_on holds one URL per field, so each field marks at most one
                        // creator.
                        if (anyLive) {
                            // Jedes Feld (utv/tiktok/youtube/twitch/kick) mit URL auswerten
                            for (String field : new String[]{"utv","tiktok","youtube","twitch","kick"}) {
                                String fieldUrl = liveOnMain.optString(field, "");
                                if (!fieldUrl.isEmpty()) {
                                    // URL → Handle extrahieren
                                    String handle = extractHandleFromUrl(fieldUrl);
                                    // utv has no map of its own and falls to the default branch,
                                    // so a utv URL is matched against Kick handles.
                                    Map<String,String> relevantMap;
                                    switch (field) {
                                        case "tiktok":  relevantMap = tiktokSlugs;  break;
                                        case "youtube": relevantMap = youtubeSlugs; break;
                                        case "twitch":  relevantMap = twitchSlugs;  break;
                                        default:        relevantMap = kickSlugs;    break;
                                    }
                                    for (Map.Entry<String,String> e : relevantMap.entrySet()) {
                                        if (e.getKey().equalsIgnoreCase(handle)) {
                                            for (Creator c : creators) {
                                                if (c.slug.equals(e.getValue())) {
                                                    c.isLive = true; c.liveUrl = fieldUrl;
                                                    break;
                                                }
                                            }
                                            break; // nur ersten passenden Kanal
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every path, including the exception handler, ends by posting onResult.
                    MAIN.post(cb::onResult);
                }
            } catch (Exception e) {
                MAIN.post(cb::onResult);
            }
        });
    }

    // Handle aus URL extrahieren (z.B. https://www.tiktok.com/@user → user)
    private static String extractHandleFromUrl(String url) {
        if (url == null || url.isEmpty()) return "";
        try {
            java.net.URI uri = new java.net.URI(url);
            // getPath is null for an opaque URI, so replaceFirst throws and the catch's regex
            // fallback takes over; an empty path yields an empty string.
            String path = uri.getPath().replaceFirst("^/+@?", "");
            String[] parts = path.split("/");
            return parts.length > 0 ? parts[0].trim() : "";
        } catch (Exception e) {
            // Fallback: Schema, Host und optionales @ entfernen, erstes Pfadsegment nehmen
            return url.replaceAll("https?://[^/]+/@?", "").split("/")[0].trim();
        }
    }

    // ── Creator-Zugangsdaten prüfen (Login) ───────────────────
    public static abstract class VerifyResult {
        /**
         * These are the outcomes verifyCreatorCredentials returns. Success carries the profile
         * fields and RateLimit the server's message.
         */
        public static final class Success extends VerifyResult {
            public final int creatorId;
            public final String username, displayName, avatarUrl;
            public Success(int creatorId, String username, String displayName, String avatarUrl) {
                this.creatorId = creatorId; this.username = username;
                this.displayName = displayName; this.avatarUrl = avatarUrl;
            }
        }
        public static final class WrongPassword extends VerifyResult {}
        public static final class NotFound extends VerifyResult {}
        public static final class RateLimit extends VerifyResult {
            public final String message;
            public RateLimit(String message) { this.message = message; }
        }
        public static final class Error extends VerifyResult {}
    }

    /** Blocking: the caller is already on a background thread. */
    public static VerifyResult verifyCreatorCredentials(String nickname, String password, Context context) {
        try {
            // Nickname and password travel as POST form fields rather than in the URL.
            RequestBody body = new FormBody.Builder()
                    .add("nickname", nickname)
                    .add("password", password)
                    .build();
            Request req = new Request.Builder().url(BASE_URL + "/api/verify_creator.php").post(body)
                    .header("Authorization", "Bearer " + CreatorConfig.INSTANCE.getAPI_TOKEN())
                    .build();
            try (Response r = HTTP.newCall(req).execute()) {
                // The body is parsed whatever the HTTP status, so an error response with an error
                // key still maps to its specific result; a missing body parses as {} and gives
                // Error.
                JSONObject json = new JSONObject(r.body() != null ? r.body().string() : "{}");
                if (json.optBoolean("success", false)) {
                    // Missing fields fall back: creator_id to 0, username and display_name to the
                    // entered nickname, and avatar_url to empty.
                    return new VerifyResult.Success(json.optInt("creator_id", 0),
                            json.optString("username", nickname), json.optString("display_name", nickname),
                            json.optString("avatar_url", ""));
                }
                // An unknown or absent error code ends in the generic Error, as do a non-JSON body
                // and a network exception through the catch.
                switch (json.optString("error", "")) {
                    case "wrong_password": return new VerifyResult.WrongPassword();
                    case "not_found":      return new VerifyResult.NotFound();
                    case "rate_limit":     return new VerifyResult.RateLimit(json.optString("message", "Zu viele Versuche"));
                    default:               return new VerifyResult.Error();
                }
            }
        } catch (Exception e) {
            return new VerifyResult.Error();
        }
    }

    // ── Live-Cache-Methoden ───────
    public interface LiveCacheCallback {
        void onResult(int cacheAgeSeconds);
    }

    /**
     * Applies the server's cached live state to the given creators and reports the cache age in
     * seconds.
     */
    public static void fetchLiveCache(List<Creator> creators, LiveCacheCallback cb) {
        EXECUTOR.execute(() -> {
            try {
                Request req = new Request.Builder()
                        .url(BASE_URL + "/api/get_live_cache.php")
                        .header("Authorization", "Bearer " + CreatorConfig.INSTANCE.getAPI_TOKEN())
                        .build();
                try (Response r = HTTP.newCall(req).execute()) {
                    if (!r.isSuccessful() || r.body() == null) {
                        // Failures report age 9999, the same value used when cache_age_seconds is
                        // missing, and leave the creators untouched.
                        MAIN.post(() -> cb.onResult(9999)); return;
                    }
                    String body = r.body().string();
                    JSONObject json = new JSONObject(body);
                    int cacheAge = json.optInt("cache_age_seconds", 9999);
                    JSONObject cacheCreators = json.optJSONObject("creators");

                    // Creators are reset only when a creators object is present, so a response
                    // without it keeps their earlier state; each creator is then looked up by slug
                    // and marked live only if is_live is true.
                    if (cacheCreators != null) {
                        for (Creator c : creators) { c.isLive = false; c.liveUrl = null; }
                        for (Creator c : creators) {
                            JSONObject co = cacheCreators.optJSONObject(c.slug);
                            if (co != null && co.optBoolean("is_live", false)) {
                                c.isLive = true;
                                // live_url may be absent, which leaves liveUrl null even for a
                                // live creator.
                                c.liveUrl = co.optString("live_url", null);
                            }
                        }
                    }
                    MAIN.post(() -> cb.onResult(cacheAge));
                }
            } catch (Exception e) {
                MAIN.post(() -> cb.onResult(9999));
            }
        });
    }

    // ── Cache-Update im Hintergrund anstoßen (fire & forget) ──────
    public static void triggerLiveCacheUpdate() {
        // There is no callback: the response is closed unread and every exception is dropped, so
        // the caller learns nothing about success.
        EXECUTOR.execute(() -> {
            try {
                Request req = new Request.Builder()
                        .url(BASE_URL + "/api/update_live_cache.php")
                        .header("Authorization", "Bearer " + CreatorConfig.INSTANCE.getAPI_TOKEN())
                        .build();
                HTTP.newCall(req).execute().close();
            } catch (Exception ignored) {}
        });
    }
}
