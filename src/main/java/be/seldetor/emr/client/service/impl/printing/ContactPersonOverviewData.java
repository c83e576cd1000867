/*
 * One row of the contact person overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Three strings with getters and setters; a field that is never set stays null.
 */
public class ContactPersonOverviewData {

    private String firstName;
    private String lastName;
    /**
     * The relationship is free text; the bean does not restrict it to any set of values.
     */
    private String relationship;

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

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(final String relationship) {
        this.relationship = relationship;
    }
}
