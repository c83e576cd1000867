/*
 * Selects what the side panel shows: the AI companion or parameters.
 */
package be.seldetor.emr.client.enums;

public enum SidePanelContentEnum {
    AI_COMPANION, PARAMETERS;
}
