/*
 * One reference range for a result, with min and max held as strings plus condition, note and
 * change text.
 */
package be.seldetor.emr.dto;

public interface IResultReferenceScope extends IAbstractEntity {

	String getMinReference();

	String getMaxReference();

	String getCondition();

	String getNote();

	String getRefScopeChange();

	String getCustomCodeValue();

}
