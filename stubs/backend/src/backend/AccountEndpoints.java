/*
 * Stand-in backend (see StubBackend): the My tab and account: profile, avatar, settings, feedback, update, h5 pages.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

class AccountEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Where upgrade/index says the newest version's file is: "upgrade/download/<version>". */
    private static final String DOWNLOAD = "upgrade/download/";

    static void register(StubBackend backend) {
        Store store = backend.store;

        // The uploaded file part "images" arrives as the URL the backend serves it under.
        backend.on("users/user/upimages", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String url = params.get("images");
            if (url == null || url.isEmpty()) {
                return StubBackend.fail("请选择图片");
            }
            user.addProperty("images", url);
            JsonObject data = new JsonObject();
            data.addProperty("iamges", url);
            return StubBackend.envelope(1, "上传成功", data);
        });

        // Changes only the fields sent non-empty: nickname, gender, shop name.
        backend.on("users/user/update", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            String username = params.get("username");
            String sex = params.get("s_sex");
            String shopname = params.get("shopname");
            if (isEmpty(username) && isEmpty(sex) && isEmpty(shopname)) {
                return StubBackend.fail("没有要修改的内容");
            }
            if (!isEmpty(username)) {
                user.addProperty("username", username);
            }
            if (!isEmpty(sex)) {
                user.addProperty("s_sex", sex);
            }
            if (!isEmpty(shopname)) {
                user.addProperty("shopname", shopname);
                user.getAsJsonObject("share").addProperty("username", shopname);
            }
            return StubBackend.envelope(1, "修改成功", new Object[0]);
        });

        // A code for the mobile of a registered user (type "password": to set a new password).
        backend.on("Reg/code", params -> {
            String mobile = params.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return StubBackend.fail("手机号格式不正确");
            }
            if (store.find("users", "mobile", mobile) == null) {
                return StubBackend.fail("该手机号未注册");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.sentCodes.put(mobile, code);
            // The code is only printed to standard output and kept in sentCodes for
            // reg/savepssword to check; no SMS is sent, although the reply says the code was sent.
            System.out.println("[stub-backend] SMS to " + mobile + ": code " + code);
            return StubBackend.envelope(1, "验证码已发送", null);
        });

        backend.on("reg/savepssword", params -> {
            String mobile = params.get("mobile");
            String code = params.get("code");
            String password = params.get("password");
            JsonObject user = store.find("users", "mobile", String.valueOf(mobile));
            if (user == null) {
                return StubBackend.fail("该手机号未注册");
            }
            if (code == null || !code.equals(store.sentCodes.get(mobile))) {
                return StubBackend.fail("验证码错误");
            }
            if (password == null || password.length() < 6) {
                return StubBackend.fail("密码至少6位");
            }
            store.sentCodes.remove(mobile);
            user.addProperty("password", password);
            return StubBackend.envelope(1, "密码修改成功", null);
        });

        backend.on("users/user/opinion", params -> {
            JsonObject user = store.user(params);
            if (user == null) {
                return StubBackend.fail("登录已失效，请重新登录");
            }
            if (isEmpty(params.get("content")) || isEmpty(params.get("title"))) {
                return StubBackend.fail("请填写反馈内容和联系方式");
            }
            JsonObject opinion = new JsonObject();
            opinion.addProperty("id", store.nextId("opinions", "id"));
            opinion.add("userid", user.get("userid"));
            opinion.addProperty("title", params.get("title"));
            opinion.addProperty("content", params.get("content"));
            opinion.addProperty("input_time", String.valueOf(System.currentTimeMillis() / 1000));
            store.list("opinions").add(opinion);
            return StubBackend.envelope(1, "感谢您的反馈", new Object[0]);
        });

        // The newest version of the app kind sent, when it is newer than the version sent.
        backend.on("upgrade/index", params -> {
            JsonObject newest = null;
            for (JsonElement e : store.list("upgrades")) {
                JsonObject upgrade = e.getAsJsonObject();
                if (upgrade.get("app").getAsString().equals(String.valueOf(params.get("app")))
                        && (newest == null || compare(upgrade.get("version").getAsString(), newest.get("version").getAsString()) > 0)) {
                    newest = upgrade;
                }
            }
            JsonObject data = new JsonObject();
            if (newest == null || compare(newest.get("version").getAsString(), String.valueOf(params.get("version"))) <= 0) {
                data.addProperty("result", 0);
                return StubBackend.envelope(1, "已是最新版本", data);
            }
            data.addProperty("result", 1);
            data.add("version", newest.get("version"));
            data.addProperty("download", "http://shop-backend.example/api.php/" + DOWNLOAD + newest.get("version").getAsString());
            data.add("force", newest.get("force"));
            data.add("content", newest.get("content"));
            return StubBackend.ok(data);
        });

        // The h5 pages (about us 19, point rule 17, register protocol 18), by the newsid ending
        // their URL: ".../h5/index/access/at20180418/newsid/<id>".
        backend.serve("h5/index", (path, params) -> {
            JsonObject page = store.find("pages", "newsid", path.substring(path.lastIndexOf('/') + 1));
            String html = page == null ? "<html><body>页面不存在</body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString() + "</title></head><body><h3>"
                    + page.get("title").getAsString() + "</h3><p>" + page.get("content").getAsString() + "</p></body></html>";
            return new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
        });

        // The file of a version, at the path upgrade/index names.
        backend.serve("upgrade/download", (path, params) -> {
            JsonObject upgrade = store.find("upgrades", "version", path.substring(path.lastIndexOf('/') + 1));
            byte[] file = upgrade == null ? new byte[0] : ("adventurecountries " + upgrade.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
            // The file served is a short UTF-8 text naming the version, or empty bytes for an
            // unknown version, not an installable APK, although the content type declares one.
            return new Object[]{"application/vnd.android.package-archive", file};
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Compares dotted version names part by part as numbers: "1.10" is newer than "1.9". */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
