/*
 * Save and cancel callbacks of the letter receipt pop-up; neither carries data.
 */
package be.seldetor.emr.client.controller;

public interface LetterReceiptPopupControllerListener {

    void onReceiptSave();

    void onReceiptCancel();
}
