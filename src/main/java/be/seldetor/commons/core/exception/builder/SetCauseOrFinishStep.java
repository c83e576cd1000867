/*
 * Stage reached after the integrator description, where a cause may still be attached once before
 * build.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public interface SetCauseOrFinishStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    FinishStep<T, C> cause(Throwable cause);

    T build();

}
