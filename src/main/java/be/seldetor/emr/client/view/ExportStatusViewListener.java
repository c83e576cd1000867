/*
 * Single close callback for the export status detail view.
 */
package be.seldetor.emr.client.view;

public interface ExportStatusViewListener {
   void onExportStatusViewClose();
}
