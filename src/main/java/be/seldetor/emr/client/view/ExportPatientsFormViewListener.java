/*
 * Export to a target folder with a NIHIC preference flag, export to a CSV file, or cancel.
 */
package be.seldetor.emr.client.view;

import java.io.File;

/**
 * To react on changes to {@see ExportPatientsFormView}
 */
public interface ExportPatientsFormViewListener {

   void onExportPatients(File targetFolder, boolean preferNihic);

   void onExportCSV(File targetFile);

   void onCancel();
}
