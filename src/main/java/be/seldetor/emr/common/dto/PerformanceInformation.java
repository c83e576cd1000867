/*
 * Contract for counters that can be summed and then averaged.
 */
package be.seldetor.emr.common.dto;

public interface PerformanceInformation {
    void addValues(PerformanceInformation performanceInformation);

    void updateMeanTimes();
}
