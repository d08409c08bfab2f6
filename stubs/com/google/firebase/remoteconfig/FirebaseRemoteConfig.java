// Stand-in for Firebase Remote Config: fetchAndActivate fetches the key/values as a JSON object of
// strings over HTTP from the config URL (system property quran.config.url, by default the local
// stub server) and activates them at once. Every call fetches; a failed fetch fails the task.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String CONFIG_URL_PROPERTY = "quran.config.url";
    private static final String DEFAULT_CONFIG_URL = "http://127.0.0.1:8080/config";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> values = Collections.emptyMap();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Completes with true when the fetched values differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                Map<String, String> fetched = fetch(System.getProperty(CONFIG_URL_PROPERTY, DEFAULT_CONFIG_URL));
                boolean updated = !fetched.equals(values);
                values = fetched;
                source.setResult(updated);
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> fetch(String configUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(configUrl).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("Config fetch from " + configUrl + " answered " + connection.getResponseCode());
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                Map<String, String> fetched = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
                if (fetched == null)
                    throw new IOException("Empty config from " + configUrl);
                return fetched;
            }
        } finally {
            connection.disconnect();
        }
    }
}
