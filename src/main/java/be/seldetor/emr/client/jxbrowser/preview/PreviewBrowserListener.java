/*
 * Callback for preview browser events; openPDF ignores the content unless overridden.
 */
package be.seldetor.emr.client.jxbrowser.preview;

public interface PreviewBrowserListener {

    default void openPDF(byte[] pdfContent) {
    }

}
