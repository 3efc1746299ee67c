/*
 * Stand-in backend (see StubBackend): SMS code, log in or register by mobile and code, profile.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

class LoginEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubBackend backend) {
        Store store = backend.store;

        backend.on("loginauto/code", params -> {
            String mobile = params.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StubBackend.fail("手机号格式不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.sentCodes.put(mobile, code);
            // The code is only printed to this process's console and is never texted to the phone,
            // so logging in needs the code read from that output.
            System.out.println("[stub-backend] SMS to " + mobile + ": code " + code);
            return StubBackend.ok(new Object[0]);
        });

        backend.on("loginauto/save", params -> {
            String mobile = params.get("mobile");
            String code = params.get("code");
            if (code == null || !code.equals(store.sentCodes.get(mobile))) {
                return StubBackend.fail("验证码错误");
            }
            store.sentCodes.remove(mobile);
            JsonObject user = store.find("users", "mobile", mobile);
            if (user == null) {
                user = newUser(store, mobile);
                store.list("users").add(user);
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("registrationid", params.get("registrationid"));
            JsonObject data = new JsonObject();
            data.add("token", user.get("token"));
            data.add("userid", user.get("userid"));
            data.add("identity", user.get("identity"));
            return StubBackend.ok(data);
        });

        backend.on("users/user/index", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            JsonObject profile = user.deepCopy();
            profile.remove("token");
            profile.remove("password");
            // The coupons still to use: not used or expired (a usable one past its end time is expired).
            int coupons = 0;
            for (com.google.gson.JsonElement e : store.list("coupons")) {
                JsonObject c = e.getAsJsonObject();
                int state = c.get("state").getAsInt();
                if (c.get("userid").getAsString().equals(user.get("userid").getAsString()) && state != 2 && state != 4
                        && !(state == 1 && Long.parseLong(c.get("e_time").getAsString()) < System.currentTimeMillis() / 1000)) {
                    coupons++;
                }
            }
            profile.addProperty("num_coupon", String.valueOf(coupons));
            return StubBackend.ok(profile);
        });
    }

    private static JsonObject newUser(Store store, String mobile) {
        String userid = String.valueOf(store.nextId("users", "userid"));
        JsonObject user = new JsonObject();
        user.addProperty("userid", userid);
        user.addProperty("mobile", mobile);
        user.addProperty("identity", 1);
        user.addProperty("type_identity", "普通会员");
        user.addProperty("username", "用户" + mobile.substring(7));
        user.addProperty("s_sex", "保密");
        user.addProperty("images", "");
        user.addProperty("images_shop", "");
        user.addProperty("num_integral", "0");
        user.addProperty("num_coupon", "0");
        user.addProperty("price_zc", "0.00");
        user.addProperty("contact", "");
        JsonObject share = new JsonObject();
        share.addProperty("userid", userid);
        share.addProperty("username", user.get("username").getAsString());
        share.addProperty("images", "");
        user.add("share", share);
        return user;
    }
}
