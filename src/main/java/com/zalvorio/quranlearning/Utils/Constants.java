/*
 * Hands out the remote-config and preference key names through static getters. The strings stay
 * private, so every caller reads them from one place.
 */
package com.zalvorio.quranlearning.Utils;

/**
 * Keys shared between screens. The remote config holds one PDF base URL per language; SplashScreen
 * copies each into the preferences, where KuraniKerimActivity reads the one it shows.
 */
public final class Constants {

    /**
     * Each config key pairs with the pref key of the same language below, so renaming one side
     * breaks the copy between them.
     */
    private static final String ENGLISH_CONFIG_KEY = "pdf_base_url_en";
    private static final String TURKISH_CONFIG_KEY = "pdf_base_url_tr";
    private static final String INDONESIAN_CONFIG_KEY = "pdf_base_url_id";

    private static final String ENGLISH_PREF_KEY = "english_pdf_url";
    private static final String TURKISH_PREF_KEY = "turkish_pdf_url";
    private static final String INDONESIAN_PREF_KEY = "indonesian_pdf_url";

    /**
     * A private constructor, because the class only holds static getters and is never
     * instantiated.
     */
    private Constants() {
    }

    public static String englishConfigKey() {
        return ENGLISH_CONFIG_KEY;
    }

    public static String turkishConfigKey() {
        return TURKISH_CONFIG_KEY;
    }

    public static String indonesianConfigKey() {
        return INDONESIAN_CONFIG_KEY;
    }

    public static String englishPrefKey() {
        return ENGLISH_PREF_KEY;
    }

    public static String turkishPrefKey() {
        return TURKISH_PREF_KEY;
    }

    public static String indonesianPrefKey() {
        return INDONESIAN_PREF_KEY;
    }

    /**
     * The app is in English, so the juz PDFs come from the English base URL.
     */
    public static String getPdfBaseUrlKey() {
        // Returns a preference key, not a URL: the caller must still read the preferences with it
        // to get the English base URL.
        return ENGLISH_PREF_KEY;
    }
}
