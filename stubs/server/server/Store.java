/*
 * Holds all state in memory, read once from a JSON seed whose "{base}" text becomes a local
 * address, with lot start and close times set relative to the moment of loading. Lot status is
 * worked out lazily: the first status() call after a lot closes settles it, which marks losing
 * deposits for return and creates the winner's fee and balance orders. fee(), balance() and
 * refresh() call status() first, so these orders exist before the lookup, and check() closes an
 * overdue balance and forfeits that deposit. markPaid looks for the order among deposits, then
 * fees, then balances, then pins. Verification codes are random six-digit numbers that are logged
 * and kept in maps.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The backend stand-in's state, held in memory and seeded from data.json, with the rules that
 * change it: lot status by the clock, settlement, orders and their payment.
 */
class Store {
    static final long MINUTE = 60_000L;
    static final long DAY = 1440 * MINUTE;
    /** Days the winner has to pay the fee and the balance. */
    private static final int PAY_DAYS = 7;
    /** Days after the close that a losing deposit is returned. */
    private static final int RETURN_DAYS = 1;

    final JsonObject seed;
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final Map<String, Deposit> deposits = new LinkedHashMap<>();
    final Map<String, Fee> fees = new LinkedHashMap<>();
    final Map<String, Final> finals = new LinkedHashMap<>();
    final Map<String, Pin> pins = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    /** countryCode + phone + "#" + type -> the code last sent. */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** createOrderToken -> phone + "#" + itemId, each usable once. */
    final Map<String, String> orderTokens = new HashMap<>();
    final Map<String, LinkedList<String>> history = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> advCounts = new HashMap<>();
    /** Device id -> push client id. */
    final Map<String, String> devices = new HashMap<>();
    final List<JsonObject> crashReports = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 100;

    static class User {
        String phone;
        String countryCode = "+86";
        String password = "";
        String nickname = "";
        String headIcon = "";
        String roleType = "2";
        String clientId = "";
        String unionid = "";
        String inviteCode = "";
        String personName = "";
        String idCardNo = "";
        String companyName = "";
        String busiLicNo = "";
        String noticeMobile;
        boolean certified;
        int authCompany;
        int enableYqp = 1;
        int enableMi = 1;
        int enableYcb = 1;
        int smsNotice;
        int beforeAuction = 1;
        int thirtyAuction = 1;
        int appNotice = 1;
        transient Set<Integer> reminds = new LinkedHashSet<>();
        transient Set<Integer> favorites = new LinkedHashSet<>();
        /** Until when the old phone counts as checked for a phone change. */
        transient long phoneCheckedUntil;
    }

    static class Item {
        int itemId;
        int assetsType;
        int belongMarket;
        int belongTrades;
        int startIn;
        int endIn;
        int viewNum;
        int commissionPayType = 2;
        int finalPayType = 1;
        int gray;
        int onlinePay = 1;
        /** A fixed status from the seed (-2 withdrawn, 2 expired, 5 suspended); null = by the clock. */
        Integer status;
        long bidTimeRange;
        long delayRange;
        String itemName;
        String bidType = "0";
        String clientType = "0";
        String dealType = "0";
        String featureTags = "";
        String recommend = "0";
        String startingPrice;
        String bidIncrement;
        String deposit;
        String valuationPrice = "";
        String retainPrice = "0";
        String reservePrice = "0";
        String rule = "1";
        String rentalPeriod = "";
        String stopReason = "";
        String orgName = "";
        String orgMobile = "";
        String contacts = "";
        String contacts_phone = "";
        String address = "";
        String itemDesc = "";
        String auctionNotice = "";
        String bidNotice = "";
        String serviceChargeRatio = "0%";
        String commissionRatio = "0%";
        String[] itemPics = {};
        String[] videos = {};
        List<JsonObject> itemAttachs = new ArrayList<>();
        List<JsonObject> noticeAttachs = new ArrayList<>();
        JsonObject shopAddressDataInfo;
        List<String> priorityPhones = new ArrayList<>();
        List<SeedDeposit> deposits = new ArrayList<>();
        List<SeedBid> bids = new ArrayList<>();
        transient long start;
        transient long closing;
        transient int delayTime;
        transient int nextBidNo = 8001;
        transient BigDecimal current;
        /** Newest first. */
        transient List<Bid> bidList = new ArrayList<>();
        /** 6 (流拍) or 7 (成交) once settled, else 0. */
        transient int result;
        transient Bid winner;

