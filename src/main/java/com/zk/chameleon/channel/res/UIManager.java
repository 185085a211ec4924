package com.zk.chameleon.channel.res;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's package, so the channel code needs no R class.
 */
public class UIManager {
    /**
     * getIdentifier answers 0 when no resource has that name; check before inflating.
     */
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
