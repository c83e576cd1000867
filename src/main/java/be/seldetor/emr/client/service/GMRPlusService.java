package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.GMRPlusData;

import java.util.List;

/**
 * Service that implements the Helena Chronic profile: Global Medication Review Plus
 *
 */
public interface GMRPlusService {

    /**
     * Retrieve information about enrollment of a patient to the Helena Chronic "GMR Plus" (GMR+) process
     */
    GMRPlusData findGMRPlus(FXPatient patient);

    /**
     * Modify the GMR+ Chronic dataset.
     *
     * @param patient
     *            that this GMR+ document belongs to.
     * @param healthCareProvider
     *            for authorisation of save action.
     * @param healthApproach
     *            for getting the GMR+ content from to save
     * @param enrollment
     *            for getting the GMR+ content from to save
     * @param goals
     *            for getting the GMR+ content from to save
     * @return the health approach after the save
     */
    FXHealthApproach updateGmrPlus(FXPatient patient, FXContact healthCareProvider, FXHealthApproach healthApproach,
            FXEnrollment enrollment, List<FXParameterGroup> goals);
}
