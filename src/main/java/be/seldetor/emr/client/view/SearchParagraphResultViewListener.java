/*
 * Reports either the chosen Paragraph or a cancel from the result list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.Paragraph;

public interface SearchParagraphResultViewListener {

    public void onSelectParagraph(Paragraph paragraph);

    public void onCancel();
}
