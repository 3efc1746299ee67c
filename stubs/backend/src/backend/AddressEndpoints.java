/*
 * Stand-in backend (see StubBackend): receiving addresses and regions.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

class AddressEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;

        // The user's addresses, as ReceiverAddressBean reads them.
        backend.on("users/area/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : store.list("addresses")) {
                if (owned(e.getAsJsonObject(), user)) {
                    data.add(e.deepCopy());
                }
            }
            return StubBackend.ok(data);
        });

        // Regions: the provinces, a province's cities, a city's areas ({name, id} pairs only).
        backend.on("users/area/get_province", params -> {
            return StubBackend.ok(names(store.list("regions"), "province", "provinceId"));
        });

        backend.on("users/area/get_city", params -> {
            JsonObject province = child(store.list("regions"), "provinceId", params.get("provinceId"));
            return StubBackend.ok(province == null ? new JsonArray()
                    : names(province.getAsJsonArray("cities"), "city", "cityId"));
        });

        backend.on("users/area/get_area", params -> {
            JsonObject city = null;
            for (JsonElement province : store.list("regions")) {
                if (city == null) {
                    city = child(province.getAsJsonObject().getAsJsonArray("cities"), "cityId", params.get("cityId"));
                }
            }
            return StubBackend.ok(city == null ? new JsonArray()
                    : names(city.getAsJsonArray("areas"), "area", "areaId"));
        });

        // Adds an address, or changes the user's address whose id is sent; the title is the
        // region's names, which must be an area of the city of the province sent.
        backend.on("users/area/add", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject province = child(store.list("regions"), "provinceId", params.get("provinceID"));
            JsonObject city = province == null ? null
                    : child(province.getAsJsonArray("cities"), "cityId", params.get("cityID"));
            JsonObject area = city == null ? null
                    : child(city.getAsJsonArray("areas"), "areaId", params.get("areaID"));
            if (area == null) {
                return StubBackend.fail("请选择所在地区");
            }
            if (isEmpty(params.get("name")) || isEmpty(params.get("mobile")) || isEmpty(params.get("addarea"))) {
                return StubBackend.fail("请填写完整的收货信息");
            }
            JsonObject address;
            String id = params.get("id");
            if (!isEmpty(id)) {
                address = store.find("addresses", "id", id);
                if (address == null || !owned(address, user)) {
                    return StubBackend.fail("地址不存在");
                }
            } else {
                address = new JsonObject();
                address.addProperty("id", String.valueOf(store.nextId("addresses", "id")));
                address.addProperty("userid", user.get("userid").getAsString());
                address.addProperty("state", hasAddress(store, user) ? 0 : 1);
                store.list("addresses").add(address);
            }
            address.addProperty("name", params.get("name"));
            address.addProperty("mobile", params.get("mobile"));
            address.addProperty("title", province.get("province").getAsString()
                    + city.get("city").getAsString() + area.get("area").getAsString());
            address.addProperty("addarea", params.get("addarea"));
            address.addProperty("id_province", province.get("provinceId").getAsString());
            address.addProperty("id_city", city.get("cityId").getAsString());
            address.addProperty("id_area", area.get("areaId").getAsString());
            return StubBackend.envelope(1, isEmpty(id) ? "添加成功" : "修改成功", null);
        });

        // Makes this address the user's default and the user's others not.
        backend.on("users/area/state", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject address = store.find("addresses", "id", params.get("id"));
            if (address == null || !owned(address, user)) {
                return StubBackend.fail("地址不存在");
            }
            for (JsonElement e : store.list("addresses")) {
                if (owned(e.getAsJsonObject(), user)) {
                    e.getAsJsonObject().addProperty("state", e == address ? 1 : 0);
                }
            }
            return StubBackend.envelope(1, "设置成功", null);
        });

        backend.on("users/area/delete", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            for (Iterator<JsonElement> it = store.list("addresses").iterator(); it.hasNext(); ) {
                JsonObject address = it.next().getAsJsonObject();
                if (owned(address, user) && address.get("id").getAsString().equals(params.get("id"))) {
                    it.remove();
                    return StubBackend.envelope(1, "删除成功", null);
                }
            }
            return StubBackend.fail("地址不存在");
        });
    }

    private static boolean owned(JsonObject address, JsonObject user) {
        return address.has("userid") && address.get("userid").getAsString().equals(user.get("userid").getAsString());
    }

    private static boolean hasAddress(Store store, JsonObject user) {
        for (JsonElement e : store.list("addresses")) {
            if (owned(e.getAsJsonObject(), user)) {
                return true;
            }
        }
        return false;
    }

    /** The region of list whose idField is id, or null. */
    private static JsonObject child(JsonArray list, String idField, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(idField).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The regions of list as {nameField, idField} pairs, without their children. */
    private static JsonArray names(JsonArray list, String nameField, String idField) {
        JsonArray data = new JsonArray();
        for (JsonElement e : list) {
            JsonObject region = new JsonObject();
            region.add(nameField, e.getAsJsonObject().get(nameField));
            region.add(idField, e.getAsJsonObject().get(idField));
            data.add(region);
        }
        return data;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
