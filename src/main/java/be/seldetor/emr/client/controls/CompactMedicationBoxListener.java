/*
 * Callback that receives a changed medication entry as a string.
 */
package be.seldetor.emr.client.controls;

public interface CompactMedicationBoxListener {

	void medicationEntryChanged(final String entry);

}
