/*
 * Callbacks for the letter template editor: an updated template, two separate cancel events, and a
 * notice that an operation ran in offline mode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface EditLetterTemplateControllerListener {
    void onLetterTemplateUpdated(FXLetterTemplate updatedLetterTemplate);
    void onCancel();
    void onEditCancel();
    void onOperationPerformedInOfflineMode();
}
