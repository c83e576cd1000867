/*
 * Declares three vaccination counts for one patient group; Immutables generates
 * ImmutableVaccinatedEformEntry from it.
 */
package be.seldetor.emr.common.dto.statistics;

import be.seldetor.commons.core.immutables.RestClientModel;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface VaccinatedEformEntry {

    int getTotal();

    int getVaccinatedOnce();

    int getVaccinatedCompletely();

}
