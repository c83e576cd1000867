/*
 * Mutable holder of a single String value, readable and settable, visitable.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ITransferDirection {
    String getValue();

    void setValue(String value);

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
