/*
 * Choices from the Chapter IV entry view: start a consult or an ask request.
 */
package be.seldetor.emr.client.view;

public interface ChapterIVViewListener {

    void onChapterIVConsult();

    void onChapterIVAsk();
}
