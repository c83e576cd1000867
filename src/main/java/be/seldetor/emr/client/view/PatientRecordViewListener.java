/*
 * Record view callbacks. The tab and shortcut methods must be implemented, while the side panel
 * ones have empty default bodies, so a listener ignores them unless it overrides them.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.enums.SidePanelContentEnum;

public interface PatientRecordViewListener {
    void onTabSelected(PatientRecordTabViewEnum tab);

    void onNewShortCutPressed();

    default void onSidePanelContentSelected(final SidePanelContentEnum content) {}

    default void onSidePanelClosed() {}

    default void onSidePanelResized(final double widthEms) {}
}
