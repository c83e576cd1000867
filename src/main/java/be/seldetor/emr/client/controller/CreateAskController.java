/*
 * Form for a Chapter IV ask request. It is given a patient and a request model, and it shows the
 * response and the support contact details. Results go to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateAskController extends Controller, HasListeners<CreateAskControllerListener>, HasForm {
    void setPatient(final FXPatient selectedPatient);

    void setModel(final FXChapterIVAskRequest model);

    /**
     * The response arrives together with the ChapterIVAskRequestType it answers.
     */
    void setResponse(final FXChapterIVAskResponse response, final ChapterIVAskRequestType contactType);

    void setContactInformation(final VISupport supportInformation);
}
