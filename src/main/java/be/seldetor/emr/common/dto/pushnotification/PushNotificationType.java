/*
 * Kinds of PushNotificationType.
 */
package be.seldetor.emr.common.dto.pushnotification;

/**
 * The kind of a Toast, as returned by its getType.
 */
public enum PushNotificationType {
    INFO, WARNING, ERROR, LOADING, NONE
}
