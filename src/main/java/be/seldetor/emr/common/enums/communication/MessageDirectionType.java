/*
 * Two plain constants, IN and OUT, naming a message's direction.
 */
package be.seldetor.emr.common.enums.communication;

public enum MessageDirectionType {
    IN, OUT
}
