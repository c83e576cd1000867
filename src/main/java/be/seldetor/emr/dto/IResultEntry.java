/*
 * Revisionable base for result lines, ordered by a primitive sort order, with either a coded or a
 * custom code.
 */
package be.seldetor.emr.dto;

public interface IResultEntry extends IRevisionableEntity {

	int getSortOrder();

	Long getCode();

	String getCodeDescription();

	String getCodeExternalCode();

	String getCodeOmegasoftCode();

	ICustomResultCode getCustomCode();

}
