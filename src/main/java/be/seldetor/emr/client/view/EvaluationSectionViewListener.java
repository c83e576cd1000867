/*
 * Evaluation callbacks added to the sub-contact section ones: toggling episode creation, linking a
 * health approach with a select flag, choosing an ICPC2 code, opening a monitoring entry and
 * opening PSS.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;

public interface EvaluationSectionViewListener extends SubContactSectionViewListener {
   /**
    * Takes a boxed Boolean, so a handler may receive null as well as true or false.
    */
   void onCreateEpisodeSelectionChanged(Boolean selected);
   void onLinkHealthApproach(FXHealthApproach healthApproach, boolean select);
   void onICPC2CodeSelection(FXCodedItem codedItem);

   void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);

   void onOpenPss();
}
