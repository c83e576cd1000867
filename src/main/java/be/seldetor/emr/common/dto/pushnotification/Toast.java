/*
 * A push notification shown to the user as a toast: its message, kind and actions, and whether it
 * closes by itself or may be closed. Toasts that the client makes itself carry no id or external id.
 * Immutables generates ImmutableToast.
 */
package be.seldetor.emr.common.dto.pushnotification;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.annotation.Nullable;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@JsonDeserialize(as = ImmutableToast.class)
@Value.Immutable
public interface Toast {

    @Nullable
    String getId();

    @Nullable
    String getExternalId();

    String getMessage();

    PushNotificationType getType();

    boolean isAutoClose();

    @Value.Default
    default boolean isCloseable() {
        return false;
    }

    List<ToastAction> getActions();
}
