/*
 * Filter on primary entities by healthcare actor ids, eHealth quality names, application ids and
 * department ids, carried optionally by SearchRequest.
 */
package be.seldetor.commons.core.healthpages.query;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.identifier.DepartmentId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.List;

@OutputRestClientModel
public interface PrimaryEntityFilter {
    List<HealthcareActorId> getIds();
    List<EhealthQualityName> getQualityNames();
    List<String> getApplicationIds();
    /**
     * Department ids appear only here, not in SecondaryEntityFilter.
     */
    List<DepartmentId> getDepartmentIds();
}
