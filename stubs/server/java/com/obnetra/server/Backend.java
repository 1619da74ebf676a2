// Stand-in for the app's backend web service: the methods of shared SERVER.md over the data set,
// with per-user state kept in memory (see README).
package com.obnetra.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
final class Backend {
    private static final String[] LANGS = {"hi", "bn", "ur", "ar"};
    private static final String[] FEED_SUFFIX = {"Hn", "Bn", "Ur", "Ar"};
    private static final String[] SONG_SUFFIX = {"Hn", "Mr", "Kn", "Tm"};
    private static final int FEED_PAGE = 4;
    private static final int POST_PAGE = 5;

    private final String media;
    private final Map<String, Object> data;
    private final Map<String, Object> settings;
    /** Firebase Remote Config's values as set in its console, fetched by the app's remote config stand-in. */
    final Map<String, Object> config;
    private final Map<String, Map<String, Object>> cats = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> subs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> songs = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private final Map<String, List<Object>> ratings;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();
    private final Map<String, Integer> feedPage = new LinkedHashMap<>();
    private int nextUser = 1, nextMember = 1, nextPost = 1;

    static final class User {
        final String id;
        String device = "", name = "", email = "", mobile = "";
        long radioMs;
        final Set<String> favs = new LinkedHashSet<>();
        final List<Map<String, Object>> pushes = new ArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    static final class Post {
        String id, user, body, date;
        boolean held;
        final Set<String> likes = new LinkedHashSet<>(), shares = new LinkedHashSet<>(), reports = new LinkedHashSet<>();
        final List<String[]> comments = new ArrayList<>();
    }

    Backend(String json, String base) {
        media = base + "/media/";
        data = (Map<String, Object>) expand(Json.parse(json));
        settings = map(data.get("settings"));
        config = map(data.get("remoteConfig"));
        for (Object o : list(data.get("categories"))) {
            Map<String, Object> c = map(o);
            cats.put(s(c, "id"), c);
            for (Object so : list(c.get("subs"))) {
                map(so).put("cat", s(c, "id"));
                subs.put(s(map(so), "id"), map(so));
            }
        }
        for (Object o : list(data.get("songs"))) {
            Map<String, Object> s = map(o);
            String id = s(s, "id"), type = s(s, "type");
            s.putIfAbsent("path", media + (type.equals("Audio") ? "audio/" + id + ".wav"
                    : type.equals("Video") ? "video/" + id + ".wav" : "img/" + id + ".png"));
            s.putIfAbsent("pic", media + "img/" + id + ".png");
            songs.put(id, s);
        }
        for (Object o : list(data.get("products"))) {
            Map<String, Object> p = map(o);
            p.put("img", media + "img/p" + s(p, "id") + ".png");
            for (Object d : list(p.get("details"))) {
                if (list(d).get(0).equals("Image")) {
                    p.put("img", list(d).get(1));
                    break;
                }
            }
            products.put(s(p, "id"), p);
        }
        ratings = (Map<String, List<Object>>) (Object) map(data.get("ratings"));
        for (Object o : list(data.get("users"))) {
            User u = user(s(map(o), "id"));
            u.device = s(map(o), "device");
            u.name = s(map(o), "name");
            u.email = s(map(o), "email");
            for (Object f : list(map(o).get("favs"))) {
                u.favs.add((String) f);
            }
        }
        Map<String, Object> com = map(data.get("community"));
        for (Object o : list(com.get("users"))) {
            members.put(s(map(o), "id"), map(o));
            nextMember = Math.max(nextMember, Integer.parseInt(s(map(o), "id")) + 1);
        }
        for (Object o : list(com.get("posts"))) {
            Map<String, Object> m = map(o);
            Post p = new Post();
            p.id = s(m, "id");
            p.user = s(m, "user");
            p.body = s(m, "body");
            p.date = s(m, "date");
            for (Object l : list(m.get("likes"))) p.likes.add((String) l);
            for (Object l : list(m.get("shares"))) p.shares.add((String) l);
            for (Object c : list(m.get("comments"))) p.comments.add(new String[]{(String) list(c).get(0), (String) list(c).get(1)});
            posts.add(p);
            nextPost = Math.max(nextPost, Integer.parseInt(p.id) + 1);
        }
    }

    /** Replaces "~/" at the start of every string with the media address of this server. */
    private Object expand(Object o) {
        if (o instanceof Map) {
            ((Map<String, Object>) o).replaceAll((k, v) -> expand(v));
        } else if (o instanceof List) {
            ((List<Object>) o).replaceAll(this::expand);
        } else if (o instanceof String && ((String) o).startsWith("~/")) {
            return media + ((String) o).substring(2);
        }
        return o;
    }

