/*
 * Error popup for BIS creation. It is filled with the national registry people found, existing
 * patients keyed by String, and the record language. Its listener type comes from the view
 * package.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.CreateBisErrorPopupControllerListener;
import be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryPerson;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Map;
import java.util.Set;

public interface CreateBisErrorPopupController extends Controller, HasListeners<CreateBisErrorPopupControllerListener> {
    /**
     * Being a Set, people equal under NationalRegistryPerson equals appear once.
     */
    void setRegisteredPeople(final Set<NationalRegistryPerson> registeredPeople);

    void setMatchedPatients(final Map<String, FXPatient> matchedPatients);

    void setRecordLanguage(final Language defaultLanguage);
}
