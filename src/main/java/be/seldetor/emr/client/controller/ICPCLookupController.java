/*
 * Contract for the ICPC lookup, set up by setting patient, gender, language and a CodeLookupType;
 * the chosen code or label comes back through ICPCLookupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.utils.CodeLookupType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ICPCLookupController extends Controller, HasListeners<ICPCLookupControllerListener> {

    void setPatient(final FXPatient patient);

    void setGender(Gender gender);

    void setCodeLookupType(CodeLookupType conceptLookupType);

    void setLanguage(Language language);

}
