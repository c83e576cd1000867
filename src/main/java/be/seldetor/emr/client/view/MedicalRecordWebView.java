/*
 * View contract whose only call of its own shows a loading mask.
 */
package be.seldetor.emr.client.view;

public interface MedicalRecordWebView extends View {

    void showLoadingMask();
}
