/*
 * Declares eight constants naming dashboard panes, with no attached data.
 */
package be.seldetor.emr.common.enums;

public enum DashboardPaneType {
    ALERTS,
    ACTIVE_MEDICATIONS,
    RISKS,
    PLANNED_ITEMS,
    NOTES,
    LAST_LETTER,
    LAST_CONTACT,
    HEALTH_APPROACH
}
