/*
 * Print targets, of which only HELENA reports requiring Helena.
 */
package be.seldetor.emr.common.enums.management;

public enum PrintPreferenceType implements BasePrintPreferenceType<PrintPreferenceType> {
	HELENA, PRINT, PDF;

	@Override
	public boolean requiresHelena() {
		return this == HELENA;
	}
}
