/*
 * Popup for choosing parameter sets to insert as result entry placeholders. The presenter sets the
 * language and a loading state, and passes built-in sets, result codes and entry type together
 * through setModel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.ResultEntryType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.ResultCode;

import java.util.List;

public interface AddResultEntryPlaceholderPopupView extends HasListeners<AddResultEntryPlaceholderPopupViewListener>, View {

    void setLanguage(Language language);

    void setModel(List<BuiltInParameterSet> predefinedParameterSets, List<ResultCode> resultCodes, ResultEntryType type);

    void setLoading(boolean loading);

}
