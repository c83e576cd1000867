/*
 * Cancel, print and save from the diabetes pass popup, none of them carrying data.
 */
package be.seldetor.emr.client.view;

public interface DiabetesPassPopupViewListener {

    void onCancel();

    void onPrint();

    void onSave();
}
