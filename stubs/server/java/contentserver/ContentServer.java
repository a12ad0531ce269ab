/*
 * A stand-in for the app's content server, serving from data files.
 *
 * It answers every route the app calls (see the route table in route()) from the JSON files under
 * contentserver/ on the class path: channels.json, movies.json, topics.json, menus.json, feeds.json,
 * users.json and site.json. Nothing is canned: lists are filtered, sorted and paged here (page size 6
 * unless a feed says otherwise), points and clicks are kept per server instance, cookies are set on a
 * correct login, and images are PNGs computed from their path. Absolute URLs (covers, pictures, web
 * pages, play pages, the update and the video API's next pages) are built from baseUrl(); the URLs
 * Retrofit follows (menu urls, the movie API's nextPageUrl, detail urls) are relative to it.
 * It runs in-process on 127.0.0.1 with the JDK's HttpServer and Gson only.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** The content server stand-in; {@link #start(int)} binds it, {@link #stop()} ends it. */
public final class ContentServer {

    private static final int PAGE_SIZE = 6;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static final Pattern CATEGORY_MENU = Pattern.compile("app/html/menu/category/(\\d+)\\.html");
    private static final Pattern PUSH = Pattern.compile("app/html/push/(\\w+)\\.html");
    private static final Pattern TOPIC = Pattern.compile("app/html/topic/(\\d+)\\.html");
    private static final Pattern RANK = Pattern.compile("app/html/rank/(all|month|week)\\.html");
    private static final Pattern DETAIL = Pattern.compile("app/html/detail/(\\d+)\\.html");
    private static final Pattern PLAY = Pattern.compile("app/play/(\\d+)/(\\d+)/(\\d+)\\.html");
    private static final Pattern IMAGE = Pattern.compile("app/(?:asd/)?img/.+");

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;

    private final JsonArray channels;
    private final JsonObject menus;
    private final JsonObject feeds;
    private final JsonObject site;
    private final List<JsonObject> movies = new ArrayList<>();
    private final Map<Long, JsonObject> movieById = new HashMap<>();
    private final Map<Long, JsonObject> topicById = new LinkedHashMap<>();
    /** Per user id, in registration order; guarded by this. */
    private final Map<String, User> users = new LinkedHashMap<>();
    /** Clicks counted by count.php per movie id (added to every period); guarded by this. */
    private final Map<Long, Long> counted = new HashMap<>();
    private int nextUserId = 1;
    /** Decoded query strings served, per path, oldest first; guarded by this. */
    private final Map<String, List<String>> queries = new HashMap<>();

