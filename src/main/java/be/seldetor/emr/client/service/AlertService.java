/*
 * Fetches a patient's alerts filtered by one AlertRequestType.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.alert.AlertRequestType;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface AlertService {

    List<FXAlert> findByPatientAndType(FXPatient patient, AlertRequestType alertRequestType);

}
