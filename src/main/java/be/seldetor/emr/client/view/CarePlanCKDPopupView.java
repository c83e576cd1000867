/*
 * Popup hosting the CKD care plan. The controller can disable and re-enable its buttons and set
 * its record language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface CarePlanCKDPopupView extends HasListeners<CarePlanCKDPopupViewListener>, View {
    void disableButtons();

    void enableButtons();

    void setRecordLanguage(Language recordLanguage);
}