    private ContentServer(int port) throws IOException {
        channels = load("channels.json").getAsJsonArray();
        menus = load("menus.json").getAsJsonObject();
        feeds = load("feeds.json").getAsJsonObject();
        site = load("site.json").getAsJsonObject();
        for (JsonElement e : load("movies.json").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            movies.add(m);
            movieById.put(m.get("id").getAsLong(), m);
        }
        for (JsonElement e : load("topics.json").getAsJsonArray()) {
            topicById.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : load("users.json").getAsJsonArray()) {
            JsonObject u = e.getAsJsonObject();
            User user = new User(str(u, "id"), str(u, "name"), str(u, "password"), str(u, "nickName"),
                    str(u, "email"), str(u, "regTime"), str(u, "sonCount"));
            user.points = u.get("points").getAsInt();
            user.gid = str(u, "gid");
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, Integer.parseInt(user.id) + 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state from the data files. */
    public static ContentServer start(int port) {
        try {
            return new ContentServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/": the mirror the app's MovieUriConstant.UrlArray should hold. */
    public String baseUrl() {
        return base;
    }

    /** baseUrl() + "api/": the video API's base URL. */
    public String videoBaseUrl() {
        return base + "api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized void setPoints(String userId, int points) {
        user(userId).points = points;
    }

    public synchronized void setGroup(String userId, String gid) {
        user(userId).gid = gid;
    }

    public synchronized int points(String userId) {
        return user(userId).points;
    }

    /** The movie's all-time click count: its data value plus the clicks count.php counted since start. */
    public synchronized int clicks(long movieId) {
        JsonObject m = movieById.get(movieId);
        if (m == null) throw new IllegalArgumentException("unknown movie " + movieId);
        return (int) clickCount(m, "all");
    }

    /** Registers a user with 0 points in group "1" (as login.php does) and returns the new id. */
    public synchronized String addUser(String name, String password) {
        if (userByName(name) != null) throw new IllegalArgumentException("user exists: " + name);
        return register(name, password).id;
    }

    /** The decoded query strings of the requests served on path, oldest first. */
    public synchronized List<String> queries(String path) {
        return new ArrayList<>(queries.getOrDefault(path, new ArrayList<>()));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) params.putAll(parseForm(readBody(ex)));
            Map<String, String> cookies = parseCookies(ex.getRequestHeaders().get("Cookie"));
            synchronized (this) {
                queries.computeIfAbsent(path, k -> new ArrayList<>()).add(ex.getRequestURI().getQuery());
                reply = route(path, params, cookies);
            }
        } catch (RuntimeException e) {
            reply = Reply.text(500, "error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (String c : reply.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    /** The route table; called under this server's lock. */
    private Reply route(String path, Map<String, String> p, Map<String, String> cookies) {
        switch (path) {
            case "app/update/url.state.html": {
                JsonObject o = new JsonObject();
                o.addProperty("state", "ok");
                o.addProperty("url", base);
                return Reply.json(o);
            }
            case "app/html/menu/oneLevel.html": return Reply.json(oneLevelMenu());
            case "app/html/menu/topOne.html": return Reply.json(topOneMenu());
            case "Channel.html": return Reply.json(channelMenu());
            case "app/html/map.html": return Reply.json(map());
            case "app/html/hotSearch.html": return Reply.json(hotSearch());
            case "search.php": return Reply.json(search(p));
            case "app/html/topic/list.html": return Reply.json(topicList(page(p)));
            case "points.php": return Reply.json(points(p));
            case "login.php": return login(p, cookies);
            case "count.php": return count(p);
            case "app/update/update.html": return Reply.json(update());
            case "app/asd/play_time_ad.html": return Reply.json(playTimeAd());
            case "app/html/disclaimer.html":
                return Reply.page("免责声明", "<h3>免责声明</h3><p>" + esc(str(site, "disclaimer")) + "</p>");
            case "app/extend":
            case "app/extend/":
            case "app/extend/index.html": return extend(p.get("aid"));
            case "app/asd/menu_middle_ad.html":
                return Reply.page("活动推荐", "<img src=\"" + base + "app/asd/img/menu_middle_pic.png\" alt=\"活动\">"
                        + "<p>" + esc(str(site, "extend")) + "</p>");
            case "api/feed": return Reply.json(videoFeed(intParam(p, "num", 1)));
            case "api/category/videoList":
                return Reply.json(videoCategory(longParam(p, "id", 0), intParam(p, "start", 0)));
            case "api/video/related": {
                JsonObject related = videoRelated(longParam(p, "id", 0));
                return related == null ? Reply.notFound(path) : Reply.json(related);
            }
            default:
                break;
        }
        Matcher m;
        if ((m = CATEGORY_MENU.matcher(path)).matches()) {
            JsonObject ch = channel(Integer.parseInt(m.group(1)));
            return ch == null ? Reply.notFound(path) : Reply.json(categoryMenu(ch));
        }
        if ((m = PUSH.matcher(path)).matches()) {
            JsonObject feed = feeds.getAsJsonObject(m.group(1));
            return feed == null ? Reply.notFound(path) : Reply.json(feed(m.group(1), feed, page(p)));
        }
        if ((m = TOPIC.matcher(path)).matches()) {
            JsonObject topic = topicById.get(Long.parseLong(m.group(1)));
            if (topic == null) return Reply.notFound(path);
            String prefix = "app/html/topic/" + m.group(1) + ".html?page=";
            return Reply.json(movieIssue(topicMovies(topic), page(p), n -> prefix + n));
        }
        if ((m = RANK.matcher(path)).matches()) {
            String period = m.group(1);
            List<JsonObject> list = new ArrayList<>(movies);
            list.sort(byClicks(period));
            return Reply.json(movieIssue(list, page(p), n -> "app/html/rank/" + period + ".html?page=" + n));
        }
        if ((m = DETAIL.matcher(path)).matches()) {
            JsonObject movie = movieById.get(Long.parseLong(m.group(1)));
            return movie == null ? Reply.notFound(path) : Reply.json(detail(movie));
        }
        if ((m = PLAY.matcher(path)).matches()) {
            return playPage(Long.parseLong(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), path);
        }
        if (IMAGE.matcher(path).matches()) return Reply.png(path);
        return Reply.notFound(path);
    }

    // ---------------------------------------------------------------- menus and map

    private JsonArray oneLevelMenu() {
        JsonArray out = new JsonArray();
        for (JsonElement e : menus.getAsJsonArray("oneLevel")) {
            JsonObject d = e.getAsJsonObject();
            int type = d.get("type").getAsInt();
            int id = 0;
            String url;
            if (d.has("channelId")) {
                id = d.get("channelId").getAsInt();
                url = "app/html/menu/category/" + id + ".html";
            } else if (d.has("feed")) {
                url = "app/html/push/" + str(d, "feed") + ".html?page=1";
            } else if (d.has("rank")) {
                url = "app/html/rank/" + str(d, "rank") + ".html?page=1";
            } else {
                url = "app/html/topic/list.html?page=1";
            }
            out.add(menu(id, str(d, "name"), str(d, "description"), url, base + "app/img/menu/" + out.size() + ".png", type));
        }
        return out;
    }

    private JsonArray topOneMenu() {
        JsonArray out = new JsonArray();
        for (JsonElement e : menus.getAsJsonArray("topOne")) {
            JsonObject d = e.getAsJsonObject();
            out.add(menu(out.size() + 1, str(d, "name"), str(d, "description"),
                    "app/html/rank/" + str(d, "rank") + ".html?page=1", base + "app/img/rank/" + str(d, "rank") + ".png", 3));
        }
        return out;
    }

    private JsonArray channelMenu() {
        JsonArray out = new JsonArray();
        for (JsonElement e : channels) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            out.add(menu(id, str(c, "name"), str(c, "description"), "app/html/menu/category/" + id + ".html",
                    base + "app/img/channel/" + id + ".png", 0));
        }
        return out;
    }

    /** Type 0: the sub-categories (map order), type 1: the channel's feeds, type 3: its topic button. */
    private JsonArray categoryMenu(JsonObject ch) {
        JsonArray out = new JsonArray();
        int channelId = ch.get("id").getAsInt();
        for (JsonElement e : ch.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int tid = c.get("id").getAsInt();
            out.add(menu(tid, str(c, "name"), str(ch, "name") + " · " + str(c, "name"),
                    "search.php?page=1&searchtype=5&tid=" + tid, "", 0));
        }
        for (JsonElement e : ch.getAsJsonArray("feeds")) {
            JsonObject f = e.getAsJsonObject();
            out.add(menu(channelId, str(f, "name"), str(ch, "description"),
                    "app/html/push/" + str(f, "feed") + ".html?page=1", "", 1));
        }
        if (ch.has("topic")) {
            JsonObject t = topicById.get(ch.get("topic").getAsLong());
            out.add(menu(t.get("id").getAsInt(), str(t, "title"), str(t, "description"),
                    "app/html/topic/" + t.get("id").getAsInt() + ".html?page=1", topicImage(t), 3));
        }
        return out;
    }

    private JsonObject menu(int id, String name, String description, String url, String image, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("description", description);
        o.addProperty("url", url);
        o.addProperty("headerImage", image);
        o.addProperty("bgPicture", image);
        o.addProperty("bgColor", "#" + String.format(Locale.ROOT, "%06x", colour(name)));
        o.addProperty("type", type);
        return o;
    }

    /** Per channel: 类型 (tid: 全部 + sub-categories), 地区 (area) and 年份 (year) rows. */
    private JsonArray map() {
        JsonArray out = new JsonArray();
        for (JsonElement e : channels) {
            JsonObject c = e.getAsJsonObject();
            JsonArray rows = new JsonArray();
            JsonArray tids = new JsonArray();
            tids.add(mapItem(0, "全部"));
            for (JsonElement cat : c.getAsJsonArray("categories")) {
                tids.add(mapItem(cat.getAsJsonObject().get("id").getAsInt(), str(cat.getAsJsonObject(), "name")));
            }
            rows.add(mapRow("类型", "tid", tids));
            rows.add(mapRow("地区", "area", namedItems(c.getAsJsonArray("areas"))));
            rows.add(mapRow("年份", "year", namedItems(c.getAsJsonArray("years"))));
            JsonObject o = new JsonObject();
            o.addProperty("channel", str(c, "name"));
            o.addProperty("channelId", c.get("id").getAsInt());
            o.add("category", rows);
            out.add(o);
        }
        return out;
    }

    private static JsonArray namedItems(JsonArray names) {
        JsonArray items = new JsonArray();
        items.add(mapItem(0, "全部"));
        for (JsonElement n : names) items.add(mapItem(items.size(), n.getAsString()));
        return items;
    }

    private static JsonObject mapItem(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject mapRow(String name, String type, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("type", type);
        o.add("itemList", items);
        return o;
    }

    // ---------------------------------------------------------------- movie lists

    private JsonArray hotSearch() {
        List<JsonObject> list = new ArrayList<>(movies);
        list.sort(byClicks("all"));
        JsonArray out = new JsonArray();
        int n = site.get("hotSearchSize").getAsInt();
        for (int i = 0; i < list.size() && i < n; i++) out.add(str(list.get(i), "title"));
        return out;
    }

    /** searchtype=5: the library filter (tid, area, year); otherwise the keyword search. */
    private JsonObject search(Map<String, String> p) {
        int page = page(p);
        if ("5".equals(p.get("searchtype"))) {
            long tid = longParam(p, "tid", 0);
            String area = choice(p.get("area"));
            String year = choice(p.get("year"));
            List<JsonObject> list = filter(m -> (tid == 0 || m.get("channelId").getAsLong() == tid
                    || m.get("categoryId").getAsLong() == tid)
                    && (area == null || area.equals(str(m, "area")))
                    && (year == null || year.equals(str(m, "year"))));
            String rest = "&searchtype=5&tid=" + tid + (area == null ? "" : "&area=" + enc(area))
                    + (year == null ? "" : "&year=" + enc(year));
            return movieIssue(list, page, n -> "search.php?page=" + n + rest);
        }
        String kw = p.get("searchword") == null ? "" : p.get("searchword").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = kw.isEmpty() ? new ArrayList<>() : filter(m ->
                str(m, "title").toLowerCase(Locale.ROOT).contains(kw)
                        || str(m, "star").toLowerCase(Locale.ROOT).contains(kw)
                        || str(m, "director").toLowerCase(Locale.ROOT).contains(kw));
        return movieIssue(list, page, n -> "search.php?page=" + n + "&searchword=" + enc(kw));
    }

    /** A filter value, or null for none / "全部". */
    private static String choice(String v) {
        return v == null || v.trim().isEmpty() || "全部".equals(v.trim()) ? null : v.trim();
    }

    private List<JsonObject> filter(Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : movies) if (keep.test(m)) out.add(m);
        return out;
    }

    /** One page of movie items as a MovieHomeBean.Issue; nextPageUrl is null on the last page. */
    private JsonObject movieIssue(List<JsonObject> list, int page, IntFunction<String> next) {
        JsonArray items = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < list.size() && i < from + PAGE_SIZE; i++) items.add(item("video", movieData(list.get(i), false)));
        return issue(items, from + PAGE_SIZE < list.size() ? next.apply(page + 1) : null, 0);
    }

    private static JsonObject issue(JsonArray items, String nextPageUrl, int updateApp) {
        JsonObject o = new JsonObject();
        o.add("itemList", items);
        o.addProperty("count", items.size());
        o.add("nextPageUrl", nextPageUrl == null ? JsonNull.INSTANCE : GSON.toJsonTree(nextPageUrl));
        o.addProperty("updateApp", updateApp);
        return o;
    }

    private static JsonObject item(String type, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.add("data", data);
        return o;
    }

    private JsonArray movieItems(List<JsonObject> list) {
        JsonArray items = new JsonArray();
        for (JsonObject m : list) items.add(item("video", movieData(m, false)));
        return items;
    }

    /** A movie as MovieHomeBean.Issue.Item.Data; playInfo only when asked (the detail's first item). */
    private JsonObject movieData(JsonObject m, boolean withPlay) {
        long id = m.get("id").getAsLong();
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        for (String k : new String[]{"title", "description"}) d.addProperty(k, str(m, k));
        d.addProperty("channelId", m.get("channelId").getAsInt());
        d.addProperty("channel", str(channel(m.get("channelId").getAsInt()), "name"));
        d.addProperty("categoryId", m.get("categoryId").getAsInt());
        d.addProperty("category", categoryName(m.get("categoryId").getAsInt()));
        for (String k : new String[]{"director", "star", "remark", "area", "year", "score"}) d.addProperty(k, str(m, k));
        d.addProperty("consumption", m.get("consumption").getAsLong());
        d.addProperty("date", str(m, "date"));
        d.addProperty("url", "app/html/detail/" + id + ".html");
        JsonObject cover = new JsonObject();
        cover.addProperty("feed", cover(m));
        d.add("cover", cover);
        JsonObject clicks = new JsonObject();
        clicks.addProperty("allClick", clickCount(m, "all"));
        clicks.addProperty("monthClick", clickCount(m, "month"));
        clicks.addProperty("weekClick", clickCount(m, "week"));
        d.add("countClick", clicks);
        if (withPlay) d.add("playInfo", playInfo(m));
        return d;
    }

    private JsonArray playInfo(JsonObject m) {
        JsonArray out = new JsonArray();
        JsonArray sources = m.getAsJsonArray("sources");
        for (int s = 0; s < sources.size(); s++) {
            JsonObject src = sources.get(s).getAsJsonObject();
            JsonArray urls = new JsonArray();
            int episodes = src.get("episodes").getAsInt();
            for (int n = episodes; n >= 1; n--) { // newest episode first, as the app numbers them
                JsonObject u = new JsonObject();
                u.addProperty("rank", rank(m, n));
                u.addProperty("url", base + "app/play/" + m.get("id").getAsLong() + "/" + (s + 1) + "/" + n + ".html");
                urls.add(u);
            }
            JsonObject info = new JsonObject();
            info.addProperty("source", str(src, "source"));
            info.add("urlList", urls);
            out.add(info);
        }
        return out;
    }

    /** "正片" for a one-episode source, else "第n集". */
    private static String rank(JsonObject m, int n) {
        return m.getAsJsonArray("sources").get(0).getAsJsonObject().get("episodes").getAsInt() == 1 ? "正片" : "第" + n + "集";
    }

    private String cover(JsonObject m) {
        return base + "app/img/cover/" + m.get("id").getAsLong() + ".png";
    }

    private long clickCount(JsonObject m, String period) {
        Long extra = counted.get(m.get("id").getAsLong());
        return m.get(period + "Click").getAsLong() + (extra == null ? 0 : extra);
    }

    private Comparator<JsonObject> byClicks(String period) {
        return (a, b) -> {
            int c = Long.compare(clickCount(b, period), clickCount(a, period));
            return c != 0 ? c : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
        };
    }

    private JsonObject channel(int id) {
        for (JsonElement e : channels) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private String categoryName(int categoryId) {
        for (JsonElement e : channels) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("id").getAsInt() == categoryId) return str(c.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- feeds, topics, detail

    /** A feed's rows, paged by the feed's pageSize (6 when absent). */
    private JsonObject feed(String name, JsonObject feed, int page) {
        JsonArray rows = feed.getAsJsonArray("rows");
        int size = feed.has("pageSize") ? feed.get("pageSize").getAsInt() : PAGE_SIZE;
        JsonArray items = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < rows.size() && i < from + size; i++) items.add(feedRow(rows.get(i).getAsJsonObject()));
        String next = from + size < rows.size() ? "app/html/push/" + name + ".html?page=" + (page + 1) : null;
        return issue(items, next, feed.get("updateApp").getAsInt());
    }

    private JsonObject feedRow(JsonObject row) {
        String type = str(row, "type");
        JsonObject data = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("icon", "");
        switch (type) {
            case "videoBar":
                data.add("itemList", movieItems(select(row)));
                return item(type, data);
            case "videoBase":
                header.addProperty("title", str(row, "title"));
                if (row.has("topic")) {
                    header.add("moreTopic", moreTopic(topicById.get(row.get("topic").getAsLong())));
                } else {
                    JsonObject mb = row.getAsJsonObject("moreBase");
                    header.add("moreBase", moreBase(mb.get("channelId").getAsInt(),
                            mb.has("categoryId") ? mb.get("categoryId").getAsInt() : 0));
                }
                data.addProperty("spanSet", row.get("spanSet").getAsInt());
                data.add("itemList", movieItems(select(row)));
                break;
            case "topic": {
                JsonObject t = topicById.get(row.get("topic").getAsLong());
                header.addProperty("title", str(t, "title"));
                header.add("moreTopic", moreTopic(t));
                break;
            }
            case "textAd": {
                JsonObject mt = new JsonObject();
                mt.addProperty("headerTitle", str(row, "title"));
                mt.addProperty("headerImage", base + "app/img/textad/" + colour(str(row, "title")) + ".png");
                mt.addProperty("url", abs(str(row, "page")));
                header.addProperty("title", str(row, "title"));
                header.add("moreTopic", mt);
                break;
            }
            case "ad":
                header.addProperty("title", "");
                header.add("adSet", adSet(str(row, "pic"), str(row, "url"), row.get("adType").getAsInt()));
                break;
            default:
                throw new IllegalStateException("unknown feed row type " + type);
        }
        data.add("header", header);
        return item(type, data);
    }

    /** The movies of a feed row: its "movies" ids, its "topic" movies, or its "select" filter. */
    private List<JsonObject> select(JsonObject row) {
        if (row.has("topic")) return topicMovies(topicById.get(row.get("topic").getAsLong()));
        JsonObject s = row.getAsJsonObject("select");
        List<JsonObject> list = filter(m -> (!s.has("channelId") || m.get("channelId").getAsInt() == s.get("channelId").getAsInt())
                && (!s.has("categoryId") || m.get("categoryId").getAsInt() == s.get("categoryId").getAsInt())
                && (!s.has("paid") || (m.get("consumption").getAsLong() > 0) == s.get("paid").getAsBoolean()));
        if (s.has("sort")) list.sort(byClicks(str(s, "sort")));
        int limit = s.has("limit") ? s.get("limit").getAsInt() : list.size();
        return new ArrayList<>(list.subList(0, Math.min(limit, list.size())));
    }

    private List<JsonObject> topicMovies(JsonObject topic) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : topic.getAsJsonArray("movies")) list.add(movieById.get(id.getAsLong()));
        return list;
    }

    private JsonObject moreTopic(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("headerTitle", str(t, "title"));
        o.addProperty("headerImage", topicImage(t));
        o.addProperty("url", "app/html/topic/" + t.get("id").getAsLong() + ".html?page=1");
        return o;
    }

    private String topicImage(JsonObject t) {
        return base + "app/img/topic/" + t.get("id").getAsLong() + ".png";
    }

    /** MoreBase of a channel; type[0] is the tab of categoryId in the map's 类型 row (0 = 全部). */
    private JsonObject moreBase(int channelId, int categoryId) {
        JsonObject ch = channel(channelId);
        int tab = 0;
        JsonArray cats = ch.getAsJsonArray("categories");
        for (int i = 0; i < cats.size(); i++) {
            if (cats.get(i).getAsJsonObject().get("id").getAsInt() == categoryId) tab = i + 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("channel", str(ch, "name"));
        o.addProperty("channelId", channelId);
        JsonArray type = new JsonArray();
        type.add(tab);
        type.add(0);
        type.add(0);
        o.add("type", type);
        return o;
    }

    private JsonObject adSet(String pic, String url, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("pic", abs(pic));
        o.addProperty("url", abs(url));
        o.addProperty("type", type);
        return o;
    }

    private JsonObject topicList(int page) {
        List<JsonObject> all = new ArrayList<>(topicById.values());
        JsonArray items = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            JsonObject t = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsLong());
            o.addProperty("headerTitle", str(t, "title"));
            o.addProperty("headerImage", topicImage(t));
            o.addProperty("description", str(t, "description"));
            o.addProperty("url", "app/html/topic/" + t.get("id").getAsLong() + ".html?page=1");
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("itemList", items);
        o.addProperty("count", items.size());
        o.add("nextPageUrl", from + PAGE_SIZE < all.size()
                ? GSON.toJsonTree("app/html/topic/list.html?page=" + (page + 1)) : JsonNull.INSTANCE);
        return o;
    }

    /** video (with playInfo), textCard (more of its channel), videoSmallCard per other movie of the channel, ad. */
    private JsonObject detail(JsonObject movie) {
        JsonArray items = new JsonArray();
        items.add(item("video", movieData(movie, true)));
        int channelId = movie.get("channelId").getAsInt();
        JsonObject header = new JsonObject();
        header.addProperty("title", "更多" + str(channel(channelId), "name"));
        header.addProperty("icon", "");
        header.add("moreBase", moreBase(channelId, 0));
        JsonObject card = new JsonObject();
        card.add("header", header);
        items.add(item("textCard", card));
        List<JsonObject> others = filter(m -> m.get("channelId").getAsInt() == channelId && m != movie);
        others.sort(byClicks("all"));
        for (int i = 0; i < others.size() && i < PAGE_SIZE; i++) items.add(item("videoSmallCard", movieData(others.get(i), false)));
        JsonObject ad = site.getAsJsonObject("detailAd");
        JsonObject adHeader = new JsonObject();
        adHeader.addProperty("title", "");
        adHeader.addProperty("icon", "");
        adHeader.add("adSet", adSet(str(ad, "pic"), str(ad, "url"), ad.get("type").getAsInt()));
        JsonObject adData = new JsonObject();
        adData.add("header", adHeader);
        items.add(item("ad", adData));
        return issue(items, null, 0);
    }

    private Reply playPage(long id, int source, int episode, String path) {
        JsonObject m = movieById.get(id);
        if (m == null) return Reply.notFound(path);
        JsonArray sources = m.getAsJsonArray("sources");
        if (source < 1 || source > sources.size()) return Reply.notFound(path);
        JsonObject src = sources.get(source - 1).getAsJsonObject();
        if (episode < 1 || episode > src.get("episodes").getAsInt()) return Reply.notFound(path);
        String title = str(m, "title") + " " + rank(m, episode);
        return Reply.page(title, "<h3>" + esc(title) + "</h3><p>" + esc(str(src, "source")) + "</p>"
                + "<video controls poster=\"" + cover(m) + "\" style=\"width:100%\"></video>");
    }

    // ---------------------------------------------------------------- users, points, clicks

    /** consumption 0: the user as is ("-1"); > 0: deducted when the points suffice, else "-1". */
    private JsonObject points(Map<String, String> p) {
        String id = p.get("user_id") == null ? "" : p.get("user_id");
        String name = p.get("user_name") == null ? "" : p.get("user_name");
        User u = !id.isEmpty() ? users.get(id) : userByName(name);
        long consumption = longParam(p, "consumption", 0);
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("userId", id);
            o.addProperty("userName", name);
            for (String k : new String[]{"nickName", "sonCount", "email", "loginCount", "regTime"}) o.addProperty(k, "");
            o.addProperty("gid", "0");
            o.addProperty("type", "游客");
            o.addProperty("points", "0");
            o.addProperty("state", "0");
            o.addProperty("consumption", "-1");
            return o;
        }
        String spent = "-1";
        if (consumption > 0 && u.points >= consumption) {
            u.points -= (int) consumption;
            spent = String.valueOf(consumption);
        }
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.name);
        o.addProperty("nickName", u.nickName);
        o.addProperty("sonCount", u.sonCount);
        o.addProperty("email", u.email);
        o.addProperty("loginCount", String.valueOf(u.loginCount));
        o.addProperty("regTime", u.regTime);
        o.addProperty("gid", u.gid);
        o.addProperty("type", "3".equals(u.gid) ? "永久会员" : "2".equals(u.gid) ? "高级会员" : "普通会员");
        o.addProperty("points", String.valueOf(u.points));
        o.addProperty("state", "1");
        o.addProperty("consumption", spent);
        return o;
    }

