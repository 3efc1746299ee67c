/*
 * Stand-in backend (see StubBackend): my orders and after-sale, and the pay parameters of an
 * unpaid order. Payment is a billing service that can't be had here: the parameters name the
 * order but carry no valid signature, so no payment completes and nothing marks an order paid.
 * Orders keep orders_kuaidi = the courier's name and orders_logistics = the tracking number; a
 * goods line of a split order (state_cd 1) carries its own package's pair.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

class OrderEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;

        backend.on("orders/pay/index", params -> {
            // An order of several shops is stored as one order per shop under one orders_no.
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : store.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!order.get("orders_no").getAsString().equals(params.get("orders_no"))) {
                    continue;
                }
                if (order.get("order_status").getAsInt() != 0 || (order.has("state") && order.get("state").getAsInt() != 0)) {
                    return StubBackend.fail("订单不可支付");
                }
                total = total.add(new BigDecimal(order.get("price_num").getAsString()));
            }
            if (total.signum() == 0) {
                return StubBackend.fail("订单不可支付");
            }
            JsonObject pay = new JsonObject();
            if ("1".equals(params.get("pay_mode"))) {
                pay.addProperty("orderstring", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8"
                        + "&biz_content={\"out_trade_no\":\"" + params.get("orders_no") + "\",\"total_amount\":\""
                        + total.toPlainString() + "\"}&sign=");
            } else {
                // The app id and merchant id are fixed values, and prepay_id is built from the
                // order number instead of being issued by WeChat Pay's order API, so the WeChat
                // client can't start a real payment with these parameters.
                pay.addProperty("appid", "YOUR_WEIXIN_APP_ID");
                pay.addProperty("mch_id", "stub");
                pay.addProperty("prepay_id", "wx" + params.get("orders_no"));
                pay.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
                pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.addProperty("package_wx", "Sign=WXPay");
                pay.addProperty("sign", "");
            }
            return StubBackend.ok(pay);
        });

        backend.on("orders/orders/show", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            int status = intOf(params.get("order_status"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!isBuyer(order, user) || intOf(order, "is_del") == 1) {
                    continue;
                }
                // 0 all; 99 awaiting payment; 1 awaiting shipment; 2 awaiting receipt
                if (status != 0 && (intOf(order, "state") != 0
                        || intOf(order, "order_status") != (status == 99 ? 0 : status))) {
                    continue;
                }
                mine.add(order);
            }
            mine.sort((a, b) -> Long.compare(Long.parseLong(b.get("ordersid").getAsString()),
                    Long.parseLong(a.get("ordersid").getAsString())));
            int page = Math.max(1, intOf(params.get("page")));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(mine.size(), page * PER_PAGE); i++) {
                data.add(mine.get(i).deepCopy());
            }
            JsonObject all = new JsonObject();
            all.add("data", data);
            all.addProperty("per_page", PER_PAGE);
            return StubBackend.ok(all);
        });

        // the detail of an order, for its buyer and for the owner of its shop
        backend.on("orders/show/index", params -> {
            JsonObject user = store.user(params);
            JsonObject order = store.find("orders", "ordersid", String.valueOf(params.get("ordersid")));
            if (user == null || order == null || intOf(order, "is_del") == 1
                    || !isBuyer(order, user) && !stringOf(order, "shop_id").equals(stringOf(user, "userid"))) {
                return StubBackend.fail("订单不存在");
            }
            JsonObject detail = order.deepCopy();
            JsonArray title = new JsonArray();
            for (String line : statusTitle(order)) {
                title.add(line);
            }
            detail.add("order_status_title", title);
            return StubBackend.ok(detail);
        });

        backend.on("orders/orders/order_quxiao", params -> {
            JsonObject order = buyersOrder(store, params);
            if (order == null || intOf(order, "state") != 0
                    || (intOf(order, "order_status") != 0 && intOf(order, "order_status") != 1)) {
                return StubBackend.fail("订单不可取消");
            }
            order.addProperty("state", 4);
            return StubBackend.envelope(1, "订单已取消", new Object[0]);
        });

        backend.on("orders/orders/order_delete", params -> {
            JsonObject order = buyersOrder(store, params);
            int status = order == null ? -1 : intOf(order, "order_status");
            if (order == null || (status != 4 && status != 5 && intOf(order, "state") == 0)) {
                return StubBackend.fail("订单不可删除");
            }
            order.addProperty("is_del", 1);
            return StubBackend.envelope(1, "订单已删除", new Object[0]);
        });

        backend.on("orders/orders/remind", params -> {
            JsonObject order = buyersOrder(store, params);
            if (order == null || intOf(order, "order_status") != 1 || intOf(order, "state") != 0) {
                return StubBackend.fail("订单不在待发货状态");
            }
            order.addProperty("remind_time", String.valueOf(now()));
            return StubBackend.envelope(1, "已提醒商家尽快发货", new Object[0]);
        });

        backend.on("orders/orders/order_shouhuo", params -> {
            JsonObject order = buyersOrder(store, params);
            if (order == null || intOf(order, "order_status") != 2 || intOf(order, "state") != 0) {
                return StubBackend.fail("订单不在待收货状态");
            }
            for (JsonElement goods : order.getAsJsonArray("goods")) {
                goods.getAsJsonObject().addProperty("is_shouhuo", 1);
            }
            order.addProperty("order_status", 4);
            order.addProperty("shouhuo_time", String.valueOf(now()));
            return StubBackend.envelope(1, "确认收货成功", new Object[0]);
        });

        backend.on("orders/orders/show_cd", params -> {
            JsonObject order = buyersOrder(store, params);
            if (order == null) {
                return StubBackend.fail("订单不存在");
            }
            return StubBackend.ok(packages(order).values());
        });

        backend.on("orders/orders/order_goods_shouhuo", params -> {
            JsonObject order = buyersOrder(store, params);
            JsonObject pack = order == null ? null : packages(order).get(params.get("orders_logistics"));
            if (pack == null || intOf(order, "order_status") != 2 || intOf(order, "state") != 0) {
                return StubBackend.fail("包裹不存在或订单不在待收货状态");
            }
            boolean all = true;
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (params.get("orders_logistics").equals(stringOf(goods, "orders_logistics"))) {
                    if (intOf(goods, "is_shouhuo") == 1) {
                        return StubBackend.fail("该包裹已确认收货");
                    }
                    goods.addProperty("is_shouhuo", 1);
                }
                all &= intOf(goods, "is_shouhuo") == 1;
            }
            if (all) {
                order.addProperty("order_status", 4);
                order.addProperty("shouhuo_time", String.valueOf(now()));
            }
            return StubBackend.envelope(1, all ? "确认收货成功，订单已完成" : "确认收货成功", new Object[0]);
        });

        backend.on("orders/after/goods_after", params -> {
            JsonObject user = store.user(params);
            JsonObject[] line = user == null ? null : goodsLine(store, user, params.get("orders_goodsid"));
            if (line == null || intOf(line[0], "state") != 0
                    || (intOf(line[0], "order_status") != 2 && intOf(line[0], "order_status") != 4)) {
                return StubBackend.fail("该商品不可申请退货");
            }
            String reason = params.get("explain");
            if (reason == null || reason.isEmpty()) {
                return StubBackend.fail("请选择退款原因");
            }
            for (JsonElement e : store.list("afters")) {
                JsonObject after = e.getAsJsonObject();
                if (after.get("orders_goodsid").getAsString().equals(params.get("orders_goodsid"))
                        && intOf(after, "order_status") != 3) {
                    return StubBackend.fail("该商品已申请过退货");
                }
            }
            JsonObject order = line[0];
            JsonObject goods = line[1];
            String time = format(now());
            JsonObject after = new JsonObject();
            after.addProperty("after_id", String.valueOf(store.nextId("afters", "after_id")));
            after.addProperty("userid", order.get("userid").getAsString());
            after.addProperty("ordersid", order.get("ordersid").getAsString());
            after.addProperty("orders_goodsid", params.get("orders_goodsid"));
            after.add("shop_id", order.get("shop_id"));
            after.add("shop_name", order.get("shop_name"));
            after.add("goods_name", goods.get("goods_name"));
            after.add("goods_attr_val", goods.get("goods_attr_val"));
            after.add("goods_src_s", goods.get("http_src_s"));
            after.add("price_x", goods.get("price_x"));
            after.add("num", goods.get("num"));
            after.addProperty("price_num", String.format("%.2f",
                    Double.parseDouble(goods.get("price_x").getAsString()) * goods.get("num").getAsInt()));
            after.addProperty("order_status", 1);
            after.addProperty("title", reason);
            after.addProperty("content", params.get("content"));
            after.addProperty("up_time", time);
            after.addProperty("input_time", time);
            after.add("orders_no", order.get("orders_no"));
            after.addProperty("prosecution", 0);
            store.list("afters").add(after);
            return StubBackend.envelope(1, "退货申请已提交，请等待商家处理", new Object[0]);
        });

        backend.on("orders/after/show_orders", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : store.list("afters")) {
                if (e.getAsJsonObject().get("userid").getAsString().equals(user.get("userid").getAsString())) {
                    mine.add(e.getAsJsonObject().deepCopy());
                }
            }
            mine.sort((a, b) -> Integer.compare(b.get("after_id").getAsInt(), a.get("after_id").getAsInt()));
            return StubBackend.ok(mine);
        });

        backend.on("orders/after/revoke", params -> {
            JsonObject after = usersAfter(store, params);
            if (after == null || intOf(after, "order_status") == 2 || intOf(after, "order_status") == 4) {
                return StubBackend.fail("该申请不可撤销");
            }
            store.list("afters").remove(after);
            return StubBackend.envelope(1, "售后申请已撤销", new Object[0]);
        });

        backend.on("orders/after/prosecution", params -> {
            JsonObject after = usersAfter(store, params);
            if (after == null || intOf(after, "order_status") != 3) {
                return StubBackend.fail("只有商家拒绝的申请可以投诉");
            }
            if (intOf(after, "prosecution") == 1) {
                return StubBackend.fail("已投诉过，请等待平台处理");
            }
            after.addProperty("prosecution", 1);
            after.addProperty("up_time", format(now()));
            return StubBackend.envelope(1, "投诉已提交，平台将介入处理", new Object[0]);
        });

        backend.on("orders/after/contact", params -> {
            if (store.user(params) == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject service = store.root.getAsJsonObject("order_service");
            return StubBackend.envelope(1, service.get("title").getAsString() + "："
                    + service.get("mobile").getAsString(), new Object[0]);
        });

        backend.on("orders/reviews/save_image", params -> {
            if (store.user(params) == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String url = params.get("images");
            if (url == null || !store.files.containsKey(url.substring(url.indexOf("/uploads/")))) {
                return StubBackend.fail("请选择图片");
            }
            JsonObject pic = new JsonObject();
            pic.addProperty("name", url);
            return StubBackend.ok(pic);
        });

        backend.on("orders/reviews/goods_reviews", params -> {
            JsonObject user = store.user(params);
            JsonObject[] line = user == null ? null : goodsLine(store, user, params.get("orders_goodsid"));
            if (line == null || intOf(line[0], "order_status") != 4 || intOf(line[0], "state") != 0) {
                return StubBackend.fail("订单完成后才能评价");
            }
            if (intOf(line[1], "is_comment") == 1) {
                return StubBackend.fail("该商品已评价");
            }
            String content = params.get("content");
            int branch = intOf(params.get("branch"));
            if (content == null || content.trim().isEmpty() || branch < 1 || branch > 5) {
                return StubBackend.fail("请填写评价内容并打分");
            }
            JsonObject review = new JsonObject();
            review.add("goodsid", line[1].get("goods_id"));
            review.addProperty("orders_goodsid", params.get("orders_goodsid"));
            review.add("userid", user.get("userid"));
            review.add("username", user.get("username"));
            review.add("user_img", user.get("images"));
            review.addProperty("content", content.trim());
            review.addProperty("branch", branch);
            if (params.get("images") != null && !params.get("images").isEmpty()) {
                JsonArray images = new JsonArray();
                for (String image : params.get("images").split(",")) {
                    images.add(image);
                }
                review.add("src_s", images);
            }
            review.addProperty("input_time", format(now()));
            store.list("reviews").add(review);
            line[1].addProperty("is_comment", 1);
            return StubBackend.envelope(1, "评论成功", new Object[0]);
        });

        backend.serve(LOGISTICS_PAGE, (path, params) -> logisticsPage(store, path));
    }

    static final int PER_PAGE = 5;
    private static final String LOGISTICS_PAGE = "/orders/logistics/show/order/";

    /**
     * The logistics page of a package, at the path the app's hard-coded logistics URLs reach:
     * "api.php//orders/logistics/show/order/<orders_logistics>/access/.../token/<token>.html".
     */
    private static Object[] logisticsPage(Store store, String path) {
        String no = path.substring(path.indexOf(LOGISTICS_PAGE) + LOGISTICS_PAGE.length()).split("/")[0];
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>查看物流</title></head><body>");
        JsonObject shipped = null;
        JsonObject order = null;
        for (JsonElement e : store.list("orders")) {
            if (shipped == null) {
                shipped = packages(e.getAsJsonObject()).get(no);
                order = e.getAsJsonObject();
            }
        }
        if (shipped == null) {
            html.append("<p>暂无物流信息</p>");
        } else {
            JsonObject first = shipped.getAsJsonArray("goods").get(0).getAsJsonObject();
            html.append("<h3>").append(shipped.get("orders_kuaidi").getAsString()).append("：").append(no).append("</h3>")
                    .append("<p>").append(intOf(first, "is_shouhuo") == 1 || intOf(order, "order_status") == 4 ? "已签收" : "运输中")
                    .append("</p><ul>");
            for (JsonElement g : shipped.getAsJsonArray("goods")) {
                html.append("<li>").append(g.getAsJsonObject().get("goods_name").getAsString()).append(" x")
                        .append(g.getAsJsonObject().get("num").getAsInt()).append("</li>");
            }
            html.append("</ul>");
        }
        return new Object[]{"text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8)};
    }

    /** The shipped packages of order by tracking number: {orders_kuaidi, orders_logistics, logistics_url, goods}. */
    static Map<String, JsonObject> packages(JsonObject order) {
        Map<String, JsonObject> packages = new LinkedHashMap<>();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            String kuaidi = intOf(order, "state_cd") == 0 ? stringOf(order, "orders_kuaidi") : stringOf(goods, "orders_kuaidi");
            String no = intOf(order, "state_cd") == 0 ? stringOf(order, "orders_logistics") : stringOf(goods, "orders_logistics");
            if (no.isEmpty()) {
                continue;
            }
            JsonObject pack = packages.get(no);
            if (pack == null) {
                pack = new JsonObject();
                pack.addProperty("orders_kuaidi", kuaidi);
                pack.addProperty("orders_logistics", no);
                pack.addProperty("logistics_url", "http://shop-backend.example/api.php/" + LOGISTICS_PAGE + no);
                pack.add("goods", new JsonArray());
                packages.put(no, pack);
            }
            pack.getAsJsonArray("goods").add(goods.deepCopy());
        }
        return packages;
    }

    /** The requester's own order named by ordersid, or null. */
    private static JsonObject buyersOrder(Store store, Map<String, String> params) {
        JsonObject user = store.user(params);
        JsonObject order = store.find("orders", "ordersid", String.valueOf(params.get("ordersid")));
        return user == null || order == null || !isBuyer(order, user) || intOf(order, "is_del") == 1 ? null : order;
    }

    private static boolean isBuyer(JsonObject order, JsonObject user) {
        return order.get("userid").getAsString().equals(user.get("userid").getAsString());
    }

    /** {order, goods line} of the requester's order line orders_goodsid, or null. */
    private static JsonObject[] goodsLine(Store store, JsonObject user, String ordersGoodsid) {
        for (JsonElement e : store.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (!isBuyer(order, user)) {
                continue;
            }
            for (JsonElement g : order.getAsJsonArray("goods")) {
                if (g.getAsJsonObject().get("orders_goodsid").getAsString().equals(ordersGoodsid)) {
                    return new JsonObject[]{order, g.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static JsonObject usersAfter(Store store, Map<String, String> params) {
        JsonObject user = store.user(params);
        JsonObject after = store.find("afters", "after_id", String.valueOf(params.get("after_id")));
        return user == null || after == null
                || !after.get("userid").getAsString().equals(user.get("userid").getAsString()) ? null : after;
    }

    /** Headline and detail line of the order detail's status bar. */
    private static String[] statusTitle(JsonObject order) {
        switch (intOf(order, "state")) {
            case 2:
                return new String[]{"已失效", "订单超时未支付，已自动关闭"};
            case 4:
                return new String[]{"已取消", "订单已取消"};
            case 5:
                return new String[]{"退换货订单", "订单商品正在退换货"};
        }
        switch (intOf(order, "order_status")) {
            case 0:
                return new String[]{"等待付款", "请尽快完成支付，超时订单将自动关闭"};
            case 1:
                return new String[]{"等待发货", "商家正在备货，请耐心等待"};
            case 2:
                return new String[]{"等待收货", "商品已发出，请注意查收"};
            default:
                return new String[]{"交易完成", "感谢您的购买，欢迎评价"};
        }
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String stringOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String format(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new Date(seconds * 1000));
    }
}
