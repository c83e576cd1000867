/*
 * Adds nothing to PopupStageViewListener; it types the listeners of the physio prescription popup.
 */
package be.seldetor.emr.client.view;

public interface CreatePhysioPrescriptionPopupViewListener extends PopupStageViewListener {

}
