/*
 * eHealth request carrying a prescription ID and a vision flag.
 */
package be.seldetor.emr.dto;

public interface IVisionRecipeRequest extends IEHealthRequest {
	public long getPrescriptionId();
	public boolean getVision();
}
