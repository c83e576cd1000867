/*
 * Medication entry coded by a MedicationCodeType, a version and a value. It adds a product name, a
 * medication type string, an ATC code, delivered-medication information and a primitive renewable
 * flag to IDeprecatedMedicationEntry.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.MedicationCodeType;

public interface INormalMedicationEntry extends IDeprecatedMedicationEntry {

	public MedicationCodeType getMedicationCodeType();
	public String getMedicationCodeVersion();
	public String getMedicationCodeValue();
	public String getProductName();
	public String getMedicationType();
	public String getAtcCode();
	public IDeliveredMedicationInformation getDelivered();
	public boolean getRenewable();

}
