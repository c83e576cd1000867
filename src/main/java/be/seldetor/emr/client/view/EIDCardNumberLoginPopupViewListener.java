/*
 * Callbacks from the ID-card-number login dialog: cancel, or log in with the entered number passed
 * as a String.
 */
package be.seldetor.emr.client.view;

public interface EIDCardNumberLoginPopupViewListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onEIDCardNumberLoginCancel();


    /**
     * Is called when the user clicks OK with changes.
     */
    void onEIDCardNumberLogin(String idCardNumber);
}
