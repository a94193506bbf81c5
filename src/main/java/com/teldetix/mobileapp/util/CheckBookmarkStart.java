/*
 * Process-wide static holder for a bookmark-start flag and a nation and city pair. Any code can
 * set or read them, and values last until overwritten or the process ends; nothing here resets
 * them.
 */
package com.teldetix.mobileapp.util;

public class CheckBookmarkStart {
    private static boolean office_bm_start = false;
    private static String nation = null;
    private static String city = null;

    public static String getNation() {
        return nation;
    }

    public static void setNation(String nation_p) {
        nation = nation_p;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city_p) {
        city = city_p;
    }

    public static boolean isOffice_bm_start() {
        return office_bm_start;
    }

    public static void setOffice_bm_start(boolean office_bm_start) {
        CheckBookmarkStart.office_bm_start = office_bm_start;
    }
}
