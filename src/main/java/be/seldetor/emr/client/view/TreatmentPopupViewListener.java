/*
 * The single callback a treatment popup fires when it is cancelled.
 */
package be.seldetor.emr.client.view;

public interface TreatmentPopupViewListener {

    void onTreatmentCancel();

}
