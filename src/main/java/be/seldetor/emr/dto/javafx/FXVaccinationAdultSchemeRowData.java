/*
 * Holds one row of an adult vaccination scheme: an indication string, an optional planned item,
 * and the vaccinations recorded for that row, which are added one at a time through
 * addVaccinationToList.
 */
package be.seldetor.emr.dto.javafx;

import java.util.ArrayList;
import java.util.List;

public class FXVaccinationAdultSchemeRowData {
    private String indication;
    private FXPlannedItem plannedItem;
    /**
     * Starts as an empty ArrayList so addVaccinationToList works without a prior setter call;
     * setVaccinationList swaps in the caller's list, and later adds go into it.
     */
    private List<FXVaccination> vaccinationList = new ArrayList<>();

    public FXVaccinationAdultSchemeRowData(final String indication) {
        this.indication = indication;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(final String indication) {
        this.indication = indication;
    }

    public FXPlannedItem getPlannedItem() {
        return plannedItem;
    }

    public void setPlannedItem(final FXPlannedItem plannedItem) {
        this.plannedItem = plannedItem;
    }

    public List<FXVaccination> getVaccinationList() {
        return vaccinationList;
    }

    public void setVaccinationList(final List<FXVaccination> vaccinationList) {
        this.vaccinationList = vaccinationList;
    }

    public void addVaccinationToList(final FXVaccination vaccination) {
        this.vaccinationList.add(vaccination);
    }
}
