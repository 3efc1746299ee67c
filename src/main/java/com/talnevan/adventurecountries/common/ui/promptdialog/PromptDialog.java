/*
 * Builds a bottom action sheet in code on each showAlertSheet call: a rounded white group with the
 * optional title and buttons split by 1px dividers, and a separate rounded cancel row taken from
 * the first button. The one Dialog in use is kept in dialog; a new call dismisses a sheet still
 * showing, which fires that sheet's dismiss listener. Button clicks dismiss through the same field
 * and then run the button's listener.
 */
package com.talnevan.adventurecountries.common.ui.promptdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的操作选择框（Action Sheet），界面在代码中构建。
 */
public class PromptDialog {

    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int TITLE_TEXT_COLOR = 0xFF999999;
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private final Activity activity;
    /**
     * Replaced on every show; button click handlers read it at click time, not when they were
     * built.
     */
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows a sheet at the bottom of the screen: the optional title, then buttons[1..] in a
     * group, then buttons[0] (the cancel button) on its own below. Every button closes the sheet
     * and then calls its listener.
     *
     * @param title      not shown when null or empty
     * @param cancelable whether back and a touch outside close the sheet
     * @param listener   called whenever the sheet closes; may be null
     */
    public void showAlertSheet(String title, boolean cancelable, final OnDismissListener listener, PromptButton... buttons) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // This dismiss fires the old sheet's OnDismissListener before the new sheet is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // No top padding; the sheet keeps a 10dp gap at the sides and bottom of the screen.
        root.setPadding(dp(10), 0, dp(10), dp(10));

        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setBackground(roundBackground());
        // True once the group holds a row, so dividers go only between rows and an empty group is
        // never added.
        boolean hasRow = false;
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(TITLE_TEXT_COLOR);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(15), dp(12), dp(15), dp(12));
            group.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            hasRow = true;
        }
        PromptButton cancelButton = null;
        if (buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                PromptButton button = buttons[i];
                if (button == null) {
                    continue;
                }
                // buttons[0] is always the cancel row, even when it is the only button; a null
                // first entry means no cancel row. Example: title, cancel, A, B gives title,
                // divider, A, divider, B in the group and cancel 8dp below.
                if (i == 0) {
                    cancelButton = button;
                    continue;
                }
                if (hasRow) {
                    group.addView(divider());
                }
                group.addView(buttonView(button));
                hasRow = true;
            }
        }
        if (hasRow) {
            root.addView(group, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (cancelButton != null) {
            TextView cancelView = buttonView(cancelButton);
            cancelView.setBackground(roundBackground());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            // No gap when the cancel row stands alone.
            params.topMargin = hasRow ? dp(8) : 0;
            root.addView(cancelView, params);
        }

        dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Runs for button clicks, back presses and outside touches alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
        // The transparent window background lets the rounded corners and the root's padding show;
        // bottom gravity and full width make it a sheet.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView buttonView(final PromptButton button) {
        TextView view = new TextView(activity);
        view.setText(button.getText());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 0 gives the default dark grey, see resolveColor.
        view.setTextColor(resolveColor(button.getTextColor()));
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another sheet is not closed by this
                // dismiss afterwards.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (button.getListener() != null) {
                    button.getListener().onClick(button);
                }
            }
        });
        return view;
    }

    /**
     * The value is a colour resource id; a value that is not one is used as a colour itself.
     */
    private int resolveColor(int color) {
        if (color == 0) {
            return DEFAULT_TEXT_COLOR;
        }
        try {
            // An id that is not found throws NotFoundException, and then the value is used as an
            // ARGB colour, e.g. 0xFFFF0000 gives red.
            return ContextCompat.getColor(activity, color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    private View divider() {
        View view = new View(activity);
        view.setBackgroundColor(DIVIDER_COLOR);
        // 1 pixel, not 1dp, so the line stays hairline on every density.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    /**
     * A new drawable per call, so the group and the cancel row never share drawable state.
     */
    private GradientDrawable roundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
