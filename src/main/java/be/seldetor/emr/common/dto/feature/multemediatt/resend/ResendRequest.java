/*
 * Carries one resource ID and a retraction flag, and Jackson builds it as ImmutableResendRequest.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.resend;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableResendRequest.class)
public interface ResendRequest {

    String getResourceId();
    /**
     * If the JSON omits this field, it reads as false.
     */
    boolean isRetraction();

}
