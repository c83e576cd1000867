/*
 * Receives print, save, integrate and close, plus attachment opening with its file name and raw
 * bytes.
 */
package be.seldetor.emr.client.view;

public interface HubDocumentDetailsViewListener {

    void onPrint();

    void onSave();

    void onIntegrate();

    void onClose();

    void onOpenAttachment(final String announcementFileName, final byte[] attachment);
}
