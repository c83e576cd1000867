/*
 * Contract for enums that expose a code string.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public interface CodingEnum {

	public String getCode();
}
