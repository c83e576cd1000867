/*
 * Contract for the treatment edit popup. A caller fills it with a treatment model, the selectable
 * physio treatments and the record language, and it reports back through
 * TreatmentEditPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioTreatment;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

public interface TreatmentEditPopupView extends View, HasListeners<TreatmentEditPopupViewListener>, PatientRecordSubView {

    void setRecordLanguage(Language language);

    void setModel(FXTreatment treatment);

    void setPhysioTreatments(List<PhysioTreatment> physioTreatments);

}