    /**
     * POST user_id + user_password (plain or its md5) logs a known user in; POST user_name + user_password
     * logs in by name, registering an unknown name. A login sets sea_user_id, sea_user_name and
     * sea_user_password (md5) cookies and answers a page that moves on to login.php?state=ok;
     * a GET with those cookies shows the logged-in page; anything else answers the form.
     */
    private Reply login(Map<String, String> p, Map<String, String> cookies) {
        String id = given(p.get("user_id"));
        String name = given(p.get("user_name"));
        String password = p.get("user_password") == null ? "" : p.get("user_password");
        if (id != null) {
            User u = users.get(id);
            if (u != null && u.matches(password)) return loggedIn(u);
            if (name == null) return loginForm(password.isEmpty() || "null".equals(password) ? null : "用户名或密码错误");
        }
        if (name != null) {
            if (password.isEmpty()) return loginForm("请输入密码");
            User u = userByName(name);
            if (u == null) return loggedIn(register(name, password));
            return u.matches(password) ? loggedIn(u) : loginForm("用户名或密码错误");
        }
        User known = users.get(cookies.get("sea_user_id"));
        if (known != null && known.matches(cookies.getOrDefault("sea_user_password", ""))) {
            return Reply.page("已登录", "<h3>已登录</h3><p>" + esc(known.name) + "，积分 " + known.points + "</p>");
        }
        return loginForm(null);
    }

