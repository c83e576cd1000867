/*
 * Popup contract for a Bis error: the presenter passes the set of national registry people, a map
 * of matched FXPatient entries keyed by String, and the record language. User choices go to a
 * CreateBisErrorPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Map;
import java.util.Set;

public interface CreateBisErrorPopupView extends View, HasListeners<CreateBisErrorPopupViewListener> {

    void setRegisteredPeople(final Set<NationalRegistryPerson> people);

    void setMatchedPatients(final Map<String, FXPatient> matches);

    void setRecordLanguage(final Language recordLanguage);
}
