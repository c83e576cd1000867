/*
 * Patient summary view filled piece by piece. The patient comes from setModel, and each related
 * item has its own setter: contacts, insurability, period, privacy, tariff status and flags. A
 * caller can therefore update one part without resending the rest. User actions go to
 * PatientSummaryViewListener, and DragSupport adds drag behaviour.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.PatientInsurabilityViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;

import java.util.List;

public interface PatientSummaryView extends View, HasListeners<PatientSummaryViewListener>, DragSupport {

    void setModel(FXPatient person);

    void setHomeLinkPatients(List<FXPatient> patients);

    /**
     * Takes the GMR and GMR plus contacts together in one call.
     */
    void setGMR(FXContactPerson gmr, FXContactPerson gmrPlus);

    void setInsurability(PatientInsurabilityViewData patientInsurabilityViewData);

    void setInsuranceInfo(String insuranceInfo);

    void setCurrentPeriod(FXPeriod currentPeriod);

    void setPatientPrivacyConfiguration(final FXPatientPrivacyConfiguration patientPrivacyConfiguration);

    void setForfaitPatientStatus(final FXTarifPlusForfaitPatientStatus patientStatus);

    void setRecordLanguage(Language recordLanguage);

    void setSubstitutionRecord(boolean isSubstitution);

    void setPatientBirthDay(boolean isPatientBirthDay);
}
