/*
 * Declares a sub-contact section view that is given an FXSubContact model, validates its items and
 * shows library documents, guidelines and clinical label results per FXSOEPRule. It also handles
 * focus order and the record language. The subjective and tele section views build on this
 * contract.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.validation.FormValidator;

import java.util.List;

import javafx.scene.Node;

public interface SubContactSectionView extends View {

	void setModel(FXSubContact model);

	FormValidator<FXSubContactItem> getFormValidator(FXSubContactItem subContactItem);

	boolean validateSubContactSection();

	/**
	 * Each document list is paired with the FXSOEPRule it belongs to, as it is in
	 * setPatientGuidelines and setClinicalLabelSearchResponse.
	 */
	void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> documents, FXSOEPRule rule);

	void setPatientGuidelines(final List<FXLibraryDocumentData> documents, final FXSOEPRule rule);

	void setClinicalLabelSearchResponse(FXSOEPRule rule, ClinicalLabelSearchResponse response);

	void focusOnSOEPRuleField(FXSOEPRule rule);

	Node configureFocusTraversalFlow(Node node);

	Node getFirstFocusNode();

	/**
	 * @param language the record language of the current subcontact
	 */
	void setRecordLanguage(Language language);
}
