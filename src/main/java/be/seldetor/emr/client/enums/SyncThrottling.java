/*
 * Two-state flag for whether synchronisation is running or paused.
 */
package be.seldetor.emr.client.enums;

public enum SyncThrottling {
    RUNNING,
    PAUSED;
}
