/*
 * Single callback fired when an attachment is opened, carrying its file name and raw bytes.
 */
package be.seldetor.emr.client.view;

public interface BrowserDocumentViewerListener {

    void onOpenAttachment(String fileName, byte[] binaryContent);
}
