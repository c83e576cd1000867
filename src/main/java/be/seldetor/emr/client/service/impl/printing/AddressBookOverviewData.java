/*
 * One row of the address book overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Plain mutable bean: the compiler's default constructor leaves every field null, and each getter
 * returns whatever its setter last stored, with no checks or trimming.
 */
public class AddressBookOverviewData {

    private String firstName;
    private String lastName;
    /**
     * Speciality and institution are free strings; any formatting must be done before they are
     * set.
     */
    private String speciality;
    private String institution;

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

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(final String institution) {
        this.institution = institution;
    }
}
