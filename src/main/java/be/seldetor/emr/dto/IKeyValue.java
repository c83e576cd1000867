/*
 * A string key paired with a string value, visitable like the other DTOs.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IKeyValue {

    String getKey();

    String getValue();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
