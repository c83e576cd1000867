/*
 * Callbacks for cancelling or saving the letter metadata popup; neither one carries data.
 */
package be.seldetor.emr.client.view;

public interface LetterMetadataPopupViewListener {

    void onLetterMetadataCancel();

    void onLetterMetadataSave();
}
