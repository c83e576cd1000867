/*
 * Outdateable entity naming a delivered medication product.
 */
package be.seldetor.emr.dto;

public interface IDeliveredMedicationInformation extends IOutdateableEntity {
	String getProductName();
}
