/*
 * Single callback telling the listener that an operation was performed in offline mode.
 */
package be.seldetor.emr.client.controller;

public interface LetterTemplateControllerListener {

    void onOperationPerformedInOfflineMode();
}
