/*
 * Exposes two boolean calls, isReadyToFinalize and finalizeBulkImport, for a bulk import.
 */
package be.seldetor.emr.client.service;

public interface HelenaProCalendarBulkImportService {

	boolean isReadyToFinalize();

	boolean finalizeBulkImport();

}
