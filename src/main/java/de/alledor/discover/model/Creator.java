/*
 * Holds one creator's profile as parsed from a JSON object, plus live-status fields that the
 * network layer fills in later. fromJson reads every key with a default, so absent keys give empty
 * strings, zeros or empty lists instead of nulls. The one exception is nextStream, which stays
 * null when there is no next_stream object. The platform handle lists drive both buildLiveCheckUrl
 * and hasPlatforms, while isLive and liveUrl stay false and null until a live check writes them.
 */
package de.alledor.discover.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Creator {
    public String nickname, slug, name, handle, bio, location, avatar;
    public String visibility;
    public boolean verified;
    public String createdAt = "";
    public int statsFollows = 0, statsFavorites = 0;
    public List<String> interests;
    public Platforms platforms;
    public NextStream nextStream;
    /**
     * isLive and liveUrl are not read from JSON; ApiClient's checkAllLive and fetchLiveCache write
     * them on their worker threads.
     */
    public boolean isLive = false;
    public String liveUrl = null;

    /**
     * Each list starts empty so hasPlatforms and buildLiveCheckUrl can iterate without null
     * checks; fromJson replaces the lists only when a platforms object is present.
     */
    public static class Platforms {
        public List<String> tiktok    = new ArrayList<>();
        public List<String> youtube   = new ArrayList<>();
        public List<String> twitch    = new ArrayList<>();
        public List<String> kick      = new ArrayList<>();
    }

    public static class NextStream {
        public String date, start, end, label, platform;
    }

    public static Creator fromJson(JSONObject o) {
        Creator c = new Creator();
        // Fallbacks lean on the slug, e.g. {"slug":"anna"} gives nickname "anna", name "anna" and
        // handle "@anna".
        c.nickname  = o.optString("nickname", o.optString("slug"));
        c.slug      = o.optString("slug");
        c.name      = o.optString("name", c.slug);
        c.handle    = o.optString("handle", "@" + c.slug);
        c.bio           = o.optString("bio");
        c.location      = o.optString("location");
        c.avatar        = o.optString("avatar");
        c.visibility    = o.optString("visibility", "public");
        c.verified      = o.optBoolean("verified", false);
        c.createdAt     = o.optString("created_at", "");

        // Without a stats object both counters keep their initial 0.
        JSONObject s = o.optJSONObject("stats");
        if (s != null) {
            c.statsFollows   = s.optInt("follows", 0);
            c.statsFavorites = s.optInt("favorites", 0);
        }

        c.interests = new ArrayList<>();
        JSONArray ints = o.optJSONArray("interests");
        // optString turns non-string entries into their string form, and a missing entry becomes
        // an empty string.
        if (ints != null) for (int i = 0; i < ints.length(); i++)
            c.interests.add(ints.optString(i));

        c.platforms = new Platforms();
        JSONObject pl = o.optJSONObject("platforms");
        if (pl != null) {
            // A platform key absent inside platforms still yields an empty list through
            // jsonArrayToList, never null.
            c.platforms.tiktok  = jsonArrayToList(pl.optJSONArray("tiktok"));
            c.platforms.youtube = jsonArrayToList(pl.optJSONArray("youtube"));
            c.platforms.twitch  = jsonArrayToList(pl.optJSONArray("twitch"));
            c.platforms.kick    = jsonArrayToList(pl.optJSONArray("kick"));
        }

        // nextStream is only created when next_stream is an object, so readers must null-check it.
        JSONObject ns = o.optJSONObject("next_stream");
        if (ns != null) {
            c.nextStream = new NextStream();
            c.nextStream.date     = ns.optString("date");
            c.nextStream.start    = ns.optString("start");
            c.nextStream.end      = ns.optString("end");
            c.nextStream.label    = ns.optString("label");
            c.nextStream.platform = ns.optString("platform");
        }
        return c;
    }

    private static List<String> jsonArrayToList(JSONArray arr) {
        List<String> list = new ArrayList<>();
        if (arr == null) return list;
        for (int i = 0; i < arr.length(); i++) list.add(arr.optString(i));
        return list;
    }

    /** Baut die check_extern_live.php-URL für diesen Creator */
    public String buildLiveCheckUrl(String baseUrl) {
        // Handles go in URL-encoded, in the order tiktok, youtube, twitch, kick. With no handles
        // the URL ends in "?".
        StringBuilder sb = new StringBuilder(baseUrl + "/api/check_extern_live.php?");
        // first suppresses the leading "&", e.g. a single TikTok handle "a b" gives
        // .../check_extern_live.php?tiktok[]=a%20b.
        boolean first = true;
        for (String h : platforms.tiktok)  { sb.append(first?"":"&").append("tiktok[]=").append(android.net.Uri.encode(h));  first=false; }
        for (String h : platforms.youtube) { sb.append(first?"":"&").append("youtube[]=").append(android.net.Uri.encode(h)); first=false; }
        for (String h : platforms.twitch)  { sb.append(first?"":"&").append("twitch[]=").append(android.net.Uri.encode(h));  first=false; }
        for (String h : platforms.kick)    { sb.append(first?"":"&").append("kick[]=").append(android.net.Uri.encode(h));    first=false; }
        return sb.toString();
    }

    /**
     * ApiClient.checkLive calls this to skip the request entirely when all four lists are empty.
     */
    public boolean hasPlatforms() {
        return !platforms.tiktok.isEmpty() ||
               !platforms.youtube.isEmpty() ||
               !platforms.twitch.isEmpty() ||
               !platforms.kick.isEmpty();
    }
}
