/*
 * Writes a coupling file for a patient from result values keyed by Long id and a practice string;
 * write failures surface as IOException.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public interface DeviceCouplingService {

	void generateFile(final FXPatient patient, final File file, final Map<Long, FXResultValue> resultValues, final String practice) throws IOException;

}
