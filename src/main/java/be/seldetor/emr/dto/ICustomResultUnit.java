/*
 * Result unit entity with an external ID and NL and FR descriptions.
 */
package be.seldetor.emr.dto;

public interface ICustomResultUnit extends IAbstractEntity {
	String getExternalResultUnitId();

	String getDescriptionNL();

	String getDescriptionFR();
}
