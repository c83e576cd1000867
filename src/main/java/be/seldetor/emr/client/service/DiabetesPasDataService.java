/*
 * Fetches diabetes PAS data for one patient from a request object, with the language supplied
 * alongside the request rather than inside it.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataRequest;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface DiabetesPasDataService {

	FXDiabetesPasDataResponse findDiabetesPasData(final FXPatient patient, final FXDiabetesPasDataRequest diabetesPasDataRequest, final Language language);
}
