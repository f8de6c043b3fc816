package pt.publico.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "pt.publico.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    // The system property points the widget at another news API, such as the stand-in on this machine.
    public static final String NEWS_WIDGET_API_BASE_URL =
            System.getProperty("NEWS_WIDGET_API_BASE_URL", "https://apps.newsdesk.example/api/");
    public static final boolean IS_HERMES_ENABLED = true;
    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
    public static final int VERSION_CODE = 183;
    public static final String VERSION_NAME = "3.4.5";
}
