/*
 * Narrows AttestationRequest's sick leave to the client-side FXSickLeave through a covariant
 * override. Immutables generates the concrete value class from this interface.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationRequest;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
public interface FXAttestationRequest extends AttestationRequest {

    @Override
    FXSickLeave getSickLeave();
}
