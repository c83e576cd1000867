/*
 * Writes the database tables to a caller-chosen file, either as one file with two tabs or as a zip
 * of two CSV files.
 */
package be.seldetor.emr.client.service;

import java.io.File;

public interface ExportService {

	/**
	 * Export all the data tables from the Midos EMR database to the given
	 * file into two separate tabs within the file.
	 *
	 * @param file the file to export the data to.
	 */
	void exportGlobalData(final File file);

	/**
	 * Export all the data tables from the Midos EMR database in a Zip file containing 2 CSV file,
	 * namely 'Master Tables.csv' and 'Patient Sensitive Data.csv'.
	 *
	 * @param file the file to export the data to.
	 */
	void exportCSV(final File file);

}
