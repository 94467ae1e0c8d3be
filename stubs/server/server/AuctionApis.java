package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import server.BackendServer.Api;
import server.BackendServer.Call;
import server.BackendServer.Fail;
import server.Store.Bid;
import server.Store.Deposit;
import server.Store.Fee;
import server.Store.Final;
import server.Store.Item;
import server.Store.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.BackendServer.map;
import static server.Store.money;
import static server.Store.time;

/**
 * Lots and money: the lot detail, bids and their records, reminders and favourites, deposits,
 * fee and balance orders, the "me" summary, notice settings and online payment.
 */
final class AuctionApis {

    private AuctionApis() {
    }

    static void register(Map<String, Api> apis, Store s, BackendServer server) {
        apis.put("mtop.auction.app.auctionItem.details", c -> {
            Item item = s.item(c.str("itemId"));
            item.viewNum++;
            return detail(s, item, c.user);
        });
        apis.put("mtop.auction.app.bid", c -> {
            bid(s, server, c.login(), s.item(c.str("itemId")), c.str("bidNo"), c.str("bidPrice"));
            return null;
        });
        apis.put("mtop.auction.app.auctionItem.bidAfter", c -> {
            Item item = s.item(c.str("itemId"));
            int status = s.status(item);
            return map("item", map("currentCost", money(item.current), "bidNum", String.valueOf(item.bidList.size()),
                    "bidRecord", records(item.bidList, 1, 3), "delayTime", String.valueOf(item.delayTime), "status", status,
                    "remainingTime", String.valueOf(remaining(s, item))));
        });
        apis.put("mtop.auction.app.auction.bid.record", c -> {
            Item item = s.item(c.str("itemId"));
            return map("bidRecodVo", map("bidNum", String.valueOf(item.bidList.size()),
                    "bidRecord", records(item.bidList, c.num("pageNo", 1), c.num("pageSize", 10))));
        });
        apis.put("mtop.auction.app.auctionRemindOrFavorite.option", c -> {
            User user = c.login();
            Item item = s.item(c.str("itemId"));
            if (s.status(item) == -2) {
                throw new Fail("withdraw_auction", "该标的已撤回");
            }
            Set<Integer> set = c.num("type", 0) == 0 ? user.reminds : user.favorites;
            if (c.num("optType", 0) == 0) {
                set.add(item.itemId);
            } else {
                set.remove(item.itemId);
            }
            return null;
        });
        apis.put("mtop.auction.app.auctionRemindOrFavorite.get", c -> {
            User user = c.login();
            List<Integer> ids = new ArrayList<>(c.num("type", 0) == 0 ? user.reminds : user.favorites);
            Collections.reverse(ids);
            List<Object> rows = new ArrayList<>();
            for (Integer id : Store.page(ids, c.num("pageNo", 1), c.num("pageSize", 10))) {
                Item item = s.items.get(id);
                rows.add(map("itemId", item.itemId, "itemName", item.itemName, "itemPic", item.pic(), "status", s.status(item),
                        "bidType", Integer.parseInt(item.bidType), "startingPrice", money(new BigDecimal(item.startingPrice)),
                        "currentCost", money(item.current), "startTime", time(item.start), "endTime", time(item.closing),
                        "link", "sylarel://auctionDetail?itemId=" + item.itemId, "viewNum", item.viewNum,
                        "applyNum", applyNum(s, item), "orgName", item.orgName, "type", 0, "advInfo", new ArrayList<>()));
            }
            return map("items", rows);
        });
        apis.put("mtop.auction.deposit.order.prebuild", c -> {
            User user = c.login();
            Item item = s.item(c.str("itemId"));
            if (!user.certified) {
                throw new Fail("auth_is_error", "请先完成实名认证");
            }
            Deposit deposit = s.deposit(user, item);
            return map("status", String.valueOf(s.status(item)), "orderNo", deposit == null ? "" : deposit.orderNo);
        });
        apis.put("mtop.auction.deposit.order.build", c -> {
            User user = c.login();
            Item item = itemOf(s, c);
            String token = UUID.randomUUID().toString();
            s.orderTokens.put(token, user.phone + "#" + item.itemId);
            Deposit deposit = s.deposit(user, item);
            return map("itemId", String.valueOf(item.itemId), "itemTitle", item.itemName, "itemPic", item.pic(),
                    "createOrderToken", token, "deposit", money(new BigDecimal(item.deposit)), "onlinePay", item.onlinePay,
                    "gray", item.gray, "status", s.status(item), "orderNo", deposit == null ? "" : deposit.orderNo,
                    "authCompany", user.authCompany, "authPerson", 1 - user.authCompany, "companyName", user.companyName,
                    "busiLicNo", user.busiLicNo, "personName", user.personName, "idCardNo", user.idCardNo, "phone", user.phone,
                    "payerName", user.authCompany == 1 ? user.companyName : user.personName, "payerBankCardNo", "",
                    "payerBankName", "", "payerBankProvStr", "", "payerBankCityStr", "", "link", platform(s, "depositLink"));
        });
        apis.put("mtop.auction.deposit.order.create", c -> {
            User user = c.login();
            Item item = itemOf(s, c);
            if (!(user.phone + "#" + item.itemId).equals(s.orderTokens.remove(c.str("createOrderToken")))) {
                throw new Fail("order_token_invalid", "报名信息已失效，请重新报名");
            }
            int status = s.status(item);
            if (status != 3 && status != 4) {
                throw new Fail("apply_closed", "该标的当前不可报名");
            }
            int payType = c.num("payType", 0);
            if (payType == 2 && item.gray == 1) {
                throw new Fail("online_pay_closed", "该标的暂不支持在线支付");
            }
            Deposit deposit = s.deposit(user, item);
            if (deposit == null) {
                deposit = s.newDeposit(item, user, payType, s.now());
            }
            return map("orderNo", deposit.orderNo, "amount", money(new BigDecimal(item.deposit)), "payType", deposit.payType,
                    "receiverName", platform(s, "receiverName"), "receiverAcc", platform(s, "receiverAcc"),
                    "receiverBankName", platform(s, "receiverBankName"), "receiverBankBranchNo", platform(s, "receiverBankBranchNo"),
                    "payerName", user.authCompany == 1 ? user.companyName : user.personName, "payerBankNo", "",
                    "payerBankName", "", "payerBankProvStr", "", "payerBankCityStr", "");
        });
        apis.put("mtop.auction.deposit.order.detail", c -> {
            Deposit d = s.refresh(deposit(s, c.login(), c.str("orderNo")));
            int itemStatus = s.status(d.item);
            Final balance = s.balance(d.user, d.item);
            return map("orderNo", d.orderNo, "itemId", String.valueOf(d.item.itemId), "itemTitle", d.item.itemName,
                    "itemPic", d.item.pic(), "itemStatus", itemStatus, "depositStatus", d.status, "payType", d.payType,
                    "gray", d.item.gray, "depositAmount", money(new BigDecimal(d.item.deposit)), "payLimitTime", String.valueOf(d.limit),
                    "payTime", time(d.payTime), "returnTime", time(d.returnTime), "transferTime", time(d.transferTime),
                    "deductTime", time(d.deductTime), "receiverName", platform(s, "receiverName"),
                    "receiverAcc", platform(s, "receiverAcc"), "receiverBankName", platform(s, "receiverBankName"),
                    "receiverBankBranchNo", platform(s, "receiverBankBranchNo"),
                    "payerName", d.user.authCompany == 1 ? d.user.companyName : d.user.personName, "payerBankCardNo", "",
                    "payerBankName", "", "payerBankProvStr", "", "payerBankCityStr", "",
                    "remark", balance != null && balance.status == 3 ? "尾款逾期未支付，保证金已扣除" : "");
        });
        apis.put("mtop.auction.deposit.order.list", c -> {
            User user = c.login();
            List<Object> rows = new ArrayList<>();
            for (Deposit d : newestFirst(s.deposits.values())) {
                int itemStatus = s.status(s.refresh(d).item);
                if (d.user == user && (c.str("status").isEmpty() || c.num("status", -1) == d.status)) {
                    rows.add(map("orderNo", d.orderNo, "itemId", String.valueOf(d.item.itemId), "itemTitle", d.item.itemName,
                            "itemPic", d.item.pic(), "depositAmount", money(new BigDecimal(d.item.deposit)), "depositStatus", d.status,
                            "itemStatus", itemStatus, "startTime", time(d.item.start), "endTime", time(d.item.closing),
                            "skipLink", "sylarel://auctionDesposit?orderId=" + d.orderNo));
                }
            }
            return rows;
        });
        apis.put("mtop.auction.order.payType.update", c -> {
            User user = c.login();
            Item item = s.item(c.str("itemId"));
            int payType = c.num("payType", 0);
            if (payType == 2 && item.gray == 1) {
                throw new Fail("online_pay_closed", "该标的暂不支持在线支付");
            }
            int source = c.num("source", 0);
            if (source == 0 && s.deposit(user, item) != null && s.deposit(user, item).status == 0) {
                s.deposit(user, item).payType = payType;
            } else if (source == 1 && s.fee(user, item) != null && !s.fee(user, item).paid) {
                s.fee(user, item).payType = String.valueOf(payType);
            } else if (source == 2 && s.balance(user, item) != null && s.balance(user, item).status == 0) {
                s.balance(user, item).payType = payType;
            } else {
                throw new Fail("order_not_found", "没有可修改的待支付订单");
            }
            return null;
        });
        apis.put("mtop.auction.poundage.order.detail", c -> {
            User user = c.login();
            Item item = s.item(c.str("itemId"));
            Fee f = s.fee(user, item);
            if (f == null) {
                throw new Fail("order_not_found", "暂无手续费订单");
            }
            return map("commissionType", f.paid ? "1" : "0", "payType", f.payType, "commissionPayType", item.commissionPayType,
                    "poundageLimitTime", String.valueOf(f.limit), "payTime", time(f.payTime), "remark", "",
                    "itemPic", item.pic(), "itemTitle", item.itemName, "finishAmount", money(f.finish),
                    "softServiceFee", money(f.soft), "softRatio", item.serviceChargeRatio, "serviceNo", f.serviceNo,
                    "commissionNo", f.commissionNo, "commissionAmount", f.commissionNo.isEmpty() ? "" : money(f.commission),
                    "commissionRatio", item.commissionRatio, "receiverName", platform(s, "receiverName"),
                    "receiverBankAcc", platform(s, "receiverAcc"), "receiverBankName", platform(s, "receiverBankName"),
                    "receiverBankBranchNo", platform(s, "receiverBankBranchNo"), "payerName", "", "payerBankNo", "",
                    "payerBankName", "", "payerBankProvStr", "", "payerBankCityStr", "",
                    "itemDetailSkipLink", "sylarel://auctionDetail?itemId=" + item.itemId, "gray", item.gray);
        });
        apis.put("mtop.auction.poundage.order.list", c -> {
            User user = c.login();
            List<Object> rows = new ArrayList<>();
            for (Fee f : newestFirst(s.fees.values())) {
                String status = f.paid ? "1" : "0";
                if (f.user == user && (c.str("status").isEmpty() || c.str("status").equals(status))) {
                    rows.add(map("itemId", String.valueOf(f.item.itemId), "itemPic", f.item.pic(), "title", f.item.itemName,
                            "amount", money(f.amount()), "orderStatus", status, "payLimitTime", String.valueOf(f.limit)));
                }
            }
            return rows;
        });
        apis.put("mtop.auction.final.order.detail", c -> {
            User user = c.login();
            Item item = s.item(c.str("itemId"));
            Final f = s.balance(user, item);
            if (f == null) {
                throw new Fail("order_not_found", "暂无尾款订单");
            }
            Fee fee = s.fee(user, item);
            return map("commissionType", f.status, "payType", f.payType, "softStatus", fee != null && fee.paid ? 1 : 0,
                    "gray", item.gray, "finalPayLimitTime", String.valueOf(f.limit),
                    "remark", f.status == 3 ? "逾期未支付，订单已关闭" : "", "itemPic", item.pic(), "itemTitle", item.itemName,
                    "itemId", String.valueOf(item.itemId), "finishAmount", money(f.finish),
                    "commissionAmount", fee == null ? "0.00" : money(fee.commission), "commissionRatio", item.commissionRatio,
                    "finalAmount", money(f.pay), "payAmount", money(f.pay), "finalOrderNo", f.finalOrderNo,
                    "receiverName", platform(s, "receiverName"), "receiverBankAcc", platform(s, "receiverAcc"),
                    "receiverBankName", platform(s, "receiverBankName"), "receiverBankBranchNo", platform(s, "receiverBankBranchNo"),
                    "payerName", "", "payerBankNo", "", "payerBankName", "", "payerBankProvStr", "", "payerBankCityStr", "",
                    "payTime", time(f.payTime), "itemDetailSkipLink", "sylarel://auctionDetail?itemId=" + item.itemId,
                    "orgName", item.orgName, "orgMobile", item.orgMobile, "addressVO", address(f));
        });
        apis.put("mtop.auction.finalOrder.list", c -> {
            User user = c.login();
            List<Object> rows = new ArrayList<>();
            for (Final f : newestFirst(s.finals.values())) {
                if (f.user == user && (c.str("status").isEmpty() || c.num("status", -1) == s.check(f).status)) {
                    rows.add(map("itemId", String.valueOf(f.item.itemId), "title", f.item.itemName, "itemPic", f.item.pic(),
                            "amount", money(f.pay), "orderStatus", String.valueOf(f.status), "payLimitTime", String.valueOf(f.limit),
                            "orgName", f.item.orgName, "mobile", f.item.orgMobile));
                }
            }
            return rows;
        });
        apis.put("mtop.auction.final.order.address", c -> {
            User user = c.login();
            Final f = s.finals.get(c.str("finalOrderNo"));
            if (f == null) {
                f = s.balance(user, s.item(c.str("itemId")));
            }
            if (f == null || f.user != user) {
                throw new Fail("order_not_found", "暂无尾款订单");
            }
            if (c.str("userName").isEmpty() || c.str("mobile").isEmpty() || c.str("address").isEmpty()) {
                throw new Fail("address_incomplete", "请填写完整的收货信息");
            }
            String addressId = f.address != null ? f.address.get("addressId").getAsString() : s.nextNo("A");
            f.address = BackendServer.GSON.toJsonTree(map("addressId", addressId, "userName", c.str("userName"),
                    "mobile", c.str("mobile"), "address", c.str("address"), "prov", c.str("prov"),
                    "provStr", ListApis.region(s, c.str("prov")), "city", c.str("city"), "cityStr", ListApis.region(s, c.str("city")),
                    "area", c.str("area"), "areaStr", ListApis.region(s, c.str("area")), "itemId", String.valueOf(f.item.itemId),
                    "finalOrderNo", f.finalOrderNo)).getAsJsonObject();
            return null;
        });
        apis.put("mtop.auction.myItem.list", c -> {
            User user = c.login();
            List<Object> rows = new ArrayList<>();
            for (Deposit d : newestFirst(s.deposits.values())) {
                if (d.user != user) {
                    continue;
                }
                int status = participation(s, s.refresh(d));
                if (!c.str("status").isEmpty() && c.num("status", -1) != status) {
                    continue;
                }
                Item item = d.item;
                Fee fee = s.fee(user, item);
                Final balance = s.balance(user, item);
                String myPrice = "";
                for (Bid b : item.bidList) {
                    if (b.user == user) {
                        myPrice = money(b.price);
                        break;
                    }
                }
                rows.add(map("itemId", String.valueOf(item.itemId), "itemTitle", item.itemName, "itemPic", item.pic(),
                        "itemStatus", s.status(item), "status", status, "bidType", Integer.parseInt(item.bidType),
                        "startTime", time(item.start), "endTime", time(item.closing),
                        "startPrice", money(new BigDecimal(item.startingPrice)), "currentAmount", money(item.current),
                        "myPrice", myPrice, "depositAmount", money(new BigDecimal(item.deposit)), "depositStatus", d.status,
                        "depositOrderNo", d.orderNo, "commissionPayType", item.commissionPayType,
                        "commissionAmount", fee == null ? "" : money(fee.commission), "softServiceAmount", fee == null ? "" : money(fee.soft),
                        "poundageStatus", fee != null && fee.paid ? 1 : 0, "tailAmount", balance == null ? "" : money(balance.pay),
                        "tailStatus", balance == null ? 0 : balance.status, "orgName", item.orgName, "orgMobile", item.orgMobile,
                        "finishConfirmPicUrl", "", "depositDetailSkipLink", "sylarel://auctionDesposit?orderId=" + d.orderNo,
                        "itemDetailSkipLink", "sylarel://auctionDetail?itemId=" + item.itemId));
            }
            return rows;
        });
        apis.put("mtop.auction.app.myAuction.home", c -> {
            User user = c.login();
            int[] counts = new int[5];
            for (Deposit d : s.deposits.values()) {
                if (d.user == user) {
                    counts[participation(s, d)]++;
                }
            }
            int unpaid = 0;
            for (Fee f : s.fees.values()) {
                unpaid += f.user == user && !f.paid ? 1 : 0;
            }
            for (Final f : s.finals.values()) {
                unpaid += f.user == user && s.check(f).status == 0 ? 1 : 0;
            }
            JsonObject me = s.seed.getAsJsonObject("me");
            return map("auctionCentre", map("headPic", user.headIcon, "nickname", user.nickname,
                    "noticeNum", String.valueOf(user.reminds.size()), "favoriteNum", String.valueOf(user.favorites.size()),
                    "waitDepositNum", counts[0], "waitOpenAuctionNum", counts[1], "bidingNum", counts[2], "unpaidNum", unpaid,
                    "authentication", user.certified ? 1 : 0, "authenticationLink", me.get("authenticationLink").getAsString(),
                    "helpInfo", me.get("helpInfo").getAsString(), "auctonLink", me.get("auctonLink").getAsString(),
                    "auctonLinkPic", me.get("auctonLinkPic").getAsString(), "aboutMe", me.get("aboutMe").getAsString()));
        });
        apis.put("mtop.auction.noticeinfo.get", c -> {
            User user = c.login();
            return map("mobile", user.noticeMobile != null ? user.noticeMobile : user.phone, "smsNotice", user.smsNotice,
                    "beforeAuction", user.beforeAuction, "thirtyAuction", user.thirtyAuction, "appNotice", user.appNotice);
        });
        apis.put("mtop.auction.notice.set", c -> {
            User user = c.login();
            user.beforeAuction = c.num("beforeAuction", user.beforeAuction);
            user.thirtyAuction = c.num("thirtyAuction", user.thirtyAuction);
            user.appNotice = c.num("appNotice", user.appNotice);
            user.smsNotice = c.num("smsNotice", user.smsNotice);
            return null;
        });
        apis.put("mtop.auction.noticeMobile.update", c -> {
            User user = c.login();
            s.checkCode("+86", c.str("mobile"), "21", c.str("vertifyCode"), true);
            user.noticeMobile = c.str("mobile");
            return null;
        });
        apis.put("mtop.pay.getPayWayList", c -> {
            c.login();
            return map("payList", s.seed.get("payWays"));
        });
        apis.put("mtop.pay.payInit", c -> {
            PayOrder order = payOrder(s, c);
            return map("bizOrderId", order.orderNo, "finalPrice", money(order.amount),
                    "finalPriceL", String.valueOf(order.amount.movePointRight(2).longValue()));
        });
        apis.put("mtop.pay.getPaySigns", c -> {
            PayOrder order = payOrder(s, c);
            if (s.isPaid(order.orderNo)) {
                throw new Fail("order_paid", "订单已支付");
            }
            boolean known = false;
            for (JsonElement way : s.seed.getAsJsonArray("payWays")) {
                known |= way.getAsJsonObject().get("id").getAsString().equals(c.str("payWayId"));
            }
            if (!known) {
                throw new Fail("pay_way_error", "不支持的支付方式");
            }
            return map("appPayRequest", BackendServer.GSON.toJson(map("bizOrderId", order.orderNo,
                    "payWayId", c.str("payWayId"), "amount", money(order.amount), "ts", s.now())));
        });
        apis.put("mtop.pay.getPayCompletion", c -> s.isPaid(payOrder(s, c).orderNo) ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        apis.put("mtop.pay.getPaySuccessLink", c -> {
            PayOrder order = payOrder(s, c);
            String itemId = order.item == null ? "" : String.valueOf(order.item.itemId);
            return map("type", order.type, "orderDetailLink", order.detailLink,
                    "itemDetailLink", order.item == null ? "" : "sylarel://auctionDetail?itemId=" + itemId, "itemId", itemId);
        });
    }

    /** What the pay screen pays: a deposit (type 0), a fee (2), a balance (4) or a pin (6). */
    private static class PayOrder {
        String orderNo;
        int type;
        Item item;
        BigDecimal amount;
        String detailLink;
    }

    private static PayOrder payOrder(Store s, Call c) throws Fail {
        User user = c.login();
        String no = c.str("bizOrderId");
        PayOrder order = new PayOrder();
        order.orderNo = no;
        User owner = null;
        if (s.deposits.containsKey(no)) {
            Deposit d = s.deposits.get(no);
            owner = d.user;
            order.item = d.item;
            order.amount = new BigDecimal(d.item.deposit);
            order.detailLink = "sylarel://auctionDesposit?orderId=" + no;
        } else if (s.fees.containsKey(no)) {
            Fee f = s.fees.get(no);
            owner = f.user;
            order.type = 2;
            order.item = f.item;
            order.amount = f.amount();
            order.detailLink = "sylarel://auctionCommissionDetail?itemId=" + f.item.itemId;
        } else if (s.finals.containsKey(no)) {
            Final f = s.check(s.finals.get(no));
            owner = f.user;
            order.type = 4;
            order.item = f.item;
            order.amount = f.pay;
            order.detailLink = "sylarel://auctionFinalOrderDetai?itemId=" + f.item.itemId;
        } else if (s.pins.containsKey(no)) {
            Store.Pin p = s.pins.get(no);
            owner = s.user(p.post.owner);
            order.type = 6;
            order.amount = new BigDecimal(p.price);
            order.detailLink = "sylarel://iPostedList";
        }
        if (owner != user) {
            throw new Fail("order_not_found", "订单不存在");
        }
        return order;
    }

    /** The lot as AuctionDetailResult reads it, with the caller's own fields when logged in. */
    private static Object detail(Store s, Item item, User user) {
        int status = s.status(item);
        Deposit deposit = user == null ? null : s.deposit(user, item);
        Fee fee = user == null ? null : s.fee(user, item);
        List<Object> prioritys = new ArrayList<>();
        for (String phone : item.priorityPhones) {
            Deposit d = s.deposit(s.user(phone), item);
            if (d != null && d.status != 0) {
                prioritys.add(map("bidNo", d.bidNo));
            }
        }
        int notices = 0;
        for (User u : s.users) {
            notices += u.reminds.contains(item.itemId) ? 1 : 0;
        }
        JsonObject links = s.seed.getAsJsonObject("h5links").deepCopy();
        for (Map.Entry<String, JsonElement> link : links.entrySet()) {
            link.setValue(new JsonPrimitive(link.getValue().getAsString().replace("{itemId}", String.valueOf(item.itemId))));
        }
        return map("status", String.valueOf(status), "itemName", item.itemName, "bidType", item.bidType,
                "rentalPeriod", item.rentalPeriod,
                "bidConfirmationpdf", status == 7 ? platform(s, "confirmationPdf").replace("{itemId}", String.valueOf(item.itemId)) : "",
                "favorite", user != null && user.favorites.contains(item.itemId) ? "1" : "0",
                "isNotice", user != null && user.reminds.contains(item.itemId) ? "1" : "0",
                "successBid", user != null && item.winner != null && item.winner.user == user ? "1" : "0",
                "isApply", deposit != null && deposit.status != 0 ? "1" : "0", "commission", fee != null && fee.paid ? "1" : "0",
                "myBidNo", deposit == null ? "" : deposit.bidNo, "serviceChargeRatio", item.serviceChargeRatio,
                "commissionRatio", item.commissionRatio, "currentCost", money(item.current),
                "bidNum", String.valueOf(item.bidList.size()), "priorityNum", String.valueOf(prioritys.size()),
                "delayTime", String.valueOf(item.delayTime), "remainingTime", String.valueOf(remaining(s, item)),
                "startTime", time(item.start), "closingTime", time(item.closing), "stopReason", item.stopReason,
                "startingPrice", money(new BigDecimal(item.startingPrice)), "bidIncrement", money(new BigDecimal(item.bidIncrement)),
                "valuationPrice", item.valuationPrice.isEmpty() ? "" : money(new BigDecimal(item.valuationPrice)),
                "retainPrice", item.retainPrice, "priority", item.priorityPhones.isEmpty() ? "0" : "1",
                "bidTimeRange", String.valueOf(item.bidTimeRange), "delayRange", String.valueOf(item.delayRange),
                "rule", item.rule, "address", item.address, "orgName", item.orgName, "contacts", item.contacts,
                "contacts_phone", item.contacts_phone, "clientType", item.clientType, "dealType", item.dealType,
                "featureTags", item.featureTags, "itemDesc", item.itemDesc, "auctionNotice", item.auctionNotice,
                "bidNotice", item.bidNotice, "applyNum", String.valueOf(applyNum(s, item)), "noticeNum", String.valueOf(notices),
                "viewNum", String.valueOf(item.viewNum), "deposit", money(new BigDecimal(item.deposit)),
                "finalPayType", item.finalPayType, "itemPics", item.itemPics, "videos", item.videos,
                "bidRecord", records(item.bidList, 1, 3), "prioritys", prioritys,
                "shopAddressDataInfo", item.shopAddressDataInfo,
                "itemAttachs", item.itemAttachs, "noticeAttachs", item.noticeAttachs, "h5links", links);
    }

    /**
     * A bid by the rules: while bidding, from an applicant with their own number, at least the
     * current price plus one increment (or the current price for the first bid or a priority
     * holder). A bid near the close extends it. The item's subscribers are told to refresh.
     */
    static void bid(Store s, BackendServer server, User user, Item item, String bidNo, String bidPrice) throws Fail {
        if (s.status(item) != 3) {
            throw new Fail("bid_not_allowed", "当前不在竞价时间");
        }
        Deposit deposit = s.deposit(user, item);
        if (deposit == null || deposit.status != 1) {
            throw new Fail("not_apply", "请先交保证金报名");
        }
        if (!deposit.bidNo.equals(bidNo)) {
            throw new Fail("bid_no_error", "竞买号不符");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(bidPrice);
        } catch (NumberFormatException e) {
            throw new Fail("bid_price_error", "出价格式不正确");
        }
        if (!item.bidList.isEmpty() && item.bidList.get(0).user == user) {
            throw new Fail("bid_leading", "您当前已是最高出价");
        }
        BigDecimal least = least(item, user);
        if (price.compareTo(least) < 0) {
            throw new Fail("bid_price_low", "出价不能低于" + money(least));
        }
        long now = s.now();
        s.addBid(item, deposit, price, now);
        if (item.closing - now < item.delayRange * 1000) {
            item.closing = now + item.delayRange * 1000;
            item.delayTime++;
        }
        server.pushRefresh(item.itemId);
    }

    /** The first bid, or a priority holder's, may equal the current price. */
    static BigDecimal least(Item item, User user) {
        boolean priority = item.priorityPhones.contains(user.phone);
        return item.bidList.isEmpty() || priority ? item.current : item.current.add(new BigDecimal(item.bidIncrement));
    }

    static int applyNum(Store s, Item item) {
        int count = 0;
        for (Deposit d : s.deposits.values()) {
            count += d.item == item && d.status != 0 ? 1 : 0;
        }
        return count;
    }

    /** Seconds to the close while bidding, else 0. */
    static long remaining(Store s, Item item) {
        return s.status(item) == 3 ? Math.max(0, (item.closing - s.now()) / 1000) : 0;
    }

    private static List<Object> records(List<Bid> bids, int pageNo, int pageSize) {
        List<Object> rows = new ArrayList<>();
        for (Bid b : Store.page(bids, pageNo, pageSize)) {
            rows.add(map("bidNo", b.bidNo, "bidPrice", money(b.price), "bidTime", time(b.time)));
        }
        return rows;
    }

    /**
     * The user's part in a lot: 0 deposit unpaid, 1 waiting for the start, 2 bidding, 3 won,
     * 4 not won.
     */
    private static int participation(Store s, Deposit d) {
        int status = s.status(d.item);
        if (status == 7 && d.item.winner.user == d.user) {
            return 3;
        }
        if (d.status == 0) {
            return status == 6 || status == 7 ? 4 : 0;
        }
        return status == 3 ? 2 : status == 6 || status == 7 ? 4 : 1;
    }

    private static Item itemOf(Store s, Call c) throws Fail {
        if (!c.str("itemId").isEmpty()) {
            return s.item(c.str("itemId"));
        }
        return deposit(s, c.login(), c.str("orderNo")).item;
    }

    private static Deposit deposit(Store s, User user, String orderNo) throws Fail {
        Deposit d = s.deposits.get(orderNo);
        if (d == null || d.user != user) {
            throw new Fail("order_not_found", "订单不存在");
        }
        return d;
    }

    private static Object address(Final f) {
        if (f.address != null) {
            return f.address;
        }
        return map("addressId", "", "userName", "", "mobile", "", "address", "", "prov", "", "provStr", "", "city", "",
                "cityStr", "", "area", "", "areaStr", "", "itemId", String.valueOf(f.item.itemId), "finalOrderNo", f.finalOrderNo);
    }

    private static String platform(Store s, String key) {
        return s.seed.getAsJsonObject("platform").get(key).getAsString();
    }

    private static <T> List<T> newestFirst(Collection<T> values) {
        List<T> list = new ArrayList<>(values);
        Collections.reverse(list);
        return list;
    }
}
