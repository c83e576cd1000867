/*
 * Contract for the treatment-creation subview of the patient record. The controller feeds it the
 * FXTreatment, the patient, the record language, the MediDoc code choices and the linked health
 * approaches, and reads back the selected approaches. The view itself holds the fromContactScreen
 * flag, so callers can ask it where it was opened from.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.Collection;
import java.util.List;

public interface CreateTreatmentView extends View, HasListeners<CreateTreatmentViewListener>, PatientRecordSubView {
    void setModel(FXTreatment treatment);

    void setTreatmentMediDocCodes(List<TreatmentMediDoc> treatmentMediDocCodes);

    void setPatient(FXPatient patient);

    Collection<FXHealthApproach> getSelectedHealthApproaches();

    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    void save();

    void setRecordLanguage(Language language);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
