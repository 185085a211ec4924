package com.zk.chameleon.ui.dialog;

import android.app.Activity;

/**
 * The agreement page of the web flow; the host sets isWeb when it runs that flow.
 */
public class ProtocolActivity extends Activity {
    /**
     * Static, so it stays set for the whole process until reset.
     */
    public static boolean isWeb = false;
}
