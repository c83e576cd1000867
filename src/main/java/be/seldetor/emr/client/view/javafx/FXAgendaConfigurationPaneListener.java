/*
 * Callbacks through which the agenda configuration pane reports add, remove, reset and provider
 * switch actions to registered listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXUser;

public interface FXAgendaConfigurationPaneListener {
    void onAddAgenda(final FXUser user, final String remoteId);

    void onRemoveAgenda(final FXAgenda agenda);

    void onReset();

    void onConfigureProgenda(final boolean disable);
}
