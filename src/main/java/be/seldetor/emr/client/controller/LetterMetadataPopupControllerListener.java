/*
 * Save and cancel callbacks of the letter metadata pop-up; neither carries data.
 */
package be.seldetor.emr.client.controller;

public interface LetterMetadataPopupControllerListener {

    void onMetadataSave();

    void onMetadataCancel();
}
