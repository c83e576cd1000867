/*
 * Asks the listener to open an attachment, given its file name and bytes.
 */
package be.seldetor.emr.client.view;

public interface FailedMessageDetailsPaneListener {

    void onOpenAttachment(String fileName, byte[] content);
}
