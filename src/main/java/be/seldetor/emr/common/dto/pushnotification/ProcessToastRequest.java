/*
 * The ids of the toasts the user has dealt with. Immutables generates ImmutableProcessToastRequest.
 */
package be.seldetor.emr.common.dto.pushnotification;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableProcessToastRequest.class)
@Value.Immutable
public interface ProcessToastRequest {

    List<String> getIds();
}
