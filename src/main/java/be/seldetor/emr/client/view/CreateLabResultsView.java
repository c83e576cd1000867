/*
 * Lab results view contract: the presenter supplies the list of lab request executables and the
 * language, and the registered listener runs a request.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

import java.util.List;

public interface CreateLabResultsView extends View, HasListeners<CreateLabResultsViewListener> {

    void setLabRequestExecutables(final List<String> labRequestExecutables);

    void setRecordLanguage(final Language recordLanguage);

}
