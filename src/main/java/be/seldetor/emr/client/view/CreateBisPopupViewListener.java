/*
 * Bis popup callbacks: cancel, create, and a clicked email address.
 */
package be.seldetor.emr.client.view;

public interface CreateBisPopupViewListener {

    void onCancel();

    void onCreateBis();

    void onEmailAddressClicked(final String emailAddress);
}
