package be.seldetor.emr.client.enums;

/**
 * Lists the stages a client update can be in, with no data or behaviour attached.
 */
public enum ClientUpdateState {
    NONE, AVAILABLE, DOWNLOADING, DOWNLOADED
}
