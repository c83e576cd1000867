/*
 * View contract for the letter template screen, with listener registration and a call that hides
 * its edit tab.
 */
package be.seldetor.emr.client.view;

public interface LetterTemplateView extends View {

    void addListener(final LetterTemplateViewListener listener);

    void removeListener(final LetterTemplateViewListener listener);

    void hideEditTab();
}
