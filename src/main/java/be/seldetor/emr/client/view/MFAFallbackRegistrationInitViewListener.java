/*
 * Callback sent once the fallback registration first step has been saved.
 */
package be.seldetor.emr.client.view;

public interface MFAFallbackRegistrationInitViewListener {

    void onSaved();
}
