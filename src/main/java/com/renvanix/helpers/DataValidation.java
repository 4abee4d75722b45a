/*
 * Static checks on entered text: a directions marker, an IPv4-shaped address, an integer, and a
 * string without spaces, tabs or line breaks.
 */
package com.renvanix.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataValidation {

    public static boolean isDirectionsTo(String txt) {
        // find() accepts the marker anywhere in the text, e.g. POINT_52.1_-7.25_"x": two
        // coordinates of 1 to 3 integer digits with a required fraction, then quoted printable
        // text.
        String reg = "POINT_-?\\p{Digit}{1,3}\\.\\p{Digit}+_-?\\p{Digit}{1,3}\\.\\p{Digit}+_\"\\p{Print}*\"";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(txt);
        return matcher.find();
    }

    public static boolean IpValidation(String ip)
    {
        // matches() requires the whole string to be four dot-separated groups of 1 to 3 digits.
        String ipv4String = "\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b";
        Pattern pattern = Pattern.compile(ipv4String);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    public static boolean IntValidation(String port) {
        boolean ok = false;
        try {
            // throws when the text is not an integer
            Integer.valueOf(port);
            ok = true;
        } catch (Exception exc) {

        }
        return ok;
    }

    public static boolean StringWithoutWhiteCharValidation(String txt) {
        // Empty text passes; null input throws NullPointerException.
        return !(txt.contains(" ") || txt.contains("\n") || txt.contains("\r") || txt.contains("\t"));
    }


}
