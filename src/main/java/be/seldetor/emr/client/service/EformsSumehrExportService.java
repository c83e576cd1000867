/*
 * Returns patient documents as raw streams, the sumehr export and the latest eForm of a given
 * type; callers close them.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;

import java.io.InputStream;

public interface EformsSumehrExportService {

	InputStream getSumehr(final FXPatient patient);

	InputStream findLastEFormByType(FXPatient patient, String type);
}
