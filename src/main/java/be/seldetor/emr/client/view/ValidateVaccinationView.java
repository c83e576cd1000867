/*
 * Vaccination validation screen that moves through steps. A caller supplies the vaccination, the
 * patient, linked health approaches, indications and possibly matching vaccination details. It
 * moves the screen on with setActiveStep and tells it through allValidated whether everything
 * passed. getSelectedHealthApproaches reads back the chosen health approaches, and events go to
 * ValidateVaccinationViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;

import java.util.Collection;
import java.util.List;

public interface ValidateVaccinationView extends View, HasListeners<ValidateVaccinationViewListener> {

    void setModel(FXVaccination vaccination);

    void setPatient(FXPatient patient);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> fxLinkedHealthApproaches);

    void setRecordLanguage(Language language);

    void setIndications(List<VaccineIndication> vaccineIndications);

    /**
     * The step is a plain int and the interface sets no range, so the caller and the
     * implementation must agree on the numbering.
     */
    void setActiveStep(int step);

    void allValidated(boolean allValid);

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void setVaccinations(List<FXVaccinationDetailData> possibleMatchingVaccinations);

}
