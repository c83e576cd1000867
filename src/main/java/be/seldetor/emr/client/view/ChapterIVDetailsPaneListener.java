/*
 * Events from the Chapter IV details pane: opening or attaching added documents, and opening or
 * deleting request annexes. It also reports changes to the decision reference, paragraph, start
 * date or verse, and the start of a medication search.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;

import java.util.Date;

public interface ChapterIVDetailsPaneListener {

    void onOpenAddedDocument(FXAddedDocument addedDocument);

    void onAttachment(FXAddedDocument addedDocument);

    void onAttachmentDeleted(FXChapterIVAskRequestAnnex attachment);

    void onDecisionReferenceChanged(String decisionReference);

    void onParagraphSelected(Paragraph paragraph);

    void onMedicationSearch();

    void onOpenAnnex(FXChapterIVAskRequestAnnex fxChapterIVAskRequestAnnex);

    void onStartDateChanged(Date date);

    void onVerseSelected();
}
