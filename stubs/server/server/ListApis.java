package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.BackendServer.Api;
import server.BackendServer.Call;
import server.BackendServer.Fail;
import server.Store.Item;
import server.Store.Post;
import server.Store.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.BackendServer.map;
import static server.Store.money;
import static server.Store.time;

/**
 * Start-up and home page data, search, sublease posts, asset-lease listings, ads, regions,
 * country codes and the other lookups.
 */
final class ListApis {
    private static final String[] CONSTRUCTIONS = {"", "A摊", "B摊", "全摊"};

    private ListApis() {
    }

    static void register(Map<String, Api> apis, Store s) {
        apis.put("mtop.app.getSeoUrls", c -> s.seed.get("seoUrls"));
        apis.put("mtop.auction.app.getAuctionIndexConfig", c -> s.seed.get("indexConfig"));
        apis.put("mtop.auction.app.crmd.urgentAuctionItems.get", c -> {
            List<Item> urgent = new ArrayList<>();
            for (Item item : s.items.values()) {
                int status = s.status(item);
                if (status == 3 || status == 4) {
                    urgent.add(item);
                }
            }
            urgent.sort(Comparator.comparingInt((Item item) -> rank(s.status(item)))
                    .thenComparingLong(item -> s.status(item) == 3 ? item.closing : item.start));
            List<Object> rows = new ArrayList<>();
            for (Item item : urgent.subList(0, Math.min(6, urgent.size()))) {
                rows.add(card(s, item));
            }
            List<Object> notices = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                notices.add(map("noticeId", n.get("noticeId").getAsString(), "title", n.get("title").getAsString(),
                        "issueTime", Store.day(s.now() - n.get("daysAgo").getAsInt() * Store.DAY),
                        "orgName", n.get("orgName").getAsString(), "link", n.get("link").getAsString(),
                        "itemPic", n.get("itemPic").getAsString()));
            }
            return map("items", rows, "notices", notices);
        });
        apis.put("mtop.auction.app.crmd.auctionItems.get", c -> {
            List<Item> lots = visible(s);
            lots.sort(Comparator.comparing((Item item) -> !"1".equals(item.recommend)).thenComparing(item -> rank(s.status(item))));
            List<Object> feed = new ArrayList<>();
            for (Item item : lots) {
                feed.add(card(s, item));
                if (feed.size() == 3 && s.seed.getAsJsonArray("feedAdvs").size() > 0) {
                    feed.add(map("type", 1, "advInfo", s.seed.get("feedAdvs")));
                }
            }
            for (JsonElement e : s.seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                feed.add(map("type", 2, "itemId", n.get("noticeId").getAsString(), "itemName", n.get("title").getAsString(),
                        "orgName", n.get("orgName").getAsString(), "link", n.get("link").getAsString(),
                        "itemPic", n.get("itemPic").getAsString(), "featureTags", "", "recommend", "0"));
            }
            return Store.page(feed, c.num("pageNo", 1), c.num("pageSize", 10));
        });
        apis.put("mtop.auction.app.auctionItems.search", c -> {
            String key = c.str("searchKey").trim();
            if (!key.isEmpty()) {
                LinkedList<String> words = s.history.computeIfAbsent(c.owner(), k -> new LinkedList<>());
                words.remove(key);
                words.addFirst(key);
                while (words.size() > 10) {
                    words.removeLast();
                }
            }
            List<Item> found = new ArrayList<>();
            for (Item item : visible(s)) {
                if (matches(s, item, c, key)) {
                    found.add(item);
                }
            }
            found.sort(order(s, c.str("sortType")));
            List<Object> rows = new ArrayList<>();
            for (Item item : Store.page(found, c.num("pageNo", 1), c.num("pageSize", 10))) {
                rows.add(map("itemId", String.valueOf(item.itemId), "itemPic", item.pic(), "itemName", item.itemName,
                        "recommend", item.recommend, "bidType", item.bidType, "featureTags", item.featureTags,
                        "viewNum", String.valueOf(item.viewNum), "applyNum", String.valueOf(AuctionApis.applyNum(s, item)),
                        "status", String.valueOf(s.status(item)), "startingPrice", money(new BigDecimal(item.startingPrice)),
                        "startTime", time(item.start), "endTime", time(item.closing), "currentCost", money(item.current)));
            }
            String share = s.seed.getAsJsonObject("platform").get("shareLink").getAsString();
            return map("items", rows, "showH5Link", share + "?title=" + encode("一起拍标的搜索")
                    + "&content=" + encode("共" + found.size() + "个标的" + (key.isEmpty() ? "" : "：" + key)) + "&thumbImg=");
        });
        apis.put("mtop.auction.app.auctionBelongMarket.get", c -> s.seed.get("markets"));
        apis.put("mtop.auction.app.search.history", c -> s.history.getOrDefault(c.owner(), new LinkedList<>()));
        apis.put("mtop.auction.app.search.suggest", c -> {
            String key = c.str("searchKey").trim();
            List<String> words = new ArrayList<>();
            for (Item item : visible(s)) {
                if (!key.isEmpty() && item.itemName.contains(key) && !words.contains(item.itemName)) {
                    words.add(item.itemName);
                }
            }
            return words;
        });
        apis.put("mtop.auction.app.search.history.clear", c -> {
            s.history.remove(c.owner());
            return null;
        });
        apis.put("mtop.auction.sublet.getSubletOrTransferList", c -> {
            List<Post> shown = new ArrayList<>();
            for (Post post : s.posts) {
                if ("1".equals(post.status)) {
                    shown.add(post);
                }
            }
            long now = s.now();
            shown.sort(Comparator.comparing((Post p) -> !p.top(now)).thenComparing(p -> -p.created));
            List<Object> rows = new ArrayList<>();
            for (Post post : Store.page(shown, c.num("pageNo", 1), c.num("pageSize", 10))) {
                rows.add(post(s, post, now, true));
            }
            return rows;
        });
        apis.put("mtop.auction.sublet.getSubletOrTransfeRecommend", c -> {
            long now = s.now();
            List<Object> rows = new ArrayList<>();
            for (Post post : s.posts) {
                if ("1".equals(post.status) && post.top(now)) {
                    rows.add(post(s, post, now, true));
                }
            }
            return rows;
        });
        apis.put("mtop.auction.sublease.detail", c -> post(s, ownPost(s, c.login(), c.str("id")), s.now(), false));
        apis.put("mtop.auction.sublease.upsert", c -> {
            User user = c.login();
            if (!"0".equals(c.str("type")) && !"1".equals(c.str("type"))) {
                throw new Fail("type_empty", "请选择发布类型");
            }
            for (String field : new String[]{"submarket", "floor", "subindustry", "construction", "name", "mobile"}) {
                if (c.str(field).isEmpty()) {
                    throw new Fail("field_empty", "请填写完整的商铺信息");
                }
            }
            Post post;
            if (c.str("id").isEmpty()) {
                int last = 5000;
                for (Post other : s.posts) {
                    last = Math.max(last, Integer.parseInt(other.id));
                }
                post = new Post();
                post.id = String.valueOf(last + 1);
                post.owner = user.phone;
                s.posts.add(post);
            } else {
                post = ownPost(s, user, c.str("id"));
            }
            post.type = c.str("type");
            post.submarket = c.str("submarket");
            post.floor = c.str("floor");
            post.subindustry = c.str("subindustry");
            post.boothmodel = c.str("boothmodel");
            post.construction = c.str("construction");
            post.note = c.str("note");
            post.name = c.str("name");
            post.mobile = c.str("mobile");
            post.pic = new ArrayList<>();
            if (c.data.has("pic") && c.data.get("pic").isJsonArray()) {
                c.data.getAsJsonArray("pic").forEach(post.pic::add);
            }
            post.status = "1";
            post.created = s.now();
            if ("1".equals(c.str("top"))) {
                post.topDay = c.str("topDay");
            }
            return post(s, post, s.now(), false);
        });
        apis.put("mtop.auction.sublease.serverList", c -> s.seed.get("pinnedServices"));
        apis.put("mtop.buy.ssCreateOrder", c -> {
            User user = c.login();
            JsonObject combo = null;
            for (JsonElement e : s.seed.getAsJsonArray("pinnedServices")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.str("comboId"))) {
                    combo = e.getAsJsonObject();
                }
            }
            if (combo == null) {
                throw new Fail("combo_not_found", "置顶套餐不存在");
            }
            String rid;
            try {
                rid = JsonParser.parseString(c.str("extMap")).getAsJsonObject().get("rid").getAsString();
            } catch (RuntimeException e) {
                throw new Fail("ext_error", "缺少发布信息");
            }
            Store.Pin pin = new Store.Pin();
            pin.orderId = s.nextNo("P");
            pin.comboId = c.str("comboId");
            pin.post = ownPost(s, user, rid);
            pin.topDay = combo.get("topDay").getAsInt();
            pin.price = combo.get("price").getAsString();
            s.pins.put(pin.orderId, pin);
            return map("ssView", map("comboId", pin.comboId), "orderIds", pin.orderId);
        });
        apis.put("mtop.auction.sublease.myList", c -> {
            User user = c.login();
            List<Post> mine = new ArrayList<>();
            for (Post post : s.posts) {
                if (post.owner.equals(user.phone)) {
                    mine.add(post);
                }
            }
            mine.sort(Comparator.comparingLong(p -> -p.created));
            List<Object> rows = new ArrayList<>();
            for (Post post : Store.page(mine, c.num("pageNo", 1), c.num("pageSize", 10))) {
                rows.add(post(s, post, s.now(), false));
            }
            return map("list", rows);
        });
        apis.put("mtop.auction.sublease.operation", c -> {
            Post post = ownPost(s, c.login(), c.str("id"));
            if (c.num("type", 0) != 1) {
                throw new Fail("operation_error", "不支持的操作");
            }
            post.status = "0";
            post.topUntil = 0;
            return null;
        });
        apis.put("mtop.auction.sublet.getAssetsForLease", c -> {
            List<JsonElement> all = new ArrayList<>();
            s.seed.getAsJsonArray("assetLeases").forEach(all::add);
            return Store.page(all, c.num("pageNo", 1), c.num("pageSize", 10));
        });
        // The keys and token are random strings that nothing here checks, since the PUT handler
        // stores any upload without looking at its signature, whereas OSS checks each upload
        // against the credentials Alibaba Cloud STS issued.
        apis.put("mtop.oss.getSts", c -> {
            c.login();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            return map("accessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8),
                    "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "securityToken", UUID.randomUUID().toString(), "expiration", iso.format(new Date(s.now() + 60 * Store.MINUTE)));
        });
        apis.put("mtop.system.address.auto.parse", c -> parseAddress(s, c.str("address")));
        apis.put("mtop.shop.txAddress.get", c -> {
            JsonObject tree = new JsonObject();
            tree.add("provice", s.seed.get("provinces"));
            return map("result", tree.toString());
        });
        apis.put("mtop.cat.countryCodes", c -> s.seed.get("countryCodes"));
        apis.put("mtop.adv.getAdvList", c -> {
            JsonElement area = s.seed.getAsJsonObject("advs").get(c.str("areaId"));
            return area != null ? area : map("num", 0, "items", new ArrayList<>());
        });
        apis.put("mtop.adv.addTrackInfo", c -> {
            s.advCounts.merge(c.str("advId") + ":" + c.str("action"), 1, Integer::sum);
            return null;
        });
        apis.put("mtop.app.getShareInfo", c -> {
            JsonElement info = s.seed.getAsJsonObject("shareInfo").get(c.str("type"));
            if (info == null) {
                throw new Fail("share_not_found", "暂无分享内容");
            }
            return info;
        });
        apis.put("mtop.monitor.addWarn", c -> {
            s.crashReports.add(c.data);
            BackendServer.log("crash report from " + c.str("mobileBrand") + ": "
                    + c.str("excepMsg").split("\n", 2)[0]);
            return null;
        });
        // The download url is given only to an app older than the seed's version.
        apis.put("mtop.app.version.check", c -> {
            JsonObject latest = s.seed.getAsJsonObject("version");
            String mine = c.params.getOrDefault("ttid", "").split("_")[0];
            boolean older = compareVersions(mine, latest.get("name").getAsString()) < 0;
            return map("url", older ? latest.get("url").getAsString() : "", "force", older && latest.get("force").getAsBoolean());
        });
    }

    /** A lot as the home strip and feed read it (YiQiPaiRecommendList / urgent ItemsDTO). */
    private static Object card(Store s, Item item) {
        return map("type", 0, "itemId", item.itemId, "itemName", item.itemName, "itemPic", item.pic(),
                "status", s.status(item), "bidType", Integer.parseInt(item.bidType), "dealType", Integer.parseInt(item.dealType),
                "featureTags", item.featureTags, "recommend", item.recommend, "currentCost", money(item.current),
                "startingPrice", money(new BigDecimal(item.startingPrice)), "startTime", time(item.start),
                "closingTime", time(item.closing), "endTime", time(item.closing), "orgName", item.orgName,
                "link", "sylarel://auctionDetail?itemId=" + item.itemId, "viewNum", item.viewNum,
                "applyNum", AuctionApis.applyNum(s, item));
    }

    /** Every lot but the withdrawn ones. */
    private static List<Item> visible(Store s) {
        List<Item> lots = new ArrayList<>();
        for (Item item : s.items.values()) {
            if (s.status(item) != -2) {
                lots.add(item);
            }
        }
        return lots;
    }

    /** Bidding first, then upcoming, then the rest. */
    private static int rank(int status) {
        return status == 3 ? 0 : status == 4 ? 1 : 2;
    }

    private static boolean matches(Store s, Item item, Call c, String key) {
        int status = s.status(item);
        String wanted = c.str("status");
        boolean statusOk = wanted.isEmpty() || "0".equals(wanted) || "-1".equals(wanted)
                || ("6".equals(wanted) ? status >= 6 || status == 2 : wanted.equals(String.valueOf(status)));
        boolean tagsOk = c.all("featureTags") || Arrays.asList(c.str("featureTags").split(",")).contains("-1");
        for (String tag : c.str("featureTags").split(",")) {
            tagsOk |= Arrays.asList(item.featureTags.split(",")).contains(tag);
        }
        return (key.isEmpty() || item.itemName.contains(key) || item.orgName.contains(key) || item.address.contains(key))
                && statusOk && tagsOk
                && (c.all("assetsType") || c.str("assetsType").equals(String.valueOf(item.assetsType)))
                && (c.all("belongMarket") || c.str("belongMarket").equals(String.valueOf(item.belongMarket)))
                && (c.all("belongTrades") || c.str("belongTrades").equals(String.valueOf(item.belongTrades)))
                && (c.all("clientType") || c.str("clientType").equals(item.clientType))
                && (c.all("dealType") || c.str("dealType").equals(item.dealType))
                && (c.all("bidType") || c.str("bidType").equals(item.bidType));
    }

    /** The sort types of DataBean.getType (0 default ... 8 newest). */
    private static Comparator<Item> order(Store s, String sortType) {
        switch (sortType) {
            case "1":
                return Comparator.comparing((Item item) -> item.current).reversed();
            case "2":
                return Comparator.comparing((Item item) -> item.current);
            case "3":
                return Comparator.comparingInt((Item item) -> -item.bidList.size());
            case "4":
                return Comparator.comparingInt((Item item) -> item.bidList.size());
            case "5":
            case "8":
                return Comparator.comparingLong((Item item) -> -item.start);
            case "6":
                return Comparator.comparingInt((Item item) -> -AuctionApis.applyNum(s, item));
            case "7":
                return Comparator.comparingInt((Item item) -> -item.viewNum);
            default:
                return Comparator.comparingInt((Item item) -> rank(s.status(item))).thenComparingLong(item -> item.start);
        }
    }

    /**
     * A sublease post as SubleaseDetailResult: the public list shows the type and structure as
     * text, the owner's screens get the codes.
     */
    private static Object post(Store s, Post post, long now, boolean text) {
        String constructionStr = post.construction.matches("[123]") ? CONSTRUCTIONS[Integer.parseInt(post.construction)] : "";
        String type = text ? ("0".equals(post.type) ? "转让" : "转租") : post.type;
        return map("id", post.id, "status", post.status, "type", type, "submarket", post.submarket, "floor", post.floor,
                "subindustry", post.subindustry, "boothmodel", post.boothmodel,
                "construction", text ? constructionStr : post.construction, "constructionStr", constructionStr,
                "note", post.note, "pic", post.pic, "name", post.name, "mobile", post.mobile, "top", post.top(now) ? "1" : "0",
                "topDay", post.topDay, "isTopExpire", !post.topDay.isEmpty() && !post.top(now) ? "1" : "0",
                "expireTime", time(post.topUntil), "createTime", time(post.created), "createtime", time(post.created),
                "itemMap", s.seed.getAsJsonObject("platform").get("marketMapLink").getAsString() + "?market=" + encode(post.submarket));
    }

    private static Post ownPost(Store s, User user, String id) throws Fail {
        for (Post post : s.posts) {
            if (post.id.equals(id) && post.owner.equals(user.phone)) {
                return post;
            }
        }
        throw new Fail("post_not_found", "发布信息不存在");
    }

    /** The region name of a province, city or district code, or "". */
    static String region(Store s, String code) {
        for (JsonElement p : s.seed.getAsJsonArray("provinces")) {
            if (p.getAsJsonObject().get("code").getAsString().equals(code)) {
                return p.getAsJsonObject().get("name").getAsString();
            }
            for (JsonElement city : p.getAsJsonObject().getAsJsonArray("city")) {
                if (city.getAsJsonObject().get("code").getAsString().equals(code)) {
                    return city.getAsJsonObject().get("name").getAsString();
                }
                for (JsonElement town : city.getAsJsonObject().getAsJsonArray("town")) {
                    if (town.getAsJsonObject().get("code").getAsString().equals(code)) {
                        return town.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Splits "张三 13800000001 浙江省金华市义乌市福田路1号" into person, phone, the regions found in
     * the seed's tree and the rest as the detail.
     */
    private static Object parseAddress(Store s, String text) {
        String rest = text;
        Matcher phone = Pattern.compile("1\\d{10}").matcher(rest);
        String phoneNum = phone.find() ? phone.group() : "";
        rest = rest.replace(phoneNum, " ");
        JsonObject[] found = new JsonObject[3];
        for (JsonElement p : s.seed.getAsJsonArray("provinces")) {
            for (JsonElement city : p.getAsJsonObject().getAsJsonArray("city")) {
                for (JsonElement town : city.getAsJsonObject().getAsJsonArray("town")) {
                    if (found[2] == null && rest.contains(town.getAsJsonObject().get("name").getAsString())) {
                        found = new JsonObject[]{p.getAsJsonObject(), city.getAsJsonObject(), town.getAsJsonObject()};
                    }
                }
            }
        }
        for (JsonObject region : found) {
            if (region != null) {
                rest = rest.replaceFirst(Pattern.quote(region.get("name").getAsString()), " ");
            }
        }
        String person = "";
        StringBuilder detail = new StringBuilder();
        for (String part : rest.trim().split("[\\s,，]+")) {
            if (person.isEmpty() && part.length() >= 2 && part.length() <= 4 && !part.matches(".*\\d.*")) {
                person = part;
            } else {
                detail.append(part);
            }
        }
        return map("person", person, "phonenum", phoneNum,
                "province", name(found[0]), "city", name(found[1]), "county", name(found[2]),
                "provinceCode", code(found[0]), "cityCode", code(found[1]), "countyCode", code(found[2]),
                "town", "", "detail", detail.toString());
    }

    private static String name(JsonObject region) {
        return region == null ? "" : region.get("name").getAsString();
    }

    private static String code(JsonObject region) {
        return region == null ? "" : region.get("code").getAsString();
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int left = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int right = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (left != right) {
                return Integer.compare(left, right);
            }
        }
        return 0;
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
