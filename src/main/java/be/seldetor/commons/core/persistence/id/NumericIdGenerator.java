/*
 * Source of numeric identifiers, one new long for each nextId call.
 */
package be.seldetor.commons.core.persistence.id;

public interface NumericIdGenerator {

	long nextId();

}
