/*
 * Shared contract for chapter IV request controllers. They take the patient, contact details, the
 * selected paragraph and the request model, and can show an earlier consult response. They can
 * also switch the request type and validate the input before sending.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AbstractChapterIVController extends Controller, HasForm {

    void setContactInformation(final VISupport visSupport);

    void setPatient(final FXPatient patient);

    boolean validate();

    void setParagraph(final Paragraph paragraph);

    void setModel(FXChapterIVAskRequest model);

    void clearParagraphItems();

    void setActiveConsultResponse(FXChapterIVConsultResponse consultResponse);

    /**
     * The request type can be read back as well as set, so callers can tell which kind of request
     * is being built.
     */
    ChapterIVAskRequestType getCurrentRequestType();

    void setCurrentRequestType(final ChapterIVAskRequestType requestType);
}
