/*
 * Two callbacks the retraction pop-up raises: cancel, or confirm the retraction.
 */
package be.seldetor.emr.client.view;

public interface MultEMediattRetractionPopUpViewListener {

    void onCancel();

    void onRetract();

}
