/*
 * Controller for code lookup. Callers set the patient, optionally with a flag for the CEBAM link,
 * the CodeLookupType and the Language. A saved search text can be restored through
 * activateThesaurusWithSearchText. Selections and cancellation go to CodeLookupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CodeLookupController extends Controller, HasListeners<CodeLookupControllerListener> {

    /**
     * set the patient
     * @param patient the patient
     */
    void setPatient(FXPatient patient);

    /**
     * Overload whose enableCebamLink flag controls the CEBAM link.
     */
    void setPatient(FXPatient patient, boolean enableCebamLink);

    /**
     * Selects which CodeLookupType the lookup works with.
     */
    void setCodeLookupType(CodeLookupType codeLookupType);

    /**
     * If the thesaurus is saved, this can be used to activate the thesaurus with the stored text.
     */
    void activateThesaurusWithSearchText(final String searchText);

    /**
     * Sets the Language used by the lookup.
     */
    void setLanguage(Language language);
}
