/*
 * Request carrying a single sick leave; the generated builder does no null check, so an unset one
 * builds as null.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.destination;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.dto.ISickLeave;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface DestinationsRequest {
    ISickLeave getSickLeave();
}
