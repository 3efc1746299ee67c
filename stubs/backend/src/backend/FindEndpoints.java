/*
 * Stand-in backend (see StubBackend): the find feed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class FindEndpoints {
    static final int PER_PAGE = 10;

    static void register(StubBackend backend) {
        Store store = backend.store;

        // the posts, newest first, paged; a goods post carries its goods' prices
        backend.on("Mar/find/index", params -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : store.list("finds")) {
                posts.add(e.getAsJsonObject());
            }
            posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("input_time").getAsLong()).reversed());
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(params.get("page")));
            } catch (NumberFormatException e) {
                // the first page
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(posts.size(), page * PER_PAGE); i++) {
                JsonObject post = posts.get(i).deepCopy();
                if (post.has("goodsid")) {
                    JsonObject g = store.find("goods", "goodsid", post.get("goodsid").getAsString());
                    if (g != null) {
                        JsonObject goods = new JsonObject();
                        goods.add("price_x", g.get("price_x"));
                        goods.add("price_y", g.get("price_y"));
                        goods.add("price_z", g.get("price_z"));
                        goods.add("marketing", g.get("marketing"));
                        post.add("goods", goods);
                    }
                }
                data.add(post);
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", posts.size());
            result.addProperty("per_page", PER_PAGE);
            result.addProperty("current_page", page);
            result.add("data", data);
            return StubBackend.ok(result);
        });

        backend.on("Mar/find/share", params -> {
            JsonObject post = store.find("finds", "id", String.valueOf(params.get("id")));
            if (post == null) {
                return StubBackend.fail("内容不存在");
            }
            post.addProperty("share", post.get("share").getAsInt() + 1);
            return StubBackend.ok(null);
        });
    }
}
