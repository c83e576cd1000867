/*
 * Callbacks from the treatment editing view: cancel, save, a MediDoc description search that
 * receives the raw query string, and linking a list of health approaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

/**
 * Listener for treatment editing - view
 */
public interface EditTreatmentViewListener {
   void onEditCancel();

   void onTreatmentSave();

   void onTreatmentMediDocDescriptionSearch(String searchQuery);

   void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches);
}
