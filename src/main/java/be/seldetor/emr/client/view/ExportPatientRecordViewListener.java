/*
 * Two navigation callbacks: show the exports overview or start a new export.
 */
package be.seldetor.emr.client.view;

public interface ExportPatientRecordViewListener {

   void onExportPatientRecordOverview();

   void onExportPatientRecordNew();
}
