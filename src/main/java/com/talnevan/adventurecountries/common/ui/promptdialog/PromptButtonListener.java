package com.talnevan.adventurecountries.common.ui.promptdialog;

/**
 * Click callback of a PromptButton. The sheet is already closed when it runs.
 */
public interface PromptButtonListener {
    void onClick(PromptButton button);
}
