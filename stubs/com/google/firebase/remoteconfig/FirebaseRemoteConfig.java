// Stand-in for Firebase Remote Config, whose SDK no registry here serves. Its backend is the JSON file
// named by the system property firebase.backend: its object "remote_config" holds the parameters.
package com.google.firebase.remoteconfig;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private volatile Map<String, String> activeValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the backend off the main thread; the values become active only when all of it was read. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, () -> {
            String backend = new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.backend"))), StandardCharsets.UTF_8);
            JSONObject parameters = new JSONObject(backend).getJSONObject("remote_config");
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, parameters.getString(key));
            }
            activeValues = fetched;
            return true;
        });
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(activeValues.get(key));
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = activeValues.get(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
