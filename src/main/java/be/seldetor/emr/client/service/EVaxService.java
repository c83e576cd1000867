/*
 * Returns an integer PCC value for a patient, with partialSearch given as an int.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface EVaxService {

	int getEVaxPCC(FXPatient patient, final int partialSearch);

}