    private Reply loggedIn(User u) {
        u.loginCount++;
        Reply r = Reply.page("登录成功", "<h3>登录成功</h3><p>欢迎你，" + esc(u.name) + "</p>"
                + "<script>setTimeout(function(){location.href='" + base + "login.php?state=ok';},300);</script>");
        r.cookies.add("sea_user_id=" + u.id + "; Path=/");
        r.cookies.add("sea_user_name=" + enc(u.name) + "; Path=/");
        r.cookies.add("sea_user_password=" + md5(u.password) + "; Path=/");
        return r;
    }

    private Reply loginForm(String error) {
        return Reply.page("会员登录", (error == null ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"" + base + "login.php\">"
                + "<p><input name=\"user_name\" placeholder=\"用户名\"></p>"
                + "<p><input name=\"user_password\" type=\"password\" placeholder=\"密码\"></p>"
                + "<p><button type=\"submit\">登录 / 注册</button></p></form>");
    }

    private Reply count(Map<String, String> p) {
        long id = longParam(p, "id", -1);
        if (!movieById.containsKey(id)) return Reply.notFound("count.php?id=" + p.get("id"));
        Long before = counted.get(id);
        counted.put(id, (before == null ? 0 : before) + 1);
        return Reply.text(200, "ok");
    }

    private Reply extend(String aid) {
        User u = aid == null ? null : users.get(aid);
        String who = u == null ? "" : "<p>" + esc(u.name) + "，你已推荐 " + esc(u.sonCount) + " 位好友，当前积分 " + u.points + "</p>";
        String link = base + "app/down/app.apk?aid=" + enc(aid == null ? "0" : aid);
        return Reply.page("推广赚积分", "<h3>推广赚积分</h3>" + who + "<p>" + esc(str(site, "extend")) + "</p>"
                + "<p>推广链接：<a href=\"" + link + "\">" + link + "</a></p>"
                + "<img src=\"" + base + "app/img/extend/" + enc(aid == null ? "0" : aid) + ".png\" alt=\"推广二维码\">");
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw new IllegalArgumentException("unknown user " + id);
        return u;
    }

    private User userByName(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return u;
        return null;
    }

    private User register(String name, String password) {
        User u = new User(String.valueOf(nextUserId++), name, password, name, "", LocalDate.now().toString(), "0");
        u.points = 0;
        u.gid = "1";
        users.put(u.id, u);
        return u;
    }

    private static String given(String v) {
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    private static final class User {
        final String id;
        final String name;
        final String password;
        final String nickName;
        final String email;
        final String regTime;
        final String sonCount;
        int points;
        String gid;
        int loginCount;

        User(String id, String name, String password, String nickName, String email, String regTime, String sonCount) {
            this.id = id;
            this.name = name;
            this.password = password;
            this.nickName = nickName;
            this.email = email;
            this.regTime = regTime;
            this.sonCount = sonCount;
        }

        boolean matches(String given) {
            return password.equals(given) || md5(password).equalsIgnoreCase(given);
        }
    }

    // ---------------------------------------------------------------- site info

    private JsonObject update() {
        JsonObject u = site.getAsJsonObject("update");
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", u.get("versionCode").getAsInt());
        o.addProperty("versionName", str(u, "versionName"));
        o.addProperty("changelog", str(u, "changelog"));
        o.addProperty("url", abs(str(u, "apk")));
        return o;
    }

    private JsonObject playTimeAd() {
        JsonObject a = site.getAsJsonObject("playTimeAd");
        JsonObject o = new JsonObject();
        o.addProperty("state", a.get("state").getAsInt());
        o.addProperty("pic", abs(str(a, "pic")));
        o.addProperty("url", abs(str(a, "url")));
        o.addProperty("time", a.get("time").getAsInt());
        o.addProperty("type", a.get("type").getAsInt());
        o.addProperty("open", a.get("open").getAsInt());
        return o;
    }

    // ---------------------------------------------------------------- video API

    private List<JsonObject> newestFirst(Predicate<JsonObject> keep) {
        List<JsonObject> list = filter(keep);
        list.sort((a, b) -> {
            int c = str(b, "date").compareTo(str(a, "date"));
            return c != 0 ? c : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
        });
        return list;
    }

    private JsonObject videoItem(JsonObject m) {
        JsonObject d = new JsonObject();
        d.addProperty("id", m.get("id").getAsLong());
        d.addProperty("title", str(m, "title"));
        d.addProperty("description", str(m, "description"));
        d.addProperty("category", categoryName(m.get("categoryId").getAsInt()));
        d.addProperty("playUrl", base + "app/play/" + m.get("id").getAsLong() + "/1/1.html");
        d.addProperty("duration", m.get("duration").getAsLong());
        JsonObject cover = new JsonObject();
        cover.addProperty("feed", cover(m));
        d.add("cover", cover);
        return item("video", d);
    }

    /** Items start..start+6 of list as a VideoHomeBean.Issue with the given next page URL. */
    private JsonObject videoIssue(List<JsonObject> list, int start, String next) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(start, 0); i < list.size() && i < start + PAGE_SIZE; i++) items.add(videoItem(list.get(i)));
        JsonObject o = new JsonObject();
        o.add("itemList", items);
        o.addProperty("count", items.size());
        o.addProperty("total", list.size());
        o.add("nextPageUrl", next == null ? JsonNull.INSTANCE : GSON.toJsonTree(next));
        return o;
    }

