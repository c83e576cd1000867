/*
 * Adds vaccination lookups for a patient: entries matching a single indication string, and entries
 * counted as outdated.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;

import java.util.List;

public interface VaccinationDao extends SubContactItemDao<FXVaccination> {

    static final String NAME = "name";
    static final String INDICATIONS = "indications";

    public List<FXVaccination> findByIndication(final FXPatient patient, final String indication);

    public List<FXVaccination> findOutdatedByPatient(FXPatient subject);
}
