/*
 * Update request carrying the current contact ID, a health approach, an enrollment and parameter
 * groups with their entries.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IUpdateGMRPlusRequest {
    Long getCurrentContactId();

    IHealthApproach getHealthApproach();

    IEnrollment getEnrollment();

    List<? extends IParameterGroupAndEntries> getParameterGroups();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
