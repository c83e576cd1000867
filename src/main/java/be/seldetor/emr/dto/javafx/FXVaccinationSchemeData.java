/*
 * Pairs one vaccination with its scheme entries, grouped in a map from a Long key to lists of
 * VaccinIndScheme. Both fields start null until set, and the setter stores the map reference as
 * given.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.lookup.VaccinIndScheme;

import java.util.List;
import java.util.Map;

public class FXVaccinationSchemeData {

    private FXVaccination fxVaccination;
    private Map<Long, List<VaccinIndScheme>> vaccinSchemes;

    public FXVaccination getFxVaccination() {
        return fxVaccination;
    }

    public void setFxVaccination(final FXVaccination fxVaccination) {
        this.fxVaccination = fxVaccination;
    }

    public Map<Long, List<VaccinIndScheme>> getVaccinSchemes() {
        return vaccinSchemes;
    }

    public void setVaccinSchemes(final Map<Long, List<VaccinIndScheme>> vaccinSchemes) {
        this.vaccinSchemes = vaccinSchemes;
    }
}
