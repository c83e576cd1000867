/*
 * Finds a patient's enrollments by name or by health approach, on top of the generic sub-contact
 * item operations.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface EnrollmentService extends SubContactItemService<FXEnrollment> {

	List<FXEnrollment> find(FXPatient patient, String name);

	List<FXEnrollment> findByHealthApproach(FXHealthApproach healthApproach);

}
