/*
 * Form listing patients to export. It receives export data, search results, caregivers and
 * exportable document types. Rows can be removed one at a time, all at once, or only those already
 * exported. A more-results message and a warning label can also be shown.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

/**
 * View to manage a list of
 * patients to export.
 */
public interface ExportPatientsFormView extends View, HasListeners<ExportPatientsFormViewListener> {
   void setModel(FXExportPatientData exportData);

   void setPatients(List<FXSearchPatientResponseItem> results);

   /**
    * Unlike removeAllPatients below, this keeps patients that are not yet exported.
    */
   void removeExportedPatients();

   void removePatientFromTable(FXSearchPatientResponseItem item);

   void showMoreResultsMessage();

   /**
    * The warning label is shown or hidden purely from the boolean passed in.
    */
   void setWarningLabelVisible(boolean warningLabelVisible);

   void removeAllPatients();

   void setExportableDocumentTypes(List<DocumentType> exportableDocumentTypes);

   void setCaregivers(List<FXUser> caregiversTableData);
}
