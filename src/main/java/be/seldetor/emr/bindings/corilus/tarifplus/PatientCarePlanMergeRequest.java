/*
 * Carries a care plan merge request for JSON: the destination PatientCarePlan plus a Long-to-Long
 * order mapping, under the JSON names DestPatientCarePlan and OrderMergeMapping rather than the
 * field names.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class PatientCarePlanMergeRequest {

    @JsonProperty("DestPatientCarePlan")
    private PatientCarePlan destinationPatientCarePlan;

    /**
     * JSON object keys are strings, so Jackson parses each key into a Long on read.
     */
    @JsonProperty("OrderMergeMapping")
    private Map<Long, Long> orderMergeMapping;

    public PatientCarePlan getDestinationPatientCarePlan() {
        return destinationPatientCarePlan;
    }

    public void setDestinationPatientCarePlan(PatientCarePlan destinationPatientCarePlan) {
        this.destinationPatientCarePlan = destinationPatientCarePlan;
    }

    public Map<Long, Long> getOrderMergeMapping() {
        return orderMergeMapping;
    }

    public void setOrderMergeMapping(Map<Long, Long> orderMergeMapping) {
        this.orderMergeMapping = orderMergeMapping;
    }
}
