package be.seldetor.emr.client.view;

/**
 * Listener that listens to the ComplaintPopupView.
 */
public interface ComplaintPopupViewListener {
    /**
     * Indicates that the send button of the complaint form has been clicked.
     *
     * @param subject The subject of the complaint.
     * @param message The user's complaint.
     */
    void onSendClicked(final String subject, final String message);

    /**
     * Indicates that the cancel button of the complaint form has been clicked.
     */
    void onCancel();
}
