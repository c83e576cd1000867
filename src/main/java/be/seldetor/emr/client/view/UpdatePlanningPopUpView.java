/*
 * Configurable confirmation popup over a list of planned items. The caller sets the module name,
 * the main message, both button labels and whether continue is visible.
 * UpdatePlanningPopupViewListener receives the items on continue, or a cancel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlanningPopUpView extends View, HasListeners<UpdatePlanningPopupViewListener> {
    
    void setItems(List<FXPlannedItem> items);

    void setModule(String moduleName);
    
    void setContinueButtonLabel(String newLabel);
    
    void setCancelButtonLabel(String newLabel);
    
    void setMainMessage(String message);
    
    void setContinueButtonVisible(boolean visible);

    void setRecordLanguage(Language language);
}
