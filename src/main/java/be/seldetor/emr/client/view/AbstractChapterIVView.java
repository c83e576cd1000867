/*
 * Generic form view for a Chapter IV ask request, typed by its listener so subtypes can add
 * events. The driving code sets the request model, verses for a patient, paragraphs and their
 * text, exclusions, included medications and added documents, and validate returns whether the
 * form passes its checks. The many show and hide methods let it report verse, paragraph, age, end
 * date and attachment problems beside the fields concerned.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXAddedDocument;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXParagraphExclusion;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVerseList;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface AbstractChapterIVView<T extends AbstractChapterIVViewListener> extends View, HasListeners<T> {

    void setModel(FXChapterIVAskRequest chapterIVAsk);

    boolean validate();

    void showVersesError(String message);

    void setVerses(FXVerseList chapterIVVerses, FXPatient patient);

    void setAddedDocuments(Collection<FXAddedDocument> documents);

    void showAgreementInfoLine(String infoText);

    void showEndDateError(String message);

    /**
     * Flag-driven errors are shown with true and hidden with false, while message-based errors
     * take the text to display.
     */
    void showAgeOutOfRangeError(boolean showError);

    void updateAttachments();

    void showParagraphError(boolean showError);

    void showEndDateWarning(boolean showWarning);

    void setParagraphData(List<Paragraph> paragraphs);

    void setParagraphText(String paragraphText);

    void setAnnexObligated(boolean annexObligated);

    /**
     * Clears the validation errors as a group; the attachment error has its own hide call.
     */
    void hideValidationErrors();

    void hideAttachmentError();

    void showFreeAttachmentError(String message);

    void setEndDate(Date endDate);

    void setRecordLanguage(Language recordLanguage);

    void setIncludedMedications(List<String> medicationNames);

    void setExclusionsRules(List<String> exclusionsRules);

    void setParagraphExclusions(List<FXParagraphExclusion> paragraphExclusions);

}
