/*
 * Form-backed Chapter IV controller; callers set the patient and the VISupport contact
 * information, then pick an ask via selectChapterIVAsk. eHealth communication failures go out to
 * ChapterIVControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ChapterIVController extends Controller, HasListeners<ChapterIVControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    /**
     * Needs the request type and Paragraph together with an FXChapterIVConsultResponse, the same
     * type that ConsultControllerListener callbacks carry.
     */
    void selectChapterIVAsk(ChapterIVAskRequestType askType, Paragraph paragraph, final FXChapterIVConsultResponse chapterIVConsultResponse);

    /**
     * Takes the same VISupport type as ConsultController.setContactInformation.
     */
    void setContactInformation(final VISupport contactInformation);
}
