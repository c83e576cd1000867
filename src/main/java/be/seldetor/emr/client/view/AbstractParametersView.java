/*
 * Display contract for a parameter entry screen in a patient record. The presenter offers built-in
 * parameter sets, selects and titles one, and sets the group, patient, previous height and
 * language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface AbstractParametersView<T extends AbstractParametersViewListener> extends View, HasListeners<T>, PatientRecordSubView {
	void setParameterSets(java.util.List<be.seldetor.emr.common.lookup.BuiltInParameterSet> parameterSets);

	void setModel(be.seldetor.emr.dto.javafx.FXParameterGroup parameterGroup);

	void setPatient(be.seldetor.emr.dto.javafx.FXPatient currentPatient);

	void setFromContactScreen(boolean fromContactScreen);

	public void save();

	void setPreviousHeight(String previousHeight);

	/**
	 * Takes only a count, so the wording of the label is left to the view.
	 */
	void showOtherParametersLabel(int amountAdditionalParams);

	void updateHealthApproachButton(be.seldetor.emr.dto.javafx.FXParameterGroupEntry entry);

	void selectParameterSet(be.seldetor.emr.common.lookup.BuiltInParameterSet parameterSet);

	void setParameterSetTitle(String description);

	void setRecordLanguage(be.seldetor.emr.common.enums.Language language);
}
