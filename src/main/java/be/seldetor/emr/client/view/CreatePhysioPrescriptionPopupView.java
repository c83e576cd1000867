/*
 * Popup stage view that manages CreatePhysioPrescriptionPopupViewListener instances through its
 * own addListener and removeListener pair instead of HasListeners, and takes the record Language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.javafx.PopupStageView;
import be.seldetor.emr.common.enums.Language;

public interface CreatePhysioPrescriptionPopupView extends PopupStageView {
    void addListener(CreatePhysioPrescriptionPopupViewListener listener);

    void removeListener(CreatePhysioPrescriptionPopupViewListener listener);

    void setRecordLanguage(Language language);
}
