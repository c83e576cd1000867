/*
 * Callbacks for cancelling or saving the letter receipt popup; neither one carries data.
 */
package be.seldetor.emr.client.view;

public interface LetterReceiptPopupViewListener {

    void onLetterReceiptCancel();

    void onLetterReceiptSave();
}
