/*
 * Narrows a contact search to primary entities by lists of ids, quality names, specialities,
 * application ids and department ids, and is held by ContactSearch as its primary filter. Null
 * lists are left out of the JSON, so only the criteria that were set are sent.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.contactsearch.V1;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrimaryEntityFilter {
    private List<String> ids;
    private List<String> qualityNames;
    private List<String> specialities;

    private List<String> applicationIds;

    private List<String> departmentIds;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getQualityNames() {
        return qualityNames;
    }

    public void setQualityNames(List<String> qualityNames) {
        this.qualityNames = qualityNames;
    }

    public List<String> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(List<String> specialities) {
        this.specialities = specialities;
    }

    public List<String> getApplicationIds() {
        return applicationIds;
    }

    public void setApplicationIds(List<String> applicationIds) {
        this.applicationIds = applicationIds;
    }

    public List<String> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds = departmentIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrimaryEntityFilter that = (PrimaryEntityFilter) o;
        // An empty list and null are not equal here, so a filter with ids set to an empty list
        // differs from one with ids unset; it also serializes differently, since NON_NULL still
        // writes empty lists.
        return Objects.equals(ids, that.ids) && Objects.equals(qualityNames, that.qualityNames) && Objects.equals(specialities, that.specialities) && Objects.equals(applicationIds, that.applicationIds) && Objects.equals(departmentIds, that.departmentIds);
    }

    @Override
    public int hashCode() {
        // Uses the same five lists as equals, so equal filters hash alike; the hash follows list
        // contents and shifts if a list is mutated.
        return Objects.hash(ids, qualityNames, specialities, applicationIds, departmentIds);
    }
}