        String pic() {
            return itemPics.length > 0 ? itemPics[0] : "";
        }
    }

    static class SeedDeposit {
        String phone;
        boolean paid;
    }

    static class SeedBid {
        String phone;
        String price;
        int minutesAgo;
    }

    static class Bid {
        String bidNo;
        User user;
        BigDecimal price;
        long time;
    }

    static class Deposit {
        String orderNo;
        Item item;
        User user;
        int payType;
        /** 0 未支付 1 已支付 2 已返还 3 待返还 4 已转货款 5 逾期扣除 */
        int status;
        long created;
        long limit;
        long payTime;
        long returnTime;
        long transferTime;
        long deductTime;
        String bidNo = "";
    }

    /** The winner's software service fee, with the commission when commissionPayType is 1. */
    static class Fee {
        String serviceNo;
        String commissionNo = "";
        Item item;
        User user;
        BigDecimal finish;
        BigDecimal soft;
        BigDecimal commission;
        String payType = "2";
        boolean paid;
        long limit;
        long payTime;

        BigDecimal amount() {
            return item.commissionPayType == 1 ? soft.add(commission) : soft;
        }
    }

    /** The winner's balance: the final price less the deposit. */
    static class Final {
        String finalOrderNo;
        Item item;
        User user;
        BigDecimal finish;
        BigDecimal pay;
        /** 0 未支付 1 已支付 2 线下支付 3 已关闭 */
        int status;
        /** 0 大额转账 2 在线支付 3 线下支付 */
        int payType;
        long limit;
        long payTime;
        JsonObject address;
    }

    /** A pinning order of a sublease post. */
    static class Pin {
        String orderId;
        String comboId;
        Post post;
        int topDay;
        String price;
        boolean paid;
    }

    static class Post {
        String id;
        String owner;
        String type;
        String submarket;
        String floor;
        String subindustry;
        String boothmodel;
        String construction;
        String note;
        String name;
        String mobile;
        String topDay = "";
        /** "1" on display, "0" taken down. */
        String status = "1";
        List<JsonElement> pic = new ArrayList<>();
        int daysAgo;
        int topDaysLeft;
        transient long created;
        transient long topUntil;

        boolean top(long now) {
            return topUntil > now;
        }
    }

