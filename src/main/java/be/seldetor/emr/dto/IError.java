/*
 * Error contract with error, description and url strings plus a numeric warning.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IError {
    String getError();

    String getDescription();

    String getUrl();

    /**
     * A boxed Long rather than a String, so it can be null.
     */
    Long getWarning();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
