/*
 * Declares queries over a patient's parameter groups by status or by title, plus a title search
 * that returns raw Object[] rows instead of groups.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ParameterGroupDao extends SubContactItemDao<FXParameterGroup> {

    List<FXParameterGroup> findByStatus(FXPatient fxPatient, StatusType statusType);

    List<FXParameterGroup> findByTitle(FXPatient fxPatient, String title);

    List<Object[]> findDetailsByTitle(FXPatient patient, String title);
}
