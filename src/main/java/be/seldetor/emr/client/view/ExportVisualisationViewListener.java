/*
 * Callbacks from the export visualisation step. They cover moving on by ignoring or exporting the
 * record, cancelling, visualising, and reporting edits. The edits are episode or treatment status,
 * completeness, additional free text and item selection.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface ExportVisualisationViewListener {

   void onIgnoreAndNextClicked();

   void onExportAndNextClicked(boolean showAllInfo);

   void onCancel();

   void onVisualizeClicked();

   /**
    * Status edits arrive per item together with the new StatusType; treatments use the separate
    * callback below.
    */
   void onEpisodeStatusChanged(FXEpisode episode, StatusType newStatus);

   void onTreatmentStatusChanged(FXTreatment treatment, StatusType newStatus);

   void onExportIsCompleteChanged(boolean isComplete);

   void onExportAdditionalInformationChanged(String additionalInformation);

   /**
    * Takes the common FXAbstractEntity type, so one callback covers selection changes for any
    * entity shown.
    */
   void onSelectedChanged(FXAbstractEntity entity);
}
