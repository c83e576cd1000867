/*
 * File reference holding a pre-signed URL and a file name, both required strings.
 * AttestationDocument and AttestationConfirmation embed it.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableDocument.class)
public interface Document {

    String getPreSignedUrl();

    String getFileName();
}
