#!/usr/bin/env python3
"""Replacement for the app's servers: none of them exists here, so this one process stands in
for all the HTTPS hosts the app calls, chosen by the Host header, with answers computed from the
request and from data.json (state lives in memory and starts fresh on every start).

  streamhub.example      /api/get_creators.php, /api/check_extern_live.php, /api/get_live_cache.php,
                         /api/update_live_cache.php, /api/get_tiktok.php, /api/verify_creator.php
  streamportal.example   /, /extern_login_check.php, /api/werlive.php<timestamp>,
                         /api/check_extern_live.php, /get_public_token.php, /validate_hls_token.php,
                         /profile/get_stream_zeiten.php, /api/register_push_token.php,
                         /api/get_profile.php/{slug}
  creator-hub.example    /api/report_creator.php
  discover-api.example   /api/get_allvideos.php
  api.discover.example   /api/get_twitch.php          vodportal.example  /api/get_vods.php
  service.example        /api/user_action.php, /api/get_profile.php/{username}
  cdn.simpleicons.org    /{name}: an SVG with one plain shape
  any of them            /avatars/{name}.png and /thumbs/{id}.png: one-colour PNGs

Usage: python3 stubs/server.py [port]   (port also from STUB_PORT; default 443)
"""
import datetime, hashlib, json, math, os, random, re, secrets, ssl, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
CREATORS = {c["slug"]: c for c in DATA["creators"]}
ACCOUNTS = {a["username"].lower(): dict(a, follows=list(a["follows"]), favorites=list(a["favorites"]))
            for a in DATA["accounts"]}
VIDEOS = {v["id"]: v for v in DATA["videos"]}
PLATFORMS = ("tiktok", "youtube", "twitch", "kick")
LOCK = threading.Lock()
SESSIONS, SSO, HLS, FAILS, REPORTS, PUSH = set(), {}, {}, {}, [], {}
CACHE = {"time": time.time() - DATA["live_cache_age_seconds"], "creators": None}
RATE_WINDOW, RATE_MAX = 600, 5


# ── Derived data ───────────────────────────────────────────────────────
def ext_url(platform, handle):
    return {"tiktok": f"https://www.tiktok.com/@{handle}/live", "youtube": f"https://www.youtube.com/@{handle}/live",
            "twitch": f"https://www.twitch.tv/{handle}", "kick": f"https://kick.com/{handle}"}[platform]


def portal_url(c):
    return f"https://streamportal.example/@{c['slug']}"


def owner(platform, handle):
    return next((c for c in CREATORS.values() if handle.lower() in [h.lower() for h in c["platforms"][platform]]), None)


def live_entry(c):
    if "portal" in c["live_on"]:
        return {"is_live": True, "live_url": portal_url(c), "platform": "utv"}
    for p in PLATFORMS:
        if p in c["live_on"] and c["platforms"][p]:
            return {"is_live": True, "live_url": ext_url(p, c["platforms"][p][0]), "platform": p}
    return {"is_live": False, "live_url": None}


def refresh_cache():
    CACHE.update(time=time.time(), creators={s: live_entry(c) for s, c in CREATORS.items()})


def stream_times(c):
    """The creator's stream times, dated relative to today (dd.MM.yyyy)."""
    today = datetime.date.today()
    out = []
    for t in (c["profile"] or {}).get("stream_times", []):
        day = today + datetime.timedelta(days=t["in_days"])
        out.append({"date": day.strftime("%d.%m.%Y"), "start": t["start"], "end": t["end"], "label": t["title"],
                    "title": t["title"], "platform": t["platform"], "is_today": t["in_days"] == 0,
                    "ends": datetime.datetime.combine(day, datetime.time(*map(int, t["end"].split(":"))))})
    return out


def strip_ends(entries):
    return [{k: v for k, v in e.items() if k != "ends"} for e in entries]


