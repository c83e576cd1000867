/*
 * Declares the journal overview with collapse, drag support, contact selection and an option to
 * disable editing the last contact.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;

public interface JournalOverview extends AbstractJournalView, HasListeners<JournalOverviewListener>, DragSupport {
    /**
     * Returns a boolean, most likely the new collapsed state, which isCollapsed also reports.
     */
    boolean toggleCollapse();

    boolean isCollapsed();

    void setDisableEditLastContact(boolean disable);

    void select(FXContact contact);

    FXContact getSelectedContact();
}
