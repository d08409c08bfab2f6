/*
 * Caches the client in one static field shared by every caller. getClient is synchronized, so two
 * threads never build it at the same time.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, converting replies with Gson. Its base URL is the JVM system
 * property "quran.api.url" (ending in "/"), or this machine's local server when it is not set.
 */
public class ApiClient {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        // The property is read on every call. Retrofit's builder rejects a base URL whose path
        // does not end in a slash.
        String baseUrl = System.getProperty("quran.api.url", DEFAULT_BASE_URL);
        // Built once per base URL, so a changed property takes effect on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies reach their callbacks on the main thread, which the screens' callbacks touch.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        // Each caller gets the instance that is current at call time; one kept from earlier stays
        // on its old base URL.
        return retrofit;
    }
}
