/*
 * Extends IRisk with onset and decease ages, a remark, and relationship code, value and
 * description strings.
 */
package be.seldetor.emr.dto;

public interface IFamilyHistory extends IRisk
{
	/**
	 * Boxed Integer, so either age may be null.
	 */
	Integer getAgeOnSet();
	Integer getAgeOnDecease();
	String getRemark();
	String getRelationshipCode();
	String getRelationshipValue();
	String getRelationshipDescription();
}
