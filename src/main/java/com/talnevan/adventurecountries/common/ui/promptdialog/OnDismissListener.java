package com.talnevan.adventurecountries.common.ui.promptdialog;

/**
 * Called when a PromptDialog sheet closes, whichever way it was closed.
 */
public interface OnDismissListener {
    void onDismiss();
}
