/*
 * Terminal stage of the exception builder, where build returns the exception typed as T.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public interface FinishStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    T build();

}
