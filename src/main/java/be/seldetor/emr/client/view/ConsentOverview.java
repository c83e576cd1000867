/*
 * Patient record sub-view listing a patient's consents. The controller sets the patient, the
 * consents, the language, the coded sub-types and the clicked consent value, and reads back the
 * selected consent.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ConsentOverview extends View, HasListeners<ConsentOverviewListener>, PatientRecordSubView {

    void setPatient(FXPatient patient);

    void setModel(List<FXConsent> consents);

    FXConsent getSelectedRecord();

    void delete();

    void setRecordLanguage(Language recordLanguage);

    void setClickedConsentValue(ConsentValueType consentValueType);

    /**
     * The get and set pair lets a caller capture the selection state and apply it again later.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState state);

    /**
     * Coded consent sub-types are passed in as a whole list rather than added one at a time.
     */
    void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes);
}
