/*
 * Converts between three-letter address codes and numeric string codes, in both directions.
 */
package com.bm.util;

public class TransformationUtil {
    /**
     * Unknown codes return an empty string, and a null argument throws NullPointerException from
     * the String switch.
     */
    public static String SNAddressCodeTransformation(String addressCode) {
        switch (addressCode) {
            case "HOK":
                return "10000";
            case "MAC":
                return "20000";
            default:
                return "";
        }
    }

    /**
     * Reverses the mapping above, e.g. "20000" gives "MAC".
     */
    public static String SNAddressCodeReTransformation(String addressCode) {
        switch (addressCode) {
            case "10000":
                return "HOK";
            case "20000":
                return "MAC";
            default:
                return "";
        }
    }

}
