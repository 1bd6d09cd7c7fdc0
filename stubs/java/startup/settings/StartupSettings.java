// Stand-in for the startup settings library (the maker's own library, not served anywhere): it
// holds the values the splash hands it.
package startup.settings;

public final class StartupSettings {
    public static String mode;
    public static String level;
    public static String scope;
    public static String source;

    private StartupSettings() {
    }

    public static void setMode(String value) {
        mode = value;
    }

    public static void setLevel(String value) {
        level = value;
    }

    public static void setScope(String value) {
        scope = value;
    }

    public static void setSource(String value) {
        source = value;
    }
}
