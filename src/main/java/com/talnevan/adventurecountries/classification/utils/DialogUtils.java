/*
 * Builds and shows a share sheet anchored to the bottom of the screen, in a fluent style. The
 * constructor inflates the share layout, each set* call reveals one option row and wires its tap
 * to the listener, and show finishes the window setup. Every option passes the stored content
 * string to the listener and then closes the dialog.
 */
package com.talnevan.adventurecountries.classification.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;

public class DialogUtils {

    private Dialog bottomDialog;
    private View contentView;
    private SharedListener listener;
    private Activity activity;
    private String content;

    public DialogUtils(Activity context) {
        this.activity=context;
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        // The view is inflated without a parent, so it has no layout params until show attaches it
        // to the dialog.
        contentView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_shared, null, false);
    }

    public interface SharedListener {
        void sharedToWXFriend(String url);
        void sharedToWXCollect(String url);
        void sharedToWXFriendCircle(String url);
        void copyLink(String url);
    }

    /**
     * Must be called before the user taps any option row, because each click calls listener
     * directly, and a null listener throws NullPointerException.
     */
    public DialogUtils setShareListener(SharedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The content is read when a row is tapped, not when the row is set up, so calling setContent
     * after setWxFriend and the other row methods still works.
     */
    public DialogUtils setContent(String url){
         this.content = url;
         return this;
    }

    public DialogUtils setWxFriend(){
        LinearLayout llWX = contentView.findViewById(R.id.dlg_shared_wx_friend);
        llWX.setVisibility(View.VISIBLE);
        llWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToWXFriend(content);
                bottomDialog.dismiss();
            }
        });
        return this;
    }

    public DialogUtils setWxCircle(){
        LinearLayout llWXC = contentView.findViewById(R.id.dlg_shared_wx_friend_circle);
        llWXC.setVisibility(View.VISIBLE);
        llWXC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToWXFriendCircle(content);
                bottomDialog.dismiss();
            }
        });
        return this;
    }

    public DialogUtils setWxCollect(){
        LinearLayout llWXCollect = contentView.findViewById(R.id.dlg_shared_wx_collect);
        llWXCollect.setVisibility(View.VISIBLE);
        llWXCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToWXCollect(content);
                bottomDialog.dismiss();
            }
        });
        return this;
    }

    public DialogUtils setCopyLink(){
        LinearLayout llCopyLink = contentView.findViewById(R.id.dlg_copy_link);
        llCopyLink.setVisibility(View.VISIBLE);
        llCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.copyLink(content);
                bottomDialog.dismiss();
            }
        });
        return this;
    }

    public void show()
    {
        // Cancel only dismisses the dialog; it never calls the listener.
        TextView cancel = (TextView) contentView.findViewById(R.id.dlg_shared_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // Attaching the view first gives it layout params, so the getLayoutParams call below
        // returns an object instead of null.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Stretches the sheet to the full screen width in pixels, for example 1080 on a display
        // 1080 pixels wide.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }
}
