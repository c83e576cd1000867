/*
 * Filter on secondary entities by actor ids, quality names and application ids, like
 * PrimaryEntityFilter but without department ids.
 */
package be.seldetor.commons.core.healthpages.query;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.List;

@OutputRestClientModel
public interface SecondaryEntityFilter {
    List<HealthcareActorId> getIds();
    List<EhealthQualityName> getQualityNames();
    List<String> getApplicationIds();
}
