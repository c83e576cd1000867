/*
 * Describes one column header of a child vaccination scheme grid: the age it stands for (in months
 * or years), the number of doses given at that age (its colspan), the least common multiple of all
 * dose counts met at that age, and the column span worked out for the whole grid.
 */
package be.seldetor.emr.dto.javafx;

public class FXVaccinationSchemeHeaderData {

    private Integer ageInMonths;
    private Integer ageInYears;
    private int colspan;
    private long lcmColspans;
    private int calculatedColspan;

    public FXVaccinationSchemeHeaderData() {
    }

    /**
     * A header for a number of doses starts with that number as its colspan and its lcm.
     */
    public FXVaccinationSchemeHeaderData(final Integer ageInMonths, final Integer ageInYears, final int number) {
        this.ageInMonths = ageInMonths;
        this.ageInYears = ageInYears;
        this.colspan = number;
        this.lcmColspans = number;
    }

    public Integer getAgeInMonths() {
        return ageInMonths;
    }

    public void setAgeInMonths(final Integer ageInMonths) {
        this.ageInMonths = ageInMonths;
    }

    public Integer getAgeInYears() {
        return ageInYears;
    }

    public void setAgeInYears(final Integer ageInYears) {
        this.ageInYears = ageInYears;
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(final int colspan) {
        this.colspan = colspan;
    }

    public long getLcmColspans() {
        return lcmColspans;
    }

    public void setLcmColspans(final long lcmColspans) {
        this.lcmColspans = lcmColspans;
    }

    public int getCalculatedColspan() {
        return calculatedColspan;
    }

    public void setCalculatedColspan(final int calculatedColspan) {
        this.calculatedColspan = calculatedColspan;
    }
}
