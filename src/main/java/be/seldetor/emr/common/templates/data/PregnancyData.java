/*
 * Bean for pregnancy details: the mother's and father's names and blood groups as strings, and the
 * last menses and due date as java.util.Date. The two dates are stored independently; nothing here
 * derives one from the other or checks them, and each may be null.
 */
package be.seldetor.emr.common.templates.data;

import java.util.Date;

public class PregnancyData {
    private String nameMother;
    private String bloodgroupMother;
    private String nameFather;
    private String bloodgroupFather;
    /**
     * Dates are mutable and stored by reference, so a caller that later changes the passed Date
     * also changes what the getter returns.
     */
    private Date lastMenses;
    private Date dueDate;

    public String getNameMother() {
        return nameMother;
    }

    public void setNameMother(String nameMother) {
        this.nameMother = nameMother;
    }

    public String getNameFather() {
        return nameFather;
    }

    public void setNameFather(String nameFather) {
        this.nameFather = nameFather;
    }

    public Date getLastMenses() {
        return lastMenses;
    }

    public void setLastMenses(Date lastMenses) {
        this.lastMenses = lastMenses;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getBloodgroupMother() {
        return bloodgroupMother;
    }

    public void setBloodgroupMother(String bloodgroupMother) {
        this.bloodgroupMother = bloodgroupMother;
    }

    public String getBloodgroupFather() {
        return bloodgroupFather;
    }

    public void setBloodgroupFather(String bloodgroupFather) {
        this.bloodgroupFather = bloodgroupFather;
    }
}
