package com.privetix.wakeonlan.utils;

public final class InputUtils {

    /**
     * Splits the first 12 characters of the mac into pairs, each followed by a colon.
     *
     * @param mac the mac address; its first 12 characters are used.
     * @return the mac with a colon after every pair.
     */
    public static String formatMac(String mac) {
        String formattedMac = "";
        // Needs at least 12 characters, or substring throws StringIndexOutOfBoundsException. Every
        // pair gets a colon, the last one too: "AABBCCDDEEFF" gives "AA:BB:CC:DD:EE:FF:".
        for (int i = 0; i < 12; i += 2) {
            formattedMac += mac.substring(i, i + 2);
            formattedMac += ":";
        }
        return formattedMac;
    }

    /**
     * Value used for the port.
     * <p>
     * Range is between 1 to 65534, -1 otherwise.
     */
    public static int parsePort(String port) {
        if (port != null && port.length() > 0) {
            try {
                int value = Integer.parseInt(port);
                // An out-of-range value falls through to the final -1, as do null and empty input.
                if (value > 0 && value < 65535) return value;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Value used for the packetNumber.
     * <p>
     * Range is between 1 to 50, -1 otherwise.
     */
    public static int parsePacketNumber(String packetNumber) {
        if (packetNumber != null && packetNumber.length() > 0) {
            try {
                int value = Integer.parseInt(packetNumber);
                // Accepts 1 to 50 only; "0" and "51" both give -1.
                if (value > 0 && value < 51) return value;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

}
