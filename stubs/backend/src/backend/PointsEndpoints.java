/*
 * Stand-in backend (see StubBackend): points, sign-in, coupons, awards, invitees, collections, history.
 *
 * Lists (points.json): "integrals" the points history {id, userid, price, title, input_time,
 * type_flow}, whose balance is the user's num_integral; "signs" one per user and day {userid, date,
 * lnt_sign}; "coupons" (shoppingcart CouponBean + userid); "awards" the money records {id, userid,
 * type_position 1 commission / 2 withdrawal / 3 spending / 4 top-up, orders_no, title, input_time,
 * price}; "alipays" the bound account {userid, name, cardnum}; "invites" {userid (inviter),
 * username, user_img, input_time}; "collections" and "records" (filled by the goods endpoints).
 * The withdrawable balance is the user's price_zc; price_tx is what was withdrawn so far.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PointsEndpoints {
    static final int PER_PAGE = 10;
    /** Points a daily sign-in gives. */
    static final int SIGN_POINTS = 10;
    /** Fee of one withdrawal, taken from the amount paid out. */
    static final String PRICE_HAND = "2.00";

    static void register(StubBackend backend) {
        Store store = backend.store;

        // points history, newest first, with the balance
        backend.on("users/Integral/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject data = page(newestFirst(mine(store, "integrals", user)), params);
            data.add("price_ky", user.get("num_integral"));
            return StubBackend.ok(data);
        });

        // today's sign-in: once a day, adds SIGN_POINTS to the balance and the history
        backend.on("users/Integral/sign", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String today = LocalDate.now().toString();
            if (sign(store, user, today) != null) {
                return StubBackend.fail("今日已签到");
            }
            JsonObject sign = new JsonObject();
            sign.add("userid", user.get("userid"));
            sign.addProperty("date", today);
            sign.addProperty("lnt_sign", String.valueOf(SIGN_POINTS));
            store.list("signs").add(sign);
            JsonObject integral = new JsonObject();
            integral.addProperty("id", store.nextId("integrals", "id"));
            integral.add("userid", user.get("userid"));
            integral.addProperty("price", String.valueOf(SIGN_POINTS));
            integral.addProperty("title", "每日签到");
            integral.addProperty("input_time", now());
            integral.addProperty("type_flow", 2);
            store.list("integrals").add(integral);
            int balance = Integer.parseInt(user.get("num_integral").getAsString()) + SIGN_POINTS;
            user.addProperty("num_integral", String.valueOf(balance));
            JsonObject data = new JsonObject();
            data.addProperty("lnt_sign", String.valueOf(SIGN_POINTS));
            data.addProperty("num_integral", String.valueOf(balance));
            return StubBackend.envelope(1, "签到成功", data);
        });

        // this week's days, Monday to Sunday, each signed or not
        backend.on("users/integral/sign_list", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            LocalDate today = LocalDate.now();
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate day = monday.plusDays(i);
                JsonObject sign = sign(store, user, day.toString());
                JsonObject item = new JsonObject();
                item.addProperty("lnt_sign", sign != null ? sign.get("lnt_sign").getAsString() : String.valueOf(SIGN_POINTS));
                item.addProperty("day", day.format(DateTimeFormatter.ofPattern("MM.dd")));
                item.addProperty("status", sign != null ? 1 : 0);
                days.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("title", sign(store, user, today.toString()) != null
                    ? "今日已签到，明天签到可得" + SIGN_POINTS + "积分" : "今日签到可得" + SIGN_POINTS + "积分");
            data.add("data", days);
            return StubBackend.ok(data);
        });

        // state 1: the coupons still to use (usable, in use, shared); 2: expired or used ones.
        // A usable coupon past its end time counts as expired.
        backend.on("users/Coupon/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            long now = System.currentTimeMillis() / 1000;
            JsonArray data = new JsonArray();
            for (JsonObject c : mine(store, "coupons", user)) {
                JsonObject item = c.deepCopy();
                item.remove("userid");
                if (item.get("state").getAsInt() == 1 && Long.parseLong(item.get("e_time").getAsString()) < now) {
                    item.addProperty("state", 2);
                    item.addProperty("state_desc", "已过期");
                }
                int state = item.get("state").getAsInt();
                boolean gone = state == 2 || state == 4;
                if (gone == "2".equals(params.get("state"))) {
                    data.add(item);
                }
            }
            return StubBackend.ok(data);
        });

        // award records of one kind (type_position "" = all), newest first
        backend.on("users/price/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String type = params.get("type_position") == null ? "" : params.get("type_position");
            List<JsonObject> awards = new ArrayList<>();
            for (JsonObject a : mine(store, "awards", user)) {
                if (type.isEmpty() || a.get("type_position").getAsString().equals(type)) {
                    JsonObject item = a.deepCopy();
                    item.remove("userid");
                    awards.add(item);
                }
            }
            return StubBackend.ok(page(newestFirst(awards), params));
        });

        backend.on("users/price/priceinfo", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject alipay = alipay(store, user);
            if (alipay == null) {
                return StubBackend.fail("请先绑定支付宝账号");
            }
            JsonObject data = new JsonObject();
            data.add("cardnum", alipay.get("cardnum"));
            data.add("name", alipay.get("name"));
            data.addProperty("price_hand", PRICE_HAND);
            return StubBackend.ok(data);
        });

        backend.on("users/price/addalipay", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String name = params.get("name");
            String cardnum = params.get("cardnum");
            if (name == null || name.trim().isEmpty() || cardnum == null || cardnum.trim().isEmpty()) {
                return StubBackend.fail("请填写姓名和支付宝账号");
            }
            JsonObject alipay = alipay(store, user);
            if (alipay == null) {
                alipay = new JsonObject();
                alipay.add("userid", user.get("userid"));
                store.list("alipays").add(alipay);
            }
            alipay.addProperty("name", name.trim());
            alipay.addProperty("cardnum", cardnum.trim());
            return StubBackend.envelope(1, "绑定成功", null);
        });

        // a withdrawal to the bound account: the SMS code sent to the user's mobile, an amount
        // within the balance price_zc; it moves the amount from price_zc to the withdrawn price_tx
        // and adds a withdrawal record
        backend.on("users/price/addprice", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            if (alipay(store, user) == null) {
                return StubBackend.fail("请先绑定支付宝账号");
            }
            String mobile = user.get("mobile").getAsString();
            String code = params.get("code");
            if (code == null || !code.equals(store.sentCodes.get(mobile))) {
                return StubBackend.fail("验证码错误");
            }
            BigDecimal price;
            try {
                price = new BigDecimal(params.get("price"));
            } catch (RuntimeException e) {
                return StubBackend.fail("请填写正确的提现金额");
            }
            if (price.signum() <= 0 || price.scale() > 2) {
                return StubBackend.fail("请填写正确的提现金额");
            }
            BigDecimal balance = new BigDecimal(user.get("price_zc").getAsString());
            if (price.compareTo(balance) > 0) {
                return StubBackend.fail("提现金额超出可提现余额");
            }
            store.sentCodes.remove(mobile);
            user.addProperty("price_zc", balance.subtract(price).setScale(2).toPlainString());
            BigDecimal withdrawn = new BigDecimal(user.has("price_tx") ? user.get("price_tx").getAsString() : "0");
            user.addProperty("price_tx", withdrawn.add(price).setScale(2).toPlainString());
            JsonObject award = new JsonObject();
            award.addProperty("id", store.nextId("awards", "id"));
            award.add("userid", user.get("userid"));
            award.addProperty("type_position", 2);
            award.addProperty("orders_no", "TX" + System.currentTimeMillis());
            award.addProperty("title", "提现到支付宝（手续费" + PRICE_HAND + "元）");
            award.addProperty("input_time", now());
            award.addProperty("price", "-" + price.setScale(2).toPlainString());
            store.list("awards").add(award);
            return StubBackend.envelope(1, "提现成功", null);
        });

        // the users this user invited, newest first
        backend.on("users/user/recommend", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            List<JsonObject> invites = mine(store, "invites", user);
            invites.sort((a, b) -> b.get("input_time").getAsString().compareTo(a.get("input_time").getAsString()));
            return StubBackend.ok(page(invites, params));
        });

        // the collected goods, newest first
        backend.on("users/collection/goods_collection", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            List<JsonObject> collections = mine(store, "collections", user);
            collections.sort((a, b) -> Long.compare(b.get("input_time").getAsLong(), a.get("input_time").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject c : collections) {
                JsonObject item = goodsRow(store, c.get("goodsid").getAsString());
                if (item != null) {
                    item.addProperty("input_time", day(c.get("input_time").getAsLong()));
                    data.add(item);
                }
            }
            return StubBackend.ok(data);
        });

        // the goods the user opened, newest first, one group per day, each goods once a day
        backend.on("users/collection/goods_record", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            List<JsonObject> records = mine(store, "records", user);
            records.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            Map<String, Boolean> seen = new LinkedHashMap<>();
            for (JsonObject r : records) {
                String ymd = day(r.get("time").getAsLong());
                String goodsid = r.get("goodsid").getAsString();
                JsonObject item = goodsRow(store, goodsid);
                if (item == null || seen.put(ymd + "/" + goodsid, true) != null) {
                    continue;
                }
                item.addProperty("date_y", ymd);
                days.computeIfAbsent(ymd, k -> new JsonArray()).add(item);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("ymd", e.getKey());
                group.add("data", e.getValue());
                data.add(group);
            }
            return StubBackend.ok(data);
        });
    }

    /** The objects of list name that belong to user. */
    static List<JsonObject> mine(Store store, String name, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("userid") && o.get("userid").getAsString().equals(user.get("userid").getAsString())) {
                mine.add(o);
            }
        }
        return mine;
    }

    static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return list;
    }

    /** {data: the items of the requested page (page from 1), per_page}. */
    static JsonObject page(List<JsonObject> items, Map<String, String> params) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(params.get("page")));
        } catch (RuntimeException e) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(items.size(), page * PER_PAGE); i++) {
            data.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("per_page", PER_PAGE);
        return result;
    }

    static JsonObject sign(Store store, JsonObject user, String date) {
        for (JsonObject s : mine(store, "signs", user)) {
            if (s.get("date").getAsString().equals(date)) {
                return s;
            }
        }
        return null;
    }

    static JsonObject alipay(Store store, JsonObject user) {
        List<JsonObject> alipays = mine(store, "alipays", user);
        return alipays.isEmpty() ? null : alipays.get(0);
    }

    /** A goods as the collection and history rows read it, or null when it is gone. */
    static JsonObject goodsRow(Store store, String goodsid) {
        JsonObject g = store.find("goods", "goodsid", goodsid);
        if (g == null) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.add("goodsid", g.get("goodsid"));
        item.add("goods_name", g.get("name"));
        item.add("price_x", g.get("price_x"));
        item.add("src_s", g.get("src_s"));
        item.add("http_src_s", g.get("src_s"));
        item.add("shop_id", g.get("shop_id"));
        return item;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }
}
