/*
 * Controller for a popup offering result entry placeholders. setModel feeds it built-in parameter
 * sets and result codes for one result entry type, and it also takes a display language and a
 * loading flag. Choices go to AddResultEntryPlaceholderPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.ResultEntryType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;

import java.util.List;

public interface AddResultEntryPlaceholderPopupController extends Controller, HasListeners<AddResultEntryPlaceholderPopupControllerListener> {

	void setModel(final List<BuiltInParameterSet> builtInParameterSets, final List<ResultCode> resultCodes, final ResultEntryType resultEntryType);
	void setLanguage(Language language);
	void setLoading(boolean isLoading);
	
}