def stats(slug):
    c = CREATORS[slug]
    return {"follows": c["follows"] + sum(slug in a["follows"] for a in ACCOUNTS.values()),
            "favorites": c["favorites"] + sum(slug in a["favorites"] for a in ACCOUNTS.values())}


def creator_json(c):
    o = {k: c[k] for k in ("slug", "nickname", "name", "handle", "bio", "location", "avatar", "verified",
                           "created_at", "interests", "platforms")}
    o.update(visibility="public", stats=stats(c["slug"]))
    upcoming = [e for e in stream_times(c) if e["ends"] >= datetime.datetime.now()]
    if upcoming:
        o["next_stream"] = {k: upcoming[0][k] for k in ("date", "start", "end", "label", "platform")}
    return o


def video_url(v):
    c = CREATORS[v["creator"]]
    return {"tt": lambda: f"https://www.tiktok.com/@{c['platforms']['tiktok'][0]}/video/{v['id']}",
            "youtube": lambda: f"https://www.youtube.com/watch?v={v['id']}",
            "twitch": lambda: f"https://www.twitch.tv/videos/{v['id']}",
            "vod": lambda: f"https://vodportal.example/watch/{v['id']}"}[v["platform"]]()


def clock(sec):
    return f"{sec // 3600}:{sec % 3600 // 60:02d}:{sec % 60:02d}" if sec >= 3600 else f"{sec // 60}:{sec % 60:02d}"


def videos_of(slug, platform):
    return sorted((v for v in DATA["videos"] if v["creator"] == slug and v["platform"] == platform),
                  key=lambda v: v["days_ago"])


def user_lists(a):
    return {"followed_creators": list(a["follows"]), "favorite_creators": list(a["favorites"])}


def avatar_of(username):
    slug = username.lower()
    return CREATORS[slug]["avatar"] if slug in CREATORS else f"https://creator-hub.example/avatars/{slug}.png"


# ── Images ─────────────────────────────────────────────────────────────
def colour(name):
    h = hashlib.md5(name.encode()).digest()
    return tuple(60 + b % 150 for b in h[:3])


def png(rgb, size=64):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def svg(name):
    fill = "#%02x%02x%02x" % colour(name)
    shape = (f'<circle cx="12" cy="12" r="11" fill="{fill}"/>' if len(name) % 2 else
             f'<rect x="1" y="1" width="22" height="22" rx="5" fill="{fill}"/>')
    return f'<svg xmlns="http://www.w3.org/2000/svg" viewBox="0 0 24 24" width="24" height="24">{shape}</svg>'


# ── Endpoints: each takes the request (r) and returns (status, body[, content type, headers]) ──
def get_creators(r):
    search = r.arg("search").lower()
    found = [c for c in CREATORS.values()
             if not search or any(search in c[k].lower() for k in ("nickname", "name", "handle"))]
    limit = max(1, min(r.int_arg("limit", 50), 500))
    return 200, {"success": True, "total": len(found), "creators": [creator_json(c) for c in found[:limit]],
                 "apk_modified": DATA["apk_modified"], "apk_url": DATA["apk_url"]}


def check_extern_live(r):
    results, live_on, plats = {}, {}, {}
    for p in PLATFORMS:
        for h in r.q.get(p + "[]", []):
            c = owner(p, h)
            live = bool(c and p in c["live_on"])
            results[h] = {"platform": p, "live": live, "url": ext_url(p, h), "creator": c and c["slug"]}
            if live and p not in live_on:
                live_on[p] = ext_url(p, h)
                plats[p] = {"title": c["live_title"], "creator": c["slug"]}
            if c and "portal" in c["live_on"]:
                live_on.setdefault("utv", portal_url(c))
    if not results:
        return 400, {"success": False, "error": "no_handles"}
    return 200, {"success": True, "any_live": bool(live_on), "live_on": live_on, "platforms": plats, "results": results}


