/*
 * Entity that pairs a Long profession code with its String value.
 */
package be.seldetor.emr.dto;

/**
 * JSON serializable PersonProfession
 */
public interface IPersonProfession extends IAbstractEntity {
	Long getCode();

	String getValue();
}
