/*
 * Placeholder popup outcomes: cancel, or a selection through onSetSelected overloads for one
 * parameter set or a list.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.java.LetterTemplateParameterSet;

import java.util.List;

public interface AddResultEntryPlaceholderPopupControllerListener {

	void onPlaceholderPopupCancel();
	void onSetSelected(final LetterTemplateParameterSet parameterSet);
	void onSetSelected(List<LetterTemplateParameterSet> parameterSets);

}
