/*
 * User actions from the about popup: cancelling it or asking for the instructions.
 */
package be.seldetor.emr.client.view;

public interface AboutPopupViewListener {

    void onCancel();

    void onConsultInstructions();

}
