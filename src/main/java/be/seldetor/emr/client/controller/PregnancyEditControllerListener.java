/*
 * Signals that the edit of a follow-up entry was saved or cancelled.
 */
package be.seldetor.emr.client.controller;

public interface PregnancyEditControllerListener {
    void onFollowUpEntrySaved();

    void onFollowUpEntryCanceled();
}
