/*
 * Display contract for a letter editor within a patient record. The presenter supplies the letter,
 * patient, language and receiver contacts, toggles button styles and editing state, and reads back
 * the selected health approaches; user actions go to AbstractLetterViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetterReceiver;

public interface AbstractLetterView extends View, PatientRecordSubView, be.seldetor.emr.client.HasListeners<AbstractLetterViewListener> {
	void setModel(be.seldetor.emr.dto.javafx.FXLetter model);

	void setPatient(be.seldetor.emr.dto.javafx.FXPatient currentPatient);

	void loadContactsInTo(java.util.List<FXLetterReceiver> contacts);

	void updateAttachmentsBox();

	public void setRecordLanguage(be.seldetor.emr.common.enums.Language language);

	public void setFullscreen(boolean fullscreen);

	public void setIsPrintOnlyEFrom(boolean printOnlyEFrom);

	public void toggleMetaDataButtonStyle(boolean faded);

	public void toggleReceiptButtonStyle(boolean faded);

	public void setFromContactScreen(boolean b);

	public java.util.Collection<be.seldetor.emr.dto.javafx.FXHealthApproach> getSelectedHealthApproaches();

	public void contentChanged(boolean b, String toolTip);

	public void showDisclaimerLabel(boolean b);

	public void setEditing(boolean b);

	/**
	 * Getter and setter pair, so a caller can test the first-load flag and then change it.
	 */
	public boolean isFirstLoad();

	public void setFirstLoad(boolean b);

	public void setMissingTags(java.util.List<be.seldetor.emr.common.enums.management.LetterTemplateChapterElementType> missingTags);

	public void hideLinkApproaches(boolean b);
}
