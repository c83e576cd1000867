/*
 * Single callback carrying whether the user confirmed registration.
 */
package be.seldetor.emr.client.view;

public interface HelenaOnPatientOpenPopupViewListener {
    void onClickButton(final boolean registrationConfirmed);
}
