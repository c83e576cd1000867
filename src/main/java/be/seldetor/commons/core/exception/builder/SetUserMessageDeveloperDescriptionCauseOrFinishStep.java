/*
 * Stage after the technical message where everything else is optional: a user message, the
 * integrator description, a cause, or build directly.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

import java.util.function.Function;

public interface SetUserMessageDeveloperDescriptionCauseOrFinishStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    /**
     * There are three user message routes: a ready I18NString, a Class<M> with a Function that
     * picks a String from an M, or the no-argument form that opens the English, Dutch and French
     * chain.
     */
    SetDeveloperDescriptionCauseOrFinishStep<T, C> messageForUser(I18NString messages);

    <M> SetDeveloperDescriptionCauseOrFinishStep<T, C> messageForUser(Class<M> labelsClass, Function<M, String> labelSupplier);

    AddEnglishUserMessageStep<T, C> messageForUser();

    /**
     * Calling descriptionForIntegrator here skips the user message entirely.
     */
    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey);

    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey, Object arg);

    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey, Object arg1, Object arg2);

    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey, Object... args);

    FinishStep<T, C> cause(Throwable cause);

    T build();

}
