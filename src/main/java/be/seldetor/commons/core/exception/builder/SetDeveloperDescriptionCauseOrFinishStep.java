/*
 * Stage after the user message, where the integrator description is optional.
 * descriptionForIntegrator leads to the cause stage, while cause or build skip it.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public interface SetDeveloperDescriptionCauseOrFinishStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey);

    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey, Object arg);

    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey, Object arg1, Object arg2);

    /**
     * The description string takes none, one, two or any number of arguments, like the other
     * message stages.
     */
    SetCauseOrFinishStep<T, C> descriptionForIntegrator(String descriptionKey, Object... args);

    FinishStep<T, C> cause(Throwable cause);

    T build();

}
