/*
 * Popup that shows a list of planned items to update in the record language and reports the
 * outcome through UpdatePlannedItemPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlannedItemPopupView extends View, HasListeners<UpdatePlannedItemPopupViewListener> {
    
    void setModel(List<FXPlannedItem> items);

    void setRecordLanguage(Language language);
}
