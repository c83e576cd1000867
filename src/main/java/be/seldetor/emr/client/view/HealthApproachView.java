/*
 * Record view contract that declares its own add and remove listener methods instead of extending
 * HasListeners. It lets the caller show or hide the edit and GMR tabs.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

/**
 * Main record view: contains a tab pane that holds all the views for
 * enabling the user to interact with {@link be.seldetor.emr.dto.javafx.FXHealthApproach}es
 */
public interface HealthApproachView extends View {

    void setRecordLanguage(Language recordLanguage);

    void addListener(HealthApproachViewListener healthApproachViewListener);

    void removeListener(HealthApproachViewListener healthApproachViewListener);

    void showOrHideEditTab(final boolean show);

    void showOrHideGMRTab(final boolean show);
}
