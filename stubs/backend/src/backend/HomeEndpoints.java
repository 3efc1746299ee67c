/*
 * Stand-in backend (see StubBackend): home page: ads, flash sales, messages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class HomeEndpoints {
    static final int SALE_PER_PAGE = 6;
    /** Slots of "adverts": the home banner and the home page's four tiles (wide, left, right top, right bottom). */
    static final int FID_BANNER = 1;
    static final int FID_TILES = 2;

    static void register(StubBackend backend) {
        Store store = backend.store;

        backend.on("advertisement/home", params -> StubBackend.ok(adverts(store, Arrays.asList(String.valueOf(FID_BANNER)))));

        backend.on("advertisement/home_wide", params -> StubBackend.ok(adverts(store, Arrays.asList(String.valueOf(FID_TILES)))));

        // the adverts of the slots named in id ("9,10": the pop-up and the floating advert)
        backend.on("advertisement/index", params -> StubBackend.ok(adverts(store, Arrays.asList(value(params, "id").split(",")))));

        // today's sessions run from their start to the next one's; the one running now is the default
        backend.on("marketing/index", params -> {
            long now = System.currentTimeMillis();
            JsonArray sessions = new JsonArray();
            String def = null;
            for (JsonElement e : store.list("marketing_sessions")) {
                JsonObject s = e.getAsJsonObject();
                long start = startOf(s);
                long end = endOf(store, s);
                String state;
                if (s.get("day").getAsInt() > 0) {
                    state = "预告";
                } else if (now < start) {
                    state = "预热中";
                } else if (now < end) {
                    state = "抢购中";
                    def = s.get("secondId").getAsString();
                } else {
                    state = "已开抢";
                }
                JsonObject son = new JsonObject();
                son.addProperty("title", (s.get("day").getAsInt() > 0 ? "明日" : "") + s.get("start").getAsString());
                son.addProperty("state", state);
                son.add("secondId", s.get("secondId"));
                sessions.add(son);
            }
            JsonObject data = new JsonObject();
            data.addProperty("def", def == null ? "" : def);
            data.add("data", sessions);
            return StubBackend.ok(data);
        });

        backend.on("marketing/lists", params -> {
            JsonObject session = store.find("marketing_sessions", "secondId", value(params, "secondId"));
            if (session == null) {
                return StubBackend.fail("活动不存在");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : session.getAsJsonArray("goods")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject g = store.find("goods", "goodsid", entry.get("goodsid").getAsString());
                if (g == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("goodsid", g.get("goodsid"));
                item.add("name", g.get("name"));
                item.add("name_d", g.get("name_d"));
                item.add("price_x", g.get("price_x"));
                item.add("price_y", g.get("price_y"));
                item.add("price_z", g.get("price_z"));
                item.add("help_sale", entry.get("help_sale"));
                item.add("src", g.get("src_s"));
                item.add("src_s", g.get("src_s"));
                item.add("src_main", g.get("src_s"));
                item.addProperty("href", "http://shop-backend.example/h5/share/goods/" + g.get("goodsid").getAsString()
                        + (params.containsKey("userid") && !value(params, "userid").isEmpty() ? "?userid=" + value(params, "userid") : ""));
                found.add(item);
            }
            int page = Math.max(1, parseInt(params.get("page"), 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * SALE_PER_PAGE; i < Math.min(found.size(), page * SALE_PER_PAGE); i++) {
                data.add(found.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", found.size());
            result.addProperty("per_page", SALE_PER_PAGE);
            result.addProperty("current_page", page);
            result.add("data", data);
            return StubBackend.ok(result);
        });

        // one row per message category: its latest message and how many of them the user has not read
        backend.on("mar/push/lists", params -> {
            JsonObject user = store.user(params);
            JsonArray data = new JsonArray();
            for (JsonElement e : store.list("push_types")) {
                JsonObject type = e.getAsJsonObject();
                List<JsonObject> pushes = pushes(store, user, type.get("function").getAsString());
                JsonObject row = type.deepCopy();
                row.addProperty("end_time", pushes.isEmpty() ? "" : time(pushes.get(0)));
                row.addProperty("content", pushes.isEmpty() ? "" : pushes.get(0).get("content").getAsString());
                int unread = 0;
                for (JsonObject push : pushes) {
                    if (user != null && !isRead(store, user, push)) {
                        unread++;
                    }
                }
                row.addProperty("read", unread);
                data.add(row);
            }
            return StubBackend.ok(data);
        });

        // the messages of one category (pushid is the category), newest first; they are now read
        backend.on("mar/push/index", params -> {
            JsonObject user = store.user(params);
            JsonArray data = new JsonArray();
            for (JsonObject push : pushes(store, user, value(params, "pushid"))) {
                JsonObject item = new JsonObject();
                item.add("function", push.get("function"));
                item.add("name", push.get("name"));
                item.addProperty("input_time", time(push));
                item.add("content", push.get("content"));
                item.add("img", push.get("img"));
                item.add("href", push.get("href"));
                data.add(item);
                if (user != null && !isRead(store, user, push)) {
                    JsonObject read = new JsonObject();
                    read.add("userid", user.get("userid"));
                    read.add("pushid", push.get("pushid"));
                    store.list("push_reads").add(read);
                }
            }
            return StubBackend.ok(data);
        });
    }

    private static JsonArray adverts(Store store, List<String> fids) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("adverts")) {
            JsonObject a = e.getAsJsonObject();
            if (fids.contains(a.get("fid").getAsString())) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingInt(a -> a.get("sort").getAsInt()));
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        return data;
    }

    /** Unix millis of the session's start: its "HH:mm" today, or "day" days later. */
    private static long startOf(JsonObject session) {
        String[] hm = session.get("start").getAsString().split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, session.get("day").getAsInt());
        return c.getTimeInMillis();
    }

    /** The start of the next session of the same day, or the day's end. */
    private static long endOf(Store store, JsonObject session) {
        long start = startOf(session);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        long end = c.getTimeInMillis();
        for (JsonElement e : store.list("marketing_sessions")) {
            long other = startOf(e.getAsJsonObject());
            if (other > start && other < end) {
                end = other;
            }
        }
        return end;
    }

    /** The messages of a category that the user (or, logged out, everyone) gets, newest first. */
    private static List<JsonObject> pushes(Store store, JsonObject user, String function) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("pushes")) {
            JsonObject push = e.getAsJsonObject();
            String to = push.get("userid").getAsString();
            if (push.get("function").getAsString().equals(function)
                    && (to.equals("0") || user != null && to.equals(user.get("userid").getAsString()))) {
                found.add(push);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject p) -> p.get("input_time").getAsLong()).reversed());
        return found;
    }

    private static boolean isRead(Store store, JsonObject user, JsonObject push) {
        for (JsonElement e : store.list("push_reads")) {
            JsonObject read = e.getAsJsonObject();
            if (read.get("userid").getAsString().equals(user.get("userid").getAsString())
                    && read.get("pushid").getAsString().equals(push.get("pushid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String time(JsonObject push) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(push.get("input_time").getAsLong() * 1000));
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
