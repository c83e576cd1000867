/*
 * Callbacks a tarification browser popup fires to close itself, print a document or preview one.
 */
package be.seldetor.emr.client.jxbrowser.tarification;

public interface TarificationBrowserListener {

    void onPopupClose();

    void onPrintDocument(String fileUrl, String documentType);

    void onPreviewDocument(String fileUrl, String documentType);
}
