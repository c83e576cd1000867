/*
 * Request carrying a single password string, plus visitor hooks returning the visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISTSTokenRequest {

	String getEHealthPassword();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
