/*
 * Holds the rows of a medication scheme for one TemporalityType, together with column widths
 * worked out as percentages for a table layout. Callers fill realTimes and medications, then call
 * computeValues. That call sets the moment-column count and width and the percentage strings, and
 * makes every row build its real-times list from this object's realTimes. Until computeValues
 * runs, the string widths are null and the numeric ones are 0.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.TemporalityType;

import java.util.ArrayList;
import java.util.List;

public class FXMedicationTypeSchemeData {

    /**
     * These fixed widths are percentages; together with the 57% shared by the moment columns they
     * make the column layout.
     */
    private static final double nameColWidth = 11.00;

    private static final double othersColWidth = 6.00;

    private static final double remarksColWidth = 8.00;

    private TemporalityType type;

    /**
     * Getters return these lists themselves and setters store the given list without copying, so
     * changes made by the caller show up here.
     */
    private List<String> realTimes = new ArrayList<>();

    private List<FXMedicationSchemeRowData> medications = new ArrayList<>();

    private double momentsColWidth;

    private double totalMomentsCol;
    
    private String nameColWidthStr;
    
    private String othersColWidthStr;
    
    private String remarksColWidthStr;
    
    private String momentsColWidthStr;


    public FXMedicationTypeSchemeData(final TemporalityType type) {
        super();
        this.type = type;
    }

    public List<String> getRealTimes() {
        return realTimes;
    }

    public void setRealTimes(final List<String> realTimes) {
        this.realTimes = realTimes;
    }

    public List<FXMedicationSchemeRowData> getMedications() {
        return medications;
    }

    public void setMedications(final List<FXMedicationSchemeRowData> medications) {
        this.medications = medications;
    }

    public TemporalityType getType() {
        return type;
    }

    public void setType(final TemporalityType type) {
        this.type = type;
    }

    /**
     * Requires realTimes and medications to be non-null. The moment count is 14 fixed columns plus
     * one per real time; for example, 2 real times give 16 columns, each 57 / 16 = 3.5625 wide,
     * shown as "3.5625%".
     */
    public void computeValues() {
        final int totalMoments = 14 + realTimes.size();
        setTotalMomentsCol(totalMoments);
        // 57% of the width is shared among the moment columns
        setMomentsColWidth(57.00 / totalMoments);
        // Concatenating a double writes its decimal form, so the fixed widths come out as "11.0%",
        // "6.0%" and "8.0%".
        setNameColWidthStr(nameColWidth+"%");
        setOthersColWidthStr(othersColWidth+"%");
        setRemarksColWidthStr(remarksColWidth+"%");
        setMomentsColWidthStr(getMomentsColWidth() + "%");

        // Each row gets the same realTimes list, so the rows line up with the moment columns
        // counted above.
        for (FXMedicationSchemeRowData fxMedicationSchemeRowData : medications) {
            fxMedicationSchemeRowData.computeRealTimesList(getRealTimes());
        }
    }

    public double getMomentsColWidth() {
        return momentsColWidth;
    }

    public void setMomentsColWidth(double momentsColWidth) {
        this.momentsColWidth = momentsColWidth;
    }

    public double getTotalMomentsCol() {
        return totalMomentsCol;
    }

    /**
     * The value is always a whole number from computeValues, though it is stored as a double.
     */
    public void setTotalMomentsCol(double totalMomentsCol) {
        this.totalMomentsCol = totalMomentsCol;
    }

    public double getNameColWidth() {
        return nameColWidth;
    }

    public double getOthersColWidth() {
        return othersColWidth;
    }

    public double getRemarksColWidth() {
        return remarksColWidth;
    }

    public String getNameColWidthStr() {
        return nameColWidthStr;
    }

    public void setNameColWidthStr(final String nameColWidthStr) {
        this.nameColWidthStr = nameColWidthStr;
    }

    public String getOthersColWidthStr() {
        return othersColWidthStr;
    }

    public void setOthersColWidthStr(String othersColWidthStr) {
        this.othersColWidthStr = othersColWidthStr;
    }

    public String getRemarksColWidthStr() {
        return remarksColWidthStr;
    }

    public void setRemarksColWidthStr(String remarksColWidthStr) {
        this.remarksColWidthStr = remarksColWidthStr;
    }

    public String getMomentsColWidthStr() {
        return momentsColWidthStr;
    }

    public void setMomentsColWidthStr(String momentsColWidthStr) {
        this.momentsColWidthStr = momentsColWidthStr;
    }
    
    
}
