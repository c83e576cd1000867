/*
 * Single callback telling the presenter that the eVax PCC popup was closed.
 */
package be.seldetor.emr.client.view;

public interface EVaxPCCPopupViewListener {

    void onClose();
}
