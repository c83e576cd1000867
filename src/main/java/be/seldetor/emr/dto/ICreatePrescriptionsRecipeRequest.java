/*
 * eHealth request carrying full recipe prescription objects rather than IDs.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface ICreatePrescriptionsRecipeRequest extends IEHealthRequest {
	List<? extends IRecipePrescription> getRecipePrescriptions();
}
