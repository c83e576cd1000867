/*
 * The toasts to create for the user. Immutables generates ImmutableCreateToastsRequest.
 */
package be.seldetor.emr.common.dto.pushnotification;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableCreateToastsRequest.class)
@Value.Immutable
public interface CreateToastsRequest {

    List<Toast> getToasts();
}
