// Stand-in for Firebase Remote Config (not served on Maven Central). fetch reads key/values from the
// JSON file named by the system property remote.config.file (default stubs/remote-config.json) and
// fails when that file can't be read; activate makes the fetched values the active ones; getters
// read active values and fall back to the defaults the app sets.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private final Map<String, Object> defaults = new HashMap<>();
    private JsonObject fetched;
    private long fetchedAt;
    private JsonObject active = new JsonObject();

    public void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    /** Values fetched less than minimumFetchIntervalInSeconds ago are reused without reading. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        if (fetched != null && System.currentTimeMillis() - fetchedAt < minimumFetchIntervalInSeconds * 1000) {
            return new Task<>(true);
        }
        try (Reader reader = new FileReader(System.getProperty("remote.config.file", "stubs/remote-config.json"))) {
            fetched = JsonParser.parseReader(reader).getAsJsonObject();
            fetchedAt = System.currentTimeMillis();
            return new Task<>(true);
        } catch (Exception e) {
            return new Task<>(false);
        }
    }

    /**
     * Always true here; Firebase gives false when the fetched values were already activated.
     */
    public Task<Boolean> activate() {
        if (fetched != null) active = fetched;
        return new Task<>(true);
    }

    /** Drops fetched and active values, so only defaults stay. */
    public void reset() {
        fetched = null;
        active = new JsonObject();
    }

    private String raw(String key) {
        JsonElement value = active.get(key);
        if (value != null && !value.isJsonNull()) return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        Object fallback = defaults.get(key);
        return fallback == null ? null : fallback.toString();
    }

    public String getString(String key) {
        String value = raw(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = raw(key);
        // A decimal is truncated and non-numeric text throws; Firebase falls back to the default,
        // then 0, for a value that is not a whole number.
        return value == null ? 0L : (long) Double.parseDouble(value);
    }

    public double getDouble(String key) {
        String value = raw(key);
        return value == null ? 0.0 : Double.parseDouble(value);
    }
}
