/*
 * ContactPersonData.
 */
package be.seldetor.emr.common.templates.data;

/**
 * A contact person's first and last name and speciality, each an unchecked string that stays null
 * until set.
 */
public class ContactPersonData {

    private String firstName;
    private String lastName;
    /**
     * Speciality is free text, not an enum or a lookup value.
     */
    private String speciality;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(final String speciality) {
        this.speciality = speciality;
    }
}
