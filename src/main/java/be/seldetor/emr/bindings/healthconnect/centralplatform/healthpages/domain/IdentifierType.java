/*
 * Enum whose single constant, NIHII, is its only identifier type.
 */
package be.seldetor.emr.bindings.healthconnect.centralplatform.healthpages.domain;

public enum IdentifierType {
	NIHII
}