def get_live_cache(r):
    return 200, {"success": True, "cache_age_seconds": int(time.time() - CACHE["time"]), "creators": CACHE["creators"]}


def update_live_cache(r):
    refresh_cache()
    return 200, {"success": True, "cache_age_seconds": 0,
                 "live_count": sum(e["is_live"] for e in CACHE["creators"].values())}


def verify_creator(r):
    nick, password = r.arg("nickname").strip(), r.arg("password")
    if not nick:
        return 400, {"success": False, "error": "missing_fields"}
    key, now = nick.lower(), time.time()
    fails = FAILS[key] = [t for t in FAILS.get(key, []) if now - t < RATE_WINDOW]
    if len(fails) >= RATE_MAX:
        minutes = math.ceil((fails[0] + RATE_WINDOW - now) / 60)
        unit = "Minute" if minutes == 1 else "Minuten"
        return 429, {"success": False, "error": "rate_limit",
                     "message": f"Zu viele Versuche – bitte in {minutes} {unit} erneut versuchen"}
    a = ACCOUNTS.get(key)
    if a is None or a["password"] != password:
        if password:  # an empty password (the avatar look-up) is no login attempt
            fails.append(now)
        return (404, {"success": False, "error": "not_found"}) if a is None else \
               (401, {"success": False, "error": "wrong_password"})
    FAILS.pop(key, None)
    return 200, {"success": True, "creator_id": a["id"], "username": a["username"],
                 "display_name": a["display_name"], "avatar_url": avatar_of(a["username"])}


def media_list(r, platform, entry):
    c = CREATORS.get(r.arg("creator"))
    if c is None:
        return 404, {"success": False, "error": "not_found"}
    return 200, {"success": True, "creator": c["slug"], "videos": [entry(c, v) for v in videos_of(c["slug"], platform)]}


def get_tiktok(r):
    return media_list(r, "tt", lambda c, v: {
        "name": v["id"], "title": v["title"], "duration": clock(v["duration"]), "views": v["views"],
        "thumb_url": f"https://streamhub.example/thumbs/{v['id']}.png", "url": video_url(v),
        "handle": c["platforms"]["tiktok"][0]})


def get_twitch(r):
    return media_list(r, "twitch", lambda c, v: {
        "name": c["platforms"]["twitch"][0], "title": v["title"], "duration": clock(v["duration"]),
        "views": v["views"], "thumb_url": f"https://api.discover.example/thumbs/{v['id']}.png",
        "url": video_url(v), "category": c["interests"][0] if c["interests"] else ""})


def get_vods(r):
    return media_list(r, "vod", lambda c, v: {
        "name": v["id"], "title": v["title"], "duration": clock(v["duration"]), "views": v["views"],
        "likes": v["likes"], "thumb_url": f"https://vodportal.example/thumbs/{v['id']}.png", "url": video_url(v)})


SORTS = {"s": lambda v: -v["views"] / (v["days_ago"] + 2), "ts": lambda v: v["days_ago"],
         "v": lambda v: -v["views"], "l": lambda v: -v["likes"]}


def get_allvideos(r):
    sort, search = r.arg("sort") or "s", r.arg("search").lower()
    if sort not in SORTS and sort != "rnd":
        return 400, {"success": False, "error": "unknown_sort"}
    found = [v for v in DATA["videos"] if not search or search in v["title"].lower()
             or search in v["creator"] or search in CREATORS[v["creator"]]["nickname"].lower()]
    if sort == "rnd":  # the same order for every page of one day, unless a seed is given
        random.Random(r.arg("seed") or datetime.date.today().isoformat()).shuffle(found)
    else:
        found.sort(key=SORTS[sort])
    offset, limit = max(0, r.int_arg("offset", 0)), max(1, min(r.int_arg("limit", 40), 100))
    now = int(time.time())
    page = [dict(v, url=video_url(v), thumb=f"https://discover-api.example/thumbs/{v['id']}.png",
                 timestamp=now - v["days_ago"] * 86400) for v in found[offset:offset + limit]]
    return 200, {"success": True, "total": len(found), "offset": offset,
                 "has_more": offset + len(page) < len(found), "videos": page}


