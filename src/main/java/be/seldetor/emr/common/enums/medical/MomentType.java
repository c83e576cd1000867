/*
 * Two plain constants, DAYPERIOD and REALTIME, with no codes or lookups.
 */
package be.seldetor.emr.common.enums.medical;

public enum MomentType {
    DAYPERIOD,
    REALTIME
}
