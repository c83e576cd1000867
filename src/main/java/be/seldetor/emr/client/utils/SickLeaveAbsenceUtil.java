/*
 * Gives the fixed set of sick leave reason types that come with dates.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;

import java.util.List;

/**
 * Utility for sick leave reason types.
 */
public interface SickLeaveAbsenceUtil {

    /**
     * Returns the sick leave reason types that come with dates.
     */
    static List<SickLeaveReasonType> getSickLeaveReasonTypesWithDates() {
        // List.of builds a new unmodifiable list on each call, so callers cannot add to it.
        return List.of(SickLeaveReasonType.ACCIDENT, SickLeaveReasonType.WORK_ACCIDENT, SickLeaveReasonType.TRAVELTOFROMWORKACCIDENT, SickLeaveReasonType.OCCUPATIONALDISEASE);
    }
}