    /** Answers a method; null for an unknown method. */
    synchronized String call(String method, Map<String, Object> q) {
        User u = method.startsWith("wsCommunity_") ? null : user(v(q, "userId"));
        String lang = v(q, "language");
        switch (method) {
            case "wsUserRegistration": return register(v(q, "googleDeviceId"));
            case "remoteConfig": return Json.write(config);
            case "wsDev_AppLandingInitialData": return landing(null, lang, u);
            case "wsDev_AppLandingData_MuslimNewWatchV3": return landing("watch", lang, u);
            case "wsDev_AppLandingData_MuslimNewUtilityV2": return landing("utility", lang, u);
            case "wsDev_AppLandingData_MuslimNew": return landing("feed", lang, u);
            case "wsDev_CheckNewUpdate": {
                Map<String, Object> ver = map(data.get("version"));
                return reply("Result", one("masterValue", s(ver, "code") + "*" + s(ver, "name") + "*" + s(ver, "notes")));
            }
            case "wsGetMiddlePageDataV1": return midPage(v(q, "type"));
            case "wsAppGodBanner_DevotionalNew": return reply("Result", banners("feed", "en"));
            case "wsDev_GetAppWiseFeed": return feed(lang, v(q, "mode"), false);
            case "wsDev_GetAppWiseFeedLoadMore": return feed(lang, v(q, "mode"), true);
            case "wsDev_GetIbaadatOfTheDayDataV1": {
                List<Object> vertical = feedItems("iotd", lang, "");
                Collections.rotate(vertical, -Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                return Json.write(obj("Horizontal", feedItems("iotdh", lang, ""), "Vertical", vertical));
            }
            case "wsAppSubCategoryWiseSongListOptimized": return songList(q, u, true);
            case "wsAppCategoryWiseSongListOptimized": return songList(q, u, false);
            case "wsDev_AddRadioAnalytics":
                if (u == null || !v(q, "consumptions").matches("\\d+")) return "false";
                u.radioMs += Long.parseLong(v(q, "consumptions"));
                return "true";
            case "wsSongGetDataForUser": {
                Map<String, Object> s = songs.get(v(q, "songId"));
                return reply("Result", s == null ? new ArrayList<>() : Arrays.asList(songRow(s, "en", u)));
            }
            case "wsSongAddInFavourite": {
                if (u == null || !songs.containsKey(v(q, "songId"))) return "false";
                boolean add = v(q, "flag").equals("true");
                if (add) u.favs.add(v(q, "songId")); else u.favs.remove(v(q, "songId"));
                return String.valueOf(add);
            }
            case "wsUserFavouriteList": {
                List<Object> rows = new ArrayList<>();
                String cat = v(q, "categoryId");
                for (String id : u == null ? new LinkedHashSet<String>() : u.favs) {
                    Map<String, Object> row = songRow(songs.get(id), "en", u);
                    if (cat.isEmpty() || cat.equals("null") || cat.equals("0") || cat.equals(row.get("categoryId"))) rows.add(row);
                }
                return reply("Result", rows);
            }
            case "wsDev_GetIbaadatQuranDataV1": return quran(q, "quran");
            case "wsDev_GetIbaadatQuranData": return quran(q, "quranBook");
            case "wsAppDataForNotification_New":
            case "wsAppDataForNotification_Devotional": return notificationContent(q, u);
            case "wsDev_UserPushMessage": return reply("Result", pushes(u));
            case "wsDev_GetEcomProductDetails": return product(v(q, "productId"));
            case "wsDev_GetProductRating": return reply("Result", ratings(v(q, "productId")));
            case "wsDev_AddProductRating": return addRating(q);
            case "wsDev_GetUserOrder": return reply("Result", orders(u));
            case "wsDev_SendEmailRequest":
                if (v(q, "query").isEmpty()) return "false";
                requests.add(q);
                return "true";
            case "wsUserUpdateProfile":
            case "wsUserUpdateProfileSubscription":
                if (u == null) return "false";
                u.name = v(q, "userName");
                u.email = v(q, "userEmail");
                u.mobile = v(q, "userMobile").equals("null") ? "" : v(q, "userMobile");
                // The subscription variant finds no active subscription: entitlements are never granted.
                return method.equals("wsUserUpdateProfile") ? "true" : "false";
            // Entitlements: coupons, subscriptions and payments always answer invalid / unpaid.
            case "wsDev_ValidateCouponForECom":
                return Json.write(obj("Result", "false", "message", "Invalid coupon code", "Discount", "0"));
            case "wsDev_GetPaytmChecksum": return "INVALID";
            case "wsDev_ValidateSubscriptionCoupon":
            case "wsDev_AddUserGoogleSubscription":
            case "wsDev_AddPaytmSubscriptionTransaction":
            case "wsDev_GetEkoToken":
            case "wsDev_GeneratePaymentLink": return "false";
            default: return community(method, q);
        }
    }

    // ---- users, landing and content ----

    private User user(String id) {
        if (id.isEmpty() || id.equals("null") || id.equals("0")) return null;
        nextUser = id.matches("\\d{1,9}") ? Math.max(nextUser, Integer.parseInt(id) + 1) : nextUser;
        return users.computeIfAbsent(id, User::new);
    }

    private String register(String device) {
        for (User u : users.values()) {
            if (!device.isEmpty() && device.equals(u.device)) return Json.write(obj("UserId", u.id));
        }
        User u = user(String.valueOf(nextUser));
        u.device = device;
        u.pushes.add(push("Welcome! Your daily duas and prayer times are ready.", "useraccount", now(), "0", "0", "0", ""));
        return Json.write(obj("UserId", u.id));
    }

    private String landing(String tab, String lang, User u) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (tab != null) r.put("BannerData", banners(tab, lang));
        if ("watch".equals(tab) || "utility".equals(tab)) r.put("ContentData", content(tab, lang, u));
        r.put("CountData", Arrays.asList(obj("notificationCount", String.valueOf(pushes(u).size()),
                "orderCount", String.valueOf(orders(u).size()), "streamMinute", s(settings, "streamMinute"),
                "proPoint", s(settings, "proPoint"), "videoDisclaimer", s(settings, "videoDisclaimer"),
                "nativeAdPosition", s(settings, "nativeAdPosition"))));
        r.put("SubCouponSubscriptionData", one("isUserCouponSubscribed", "false", "subCouponCode", "",
                "subCouponValidity", "", "subCuponDescription", "", "packageValidityDays", "0"));
        r.put("PaytmSubscriptionData", one("isUserPaytmSubscribed", "false", "subscriptionCode", "",
                "subscriptionValidity", "", "subscriptionDescription", "", "packageValidityDays", "0"));
        if ("utility".equals(tab)) {
            List<Object> trending = new ArrayList<>();
            for (Map<String, Object> p : products.values()) {
                if (Boolean.TRUE.equals(p.get("trending"))) trending.add(productRow(p, lang, trending.size() + 1));
            }
            r.put("TrendingData", trending);
        }
        return Json.write(r);
    }

