package be.seldetor.emr.client.view.javafx.proposal;

/**
 * Sender filter choices passed to onSenderFilterSelected callbacks.
 */
public enum SenderFilter {
    ALL, PATIENT, OTHER
}
