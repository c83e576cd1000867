/*
 * Callbacks raised by the tarification browser view for navigation, errors and document preview or
 * print requests.
 */
package be.seldetor.emr.client.view.javafx;

public interface FXTarificationBrowserViewListener {

    void onBrowserLocationChanged(String url);

    void onBrowserError(Throwable exception);

    void onPreviewDocument(String fileUrl, String documentType);

    void onPrintDocument(String fileUrl, String documentType);

}
