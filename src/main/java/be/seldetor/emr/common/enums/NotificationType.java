/*
 * Declares GMR_PLUS as the only notification type.
 */
package be.seldetor.emr.common.enums;

public enum NotificationType {
    GMR_PLUS;
}
