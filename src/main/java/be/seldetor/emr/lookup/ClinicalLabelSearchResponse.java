/*
 * Holds clinical label search results in an observable list alongside a maximum result count.
 */
package be.seldetor.emr.lookup;

import be.seldetor.emr.common.lookup.ClinicalLabel;

import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ClinicalLabelSearchResponse {

    private final SimpleListProperty<ClinicalLabel> clinicalLabels = new SimpleListProperty<>(FXCollections.observableArrayList());

    /**
     * Stays -1 until setMaxSearchResults is called.
     */
    private int maxSearchResults = -1;

    public ObservableList<ClinicalLabel> getClinicalLabels() {
        return this.clinicalLabels.getValue();
    }

    public void setClinicalLabels(List<ClinicalLabel> clinicalLabels) {
        // Copies the elements into a fresh observable list, so later edits to the argument are not
        // seen; listeners on the previous list miss the swap.
        this.clinicalLabels.setValue(FXCollections.observableArrayList(clinicalLabels));
    }

    public int getMaxSearchResults() {
        return maxSearchResults;
    }

    public void setMaxSearchResults(int maxSearchResults) {
        this.maxSearchResults = maxSearchResults;
    }
}