def portal_index(r):
    sid = secrets.token_hex(16)
    SESSIONS.add(sid)
    return 200, "<!doctype html><title>Portal</title><p>Portal</p>", "text/html; charset=utf-8", \
        [("Set-Cookie", f"PHPSESSID={sid}; Path=/; Secure; HttpOnly")]


def extern_login_check(r):
    if r.cookie("PHPSESSID") not in SESSIONS:
        return 403, {"success": False, "message": "Sitzung abgelaufen – bitte erneut versuchen"}
    user, password = r.arg("username").strip(), r.arg("password")
    if not user or not password:
        return 400, {"success": False, "message": "Benutzername und Passwort erforderlich"}
    a = ACCOUNTS.get(user.lower())
    if a is None or a["password"] != password:
        return 401, {"success": False, "message": "Benutzername oder Passwort falsch"}
    token = secrets.token_hex(24)
    SSO[token] = a["username"].lower()
    return 200, {"success": True, "nickname": a["username"], "sso_token": token}


def werlive(r):
    live = [s for s, c in CREATORS.items() if "portal" in c["live_on"]]
    return 200, {"success": True, "live": live, "count": len(live)}


def secret_ok(r):
    sent = r.headers.get("X-Stream-Secret", r.arg("secret", None))
    return sent is not None and sent == DATA["stream_secret"]


def get_public_token(r):
    if not secret_ok(r):
        return 403, {"success": False, "error": "forbidden"}
    token = secrets.token_urlsafe(24)
    HLS[token] = time.time() + 600
    return 200, {"success": True, "token": token, "expires_in": 600}


