/*
 * View contract for a message details popup. It shows details data, can be disabled or masked
 * while loading, toggles an integration button, and enables or disables next and previous
 * navigation separately.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;

public interface MessageDetailsPopupView extends View, HasListeners<MessageDetailsPopupViewListener> {
    void setMessageDetailsData(final FXMessageDetailsData fxMessageDetailsData);
    void setDisable(final boolean disabled);
    void showLoadingMask();
    void setIntegrationButtonVisible(final boolean visible);
    void setNavigationNextButtonDisable(boolean disabled);
    void setNavigationPreviousButtonDisable(boolean disabled);
}
