package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * Care plan data: parameter groups and their entries, lab result entries and a GMR contact person,
 * with the lists exposed through wildcard types so callers can read them but not add to them.
 */
public interface ICarePlanDataResponse {

    List<? extends IParameterGroup> getParameterGroups();

    List<? extends IParameterGroupEntry> getParameterGroupEntries();

    List<? extends ILabResultEntry> getLabResultEntries();

    IContactPerson getGmrContactPerson();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
