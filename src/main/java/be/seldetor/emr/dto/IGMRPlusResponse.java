/*
 * Response that bundles separate lists of parameter groups, vaccinations, treatments,
 * parameter-group entries and lab result entries.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IGMRPlusResponse {

    /**
     * Each list uses a wildcard element type, so callers can read from it but cannot add to it.
     */
    List<? extends IParameterGroup> getParameterGroups();

    List<? extends IVaccination> getVaccinations();

    List<? extends ITreatment> getTreatments();

    List<? extends IParameterGroupEntry> getParameterGroupEntries();

    List<? extends ILabResultEntry> getLabResultEntries();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
