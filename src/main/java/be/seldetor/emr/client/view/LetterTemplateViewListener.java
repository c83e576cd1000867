/*
 * Callbacks asking the letter template screen to switch to its new, overview or edit state.
 */
package be.seldetor.emr.client.view;

public interface LetterTemplateViewListener {

    void onLetterTemplateNew();

    void onLetterTemplateOverview();

    void onLetterTemplateEdit();
}
