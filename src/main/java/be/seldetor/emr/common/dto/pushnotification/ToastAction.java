/*
 * An action offered on a toast: its type (such as "NAVIGATION", "PRINT_LETTER" or "CLOSE") and the
 * data the action needs. Immutables generates ImmutableToastAction.
 */
package be.seldetor.emr.common.dto.pushnotification;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableToastAction.class)
@Value.Immutable
public interface ToastAction {

    String getType();

    Map<ActionMetaDataKey, String> getMetaData();
}
