/*
 * A name string and a value string, which a Visitor can process.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IInformation {

    String getName();

    String getValue();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
