/*
 * Narrows DestinationsRequest's sick leave to FXSickLeave. ImmutableFXDestinationsRequest
 * implements it with a builder, a withSickLeave copy method, and equality on that single
 * attribute.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.destination.DestinationsRequest;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface FXDestinationsRequest extends DestinationsRequest {

    @Override
    FXSickLeave getSickLeave();
}