    /** Page num (1-based) of all videos, newest first. */
    private JsonObject videoFeed(int num) {
        int page = Math.max(num, 1);
        List<JsonObject> list = newestFirst(m -> true);
        int start = (page - 1) * PAGE_SIZE;
        boolean more = start + PAGE_SIZE < list.size();
        JsonArray issues = new JsonArray();
        issues.add(videoIssue(list, start, null));
        JsonObject o = new JsonObject();
        o.add("issueList", issues);
        o.add("nextPageUrl", more ? GSON.toJsonTree(base + "api/feed?num=" + (page + 1)) : JsonNull.INSTANCE);
        o.addProperty("nextPublishTime", more
                ? LocalDate.parse(str(list.get(start + PAGE_SIZE), "date")).toEpochDay() * 86_400_000L : 0L);
        return o;
    }

    /** Videos whose channel or sub-category is id, from start, with an absolute next page. */
    private JsonObject videoCategory(long id, int start) {
        List<JsonObject> list = newestFirst(m -> m.get("channelId").getAsLong() == id || m.get("categoryId").getAsLong() == id);
        int from = Math.max(start, 0);
        String next = from + PAGE_SIZE < list.size() ? base + "api/category/videoList?id=" + id + "&start=" + (from + PAGE_SIZE) : null;
        return videoIssue(list, from, next);
    }

