/*
 * Result code entity pairing two code values with NL and FR descriptions, a primitive inactive
 * flag, a type, a data type and calculation text.
 */
package be.seldetor.emr.dto;

public interface ICustomResultCode extends IAbstractEntity {
	String getOmegaSoftCodeValue();

	String getExternalCodeValue();

	String getDescriptionNL();

	String getDescriptionFR();

	boolean getInactive();

	String getResultcodeType();

	String getDataType();

	String getCalculation();
}
