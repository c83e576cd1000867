/*
 * Fetches GMR plus care plan data for a patient from a request object.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXCarePlanDataRequest;
import be.seldetor.emr.dto.javafx.FXCarePlanDataResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CarePlanDataService {

    FXCarePlanDataResponse findGMRPlusData(FXPatient patient, FXCarePlanDataRequest request);

}
