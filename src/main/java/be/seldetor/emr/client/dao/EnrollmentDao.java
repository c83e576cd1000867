/*
 * Enrollment DAO adding two patient lookups, one for active enrollments and one by enrollment
 * type, each taking a locale string.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface EnrollmentDao extends SubContactItemDao<FXEnrollment> {

    List<FXEnrollment> findActive(final FXPatient patient, final String locale);
    List<FXEnrollment> findByEnrollmentType(final FXPatient patient, final String locale);

}
