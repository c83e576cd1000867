/*
 * Value object for one summary line, holding a count, a care plan and the set of treatments. Both
 * equals and hashCode use all three fields, so items with equal values are interchangeable as keys
 * in sets and maps.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Objects;
import java.util.Set;

public class PhysioTreatmentSummaryItemData {
    private Long count;
    private String carePlan;
    private Set<String> treatments;

    public PhysioTreatmentSummaryItemData(Long count, String carePlan, Set<String> treatments) {
        this.count = count;
        this.carePlan = carePlan;
        this.treatments = treatments;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public String getCarePlan() {
        return carePlan;
    }

    public void setCarePlan(String carePlan) {
        this.carePlan = carePlan;
    }

    public Set<String> getTreatments() {
        return treatments;
    }

    public void setTreatments(Set<String> treatments) {
        this.treatments = treatments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PhysioTreatmentSummaryItemData that = (PhysioTreatmentSummaryItemData) o;
        // Objects.equals counts two nulls as equal, and comparing the Sets ignores the order of
        // the treatments.
        return Objects.equals(count, that.count) && Objects.equals(carePlan, that.carePlan) && Objects.equals(treatments, that.treatments);
    }

    @Override
    public int hashCode() {
        // The fields are mutable, so changing one after the item is stored in a hash-based
        // collection leaves it under a stale hash.
        return Objects.hash(count, carePlan, treatments);
    }
}
