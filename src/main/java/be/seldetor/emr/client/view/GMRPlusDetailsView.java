/*
 * Contract for the GMRPlus details screen. The caller feeds it code-set links, a
 * NavigableParameterGroup model, the patient and the record language. Navigation, save, cancel,
 * dirty and download events go to registered GMRPlusDetailsViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;

import java.util.List;

public interface GMRPlusDetailsView extends View, HasListeners<GMRPlusDetailsViewListener> {

    void initDisplayData(final List<BuiltInParameterCodeSetLink> codeSetLinks);

    void setModel(final NavigableParameterGroup model);

    void setPatient(final FXPatient patient);

    void setRecordLanguage(Language language);
}
