/*
 * Controller contract for a letter editor: callers supply an FXLetter with its template, the
 * patient, a health approach and a sub-contact, then save or cancel, with results going to
 * CreateLetterControllerListener instances. The body content can be replaced, attachments added
 * and the current model read back.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.List;

public interface CreateLetterController extends Controller, HasListeners<CreateLetterControllerListener>, HasForm {

	void setModel(FXLetter fxLetter, FXLetterTemplate fxLetterTemplate);

	void setPatient(FXPatient fxPatient);

	boolean isFromContactScreen();

	void setFromContactScreen(boolean fromContactScreen);

	@Override
	void refresh();

	void save();

	void onCancel();

	void setOKIDOType(OKIDOType type);

	void setSaveAllowed(boolean saveAllowed);

	void setHealthApproach(FXHealthApproach fxHealthApproach);

	void hideLinkApproaches(boolean hideLinkApproaches);

	void setSubcontact(FXSubContact fxSubContact);

	void setDocumentHelenaTitle(String newDocumentHelenaTitle);

	/**
	 * Returns whether the body was replaced, so callers must check the result; hasBody lets them
	 * test for a body first.
	 */
	boolean replaceBodyContent(String content);

	FXLetter getModel();

	boolean hasBody();

	void addAttachments(List<FXLetterDocument> fxLetterDocuments);

}
