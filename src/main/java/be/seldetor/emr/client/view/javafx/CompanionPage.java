/*
 * Holds a replaceable CompanionCallbacks reference set through bind. It reads the patient through
 * whichever callbacks are currently bound, or yields null when none are.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXPatient;

public final class CompanionPage {

    private volatile CompanionCallbacks callbacks;

    void bind(final CompanionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    CompanionCallbacks callbacks() {
        return callbacks;
    }

    FXPatient patient() {
        // The volatile field is read once into a local, so the null check and the dereference see
        // the same object even if bind runs concurrently.
        final CompanionCallbacks local = callbacks;
        return local != null ? local.getPatient() : null;
    }
}
