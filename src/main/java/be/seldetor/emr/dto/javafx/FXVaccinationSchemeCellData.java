/*
 * Describes one cell of a vaccination scheme grid: the age it belongs to (in months or years), its
 * layout spans, the indications it covers, and the vaccination placed in it, if any. A cell
 * without a vaccination id counts as empty. hasSameVaccinationId tells whether two cells show the
 * same vaccination, and matchHeader places a cell under the header column of the same age.
 */
package be.seldetor.emr.dto.javafx;

import java.util.Set;

public class FXVaccinationSchemeCellData {

    /**
     * Chooses which header age matchHeader compares against.
     */
    private boolean months;
    private Integer age; //when months is true, age stored in months, otherwise in years
    private int numberOfSiblingsUnderHeader;
    private Set<String> indications;
    private boolean dummyCell;
    /**
     * headerColSpan and columnSpan are boxed and start null, whereas rowSpan defaults to 1, so a
     * cell covers one row unless set otherwise.
     */
    private Integer headerColSpan;
    private Integer columnSpan;
    private Long vaccinationId;
    private String vaccinationDate;
    private int rowSpan = 1;

    public boolean isMonths() {
        return months;
    }

    public void setMonths(final boolean months) {
        this.months = months;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(final Integer age) {
        this.age = age;
    }

    public int getNumberOfSiblingsUnderHeader() {
        return numberOfSiblingsUnderHeader;
    }

    public void setNumberOfSiblingsUnderHeader(final int numberOfSiblingsUnderHeader) {
        this.numberOfSiblingsUnderHeader = numberOfSiblingsUnderHeader;
    }

    public Set<String> getIndications() {
        return indications;
    }

    public void setIndications(final Set<String> indicationCodeSet) {
        this.indications = indicationCodeSet;
    }

    public boolean isDummyCell() {
        return dummyCell;
    }

    public void setDummyCell(final boolean dummyCell) {
        this.dummyCell = dummyCell;
    }

    /**
     * Emptiness depends only on vaccinationId, so a dummy cell, or a cell with a date but no id,
     * still counts as empty.
     */
    public boolean isEmpty() {
        return getVaccinationId() == null;
    }

    public Integer getHeaderColSpan() {
        return headerColSpan;
    }

    public void setHeaderColSpan(final Integer number) {
        this.headerColSpan = number;
    }

    public Integer getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(final Integer columnSpan) {
        this.columnSpan = columnSpan;
    }

    public Long getVaccinationId() {
        return vaccinationId;
    }

    public void setVaccinationId(final Long vaccinationId) {
        this.vaccinationId = vaccinationId;
    }

    public String getVaccinationDate() {
        return vaccinationDate;
    }

    public void setVaccinationDate(final String vaccinationDate) {
        this.vaccinationDate = vaccinationDate;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(final int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /**
     * Either id being null gives false, so two empty cells never match: ids 7 and 7 give true,
     * while null and null give false.
     */
    public boolean hasSameVaccinationId(final FXVaccinationSchemeCellData other) {
        if (this.getVaccinationId() == null) {
            return false;
        }
        if (other.getVaccinationId() == null) {
            return false;
        }
        return this.getVaccinationId().equals(other.getVaccinationId());
    }

    /**
     * Uses equals on the boxed age, so age must be set before this call or it throws a
     * NullPointerException. With months true and age 18, only a header whose getAgeInMonths equals
     * 18 matches.
     */
    public boolean matchHeader(final FXVaccinationSchemeHeaderData header) {
        if (months) {
            return this.age.equals(header.getAgeInMonths());
        } else {
            return this.age.equals(header.getAgeInYears());
        }
    }

}
