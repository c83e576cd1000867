/*
 * Wraps a single string value.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IEventType {
    String getValue();

    /**
     * The only setter in these contracts, so the value can change after construction.
     */
    void setValue(String value);

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
