/*
 * Pregnancy monitoring entry holding text for each of three quarters and for the perinatal period,
 * four matching code strings, a justification and a description.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringPregnancy extends IMedicationMonitoringResponseEntry {

	public String getQuarter1();
	public String getQuarter2();
	public String getQuarter3();
	public String getPerinatal();
	public String getJustification();
	public String getDescription();
	public String getCode1();
	public String getCode2();
	public String getCode3();
	public String getCodePerinatal();

}
