/*
 * One row of the user overview print; active holds the url of the status icon.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Five text values for one printed row, stored by the setters as given and returned unchanged by
 * the getters.
 */
public class UserOverviewData {

    private String userName;
    private String familyName;
    private String firstName;
    /**
     * The role is text as well, not a typed value, so its wording is decided by the caller.
     */
    private String role;
    /**
     * Named like a flag yet stored as a String: the setter takes any text without checking it, and
     * the getter hands back that same text.
     */
    private String active;

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(final String familyName) {
        this.familyName = familyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(final String role) {
        this.role = role;
    }

    public String getActive() {
        return active;
    }

    public void setActive(final String active) {
        this.active = active;
    }
}
