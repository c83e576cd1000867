/*
 * Output actions from the absence certificate overview pane: print, PDF, or Helena export.
 */
package be.seldetor.emr.client.view;

public interface AbsenceCertificateOverviewDetailsPaneListener {

    void onDocumentPrint();
    void onGeneratePDF();
    void onHelenaExportRequest();

}
