/*
 * Events from a Chapter IV ask form: sending or cancelling, mailing about a response, opening and
 * managing attachments and annexes, choosing paragraph and verse, searching medication, and
 * editing the start date and decision reference.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequestAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseWrapper;

import java.util.Date;

public interface AbstractChapterIVViewListener {

    void onAskSend();

    void onAskCancel();

    void onEmailClicked(String mailTo, FXChapterIVAskResponseWrapper askResponse);

    void onOpenAddedDocument(FXAddedDocument attachment);

    void onAttachment(FXAddedDocument document);

    void onAttachmentDeleted(FXChapterIVAskRequestAnnex annex);

    void onDecisionReferenceChanged(String reference);

    void onParagraphSelected(Paragraph selectedParagraph);

    void onMedicationSearch();

    void onOpenAnnex(FXChapterIVAskRequestAnnex annex);

    /**
     * Two start date callbacks exist with the same argument, and implementers must provide both.
     */
    void onStartDateChanged(Date startDate);

    void startDateChanged(Date startDate);

    void onVerseSelected();

}
