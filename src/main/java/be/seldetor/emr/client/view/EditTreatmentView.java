/*
 * Contract for a treatment editing view with its own add and remove methods for
 * EditTreatmentViewListener. The caller supplies the treatment model, the patient, the record
 * language, the MediDoc codes and the linked health approaches. It can then read back the selected
 * health approaches or ask the view to save.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.Collection;
import java.util.List;

/**
 * Treatment editing
 */
public interface EditTreatmentView extends View, PatientRecordSubView {

   void addListener(EditTreatmentViewListener listener);

   void removeListener(EditTreatmentViewListener listener);

   void setModel(FXTreatment treatment);

   void setTreatmentMediDocCodes(List<TreatmentMediDoc> treatmentMediDocCodes);

   void setPatient(FXPatient patient);

   /**
    * Returns a Collection rather than a List, so callers should not rely on any order of the
    * selected approaches.
    */
   Collection<FXHealthApproach> getSelectedHealthApproaches();

   /**
    * Reads the contact-screen flag that setFromContactScreen stores.
    */
   boolean isFromContactScreen();

   void setFromContactScreen(boolean fromContactScreen);

   /**
    * Save is requested on the view itself and is separate from the listener's onTreatmentSave
    * callback.
    */
   void save();

   void setRecordLanguage(Language recordLanguage);

   void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
}
