/*
 * Gives the current Unix time as a decimal string of whole seconds, with the milliseconds cut off.
 */
package com.zk.chameleon.channel.utils;

public class TimeUtil {
    public static String unixTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
