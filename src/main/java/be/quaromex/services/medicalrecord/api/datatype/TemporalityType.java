/*
 * Lists the four temporality kinds: chronic, acute, one-shot and if-needed.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum TemporalityType {
    CHRONIC, ACUTE, ONE_SHOT, IF_NEEDED
}
