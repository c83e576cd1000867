/*
 * Callbacks for cancel, save, and each changed result value in the ChadsVasc popup.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXResultValue;

public interface ChadsVascCalculationPopupViewListener {

    void onCancel();

    void onSave();

    void onValueChanged(final FXResultValue result);
}
