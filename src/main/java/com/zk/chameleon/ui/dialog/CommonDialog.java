/*
 * A fixed-size, non-cancelable two-button dialog fragment whose title, message and button labels
 * are set through setters before it is shown, and which reports button taps to a DialogCallback.
 * onCreateView inflates the layout by resource name through UIManager, copies any non-empty stored
 * text onto the views, and wires both buttons to the callback. The fragment is retained across
 * configuration changes, so the stored fields and callback outlive activity recreation.
 */
package com.zk.chameleon.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zk.chameleon.channel.res.UIManager;

public class CommonDialog extends BaseDialogFragment {

    /**
     * Holds the listener for both buttons; while it is null, taps neither notify anyone nor
     * dismiss the dialog.
     */
    private DialogCallback mCallback;
    private String mTitle;
    private String mContent;
    private String mCancel;
    private String mPositive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setContext(getActivity());
        // Resources are looked up by name at runtime, so the layout and view ids must exist under
        // these exact names.
        View view = inflater.inflate(UIManager.getLayout(mContext, "zk_common_dialog"), container, false);
        TextView title = view.findViewById(UIManager.getID(mContext, "zk_common_title"));
        TextView content = view.findViewById(UIManager.getID(mContext, "zk_common_content"));
        Button cancel = view.findViewById(UIManager.getID(mContext, "zk_common_cancel"));
        Button positive = view.findViewById(UIManager.getID(mContext, "zk_common_positive"));

        width = 250;
        height = 200;
        // With cancel disabled, back press and outside taps do not close the dialog, so only the
        // two buttons can close it.
        setCancelable(false);
        // Retaining the instance keeps the values passed to the setters when the activity is
        // recreated.
        setRetainInstance(true);

        // TextUtils.isEmpty treats both null and "" as empty, so the layout's own text stays in
        // those cases.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            content.setText(mContent);
        }
        if (!TextUtils.isEmpty(mCancel)) {
            // The cancel button is only made visible here when a label is given; otherwise it
            // keeps the visibility the layout gives it.
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(mCancel);
        }
        if (!TextUtils.isEmpty(mPositive)) {
            positive.setText(mPositive);
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.positive();
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.cancel();
                    dismiss();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps a retained dialog from being dismissed when its view
        // is torn down during a configuration change.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setCallback(DialogCallback callback){
        this.mCallback = callback;
    }

    public void setTitle(String title){
        this.mTitle = title;
    }

    public void setContent(String content){
        this.mContent = content;
    }

    public void setCancelContent(String cancel){
        this.mCancel = cancel;
    }

    public void setPositiveContent(String positive){
        this.mPositive = positive;
    }

    public interface DialogCallback{
        public void positive();
        public void cancel();
    }
}