    private List<Object> orders(User u) {
        List<Object> rows = new ArrayList<>();
        for (Object o : list(data.get("orders"))) {
            Map<String, Object> m = map(o);
            if (u != null && s(m, "user").equals(u.id)) {
                rows.add(obj("orderId", s(m, "orderId"), "orderType", s(m, "orderType"),
                        "itemName", s(m, "itemName"), "orderStatus", s(m, "orderStatus")));
            }
        }
        return rows;
    }

    private List<Object> banners(String tab, String lang) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(map(data.get("banners")).get(tab))) {
            Map<String, Object> b = map(o);
            Map<String, Object> s = songs.get(s(b, "song")), p = products.get(s(b, "product"));
            Map<String, Object> sub = subs.get(s != null ? s(s, "sub") : s(b, "sub"));
            Map<String, Object> c = sub == null ? null : cats.get(s(sub, "cat"));
            String name = p != null ? s(p, "name") : tr(s != null ? s.get("name") : sub == null ? "" : sub.get("name"), lang);
            out.add(obj("categoryId", c == null ? "0" : s(c, "id"), "categoryName", c == null ? "" : tr(c.get("name"), lang),
                    "preference", String.valueOf(out.size() + 1), "picturePath", s != null ? s(s, "pic") : p != null ? s(p, "img") : media + "img/sub-" + s(sub, "id") + ".png",
                    "bannerImage", media + "img/banner-" + tab + "-" + (out.size() + 1) + ".png", "bannerName", name,
                    "bannerType", s(b, "type"), "songPath", s == null ? "" : s(s, "path"), "songId", s == null ? "0" : s(s, "id"),
                    "subCategoryId", sub == null ? "0" : s(sub, "id"), "songName", name,
                    "description", s != null ? s(s, "desc") : c == null ? "" : s(c, "details"), "lyristName", "",
                    "artistName", s == null ? "" : s(s, "artist"), "ecomProductId", p == null ? "" : s(p, "id"),
                    "isFree", s == null ? "free" : free(s), "videoDisclaimer", s(settings, "videoDisclaimer")));
        }
        return out;
    }

    /** Landing rows of a tab: every song of its categories, grouped by the client on categoryName. */
    private List<Object> content(String tab, String lang, User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : cats.values()) {
            if (!tab.equals(s(c, "tab"))) continue;
            List<Map<String, Object>> rows = new ArrayList<>();
            if (s(c, "mode").equals("Trending")) {
                for (Map<String, Object> p : products.values()) {
                    if (Boolean.TRUE.equals(p.get("trending"))) rows.add(productRow(p, lang, out.size() + rows.size() + 1));
                }
            } else {
                for (Map<String, Object> s : songs.values()) {
                    if (s(subs.get(s(s, "sub")), "cat").equals(s(c, "id"))) rows.add(songRow(s, lang, u));
                }
            }
            for (Map<String, Object> r : rows) {
                r.putAll(obj("categoryDetails", s(c, "details"), "dispType", s(c, "mode"), "version", "1",
                        "categoryMode", s(c, "mode"), "RowNumber", String.valueOf(out.size() + 1),
                        "innerCategoryId", r.get("subCategoryId"), "godName", r.get("categoryName"), "subCategoryTypeValue", ""));
                out.add(r);
            }
        }
        return out;
    }

    /** A song as every song list, detail and favourite reply reads it (a superset of their keys). */
    private Map<String, Object> songRow(Map<String, Object> s, String lang, User u) {
        Map<String, Object> sub = subs.get(s(s, "sub")), c = cats.get(s(sub, "cat"));
        Map<String, Object> r = obj("songId", s(s, "id"), "songName", tr(s.get("name"), lang));
        langs(r, "songName", s.get("name"), SONG_SUFFIX);
        String type = s(s, "type"), rating = s.containsKey("rating") ? s(s, "rating") : "4";
        r.putAll(obj("categoryId", s(c, "id"), "categoryName", tr(c.get("name"), lang), "subCategoryId", s(sub, "id"),
                "subCategoryName", tr(sub.get("name"), lang), "subCategoryType", s(c, "mode"),
                "subCategoryDescription", tr(sub.get("name"), "bn") + "*" + tr(sub.get("name"), "hi") + "*"
                        + tr(sub.get("name"), "ur") + "*" + tr(sub.get("name"), "ar"),
                "displayType", type, "songPath", s(s, "path"), "picturePath", s(s, "pic"),
                "ringtonePath", type.equals("Audio") ? s(s, "path") : "", "artistName", s(s, "artist"),
                "lyristName", s(s, "lyrist"), "composerName", "", "description", s(s, "desc"), "isFree", free(s),
                "Favorite", String.valueOf(u != null && u.favs.contains(s(s, "id"))), "Rating", rating, "rating", rating,
                "adsURL", "", "ytKeys", s(settings, "ytKeys")));
        return r;
    }

    /** A product in the song-row shape (songId = product id, artistName = price) plus product keys. */
    private Map<String, Object> productRow(Map<String, Object> p, String lang, int n) {
        Map<String, Object> c = null;
        for (Map<String, Object> x : cats.values()) if (s(x, "mode").equals("Trending")) c = x;
        String name = s(p, "name"), sub = s(map(list(c.get("subs")).get(0)), "id");
        Map<String, Object> r = obj("songId", s(p, "id"), "songName", name);
        langs(r, "songName", name, SONG_SUFFIX);
        r.putAll(obj("categoryId", s(c, "id"), "categoryName", tr(c.get("name"), lang), "subCategoryId", sub,
                "subCategoryName", tr(c.get("name"), lang), "subCategoryType", "Trending", "displayType", "Trending",
                "songPath", s(p, "img"), "picturePath", s(p, "img"), "ringtonePath", "", "artistName", s(p, "dprice"),
                "lyristName", s(p, "price"), "composerName", "", "description", s(p, "desc"), "isFree", "free",
                "Favorite", "false", "Rating", overall(s(p, "id")), "rating", overall(s(p, "id")), "productId", s(p, "id"),
                "productName", name, "productImage", s(p, "img"), "productPrice", s(p, "price"),
                "productDiscountPrice", s(p, "dprice"), "productDiscount", s(p, "discount")));
        return r;
    }

    private String songList(Map<String, Object> q, User u, boolean bySub) {
        String key = bySub ? v(q, "subCategoryId") : v(q, "categoryId");
        int max = v(q, "count").matches("\\d+") ? Integer.parseInt(v(q, "count")) : Integer.MAX_VALUE;
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> s : songs.values()) {
            String id = bySub ? s(s, "sub") : s(subs.get(s(s, "sub")), "cat");
            if (id.equals(key) && rows.size() < max) rows.add(songRow(s, v(q, "language"), u));
        }
        // A store item's products (product "item" = the item's song id) are its sub-category list.
        for (Map<String, Object> p : products.values()) {
            if (bySub && key.equals(p.get("item"))) rows.add(productRow(p, v(q, "language"), rows.size() + 1));
        }
        return reply("Result", rows);
    }

    private String notificationContent(Map<String, Object> q, User u) {
        Map<String, Object> s = songs.get(v(q, "songId"));
        Map<String, Object> sub = subs.get(v(q, "subCategoryId")), c = cats.get(v(q, "categoryId"));
        List<Object> rows = new ArrayList<>();
        if (s != null) {
            rows.add(songRow(s, "en", u));
        } else if (sub != null || c != null) {
            c = c != null ? c : cats.get(s(sub, "cat"));
            String name = tr((sub != null ? sub : c).get("name"), "en");
            rows.add(obj("categoryName", tr(c.get("name"), "en"), "subCategoryName", name, "songName", name,
                    "picturePath", media + "img/sub-" + s(sub != null ? sub : c, "id") + ".png", "songPath", "",
                    "description", s(c, "details"), "artistName", "", "lyristName", ""));
        }
        return reply("ContentData", rows);
    }

    // ---- feed and home hub ----

    private String midPage(String lang) {
        Map<String, Object> mid = map(data.get("mid")), r = new LinkedHashMap<>();
        for (String k : new String[]{"IbaadatData", "UtilityData", "EcomData"}) {
            List<Object> tiles = new ArrayList<>();
            for (Object o : list(mid.get(k))) {
                Map<String, Object> t = map(o), s = songs.get(s(t, "song")), p = products.get(s(t, "product"));
                Map<String, Object> sub = subs.get(s != null ? s(s, "sub") : s(t, "sub"));
                Object text = t.containsKey("text") ? t.get("text") : s != null ? s.get("name") : p != null ? p.get("name")
                        : sub != null ? sub.get("name") : "";
                String img = s != null ? s(s, "pic") : p != null ? s(p, "img") : media + "img/tile-" + s(t, "m") + ".png";
                Map<String, Object> tile = obj("categoryId", sub == null ? "0" : s(sub, "cat"), "subCategoryId",
                        sub == null ? "0" : s(sub, "id"), "contentId", s == null ? "0" : s(s, "id"), "productId",
                        p == null ? "" : s(p, "id"), "displayMode", s(t, "m"), "bannerURL", img, "displayURL", img,
                        "otherURL", s == null ? "" : s(s, "path"));
                langs(tile, "displayText", text, FEED_SUFFIX);
                tiles.add(tile);
            }
            r.put(k, tiles);
        }
        r.put("UtilityList", feedItems("hub", lang, ""));
        return Json.write(r);
    }

    /** Feed items of a list ("feed", "hub", "iotd", "iotdh") for a language; mode Audio leaves out video. */
    private List<Object> feedItems(String in, String lang, String mode) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(data.get("feed"))) {
            Map<String, Object> f = map(o);
            String m = s(f, "mode");
            if (!Arrays.asList(s(f, "in").split(" ")).contains(in)) continue;
            if (f.containsKey("langs") && !Arrays.asList(s(f, "langs").split(" ")).contains(lang)) continue;
            if (mode.equalsIgnoreCase("Audio") && (m.equals("video") || m.equals("youtube") || m.equals("livestream"))) continue;
            Map<String, Object> s = songs.get(s(f, "song")), p = products.get(s(f, "product"));
            Map<String, Object> sub = subs.get(s != null ? s(s, "sub") : s(f, "sub"));
            Object title = f.containsKey("title") ? f.get("title") : s != null ? s.get("name") : p == null ? "" : p.get("name");
            Map<String, Object> r = new LinkedHashMap<>();
            langs(r, "feedTitle", title, FEED_SUFFIX);
            langs(r, "feedDescription", f.get("desc"), FEED_SUFFIX);
            langs(r, "feedBody", f.containsKey("body") ? f.get("body") : f.get("desc"), FEED_SUFFIX);
            r.putAll(obj("feedImage", s != null ? s(s, "pic") : p != null ? s(p, "img") : media + "img/feed-" + s(f, "id") + ".png",
                    "categoryId", sub == null ? "0" : s(sub, "cat"), "subCategoryId", sub == null ? "0" : s(sub, "id"),
                    "songId", s == null ? "0" : s(s, "id"), "productId", p == null ? "0" : s(p, "id"), "mode", m,
                    "imageRatio", f.containsKey("ratio") ? s(f, "ratio") : "16:9",
                    "feedURL", f.containsKey("url") ? s(f, "url") : s == null ? "" : s(s, "path")));
            out.add(r);
        }
        return out;
    }

    /** The first page, or (more) the next page for this language and mode; paging is kept here. */
    private String feed(String lang, String mode, boolean more) {
        List<Object> all = feedItems("feed", lang, mode);
        String key = lang + "|" + mode;
        int from = more ? feedPage.getOrDefault(key, FEED_PAGE) : 0, to = Math.min(all.size(), from + FEED_PAGE);
        feedPage.put(key, Math.max(from, to));
        List<Object> page = new ArrayList<>(all.subList(Math.min(from, to), to));
        return Json.write(more ? obj("Vertical", page) : obj("Horizontal", feedItems("hub", lang, mode), "Vertical", page));
    }

    // ---- Quran ----

    /** quran rows: id, language, type, mode, pageNo, name, description; quranBook rows: id, language,
     *  pageNo, name, description, first page, last page. */
    private String quran(Map<String, Object> q, String set) {
        boolean book = set.equals("quranBook");
        String lang = v(q, "language").isEmpty() ? "Arabic" : v(q, "language");
        Set<String> langs = new LinkedHashSet<>(), modes = new LinkedHashSet<>();
        List<Object> rows = new ArrayList<>();
        for (Object o : list(data.get(set))) {
            List<Object> a = list(o);
            String id = (String) a.get(0), l = (String) a.get(1);
            langs.add(l);
            if (book) {
                if (l.equalsIgnoreCase(lang)) {
                    rows.add(obj("quranId", id, "quranLanguage", l, "quranType", "Surah", "quranMode", "Text",
                            "pageNo", a.get(2), "contentName", a.get(3), "contentDescription", a.get(4),
                            "contentImage", media + "img/surah-" + a.get(2) + ".png", "contentURL", media + "page/" + a.get(5) + ".png",
                            "initialPageNo", a.get(5), "endPageNo", a.get(6)));
                }
                continue;
            }
            modes.add(l + "|" + a.get(2) + "|" + a.get(3));
            if (l.equalsIgnoreCase(lang) && a.get(3).toString().equalsIgnoreCase(v(q, "mode"))
                    && a.get(2).toString().equalsIgnoreCase(v(q, "type"))) {
                rows.add(obj("quranId", id, "quranLanguage", l, "quranType", a.get(2), "quranMode", a.get(3),
                        "pageNo", a.get(4), "contentName", a.get(5), "contentDescription", a.get(6),
                        "contentImage", media + "img/quran-" + id + ".png",
                        "contentURL", media + a.get(3).toString().toLowerCase() + "/quran-" + id + ".wav"));
            }
        }
        List<Object> langRows = new ArrayList<>(), modeRows = new ArrayList<>();
        for (String l : langs) langRows.add(obj("quranLanguage", l));
        for (String m : modes) {
            String[] p = m.split("\\|");
            modeRows.add(obj("quranLanguage", p[0], "quranType", p[1], "quranMode", p[2]));
        }
        return Json.write(book ? obj("Language", langRows, "Data", rows) : obj("Language", langRows, "Mode", modeRows, "Data", rows));
    }

    // ---- pushes ----

    private Map<String, Object> push(String text, String type, String time, String cat, String sub, String content, String img) {
        return obj("notificationText", text, "notificationType", type, "insertTime", time, "categoryId", cat,
                "subCategoryId", sub, "contentId", content, "imageURL", img);
    }

    /** Broadcast pushes of the data set and the user's own, newest first. */
    private List<Object> pushes(User u) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object o : list(data.get("pushes"))) {
            Map<String, Object> p = map(o);
            all.add(push(s(p, "text"), s(p, "type"), s(p, "time"), s(p, "cat"), s(p, "sub"), s(p, "content"), s(p, "img")));
        }
        if (u != null) all.addAll(u.pushes);
        all.sort((a, b) -> s(b, "insertTime").compareTo(s(a, "insertTime")));
        return new ArrayList<>(all);
    }

    // ---- shop ----

    private String product(String id) {
        Map<String, Object> p = products.get(id);
        List<Object> data = new ArrayList<>(), details = new ArrayList<>();
        if (p != null) {
            data.add(obj("productId", id, "productName", s(p, "name"), "songName", s(p, "name"), "productImage", s(p, "img"),
                    "productDescription", s(p, "desc"), "productDiscount", s(p, "discount"), "productPrice", s(p, "price"),
                    "productDiscountPrice", s(p, "dprice"), "productType", s(p, "type"), "productPaytmCashback", s(p, "cashback"),
                    "isOutOfStock", p.containsKey("out") ? s(p, "out") : "false", "songId", id));
            for (Object d : list(p.get("details"))) details.add(obj("detailsType", list(d).get(0), "detailsTypeValue", list(d).get(1)));
        }
        return Json.write(obj("ProductData", data, "ProductDetails", details));
    }

    private List<Object> ratings(String productId) {
        List<Object> rows = new ArrayList<>();
        for (Object o : ratings.getOrDefault(productId, new ArrayList<>())) {
            List<Object> a = list(o);
            rows.add(obj("rating", a.get(0), "ratingTitle", a.get(1), "ratingReview", a.get(2), "userName", a.get(3),
                    "ratingDate", a.get(4), "overallRating", overall(productId)));
        }
        for (Object r : rows) map(r).put("totolReview", String.valueOf(rows.size()));
        return rows;
    }

    private String overall(String productId) {
        double sum = 0;
        List<Object> all = ratings.getOrDefault(productId, new ArrayList<>());
        for (Object o : all) sum += Double.parseDouble((String) list(o).get(0));
        return all.isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f", sum / all.size());
    }

    private String addRating(Map<String, Object> q) {
        String id = v(q, "productId"), rating = v(q, "rating");
        if (!products.containsKey(id) || !rating.matches("[0-9.]+") || Double.parseDouble(rating) > 5 || Double.parseDouble(rating) <= 0) {
            return "false";
        }
        String name = v(q, "userName").isEmpty() ? "Guest" : v(q, "userName");
        ratings.computeIfAbsent(id, k -> new ArrayList<>()).add(0, new ArrayList<Object>(Arrays.asList(
                rating.replaceAll("\\.0+$", ""), v(q, "ratingTitle"), v(q, "ratingReview"), name, now().substring(0, 10))));
        return "true";
    }

    // ---- community ----

    private String community(String method, Map<String, Object> q) {
        String me = v(q, "userId");
        Post post = null;
        for (Post p : posts) if (p.id.equals(v(q, "postId"))) post = p;
        switch (method) {
            case "wsCommunity_AddUser": {
                Map<String, Object> m = null;
                for (Map<String, Object> x : members.values()) {
                    if (!v(q, "emailId").isEmpty() && v(q, "emailId").equalsIgnoreCase(s(x, "email"))) m = x;
                }
                if (m == null) {
                    m = obj("id", String.valueOf(nextMember++), "email", v(q, "emailId"));
                    members.put(s(m, "id"), m);
                }
                String display = v(q, "displayName").isEmpty() ? v(q, "name") : v(q, "displayName");
                m.putAll(obj("name", v(q, "name"), "displayName", display.isEmpty() ? "Member " + s(m, "id") : display,
                        "country", v(q, "country"), "device", v(q, "deviceId")));
                return Json.write(obj("UserId", s(m, "id")));
            }
            case "wsCommunity_GetTopPost":
            case "wsCommunity_GetTopPostWithoutCache":
            case "wsCommunity_GetMoreTopPost": {
                boolean more = method.endsWith("MoreTopPost");
                int given = 0;
                for (Post p : posts) if (p.likes.contains(me)) given++;
                List<Object> rows = new ArrayList<>();
                for (Post p : newestFirst()) {
                    if (p.held || p.reports.size() >= 3 || rows.size() >= POST_PAGE) continue;
                    if (more && p.date.compareTo(v(q, "lastPostDate")) >= 0) continue;
                    Map<String, Object> row = postRow(p, me);
                    if (!more) row.put("userLikeCount", String.valueOf(given));
                    rows.add(row);
                }
                return reply("Result", rows);
            }
            case "wsCommunity_AddUserPost": {
                String body = v(q, "postBody");
                if (!members.containsKey(me) || body.isEmpty()) return "false";
                Post p = new Post();
                p.id = String.valueOf(nextPost++);
                p.user = me;
                p.body = body;
                p.date = now();
                for (Object w : list(data.get("blocked"))) p.held |= body.toLowerCase().contains((String) w);
                posts.add(p);
                return p.held ? "offensive" : "true";
            }
            case "wsCommunity_GetUserPost": {
                List<Object> rows = new ArrayList<>();
                int likes = 0, comments = 0, shares = 0;
                for (Post p : newestFirst()) {
                    if (p.user.equals(me)) rows.add(postRow(p, me));
                    likes += p.likes.contains(me) ? 1 : 0;
                    shares += p.shares.contains(me) ? 1 : 0;
                    for (String[] c : p.comments) comments += c[0].equals(me) ? 1 : 0;
                }
                return Json.write(obj("Result", rows, "ResultCount", one("userLikeCount", String.valueOf(likes),
                        "userCommentCount", String.valueOf(comments), "userShareCount", String.valueOf(shares))));
            }
            case "wsCommunity_GetAllPostComments": {
                List<Object> rows = new ArrayList<>();
                if (post == null) return reply("Result", rows);
                Map<String, Integer> groups = new LinkedHashMap<>();
                for (String[] c : post.comments) groups.merge(c[1], 1, Integer::sum);
                if (groups.isEmpty()) rows.add(postRow(post, me));
                for (Map.Entry<String, Integer> g : groups.entrySet()) {
                    Map<String, Object> row = postRow(post, me);
                    row.put("comment", g.getKey());
                    row.put("commentCount1", String.valueOf(g.getValue()));
                    rows.add(row);
                }
                return reply("Result", rows);
            }
            default:
                break;
        }
        if (!method.startsWith("wsCommunity_") || !Arrays.asList("DeleteUserPost", "MarkOffensiveUserPost", "ShareUserPost",
                "LikeUserPost", "UnLikeUserPost", "CommentUserPost").contains(method.substring(12))) {
            return null;
        }
        if (post == null || (me.isEmpty() || me.equals("0")) && !method.contains("Offensive")) return "false";
        switch (method) {
            case "wsCommunity_DeleteUserPost":
                return String.valueOf(post.user.equals(me) && posts.remove(post));
            case "wsCommunity_MarkOffensiveUserPost":
                post.reports.add(v(q, "fromUser"));
                return "true";
            case "wsCommunity_ShareUserPost":
                post.shares.add(me);
                return "true";
            case "wsCommunity_LikeUserPost":
                post.likes.add(me);
                return "true";
            case "wsCommunity_UnLikeUserPost":
                post.likes.remove(me);
                return "true";
            default:
                if (v(q, "comment").isEmpty()) return "false";
                post.comments.add(new String[]{me, v(q, "comment")});
                return "true";
        }
    }

    private List<Post> newestFirst() {
        List<Post> l = new ArrayList<>(posts);
        l.sort((a, b) -> a.date.equals(b.date) ? Integer.parseInt(b.id) - Integer.parseInt(a.id) : b.date.compareTo(a.date));
        return l;
    }

    private Map<String, Object> postRow(Post p, String me) {
        Map<String, Object> m = members.getOrDefault(p.user, obj("displayName", "Member", "country", ""));
        boolean commented = false;
        for (String[] c : p.comments) commented |= c[0].equals(me);
        return obj("postId", p.id, "userId", p.user, "postBody", p.body, "likeCount", String.valueOf(p.likes.size()),
                "commentCount", String.valueOf(p.comments.size()), "shareCount", String.valueOf(p.shares.size()),
                "reportedCount", String.valueOf(p.reports.size()), "creationDate", p.date, "displayName", s(m, "displayName"),
                "country", s(m, "country"), "isUserLikePost", String.valueOf(p.likes.contains(me)),
                "isUserCommentPost", String.valueOf(commented), "isUserSharePost", String.valueOf(p.shares.contains(me)));
    }

    // ---- helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String free(Map<String, Object> s) {
        return s.containsKey("free") ? s(s, "free") : "free";
    }

    /** A translated text: a {"en":..,"hi":..} map (missing languages fall back to en) or a plain string. */
    private static String tr(Object v, String lang) {
        if (v instanceof Map) {
            Object t = ((Map<?, ?>) v).get(lang);
            return t != null ? t.toString() : tr(((Map<?, ?>) v).get("en"), "en");
        }
        return v == null ? "" : v.toString();
    }

    /** Puts key (English, unless already set) and key + suffix for hi, bn, ur, ar. */
    private static void langs(Map<String, Object> r, String key, Object v, String[] suffix) {
        r.putIfAbsent(key, tr(v, "en"));
        for (int i = 0; i < LANGS.length; i++) r.put(key + suffix[i], tr(v, LANGS[i]));
    }

    /** A request value as text: numbers and strings alike, trimmed; "" when missing or null. */
    private static String v(Map<String, Object> q, String k) {
        Object o = q.get(k);
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) o = ((Double) o).longValue();
        return o == null ? "" : o.toString().trim();
    }

    private static String s(Map<String, Object> m, String k) {
        Object o = m == null ? null : m.get(k);
        return o == null ? "" : o.toString();
    }

    private static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<Object> one(Object... kv) {
        return new ArrayList<>(Arrays.asList(obj(kv)));
    }

    private static String reply(String key, List<Object> rows) {
        return Json.write(obj(key, rows));
    }
}