    Store(File dataFile, int httpPort) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                .replace("{base}", "http://127.0.0.1:" + httpPort);
        seed = JsonParser.parseString(text).getAsJsonObject();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(BackendServer.GSON.fromJson(e, User.class));
        }
        for (JsonElement e : seed.getAsJsonArray("items")) {
            Item item = BackendServer.GSON.fromJson(e, Item.class);
            item.start = whole(now + item.startIn * MINUTE);
            item.closing = whole(now + item.endIn * MINUTE);
            item.current = new BigDecimal(item.startingPrice);
            if (item.itemPics.length == 0) {
                // pictures for every lot: the detail's banner, share and poster show them
                String pics = "http://127.0.0.1:" + httpPort + "/img/" + item.itemId;
                item.itemPics = new String[]{pics + "-1.png", pics + "-2.png"};
            }
            items.put(item.itemId, item);
            for (SeedDeposit d : item.deposits) {
                Deposit deposit = newDeposit(item, user(d.phone), 0, item.start - DAY);
                if (d.paid) {
                    payDeposit(deposit, item.start - DAY);
                }
            }
            for (SeedBid b : item.bids) {
                addBid(item, deposit(user(b.phone), item), new BigDecimal(b.price), now - b.minutesAgo * MINUTE);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("subleases")) {
            Post post = BackendServer.GSON.fromJson(e, Post.class);
            post.created = now - post.daysAgo * DAY;
            post.topUntil = post.topDaysLeft > 0 ? now + post.topDaysLeft * DAY : 0;
            posts.add(post);
        }
    }

    long now() {
        return System.currentTimeMillis();
    }

    /**
     * On a whole second: the app reads these times as "yyyy-MM-dd HH:mm:ss" and counts down to
     * them, so a lot must start no later than the second it shows.
     */
    static long whole(long ms) {
        return ms - ms % 1000;
    }

    String nextNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
    }

    static String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "2%" -> 0.02 */
    static BigDecimal ratio(String percent) {
        String number = percent.replace("%", "").trim();
        return number.isEmpty() ? BigDecimal.ZERO : new BigDecimal(number).movePointLeft(2);
    }

    static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** A page of the seed's h5 pages: ["title", "text"]. */
    String page(String key) {
        JsonElement page = seed.getAsJsonObject("pages").get(key);
        if (page == null) {
            return null;
        }
        String title = page.getAsJsonArray().get(0).getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + page.getAsJsonArray().get(1).getAsString() + "</p></body></html>";
    }

    User user(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    void logoutAll(User user) {
        tokens.values().removeIf(u -> u == user);
    }

    String sendCode(String countryCode, String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(countryCode + phone + "#" + type, code);
        lastCodes.put(phone, code);
        BackendServer.log("SMS to " + countryCode + " " + phone + " (type " + type + "): " + code);
        return code;
    }

    void checkCode(String countryCode, String phone, String type, String code, boolean consume) throws BackendServer.Fail {
        String key = countryCode + phone + "#" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            throw new BackendServer.Fail("verification_code_error", "验证码错误");
        }
        if (consume) {
            codes.remove(key);
        }
    }

    Item item(String itemId) throws BackendServer.Fail {
        try {
            Item item = items.get(Integer.parseInt(itemId));
            if (item != null) {
                return item;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.Fail("item_not_found", "标的不存在");
    }

    /** -2, 2, 5 as seeded; 4 before the start; 3 until the close; then 6 or 7 once settled. */
    int status(Item item) {
        if (item.status != null) {
            return item.status;
        }
        long now = now();
        if (now < item.start) {
            return 4;
        }
        if (now < item.closing) {
            return 3;
        }
        if (item.result == 0) {
            settle(item);
        }
        return item.result;
    }

    /**
     * Sold to the top bid when there is one, enough paid applicants (rule) and, with a reserve, a
     * price that reaches it. Losers' deposits wait to be returned; the winner gets a fee and a
     * balance order.
     */
    private void settle(Item item) {
        List<Deposit> paid = new ArrayList<>();
        for (Deposit d : deposits.values()) {
            if (d.item == item && d.status == 1) {
                paid.add(d);
            }
        }
        Bid top = item.bidList.isEmpty() ? null : item.bidList.get(0);
        boolean sold = top != null && paid.size() >= Integer.parseInt(item.rule)
                && !("1".equals(item.retainPrice) && top.price.compareTo(new BigDecimal(item.reservePrice)) < 0);
        item.result = sold ? 7 : 6;
        for (Deposit d : paid) {
            if (!sold || d.user != top.user) {
                d.status = 3;
                d.returnTime = item.closing + RETURN_DAYS * DAY;
            }
        }
        if (!sold) {
            return;
        }
        item.winner = top;
        Fee fee = new Fee();
        fee.serviceNo = nextNo("S");
        fee.item = item;
        fee.user = top.user;
        fee.finish = top.price;
        fee.soft = top.price.multiply(ratio(item.serviceChargeRatio));
        fee.commission = top.price.multiply(ratio(item.commissionRatio));
        fee.commissionNo = fee.commission.signum() > 0 ? nextNo("C") : "";
        fee.limit = item.closing + PAY_DAYS * DAY;
        fees.put(fee.serviceNo, fee);
        Final balance = new Final();
        balance.finalOrderNo = nextNo("F");
        balance.item = item;
        balance.user = top.user;
        balance.finish = top.price;
        balance.pay = top.price.subtract(new BigDecimal(item.deposit)).max(BigDecimal.ZERO);
        balance.status = item.finalPayType == 1 ? 0 : 2;
        balance.payType = item.finalPayType == 1 ? 2 : 3;
        balance.limit = item.closing + PAY_DAYS * DAY;
        finals.put(balance.finalOrderNo, balance);
    }

    /** A deposit waiting to be returned is returned once its return day has come. */
    Deposit refresh(Deposit d) {
        status(d.item);
        balance(d.user, d.item);
        if (d.status == 3 && now() >= d.returnTime) {
            d.status = 2;
        }
        return d;
    }

    /** An unpaid balance past its limit closes, and the winner's deposit is kept. */
    Final check(Final balance) {
        if (balance.status == 0 && now() > balance.limit) {
            balance.status = 3;
            Deposit deposit = deposit(balance.user, balance.item);
            if (deposit != null) {
                deposit.status = 5;
                deposit.deductTime = balance.limit;
            }
        }
        return balance;
    }

    Deposit deposit(User user, Item item) {
        for (Deposit d : deposits.values()) {
            if (d.user == user && d.item == item) {
                return d;
            }
        }
        return null;
    }

    Deposit newDeposit(Item item, User user, int payType, long now) {
        Deposit d = new Deposit();
        d.orderNo = nextNo("D");
        d.item = item;
        d.user = user;
        d.payType = payType;
        d.created = now;
        d.limit = Math.min(item.closing, now + DAY);
        deposits.put(d.orderNo, d);
        return d;
    }

    private void payDeposit(Deposit d, long now) {
        d.status = 1;
        d.payTime = now;
        d.bidNo = String.valueOf(d.item.nextBidNo++);
    }

    void addBid(Item item, Deposit deposit, BigDecimal price, long now) {
        Bid bid = new Bid();
        bid.bidNo = deposit.bidNo;
        bid.user = deposit.user;
        bid.price = price;
        bid.time = now;
        item.bidList.add(0, bid);
        item.current = price;
    }

    Fee fee(User user, Item item) {
        status(item);
        for (Fee f : fees.values()) {
            if (f.user == user && f.item == item) {
                return f;
            }
        }
        return null;
    }

    Final balance(User user, Item item) {
        status(item);
        for (Final f : finals.values()) {
            if (f.user == user && f.item == item) {
                return check(f);
            }
        }
        return null;
    }

    boolean isPaid(String orderNo) {
        if (deposits.containsKey(orderNo)) {
            return deposits.get(orderNo).status != 0;
        }
        if (fees.containsKey(orderNo)) {
            return fees.get(orderNo).paid;
        }
        if (finals.containsKey(orderNo)) {
            return finals.get(orderNo).status == 1;
        }
        return pins.containsKey(orderNo) && pins.get(orderNo).paid;
    }

    /** The one place an order becomes paid (a test's call; no real payment runs here). */
    boolean markPaid(String orderNo) {
        long now = now();
        Deposit deposit = deposits.get(orderNo);
        if (deposit != null && deposit.status == 0) {
            payDeposit(deposit, now);
            return true;
        }
        Fee fee = fees.get(orderNo);
        if (fee != null && !fee.paid) {
            fee.paid = true;
            fee.payTime = now;
            return true;
        }
        Final balance = finals.get(orderNo);
        if (balance != null && check(balance).status == 0) {
            balance.status = 1;
            balance.payTime = now;
            Deposit winner = deposit(balance.user, balance.item);
            if (winner != null) {
                winner.status = 4;
                winner.transferTime = now;
            }
            return true;
        }
        Pin pin = pins.get(orderNo);
        if (pin != null && !pin.paid) {
            pin.paid = true;
            pin.post.topDay = String.valueOf(pin.topDay);
            pin.post.topUntil = Math.max(now, pin.post.topUntil) + pin.topDay * DAY;
            return true;
        }
        return false;
    }
}
