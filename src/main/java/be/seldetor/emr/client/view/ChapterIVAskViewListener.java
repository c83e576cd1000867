/*
 * Adds onSendButtonTab to the shared Chapter IV view callbacks.
 */
package be.seldetor.emr.client.view;

public interface ChapterIVAskViewListener extends AbstractChapterIVViewListener {

    void onSendButtonTab();
}
