package com.talnevan.adventurecountries.common.ui.promptdialog;

/**
 * One row of a PromptDialog action sheet.
 */
public class PromptButton {

    private String text;
    private PromptButtonListener listener;
    private int textColor;

    /**
     * @param listener may be null: the button then only closes the sheet
     */
    public PromptButton(String text, PromptButtonListener listener) {
        this.text = text;
        this.listener = listener;
    }

    /**
     * @param textColor a colour resource id, e.g. R.color.cancle_color (0 = default colour)
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public PromptButtonListener getListener() {
        return listener;
    }
}
