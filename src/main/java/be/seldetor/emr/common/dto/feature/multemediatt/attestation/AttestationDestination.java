/*
 * One target of an attestation: the Channel, the DiagnoseInclusionType, the Receiver, a name and
 * the Dataset. Lists of it appear in AttestationRequest and CreateAttestationRequest, and every
 * attribute is required, so no instance builds with one missing.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.Receiver;
import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.Dataset;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationDestination.class)
public interface AttestationDestination {

    Channel getChannel();

    DiagnoseInclusionType getDiagnoseInclusionType();

    Receiver getReceiver();

    String getName();

    Dataset getDataset();
}
