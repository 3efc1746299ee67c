/*
 * Stand-in backend's in-memory data (part of the stand-in backend, see StubBackend): the JSON
 * files of stubs/backend/data/ merged into one tree (lists of the same name are joined), changed
 * in place by the calls that change state, plus the SMS codes sent and the files uploaded.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final String DATA_DIR = "stubs/backend/data";

    public JsonObject root;
    /** The SMS gateway's outbox: the last code sent to each mobile. */
    public final Map<String, String> sentCodes = new HashMap<>();
    /** Files uploaded to the backend, by the URL path it serves them under. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Back to the data files' contents, with no codes sent and no files uploaded. */
    public void reset() throws IOException {
        root = new JsonObject();
        List<Path> paths = new ArrayList<>();
        try (DirectoryStream<Path> dir = Files.newDirectoryStream(Paths.get(DATA_DIR), "*.json")) {
            dir.forEach(paths::add);
        }
        Collections.sort(paths);
        for (Path path : paths) {
            try (Reader reader = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonArray() && root.has(e.getKey())) {
                        root.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        root.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        sentCodes.clear();
        files.clear();
    }

    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The first object of list name whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric "field" in list name. */
    public int nextId(String name, String field) {
        int max = 0;
        for (JsonElement e : list(name)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    /** The user that userid and token name, or null when the token is not that user's. */
    public JsonObject user(Map<String, String> params) {
        JsonObject user = find("users", "userid", String.valueOf(params.get("userid")));
        if (user == null || !user.has("token") || !user.get("token").getAsString().equals(params.get("token"))) {
            return null;
        }
        return user;
    }
}
