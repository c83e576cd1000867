/*
 * Receives the quit popup's two outcomes, which are cancel or save of the model.
 */
package be.seldetor.emr.client.view;

public interface GMRQuitPopupViewListener {

    void onCancel();

    void onSave();
}
