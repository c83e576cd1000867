/*
 * Stage reached from withErrors, which requires a technical message before the user message,
 * description, cause or build can be set.
 */
package be.seldetor.commons.core.exception.builder;

import be.seldetor.commons.core.exception.BaseRuntimeException;
import be.seldetor.commons.core.exception.errorcode.ErrorCode;

public interface SetTechnicalMessageStep<T extends BaseRuntimeException, C extends ErrorCode<T>> {

    /**
     * Only technicalMessage is offered here, so build cannot be called until a technical message
     * is given.
     */
    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey, Object arg);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey, Object arg1, Object arg2);

    SetUserMessageDeveloperDescriptionCauseOrFinishStep<T, C> technicalMessage(String technicalMessageKey, Object... args);

}
