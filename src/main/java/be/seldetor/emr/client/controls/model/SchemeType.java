/*
 * Kinds of posology scheme; FXRegimePosologyData starts new regimes as REPEAT.
 */
package be.seldetor.emr.client.controls.model;

/**
 * Type scheme posologique
 */
public enum SchemeType {
    REPEAT, PHASING, WEEKDAY, ONDATE;
}
