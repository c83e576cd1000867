/*
 * Declares a thesaurus lookup controller configured through separate setters for patient, gender,
 * lookup type, search text and language. The interface fixes no order among these setters, so any
 * required order is up to the implementation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ThesaurusLookupController extends Controller, HasListeners<ThesaurusLookupControllerListener> {

    void setPatient(FXPatient patient);

    void setGender(Gender gender);

    void setCodeLookupType(CodeLookupType codeLookupType);

    void setSearchText(String searchText);

    void setLanguage(Language language);
}