    /** Videos of the same sub-category but that one; null for an unknown id. */
    private JsonObject videoRelated(long id) {
        JsonObject movie = movieById.get(id);
        if (movie == null) return null;
        List<JsonObject> list = newestFirst(m -> m != movie && m.get("categoryId").getAsInt() == movie.get("categoryId").getAsInt());
        JsonArray items = new JsonArray();
        for (JsonObject m : list) items.add(videoItem(m));
        JsonObject o = new JsonObject();
        o.add("itemList", items);
        o.addProperty("count", items.size());
        o.addProperty("total", items.size());
        o.add("nextPageUrl", JsonNull.INSTANCE);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private String abs(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : base + url;
    }

    private static JsonElement load(String name) {
        try (InputStream in = ContentServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing data file contentserver/" + name);
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int page(Map<String, String> p) {
        return Math.max(1, intParam(p, "page", 1));
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        return (int) longParam(p, key, fallback);
    }

    private static long longParam(Map<String, String> p, String key, long fallback) {
        try {
            return Long.parseLong(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
        return out;
    }

    private static Map<String, String> parseCookies(List<String> headers) {
        Map<String, String> out = new HashMap<>();
        if (headers == null) return out;
        for (String header : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) out.put(part.substring(0, eq).trim(), dec(part.substring(eq + 1).trim()));
            }
        }
        return out;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An RGB colour computed from a string, never too dark. */
    private static int colour(String s) {
        int h = s.hashCode() * 0x9E3779B1;
        return ((0x40 + ((h >>> 16) & 0xAF)) << 16) | ((0x40 + ((h >>> 8) & 0xAF)) << 8) | (0x40 + (h & 0xAF));
    }

    /** One answer: status, content type, body and Set-Cookie values. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final List<String> cookies = new ArrayList<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String s) {
            return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply page(String title, String body) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound(String path) {
            return text(404, "not found: " + path);
        }

        /** A solid PNG whose colour comes from the path; covers are 3:4, ads and topics wide, others square. */
        static Reply png(String path) {
            int w = 96, h = 96;
            if (path.contains("/cover/")) {
                w = 90;
                h = 120;
            } else if (path.contains("/ad/") || path.contains("/topic/") || path.contains("menu_middle")) {
                w = 160;
                h = 60;
            }
            return new Reply(200, "image/png", encodePng(w, h, colour(path)));
        }

        static byte[] encodePng(int w, int h, int rgb) {
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    byte[] row = new byte[1 + 3 * w];
                    for (int x = 0; x < w; x++) {
                        row[1 + 3 * x] = (byte) (rgb >> 16);
                        row[2 + 3 * x] = (byte) (rgb >> 8);
                        row[3 + 3 * x] = (byte) rgb;
                    }
                    for (int y = 0; y < h; y++) z.write(row);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                byte[] ihdr = {(byte) (w >>> 24), (byte) (w >>> 16), (byte) (w >>> 8), (byte) w,
                        (byte) (h >>> 24), (byte) (h >>> 16), (byte) (h >>> 8), (byte) h, 8, 2, 0, 0, 0};
                chunk(out, "IHDR", ihdr);
                chunk(out, "IDAT", raw.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            int n = data.length;
            out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            long c = crc.getValue();
            out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
        }
    }
}
