/*
 * Stand-in backend (see StubBackend): my shop: dashboard, management, shop order center.
 * A shop owner's shop is the shop whose shop_id is the owner's userid; its orders are the "orders"
 * of that shop_id, whoever bought them. A plain member's inviter is the user named by the
 * member's tuijian_id (else the "invites" entry that names the member as invitee).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShopEndpoints {
    static final int PER_PAGE = 5;

    static void register(StubBackend backend) {
        Store store = backend.store;

        // the dashboard's figures: sales, visitors and orders from the shop's orders; earnings
        // settled (commission awards) and pending (commission of paid orders not yet received)
        backend.on("usersshop/user/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String userid = user.get("userid").getAsString();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String month = today.substring(0, 7);
            double monthSales = 0, todaySales = 0, pending = 0, pendingToday = 0, pendingMonth = 0;
            int todayOrders = 0;
            for (JsonObject order : shopOrders(store, userid)) {
                String time = string(order, "input_time");
                boolean paid = integer(order, "order_status") != 0 && integer(order, "state") == 0;
                if (time.startsWith(today)) {
                    todayOrders++;
                }
                if (!paid) {
                    continue;
                }
                double price = Double.parseDouble(string(order, "price_num"));
                monthSales += time.startsWith(month) ? price : 0;
                todaySales += time.startsWith(today) ? price : 0;
                int status = integer(order, "order_status");
                if (status == 1 || status == 2) {
                    double commission = commission(store, order);
                    pending += commission;
                    pendingToday += time.startsWith(today) ? commission : 0;
                    pendingMonth += time.startsWith(month) ? commission : 0;
                }
            }
            double earned = 0;
            for (JsonElement e : store.list("awards")) {
                JsonObject award = e.getAsJsonObject();
                if (string(award, "userid").equals(userid) && integer(award, "type_position") == 1) {
                    earned += Double.parseDouble(string(award, "price"));
                }
            }
            Set<String> visitors = new HashSet<>();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            for (JsonElement e : store.list("records")) {
                JsonObject record = e.getAsJsonObject();
                JsonObject goods = store.find("goods", "goodsid", string(record, "goodsid"));
                if (goods != null && string(goods, "shop_id").equals(userid)
                        && day.format(new Date(record.get("time").getAsLong() * 1000)).equals(today)) {
                    visitors.add(string(record, "userid"));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("price_num_m", money(monthSales));
            data.addProperty("shop_num_d", String.valueOf(visitors.size()));
            data.addProperty("orders_num_d", String.valueOf(todayOrders));
            data.addProperty("price_num_d", money(todaySales));
            data.addProperty("user_price_z", money(earned));
            data.addProperty("user_price_dj", money(pending));
            data.addProperty("user_price_dj_d", money(pendingToday));
            data.addProperty("user_price_dj_m", money(pendingMonth));
            data.addProperty("vip_url", "http://shop-backend.example/h5/invite/vip.html?userid=" + userid);
            data.addProperty("shop_url", "http://shop-backend.example/h5/invite/spokesman.html?userid=" + userid);
            return StubBackend.ok(data);
        });

        // the shop's QR image: the uploaded file's URL becomes the user's images_shop
        backend.on("users/user/upimages_shop", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String url = params.get("images");
            if (url == null || !url.contains("/uploads/") || !store.files.containsKey(url.substring(url.indexOf("/uploads/")))) {
                return StubBackend.fail("请选择图片");
            }
            user.addProperty("images_shop", url);
            user.getAsJsonObject("share").addProperty("images", url);
            JsonObject data = new JsonObject();
            data.addProperty("iamges", url);
            return StubBackend.ok(data);
        });

        // the QR image of the shop of the user's inviter
        backend.on("usersinfo/images_shop", params -> {
            JsonObject user = store.find("users", "userid", String.valueOf(params.get("userid")));
            if (user == null) {
                return StubBackend.fail("用户不存在");
            }
            String inviterId = string(user, "tuijian_id");
            for (JsonElement e : store.list("invites")) {
                if (inviterId.isEmpty() && string(e.getAsJsonObject(), "invitee").equals(string(user, "userid"))) {
                    inviterId = string(e.getAsJsonObject(), "userid");
                }
            }
            JsonObject inviter = store.find("users", "userid", inviterId);
            if (inviter == null || string(inviter, "images_shop").isEmpty()) {
                return StubBackend.fail("邀请人还没有上传店铺二维码");
            }
            JsonObject data = new JsonObject();
            data.add("images_shop", inviter.get("images_shop"));
            return StubBackend.ok(data);
        });

        // the shop's orders, newest first, by status (0 all, 99 to pay, 1 to send, 2 to receive,
        // 4 done), PER_PAGE orders a page, grouped by the day they were placed
        backend.on("usersshop/orders/show", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String userid = user.get("userid").getAsString();
            int status = parse(params.get("order_status"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : shopOrders(store, userid)) {
                int orderStatus = integer(order, "order_status");
                boolean match = status == 0 || (integer(order, "state") == 0 && (status == 99 ? orderStatus == 0
                        : status == 4 ? orderStatus == 4 || orderStatus == 5 : orderStatus == status));
                if (match) {
                    found.add(order);
                }
            }
            found.sort((a, b) -> {
                int byTime = string(b, "input_time").compareTo(string(a, "input_time"));
                return byTime != 0 ? byTime : Integer.compare(parse(string(b, "ordersid")), parse(string(a, "ordersid")));
            });
            int page = Math.max(1, parse(params.get("page")));
            JsonArray groups = new JsonArray();
            JsonObject group = null;
            for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
                JsonObject order = found.get(i).deepCopy();
                String ymd = string(order, "input_time").length() >= 10 ? string(order, "input_time").substring(0, 10) : "";
                order.addProperty("ymd", ymd);
                JsonObject buyer = store.find("users", "userid", string(order, "userid"));
                JsonObject userinfo = new JsonObject();
                userinfo.addProperty("username", buyer == null ? "用户" + string(order, "userid") : string(buyer, "username"));
                userinfo.addProperty("images", buyer == null ? "" : string(buyer, "images"));
                userinfo.addProperty("is_shop", string(order, "userid").equals(userid) ? 1 : 0);
                order.add("userinfo", userinfo);
                for (JsonElement g : order.getAsJsonArray("goods")) {
                    g.getAsJsonObject().add("order_status", order.get("order_status"));
                }
                if (group == null || !string(group, "ymd").equals(ymd)) {
                    group = new JsonObject();
                    group.addProperty("ymd", ymd);
                    group.add("data", new JsonArray());
                    groups.add(group);
                }
                group.getAsJsonArray("data").add(order);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", found.size());
            data.addProperty("per_page", PER_PAGE);
            data.addProperty("current_page", page);
            data.addProperty("last_page", Math.max(1, (found.size() + PER_PAGE - 1) / PER_PAGE));
            data.add("data", groups);
            return StubBackend.ok(data);
        });
    }

    /** The orders of the shop of owner userid that are not deleted. */
    private static List<JsonObject> shopOrders(Store store, String userid) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (string(order, "shop_id").equals(userid) && integer(order, "is_del") != 1) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The owner's commission on order: each line's goods price_z times its number. */
    private static double commission(Store store, JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goodsid", string(line, "goods_id"));
            if (goods != null && !string(goods, "price_z").isEmpty()) {
                sum += Double.parseDouble(string(goods, "price_z")) * integer(line, "num");
            }
        }
        return sum;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int integer(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
