/*
 * Keeps one stored eHealth response string in the session: write saves it, optionally stripping
 * internal patient data first, and read returns it.
 */
package be.seldetor.emr.client.service;

public interface EHealthSession {

	/**
	 * Writes given data with a flag to indicate local response (to be returned with {@link EHealthSession#read(boolean)}).
	 *
	 * @param data:     String
	 * @param removeUs: boolean: set to true to remove the internal patient data before saving.
	 */
	void write(String data, final boolean removeUs);

	/**
	 * Reads the stored response.
	 *
	 * @param forMedicationScheme: boolean
	 * @return the stored response.
	 */
	String read(final boolean forMedicationScheme);

}
