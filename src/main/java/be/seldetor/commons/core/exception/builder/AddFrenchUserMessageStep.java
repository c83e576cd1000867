/*
 * French stage, the last step of the exception builder's per-language user message chain. After it
 * the caller may add an integrator description or a cause, or build at once.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

import java.util.function.Function;
import java.util.function.Supplier;

public interface AddFrenchUserMessageStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    /**
     * Because every overload returns SetDeveloperDescriptionCauseOrFinishStep, the description and
     * the cause are both optional from here on.
     */
    SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(Function<Language, String> labelSupplier);

    SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(Supplier<String> labelSupplier);

    SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(String labelKey);

    SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(String labelKey, Object arg);

    SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(String labelKey, Object arg1, Object arg2);

    SetDeveloperDescriptionCauseOrFinishStep<T, C> fr(String labelKey, Object... args);

}
