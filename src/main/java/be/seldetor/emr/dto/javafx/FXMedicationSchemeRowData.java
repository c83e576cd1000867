/*
 * Backs one row of a medication scheme view: a name, remarks, a medication entry, a JavaFX flag
 * for disabling Vitalink sync, and a list of sub-rows. computeRealTimesList prunes the sub-rows,
 * then has each remaining one compute its real times.
 */
package be.seldetor.emr.dto.javafx;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;

import org.apache.commons.lang3.StringUtils;

public class FXMedicationSchemeRowData {
    private final SimpleBooleanProperty disableVitalinkSync;
    private String name;
    private List<FXMedicationSchemeSubRowData> schemeSubRecords;
    private String remarks;
    private FXMedicationEntry medicationEntry;

    public FXMedicationSchemeRowData() {
        this.disableVitalinkSync = new SimpleBooleanProperty(this, "disableVitalinkSync");
        this.schemeSubRecords = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public List<FXMedicationSchemeSubRowData> getSchemeSubRecords() {
        return schemeSubRecords;
    }

    public void setSchemeSubRecords(final List<FXMedicationSchemeSubRowData> schemeSubRecords) {
        this.schemeSubRecords = schemeSubRecords;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public boolean isDisableVitalinkSync() {
        return disableVitalinkSync.get();
    }

    public void setDisableVitalinkSync(final boolean disableVitalinkSync) {
        this.disableVitalinkSync.set(disableVitalinkSync);
    }

    public SimpleBooleanProperty disableVitalinkSyncProperty() {
        return disableVitalinkSync;
    }

    public FXMedicationEntry getMedicationEntry() {
        return medicationEntry;
    }

    public void setMedicationEntry(final FXMedicationEntry medicationEntry) {
        this.medicationEntry = medicationEntry;
    }

    /**
     * Drops a sub-row when the next one has a non-blank stop reason and the same start date, where
     * two null dates count as equal. With rows A (start S), B (start S, stop reason set) and C, A
     * is dropped and B and C are kept; the last row is always kept. indexOf finds the first equal
     * element, so equal sub-rows are all compared with the row after the first of them.
     */
    public void computeRealTimesList(final List<String> realTimesSet) {
        List<FXMedicationSchemeSubRowData> filtered = new ArrayList<>();
        for (FXMedicationSchemeSubRowData data : schemeSubRecords) {
            int nextIndex = schemeSubRecords.indexOf(data) + 1;
            if (nextIndex < schemeSubRecords.size()) {
                FXMedicationSchemeSubRowData next = schemeSubRecords.get(nextIndex);
                boolean isChange = StringUtils.isNotBlank(next.getStopReason()) && StringUtils.equals(data.getStartDate(), next.getStartDate());
                if (isChange) {
                    continue;
                }
            }
            filtered.add(data);
        }
        filtered.forEach(s -> s.computeRealTimesList(realTimesSet));
        // The filtered list replaces the field, so lists obtained earlier from getSchemeSubRecords
        // still hold the dropped rows.
        setSchemeSubRecords(filtered);
    }
}
