/*
 * Summarises a run of treatments with first and last dates as strings and a collection of summary
 * items. Items can be set as a whole or appended one at a time through addItem.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Collection;
import java.util.LinkedList;

public class PhysioTreatmentSummaryData {
    private String firstTreatmentDate;
    private String lastTreatmentDate;
    private Collection<PhysioTreatmentSummaryItemData> items;

    public String getFirstTreatmentDate() {
        return firstTreatmentDate;
    }

    public void setFirstTreatmentDate(String firstTreatmentDate) {
        this.firstTreatmentDate = firstTreatmentDate;
    }

    public String getLastTreatmentDate() {
        return lastTreatmentDate;
    }

    public void setLastTreatmentDate(String lastTreatmentDate) {
        this.lastTreatmentDate = lastTreatmentDate;
    }

    public Collection<PhysioTreatmentSummaryItemData> getItems() {
        return items;
    }

    public void setItems(Collection<PhysioTreatmentSummaryItemData> items) {
        this.items = items;
    }

    /**
     * Creates a LinkedList only on first use, so getItems returns null until an item is added or a
     * collection is set. After setItems, items go into the supplied collection.
     */
    public void addItem(PhysioTreatmentSummaryItemData item) {
        if (items == null) {
            items = new LinkedList<>();
        }
        items.add(item);
    }

}
