/*
 * Declares the physiotherapy prescription screen that a presenter drives, with
 * PhysioPrescriptionViewListener attached through HasListeners for callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;

public interface PhysioPrescriptionView extends View, HasListeners<PhysioPrescriptionViewListener> {

    void setRecordLanguage(Language language);

    void showNewTab(boolean show);

    void showEditTab(boolean show);

}
