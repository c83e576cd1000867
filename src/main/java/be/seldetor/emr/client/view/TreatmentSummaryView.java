/*
 * Compact treatment summary inside the patient record. It takes any collection of treatments and a
 * record language, and it declares its own listener methods rather than extending HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.Collection;

public interface TreatmentSummaryView extends View, PatientRecordSubView {

    void addListener(TreatmentSummaryViewListener listener);
    
    void removeListener(TreatmentSummaryViewListener listener);
    
    void setTreatments(Collection<FXTreatment> treatments);

    void setRecordLanguage(Language language);
}
