/*
 * Regime entry placed by a primitive day number, which can never be null.
 */
package be.seldetor.emr.dto;

public interface IDayNumberCodedPosologyRegimeEntry extends ICodedPosologyRegimeEntry {
	int getDayNumber();
}
