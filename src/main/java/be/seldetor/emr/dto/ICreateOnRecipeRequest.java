/*
 * eHealth request that names its prescriptions only by their Long IDs.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface ICreateOnRecipeRequest extends IEHealthRequest {
	List<Long> getPrescriptionIds();
}
