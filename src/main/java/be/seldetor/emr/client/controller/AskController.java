/*
 * Chapter IV ask controller for a patient. setAskRequest takes a consult response and request
 * type, and selectAskNew adds a paragraph when starting a new request. setContactInformation
 * supplies VISupport details, reloadOverview refreshes the overview, and errors reach
 * AskControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AskController extends Controller, HasListeners<AskControllerListener>, HasForm {

	void setPatient(FXPatient patient);
	void setAskRequest(final FXChapterIVConsultResponse consultResponse, final ChapterIVAskRequestType requestType);
	void selectAskNew(final ChapterIVAskRequestType requestType, final Paragraph paragraph, final FXChapterIVConsultResponse consultResponse);
	void setContactInformation(VISupport visSupport);
	void reloadOverview();
}
