/*
 * Decides whether the IAM button is shown: it is hidden outright for practice nurses, assistants,
 * physio tenants and paramedics. For everyone else it follows a live binding that is true while
 * the actor id is non-empty.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.Context;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;

public final class FXIamUtil {

    public static ObservableValue<Boolean> showIamButton(final Context context) {
        BooleanBinding hasActorId = context.getMainLocalContext().actorIdProperty().isNotEmpty();
        boolean isPracticeNurse = context.getMainLocalContext().hasPracticeNurseRole();
        boolean isAssistant = context.getMainLocalContext().isAssistant();
        boolean physioTenant = context.getMainLocalContext().isPhysioTenant();
        boolean isParamedic = context.getMainLocalContext().isParamedic();
        // The role flags are read once, so later role changes do not update the returned value,
        // whereas the actor-id binding does.
        if (isPracticeNurse || isAssistant || physioTenant || isParamedic) {
            return new SimpleBooleanProperty(false);
        }
        return hasActorId;
    }
}
