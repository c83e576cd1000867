/*
 * Actions on one export entry: download as zip, visualise or show its status. There is also an
 * argument-free request for more entries.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;

import java.io.File;

public interface ExportPatientRecordOverviewListener {

   /**
    * The target File is chosen before this callback and passed in together with the entry.
    */
   void onExportPatientRecordDownloadZip(File file, FXImportExportEntry importExportEntry);

   void onExportPatientRecordVisualization(FXImportExportEntry importExportEntry);

   void onExportStatusClicked(FXImportExportEntry importExportEntry);

   void onRequestMoreData();
}
