/*
 * Callbacks a Tinetti calculation popup raises: confirm, cancel, and pressing its walk or balance
 * set.
 */
package be.seldetor.emr.client.view;

public interface TinettiCalculationPopupViewListener {
    
    void onOk();
    
    void onCancel();
    
    void onWalkSetPressed();
    
    void onBalanceSetPressed();
}
