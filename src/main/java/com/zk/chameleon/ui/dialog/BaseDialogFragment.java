package com.zk.chameleon.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;

/**
 * Base of the channel's dialogs; a subclass sets width and height in dp, applied when the dialog shows.
 */
public class BaseDialogFragment extends DialogFragment {
    protected Context mContext;
    protected int width;
    protected int height;

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // A size of 0 keeps the window's own layout; e.g. 300 dp at density 2.0 sets 600 px.
        if (dialog != null && width > 0 && height > 0) {
            float density = getResources().getDisplayMetrics().density;
            dialog.getWindow().setLayout((int) (width * density), (int) (height * density));
        }
    }
}