def validate_hls_token(r):
    token, file = r.arg("token"), r.arg("file")
    if not token or not file:
        return 400, "missing token or file", "text/plain"
    if HLS.get(token, 0) < time.time():
        return 403, "invalid or expired token", "text/plain"
    m = re.fullmatch(r"hls/(\w+)\.m3u8", file)
    if not m:
        return 404, "unknown file", "text/plain"
    seq = int(time.time() // 4)  # a live window of three 4-second segments
    lines = ["#EXTM3U", "#EXT-X-VERSION:3", "#EXT-X-TARGETDURATION:4", f"#EXT-X-MEDIA-SEQUENCE:{seq}"]
    for n in range(seq, seq + 3):
        lines += ["#EXTINF:4.0,", f"https://streamportal.example/hls/{m.group(1)}_{n}.ts"]
    return 200, "\n".join(lines) + "\n", "application/vnd.apple.mpegurl"


def get_stream_zeiten(r):
    if not secret_ok(r):
        return 403, {"success": False, "error": "forbidden"}
    entries = [dict(e, creator=c["slug"], title=f"{c['nickname']}: {e['title']}")
               for c in CREATORS.values() for e in stream_times(c)]
    entries.sort(key=lambda e: (e["ends"], e["creator"]))
    return 200, {"success": True, "entries": strip_ends(entries)}


def register_push_token(r):
    token, creator = r.arg("token"), r.arg("creator")
    if not token:
        return 400, {"success": False, "error": "missing_token"}
    if creator and creator not in CREATORS:
        return 404, {"success": False, "error": "not_found"}
    PUSH[token] = creator
    return 200, {"success": True, "creator": creator, "subscribers": sum(v == creator for v in PUSH.values())}


def portal_profile(r):
    name = unquote(r.path.rsplit("/", 1)[1]).lower()
    c = CREATORS.get(name)
    if c and c["profile"]:
        p = c["profile"]
        links = [dict(l, url=l.get("url") or (ext_url(l["platform"], l["handle"]).removesuffix("/live")
                                              if l["platform"] in PLATFORMS else f"https://{l['platform']}.example/{l['handle']}"))
                 for l in p["links"]]
        return 200, {"success": True, "slug": c["slug"], "name": c["nickname"], "handle": c["handle"], "bio": c["bio"],
                     "about": p["about"], "avatar": f"/avatars/{c['slug']}.png", "user_type": "creator",
                     "creator_link": f"streamportal.example/@{c['slug']}", "website": p["website"],
                     "stats": stats(c["slug"]), "links": links, "streaming_times": strip_ends(stream_times(c))}
    a = ACCOUNTS.get(name)
    if a and not c:
        return 200, {"success": True, "name": a["display_name"], "handle": "@" + a["username"],
                     "avatar": f"/avatars/{name}.png", "user_type": "user"}
    return 404, {"success": False, "error": "not_found"}


def report_creator(r):
    slug, reason = r.arg("creator_slug"), r.arg("reason").strip()
    if slug not in CREATORS:
        return 404, {"success": False, "error": "Creator nicht gefunden"}
    if not reason:
        return 400, {"success": False, "error": "Bitte einen Grund angeben"}
    if len(reason) > 500:
        return 400, {"success": False, "error": "Grund zu lang (max. 500 Zeichen)"}
    REPORTS.append({"creator": slug, "name": r.arg("creator_name"), "reason": reason,
                    "reporter": r.arg("reporter") or "Gast", "time": int(time.time())})
    return 200, {"success": True, "report_id": len(REPORTS)}


ACTIONS = {"follow": ("follows", True), "unfollow": ("follows", False),
           "favorite": ("favorites", True), "unfavorite": ("favorites", False)}


def user_action(r):
    a = ACCOUNTS.get(SSO.get(r.arg("sso_token"), ""))
    if a is None:
        return 401, {"success": False, "error": "Sitzung ungültig – bitte neu einloggen"}
    action, target = r.arg("action"), r.arg("target").strip().lower().removeprefix("@")
    if action not in ACTIONS:
        return 400, {"success": False, "error": "Unbekannte Aktion"}
    if target not in CREATORS:
        return 404, {"success": False, "error": "Creator nicht gefunden"}
    key, add = ACTIONS[action]
    if add and target not in a[key]:
        a[key].append(target)
    elif not add and target in a[key]:
        a[key].remove(target)
    if r.arg("fcm_token"):
        a["fcm_token"] = r.arg("fcm_token")
    return 200, dict({"success": True, "action": action, "target": target}, **user_lists(a))


def service_profile(r):
    name = unquote(r.path.rsplit("/", 1)[1]).lower()
    if name not in ACCOUNTS:
        return 404, {"success": False, "error": "not_found"}
    if SSO.get(r.headers.get("X-SSO-Token", "")) != name:
        return 401, {"success": False, "error": "invalid_token"}
    a = ACCOUNTS[name]
    return 200, dict({"success": True, "username": a["username"], "display_name": a["display_name"]}, **user_lists(a))


def image(r):
    m = re.fullmatch(r"/(avatars|thumbs)/([\w.-]+)\.png", r.path)
    known = m and (m.group(2) in VIDEOS if m.group(1) == "thumbs" else m.group(2) in CREATORS or m.group(2) in ACCOUNTS)
    if not known:
        return 404, {"success": False, "error": "not_found"}
    return 200, png(colour(r.path)), "image/png"


def simple_icon(r):
    return 200, svg(r.path.strip("/")), "image/svg+xml"


# (host, path pattern, method, needs the API token, endpoint)
ROUTES = [
    ("streamhub.example", r"/api/get_creators\.php", "GET", True, get_creators),
    ("streamhub.example", r"/api/check_extern_live\.php", "GET", True, check_extern_live),
    ("streamhub.example", r"/api/get_live_cache\.php", "GET", True, get_live_cache),
    ("streamhub.example", r"/api/update_live_cache\.php", "GET", True, update_live_cache),
    ("streamhub.example", r"/api/get_tiktok\.php", "GET", False, get_tiktok),
    ("streamhub.example", r"/api/verify_creator\.php", "POST", True, verify_creator),
    ("streamportal.example", r"/", "GET", False, portal_index),
    ("streamportal.example", r"/extern_login_check\.php", "POST", False, extern_login_check),
    ("streamportal.example", r"/api/werlive\.php\d*", "GET", False, werlive),
    ("streamportal.example", r"/api/check_extern_live\.php", "GET", False, check_extern_live),
    ("streamportal.example", r"/get_public_token\.php", "GET", False, get_public_token),
    ("streamportal.example", r"/validate_hls_token\.php", "GET", False, validate_hls_token),
    ("streamportal.example", r"/profile/get_stream_zeiten\.php", "GET", False, get_stream_zeiten),
    ("streamportal.example", r"/api/register_push_token\.php", "POST", True, register_push_token),
    ("streamportal.example", r"/api/get_profile\.php/[^/]+", "GET", True, portal_profile),
    ("creator-hub.example", r"/api/report_creator\.php", "POST", True, report_creator),
    ("discover-api.example", r"/api/get_allvideos\.php", "GET", True, get_allvideos),
    ("api.discover.example", r"/api/get_twitch\.php", "GET", False, get_twitch),
    ("vodportal.example", r"/api/get_vods\.php", "GET", False, get_vods),
    ("service.example", r"/api/user_action\.php", "POST", True, user_action),
    ("service.example", r"/api/get_profile\.php/[^/]+", "GET", True, service_profile),
    ("cdn.simpleicons.org", r"/[a-z0-9]+", "GET", False, simple_icon),
    ("*", r"/(avatars|thumbs)/[\w.-]+\.png", "GET", False, image),
]


def route(host, path):
    return next((r[2:] for r in ROUTES if r[0] in ("*", host) and re.fullmatch(r[1], path)), None)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def arg(self, name, default=""):
        return self.q.get(name, [default])[0]

    def int_arg(self, name, default):
        try:
            return int(self.arg(name, str(default)))
        except ValueError:
            return default

    def cookie(self, name):
        m = re.search(r"(?:^|;\s*)" + name + r"=([^;]*)", self.headers.get("Cookie", ""))
        return m and m.group(1)

    def handle_any(self, method):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        url = urlsplit(self.path)
        self.path, self.q = url.path, parse_qs(url.query, keep_blank_values=True)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if method == "POST":
            self.q.update(parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True))
        found = route(host, self.path)
        if found is None:
            res = (404, {"success": False, "error": "not_found"})
        elif found[0] != method:
            res = (405, {"success": False, "error": "method_not_allowed"})
        elif found[1] and self.headers.get("Authorization") != "Bearer " + DATA["api_token"]:
            res = (401, {"success": False, "error": "unauthorized"})
        else:
            try:
                with LOCK:
                    res = found[2](self)
            except Exception as e:
                res = (500, {"success": False, "error": f"server_error: {e}"})
        status, out = res[0], res[1]
        ctype = res[2] if len(res) > 2 else "application/json; charset=utf-8"
        if isinstance(out, (dict, list)):
            out = json.dumps(out, ensure_ascii=False)
        out = out.encode() if isinstance(out, str) else out
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(out)))
        self.send_header("Cache-Control", "no-store")
        for k, v in (res[3] if len(res) > 3 else []):
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(out)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def log_message(self, *args):
        pass


def main():
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("STUB_PORT", 443))
    refresh_cache()
    CACHE["time"] = time.time() - DATA["live_cache_age_seconds"]
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.path.join(HERE, "cert.pem"), os.path.join(HERE, "key.pem"))
    httpd = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    httpd.daemon_threads = True
    httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True, do_handshake_on_connect=False)
    print(f"stub server ready on {port}", flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
