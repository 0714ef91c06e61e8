package garnevan.browser.util;

/**
 * Which settings screen is showing, so that back in SettingsActivity returns to the first one.
 */
public class SettingsState {

    private static boolean secondScreenOpen = false;
    private static boolean subScreenOpen = false;

    public static boolean isSecondScreenOpen() {
        return secondScreenOpen;
    }

    public static void setSecondScreenOpen(boolean open) {
        secondScreenOpen = open;
    }

    public static boolean isSubScreenOpen() {
        return subScreenOpen;
    }

    public static void setSubScreenOpen(boolean open) {
        subScreenOpen = open;
    }
}
