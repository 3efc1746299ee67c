/*
 * Stand-in backend (see StubBackend): cart and checkout. The cart is the user's lines of "carts";
 * the quote prices the selected lines (or one goods bought now) with freight by address, the best
 * "price_marketing" tier and a coupon of the user's; placing the order turns them into unpaid
 * "orders", one per shop under one orders_no, and takes the lines out of the cart.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CartEndpoints {
    static final int GUESS_SIZE = 10;
    /** Freight of a shop's part below FREE_FREIGHT, and to the remote regions whatever the amount. */
    static final BigDecimal FREIGHT = new BigDecimal("8.00");
    static final BigDecimal FREE_FREIGHT = new BigDecimal("99.00");
    static final BigDecimal REMOTE_FREIGHT = new BigDecimal("15.00");
    static final String[] REMOTE = {"新疆", "西藏"};

    static void register(StubBackend backend) {
        Store store = backend.store;

        // the user's cart grouped by shop, in the order the lines were added
        backend.on("users/cart/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject line : lines(store, user)) {
                String shopId = line.get("shop_id").getAsString();
                JsonObject shop = shops.get(shopId);
                if (shop == null) {
                    shop = new JsonObject();
                    shop.addProperty("shop_id", line.get("shop_id").getAsInt());
                    shop.add("shop_name", line.get("shop_name"));
                    shop.add("data", new JsonArray());
                    shops.put(shopId, shop);
                }
                JsonObject item = line.deepCopy();
                item.addProperty("goodsid", line.get("goodsid").getAsInt());
                item.addProperty("price_y", priceY(store, line));
                shop.getAsJsonArray("data").add(item);
            }
            JsonArray data = new JsonArray();
            shops.values().forEach(data::add);
            // an empty cart answers with no data list at all
            return StubBackend.ok(data.size() == 0 ? null : data);
        });

        backend.on("users/cart/update_num", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject line = line(store, user, params.get("cartid"));
            int num = parseInt(params.get("num"), 0);
            if (line == null) {
                return StubBackend.fail("购物车里没有这件商品");
            }
            if (num < 1) {
                return StubBackend.fail("数量不能少于1");
            }
            JsonObject sku = sku(store, line.get("goodsid").getAsString(), line.get("attr_val").getAsString());
            if (sku != null && sku.has("stock") && num > sku.get("stock").getAsInt()) {
                return StubBackend.fail("库存不足");
            }
            line.addProperty("num", num);
            return StubBackend.ok(new Object[0]);
        });

        // toggles a line (cartid), a shop's lines (shop_id) or every line (all): when all of them
        // are selected they are all unselected, otherwise all selected
        backend.on("users/cart/state", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject line : lines(store, user)) {
                if ("all".equals(params.get("all"))
                        || line.get("shop_id").getAsString().equals(params.get("shop_id"))
                        || line.get("cartid").getAsString().equals(params.get("cartid"))) {
                    chosen.add(line);
                }
            }
            if (chosen.isEmpty()) {
                return StubBackend.fail("购物车里没有这件商品");
            }
            boolean allSelected = true;
            for (JsonObject line : chosen) {
                allSelected &= line.get("state").getAsInt() == 1;
            }
            for (JsonObject line : chosen) {
                line.addProperty("state", allSelected ? 0 : 1);
            }
            return StubBackend.ok(new Object[0]);
        });

        // cartid: "57," or "57,58,"
        backend.on("users/cart/delete", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            Set<String> ids = new HashSet<>();
            for (String id : String.valueOf(params.get("cartid")).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            int removed = 0;
            for (Iterator<JsonElement> it = store.list("carts").iterator(); it.hasNext(); ) {
                JsonObject line = it.next().getAsJsonObject();
                if (ownedBy(line, user) && ids.contains(line.get("cartid").getAsString())) {
                    it.remove();
                    removed++;
                }
            }
            return removed == 0 ? StubBackend.fail("购物车里没有这件商品") : StubBackend.ok(new Object[0]);
        });

        // guess you like: goods not in the user's cart, those of the categories the user has
        // browsed, collected or put in the cart first, then by sales
        backend.on("users/collection/goods_like", params -> {
            JsonObject user = store.user(params);
            Set<String> liked = new HashSet<>();
            Set<String> inCart = new HashSet<>();
            if (user != null) {
                for (JsonObject line : lines(store, user)) {
                    inCart.add(line.get("goodsid").getAsString());
                    addCategory(store, liked, line.get("goodsid").getAsString());
                }
                for (String list : new String[]{"records", "collections"}) {
                    for (JsonElement e : store.list(list)) {
                        if (ownedBy(e.getAsJsonObject(), user)) {
                            addCategory(store, liked, e.getAsJsonObject().get("goodsid").getAsString());
                        }
                    }
                }
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonElement e : store.list("goods")) {
                if (!inCart.contains(e.getAsJsonObject().get("goodsid").getAsString())) {
                    goods.add(e.getAsJsonObject());
                }
            }
            goods.sort((a, b) -> {
                int byLike = Boolean.compare(liked.contains(b.get("CatId").getAsString()), liked.contains(a.get("CatId").getAsString()));
                return byLike != 0 ? byLike : Integer.compare(sales(b), sales(a));
            });
            JsonArray data = new JsonArray();
            for (JsonObject g : goods.subList(0, Math.min(GUESS_SIZE, goods.size()))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", g.get("goodsid").getAsInt());
                item.addProperty("shop_id", g.get("shop_id").getAsInt());
                for (String key : new String[]{"name", "name_d", "price_x", "price_y", "src_s"}) {
                    item.add(key, g.get(key));
                }
                item.addProperty("orders", String.valueOf(sales(g)));
                data.add(item);
            }
            return StubBackend.ok(data);
        });

        backend.on("orders/orders/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            Quote quote = quote(store, user, params);
            if (quote.error != null) {
                return StubBackend.fail(quote.error);
            }
            return StubBackend.ok(quote.json());
        });

        backend.on("orders/orders/add", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            Quote quote = quote(store, user, params);
            if (quote.error != null) {
                return StubBackend.fail(quote.error);
            }
            if (quote.area == null) {
                return StubBackend.fail("请选择收货地址");
            }
            if (params.get("couponid") != null && quote.coupon == null) {
                return StubBackend.fail("此券不可用");
            }
            int firstId = store.nextId("orders", "ordersid");
            String ordersNo = "AC" + new SimpleDateFormat("yyyy").format(new Date()) + firstId + "0001";
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            BigDecimal discount = quote.marketing.add(quote.couponOff);
            BigDecimal left = discount;
            int n = 0;
            for (Quote.Shop shop : quote.shops.values()) {
                n++;
                // the order's discounts are shared out by the shops' goods amounts
                BigDecimal share = n == quote.shops.size() ? left
                        : discount.multiply(shop.amount).divide(quote.goodsAmount, 2, RoundingMode.HALF_UP);
                left = left.subtract(share);
                String ordersid = String.valueOf(firstId + n - 1);
                JsonObject order = new JsonObject();
                order.addProperty("ordersid", ordersid);
                order.addProperty("orders_no", ordersNo);
                order.add("userid", user.get("userid"));
                order.addProperty("shop_id", shop.shopId);
                order.addProperty("shop_name", shop.shopName);
                order.addProperty("order_status", 0);
                order.addProperty("state", 0);
                order.addProperty("state_cd", 0);
                order.addProperty("pay_mode", parseInt(params.get("pay_mode"), 1));
                order.addProperty("remarks", params.get("remarks") == null ? "" : params.get("remarks"));
                order.addProperty("price_num", money(shop.amount.add(shop.freight).subtract(share)));
                order.addProperty("price_yf", money(shop.freight));
                order.addProperty("price_yh", money(share));
                order.addProperty("goods_num", shop.num);
                order.addProperty("input_time", now);
                order.add("pay_time", null);
                order.add("fahuo_time", null);
                order.add("shouhuo_time", null);
                order.addProperty("orders_kuaidi", "");
                order.addProperty("orders_logistics", "");
                JsonObject area = new JsonObject();
                for (String key : new String[]{"name", "mobile", "title", "addarea"}) {
                    area.add(key, quote.area.get(key));
                }
                order.add("area", area);
                JsonArray goods = new JsonArray();
                int i = 0;
                for (JsonObject line : shop.lines) {
                    JsonObject g = new JsonObject();
                    g.addProperty("orders_goodsid", ordersid + (++i));
                    g.addProperty("ordersid", ordersid);
                    g.addProperty("goods_id", line.get("goodsid").getAsString());
                    g.add("goods_name", line.get("name"));
                    g.add("goods_attr_val", line.get("attr_val"));
                    g.add("price_x", line.get("price_x"));
                    g.addProperty("num", line.get("num").getAsInt());
                    g.addProperty("price_num", money(new BigDecimal(line.get("price_x").getAsString()).multiply(BigDecimal.valueOf(line.get("num").getAsInt()))));
                    g.addProperty("shop_id", String.valueOf(shop.shopId));
                    g.add("http_src_s", line.get("src_s"));
                    g.add("goods_src_s", line.get("src_s"));
                    g.addProperty("is_comment", 0);
                    goods.add(g);
                }
                order.add("goods", goods);
                store.list("orders").add(order);
            }
            if (quote.fromCart) {
                for (Iterator<JsonElement> it = store.list("carts").iterator(); it.hasNext(); ) {
                    JsonObject line = it.next().getAsJsonObject();
                    if (ownedBy(line, user) && line.get("state").getAsInt() == 1) {
                        it.remove();
                    }
                }
            }
            if (quote.coupon != null) {
                quote.coupon.addProperty("state", 3);
                quote.coupon.addProperty("state_desc", "使用中");
            }
            JsonObject data = new JsonObject();
            data.addProperty("orders_no", ordersNo);
            data.addProperty("price_num", money(quote.total()));
            data.addProperty("pay_mode", parseInt(params.get("pay_mode"), 1));
            data.addProperty("order_status", 0);
            data.addProperty("price_tzf", 0);
            return StubBackend.ok(data);
        });
    }

    /** The priced lines of a checkout, per shop. */
    static class Quote {
        static class Shop {
            int shopId;
            String shopName;
            BigDecimal amount = BigDecimal.ZERO;
            BigDecimal freight = BigDecimal.ZERO;
            int num;
            List<JsonObject> lines = new ArrayList<>();
        }

        String error;
        boolean fromCart;
        JsonObject area;
        Map<Integer, Shop> shops = new LinkedHashMap<>();
        BigDecimal goodsAmount = BigDecimal.ZERO;
        BigDecimal marketing = BigDecimal.ZERO;
        JsonObject tier;
        JsonArray coupons = new JsonArray();
        JsonObject coupon;
        BigDecimal couponOff = BigDecimal.ZERO;

        BigDecimal total() {
            BigDecimal total = goodsAmount.subtract(marketing).subtract(couponOff);
            for (Shop shop : shops.values()) {
                total = total.add(shop.freight);
            }
            return total.max(BigDecimal.ZERO);
        }

        /** shoppingcart.bean.MakesureOrderBean */
        JsonObject json() {
            JsonObject json = new JsonObject();
            json.add("area", area == null ? null : area.deepCopy());
            json.addProperty("order_price_num", money(total()));
            int pieces = 0;
            JsonArray data = new JsonArray();
            for (Shop shop : shops.values()) {
                pieces += shop.num;
                JsonObject s = new JsonObject();
                s.addProperty("shop_id", shop.shopId);
                s.addProperty("shop_name", shop.shopName);
                s.addProperty("price_yf", shop.freight.doubleValue());
                s.addProperty("price_num", money(shop.amount));
                JsonArray items = new JsonArray();
                for (JsonObject line : shop.lines) {
                    JsonObject item = new JsonObject();
                    item.addProperty("goodsid", line.get("goodsid").getAsInt());
                    item.addProperty("shop_id", shop.shopId);
                    for (String key : new String[]{"name", "src_s", "price_x", "attr_val"}) {
                        item.add(key, line.get(key));
                    }
                    item.addProperty("num", line.get("num").getAsInt());
                    item.addProperty("price_num", new BigDecimal(line.get("price_x").getAsString())
                            .multiply(BigDecimal.valueOf(line.get("num").getAsInt())).doubleValue());
                    items.add(item);
                }
                s.add("data", items);
                data.add(s);
            }
            json.addProperty("order_cart_num", pieces);
            json.add("data", data);
            json.add("coupon", coupons);
            json.addProperty("price_marketing", money(marketing));
            JsonArray marketingData = new JsonArray();
            if (tier != null) {
                JsonObject m = new JsonObject();
                m.add("name", tier.get("name"));
                m.addProperty("price_yh", money(marketing));
                marketingData.add(m);
            }
            json.add("price_marketing_data", marketingData);
            return json;
        }
    }

    /**
     * The quote of a checkout: goodsid + num + attr_val buy one goods now, otherwise the selected
     * cart lines; areaid picks the address (else the default one); couponid a coupon that fits.
     */
    static Quote quote(Store store, JsonObject user, Map<String, String> params) {
        Quote quote = new Quote();
        List<JsonObject> lines = new ArrayList<>();
        String goodsid = params.get("goodsid");
        if (goodsid != null && !goodsid.isEmpty()) {
            JsonObject g = store.find("goods", "goodsid", goodsid);
            JsonObject sku = sku(store, goodsid, params.get("attr_val"));
            int num = parseInt(params.get("num"), 0);
            if (g == null || sku == null || num < 1) {
                quote.error = "请选择商品规格和数量";
                return quote;
            }
            JsonObject shop = store.find("shops", "shop_id", g.get("shop_id").getAsString());
            JsonObject line = new JsonObject();
            line.add("goodsid", g.get("goodsid"));
            line.add("shop_id", g.get("shop_id"));
            line.addProperty("shop_name", shop == null ? "" : shop.get("name").getAsString());
            line.add("name", g.get("name"));
            line.add("src_s", g.get("src_s"));
            line.add("attr_val", sku.get("attr_val"));
            line.add("price_x", sku.get("price_x"));
            line.addProperty("num", num);
            lines.add(line);
        } else {
            quote.fromCart = true;
            for (JsonObject line : lines(store, user)) {
                if (line.get("state").getAsInt() == 1) {
                    lines.add(line);
                }
            }
            if (lines.isEmpty()) {
                quote.error = "请先选择要购买的商品!";
                return quote;
            }
        }
        quote.area = address(store, user, params.get("areaid"));
        boolean remote = false;
        if (quote.area != null) {
            for (String region : REMOTE) {
                remote |= quote.area.get("title").getAsString().startsWith(region);
            }
        }
        for (JsonObject line : lines) {
            int shopId = line.get("shop_id").getAsInt();
            Quote.Shop shop = quote.shops.get(shopId);
            if (shop == null) {
                shop = new Quote.Shop();
                shop.shopId = shopId;
                shop.shopName = line.get("shop_name").getAsString();
                quote.shops.put(shopId, shop);
            }
            BigDecimal amount = new BigDecimal(line.get("price_x").getAsString()).multiply(BigDecimal.valueOf(line.get("num").getAsInt()));
            shop.amount = shop.amount.add(amount);
            shop.num += line.get("num").getAsInt();
            shop.lines.add(line);
            quote.goodsAmount = quote.goodsAmount.add(amount);
        }
        for (Quote.Shop shop : quote.shops.values()) {
            shop.freight = remote ? REMOTE_FREIGHT : shop.amount.compareTo(FREE_FREIGHT) >= 0 ? BigDecimal.ZERO : FREIGHT;
        }
        // the best promotion tier the goods amount reaches
        for (JsonElement e : store.list("price_marketing")) {
            JsonObject tier = e.getAsJsonObject();
            BigDecimal minus = new BigDecimal(tier.get("minus").getAsString());
            if (quote.goodsAmount.compareTo(new BigDecimal(tier.get("full").getAsString())) >= 0 && minus.compareTo(quote.marketing) > 0) {
                quote.marketing = minus;
                quote.tier = tier;
            }
        }
        // the user's unused coupons in their validity; off 1 when the amount after promotions
        // reaches the coupon's minimum spend
        BigDecimal afterMarketing = quote.goodsAmount.subtract(quote.marketing);
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!ownedBy(c, user) || c.get("state").getAsInt() != 1
                    || Long.parseLong(c.get("t_time").getAsString()) > now || Long.parseLong(c.get("e_time").getAsString()) < now) {
                continue;
            }
            JsonObject item = c.deepCopy();
            item.remove("userid");
            boolean fits = afterMarketing.compareTo(new BigDecimal(c.get("price_num").getAsString())) >= 0;
            item.addProperty("off", fits ? 1 : 0);
            quote.coupons.add(item);
            if (fits && c.get("couponid").getAsString().equals(params.get("couponid"))) {
                quote.coupon = c;
                quote.couponOff = new BigDecimal(c.get("price").getAsString());
            }
        }
        return quote;
    }

    static List<JsonObject> lines(Store store, JsonObject user) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : store.list("carts")) {
            if (ownedBy(e.getAsJsonObject(), user)) {
                lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    static JsonObject line(Store store, JsonObject user, String cartid) {
        for (JsonObject line : lines(store, user)) {
            if (line.get("cartid").getAsString().equals(cartid)) {
                return line;
            }
        }
        return null;
    }

    /** The user's address of that id, or else the user's default address, or null. */
    static JsonObject address(Store store, JsonObject user, String areaid) {
        JsonObject byDefault = null;
        for (JsonElement e : store.list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!ownedBy(a, user)) {
                continue;
            }
            if (areaid != null && a.get("id").getAsString().equals(areaid)) {
                return a;
            }
            if (byDefault == null && a.get("state").getAsInt() == 1) {
                byDefault = a;
            }
        }
        return byDefault;
    }

    static JsonObject sku(Store store, String goodsid, String attrVal) {
        JsonObject g = store.find("goods", "goodsid", goodsid);
        if (g == null || !g.has("sku")) {
            return null;
        }
        for (JsonElement e : g.getAsJsonArray("sku")) {
            if (e.getAsJsonObject().get("attr_val").getAsString().equals(attrVal)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The line's original price: its own, else its SKU's, else its goods'. */
    static String priceY(Store store, JsonObject line) {
        if (line.has("price_y")) {
            return line.get("price_y").getAsString();
        }
        JsonObject sku = sku(store, line.get("goodsid").getAsString(), line.get("attr_val").getAsString());
        if (sku != null && sku.has("price_y")) {
            return sku.get("price_y").getAsString();
        }
        JsonObject g = store.find("goods", "goodsid", line.get("goodsid").getAsString());
        return g != null && g.has("price_y") ? g.get("price_y").getAsString() : line.get("price_x").getAsString();
    }

    static void addCategory(Store store, Set<String> categories, String goodsid) {
        JsonObject g = store.find("goods", "goodsid", goodsid);
        if (g != null && g.has("CatId")) {
            categories.add(g.get("CatId").getAsString());
        }
    }

    static int sales(JsonObject g) {
        return g.has("orders") && !g.get("orders").isJsonNull() ? g.get("orders").getAsInt() : 0;
    }

    static boolean ownedBy(JsonObject o, JsonObject user) {
        return o.has("userid") && o.get("userid").getAsString().equals(user.get("userid").getAsString());
    }

    static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
