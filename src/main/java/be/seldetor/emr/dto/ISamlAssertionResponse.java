/*
 * Response carrying a SAML assertion as a string, plus visitor hooks returning the visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISamlAssertionResponse {

	String getSamlAssertion();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
