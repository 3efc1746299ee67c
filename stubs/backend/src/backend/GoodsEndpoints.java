/*
 * Stand-in backend (see StubBackend): goods: categories, goods lists and detail, reviews, collect, add to cart,
 * the goods poster.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GoodsEndpoints {
    static final int PER_PAGE = 10;

    static void register(StubBackend backend) {
        Store store = backend.store;

        backend.on("category/app_index", params -> StubBackend.ok(store.list("categories")));

        // by category (a second-level CatId or a first-level one for all its children), keywords
        // or shop; sort 2 sales, 3 newest, 5 price, 6 recommended, 7 earning; order ASC/DESC
        backend.on("goods/index", params -> {
            String cateid = value(params, "cateid");
            String shopId = value(params, "shop_id");
            String keywords = value(params, "keywords");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (!cateid.isEmpty() && !cateid.equals(g.get("CatId").getAsString())
                        && !cateid.equals(parentCategory(store, g.get("CatId").getAsString()))) {
                    continue;
                }
                if (!shopId.isEmpty() && !shopId.equals(g.get("shop_id").getAsString())) {
                    continue;
                }
                if (!keywords.isEmpty() && !g.get("name").getAsString().contains(keywords)
                        && !g.get("name_d").getAsString().contains(keywords)) {
                    continue;
                }
                found.add(g);
            }
            Comparator<JsonObject> by;
            switch (value(params, "sort")) {
                case "2":
                    by = Comparator.comparingDouble(g -> g.get("orders").getAsDouble());
                    break;
                case "5":
                    by = Comparator.comparingDouble(g -> g.get("price_x").getAsDouble());
                    break;
                case "6":
                    by = Comparator.comparingDouble(g -> g.get("boutique").getAsInt() * 10000 + g.get("orders").getAsDouble());
                    break;
                case "7":
                    by = Comparator.comparingDouble(g -> g.get("price_z").getAsDouble());
                    break;
                default:
                    by = Comparator.comparingDouble(g -> g.get("input_time").getAsDouble());
            }
            found.sort("ASC".equalsIgnoreCase(params.get("order")) ? by : by.reversed());
            int page = Math.max(1, parseInt(params.get("page"), 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
                data.add(listItem(found.get(i)));
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", found.size());
            result.addProperty("per_page", PER_PAGE);
            result.addProperty("current_page", page);
            result.addProperty("last_page", Math.max(1, (found.size() + PER_PAGE - 1) / PER_PAGE));
            result.add("data", data);
            return StubBackend.ok(result);
        });

        // the goods with its images, SKUs, shop and the user's collected flag; a logged-in user's
        // visit is recorded in the browsing history
        backend.on("goods/goods", params -> {
            JsonObject g = store.find("goods", "goodsid", value(params, "goodsid"));
            if (g == null) {
                return StubBackend.fail("商品不存在");
            }
            JsonObject user = store.user(params);
            JsonObject data = g.deepCopy();
            data.addProperty("id", g.get("goodsid").getAsInt());
            data.remove("images");
            JsonArray images = new JsonArray();
            for (JsonElement url : g.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("type", 1);
                image.add("src_s", url);
                image.add("http_img", url);
                image.add("http_img_y", url);
                images.add(image);
            }
            data.add("images", images);
            JsonObject shop = store.find("shops", "shop_id", g.get("shop_id").getAsString());
            JsonObject shopData = new JsonObject();
            shopData.add("shopid", shop.get("shop_id"));
            shopData.add("name", shop.get("name"));
            shopData.add("logo", shop.get("logo"));
            shopData.add("customer", shop.get("customer"));
            data.add("shop", shopData);
            data.addProperty("text_url", "http://shop-backend.example/h5/goods/" + g.get("goodsid").getAsString() + ".html");
            data.addProperty("share_url", "http://shop-backend.example/h5/share/goods/" + g.get("goodsid").getAsString()
                    + (user == null ? "" : "?userid=" + user.get("userid").getAsString()));
            data.addProperty("is_collection", user != null && collection(store, user, g) != null ? 1 : 0);
            if (user != null) {
                JsonObject record = new JsonObject();
                record.add("userid", user.get("userid"));
                record.add("goodsid", g.get("goodsid"));
                record.addProperty("time", System.currentTimeMillis() / 1000);
                store.list("records").add(record);
            }
            return StubBackend.ok(data);
        });

        // the goods poster for sharing to moments: the goods' main picture as the image host serves it
        backend.serve("mar/Goodsposter/goodsimages", (path, params) -> {
            JsonObject g = store.find("goods", "goodsid", value(params, "goodsid"));
            if (g == null) {
                return new Object[]{"application/json; charset=utf-8",
                        new Gson().toJson(StubBackend.fail("商品不存在")).getBytes(StandardCharsets.UTF_8)};
            }
            return Images.served(store, URI.create(g.get("src_s").getAsString()).getPath());
        });

        // other goods of the same second-level category, then of the same first-level one
        backend.on("goods/goods_similar", params -> {
            JsonObject g = store.find("goods", "goodsid", value(params, "goodsid"));
            if (g == null) {
                return StubBackend.fail("商品不存在");
            }
            String cat = g.get("CatId").getAsString();
            JsonArray data = new JsonArray();
            for (int pass = 0; pass < 2; pass++) {
                for (JsonElement e : store.list("goods")) {
                    JsonObject o = e.getAsJsonObject();
                    String oCat = o.get("CatId").getAsString();
                    boolean match = pass == 0 ? oCat.equals(cat)
                            : !oCat.equals(cat) && parentCategory(store, oCat).equals(parentCategory(store, cat));
                    if (match && o != g && data.size() < 6) {
                        JsonObject item = listItem(o);
                        item.add("http_src_s", o.get("src_s"));
                        data.add(item);
                    }
                }
            }
            return StubBackend.ok(data);
        });

        // level 0 all, 1 good (4-5 stars), 2 middle (3), 3 bad (1-2); total and the counts are
        // over all the goods' reviews
        backend.on("goods/goods_reviews", params -> {
            String level = value(params, "level");
            List<JsonObject> all = new ArrayList<>();
            List<JsonObject> found = new ArrayList<>();
            int[] counts = new int[4];
            for (JsonElement e : store.list("reviews")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("goodsid").getAsString().equals(value(params, "goodsid"))) {
                    continue;
                }
                int l = levelOf(r.get("branch").getAsInt());
                counts[l]++;
                all.add(r);
                if (level.isEmpty() || level.equals("0") || level.equals(String.valueOf(l))) {
                    found.add(r);
                }
            }
            int page = Math.max(1, parseInt(params.get("page"), 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(found.size(), page * PER_PAGE); i++) {
                JsonObject r = found.get(i);
                JsonObject item = new JsonObject();
                item.add("username", r.get("username"));
                item.add("user_img", r.get("user_img"));
                item.add("input_time", r.get("input_time"));
                item.add("content", r.get("content"));
                item.add("src_s", r.get("src_s"));
                data.add(item);
            }
            JsonObject levels = new JsonObject();
            levels.addProperty("percent", all.isEmpty() ? 0 : counts[1] * 100 / all.size());
            levels.addProperty("l1", counts[1]);
            levels.addProperty("l2", counts[2]);
            levels.addProperty("l3", counts[3]);
            JsonObject result = new JsonObject();
            result.addProperty("total", all.size());
            result.addProperty("per_page", PER_PAGE);
            result.addProperty("current_page", page);
            result.add("level", levels);
            result.add("data", data);
            return StubBackend.ok(result);
        });

        backend.on("users/collection/add_goods", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject g = store.find("goods", "goodsid", value(params, "goodsid"));
            if (g == null) {
                return StubBackend.fail("商品不存在");
            }
            JsonObject result = new JsonObject();
            JsonObject old = collection(store, user, g);
            if (old != null) {
                store.list("collections").remove(old);
                result.addProperty("is_collection", 0);
                return StubBackend.envelope(1, "已取消收藏", result);
            }
            JsonObject c = new JsonObject();
            c.add("userid", user.get("userid"));
            c.add("goodsid", g.get("goodsid"));
            c.addProperty("input_time", System.currentTimeMillis() / 1000);
            store.list("collections").add(c);
            result.addProperty("is_collection", 1);
            return StubBackend.envelope(1, "收藏成功", result);
        });

        // one cart line per goods and SKU text: the same again raises its number
        backend.on("users/cart/add", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject g = store.find("goods", "goodsid", value(params, "goodsid"));
            JsonObject sku = null;
            if (g != null) {
                for (JsonElement e : g.getAsJsonArray("sku")) {
                    if (e.getAsJsonObject().get("attr_val").getAsString().equals(value(params, "attr_val"))) {
                        sku = e.getAsJsonObject();
                    }
                }
            }
            int num = parseInt(params.get("num"), 0);
            if (sku == null || num < 1) {
                return StubBackend.fail("请选择商品规格和数量");
            }
            for (JsonElement e : store.list("carts")) {
                JsonObject line = e.getAsJsonObject();
                if (line.get("userid").getAsString().equals(user.get("userid").getAsString())
                        && line.get("goodsid").getAsString().equals(g.get("goodsid").getAsString())
                        && line.get("attr_val").getAsString().equals(sku.get("attr_val").getAsString())) {
                    line.addProperty("num", line.get("num").getAsInt() + num);
                    return StubBackend.envelope(1, "加入购物车成功", new Object[0]);
                }
            }
            JsonObject shop = store.find("shops", "shop_id", g.get("shop_id").getAsString());
            JsonObject line = new JsonObject();
            line.addProperty("cartid", store.nextId("carts", "cartid"));
            line.add("userid", user.get("userid"));
            line.add("goodsid", g.get("goodsid"));
            line.add("shop_id", g.get("shop_id"));
            line.add("shop_name", shop.get("name"));
            line.add("name", g.get("name"));
            line.add("src_s", g.get("src_s"));
            line.add("attr_val", sku.get("attr_val"));
            line.add("price_x", sku.get("price_x"));
            line.addProperty("num", num);
            line.addProperty("state", 1);
            store.list("carts").add(line);
            return StubBackend.envelope(1, "加入购物车成功", new Object[0]);
        });

        backend.on("Goods/keywords", params -> StubBackend.ok(store.list("keywords")));
    }

    /** A goods as the goods lists show it (classification.bean.FenLeiBean.DataBean). */
    static JsonObject listItem(JsonObject g) {
        JsonObject item = new JsonObject();
        item.add("id", g.get("goodsid"));
        item.addProperty("shop_id", g.get("shop_id").getAsString());
        for (String key : new String[]{"name", "name_d", "brand_name", "price_x", "price_y", "price_z", "src_s",
                "orders", "boutique", "new", "selling", "marketing"}) {
            item.add(key, g.get(key));
        }
        item.add("src", g.get("src_s"));
        return item;
    }

    /** The first-level CatId a second-level one belongs to, or "" when none. */
    static String parentCategory(Store store, String catId) {
        for (JsonElement e : store.list("categories")) {
            JsonObject first = e.getAsJsonObject();
            for (JsonElement child : first.getAsJsonArray("data")) {
                if (child.getAsJsonObject().get("CatId").getAsString().equals(catId)) {
                    return first.get("CatId").getAsString();
                }
            }
        }
        return "";
    }

    static JsonObject collection(Store store, JsonObject user, JsonObject g) {
        for (Iterator<JsonElement> it = store.list("collections").iterator(); it.hasNext(); ) {
            JsonObject c = it.next().getAsJsonObject();
            if (c.get("userid").getAsString().equals(user.get("userid").getAsString())
                    && c.get("goodsid").getAsString().equals(g.get("goodsid").getAsString())) {
                return c;
            }
        }
        return null;
    }

    static int levelOf(int branch) {
        return branch >= 4 ? 1 : branch == 3 ? 2 : 3;
    }

    static String value(Map<String, String> params, String key) {
        return params.get(key) == null ? "" : params.get(key);
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
