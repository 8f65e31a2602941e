package com.fenrilio.helper.util;

public class UtilMatches {

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("^1\\d{10}$");
    }
}
