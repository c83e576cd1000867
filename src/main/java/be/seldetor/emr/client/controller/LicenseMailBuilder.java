/*
 * Builds the FXMailRequest for a contact request sent to a sales manager. buildManagerMailRequest
 * addresses it to the manager's email, puts the practice and optional username in the subject, and
 * composes the body from a user information block followed by the remarks. Only static methods
 * exist and the constructor is private, so the class is never instantiated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMailRequest;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSalesContactPerson;
import be.seldetor.emr.dto.javafx.FXUser;

public final class LicenseMailBuilder {

    private LicenseMailBuilder() {
        // util class
    }

    /**
     * manager and user must be non-null, because the manager's email and the user's username are
     * read without checks; practice must be non-null too, since new StringBuilder(null) throws
     * NullPointerException.
     */
    public static FXMailRequest buildManagerMailRequest(final String remarks, final FXSalesContactPerson manager, final FXUser user, final String practice) {
        final FXMailRequest request = new FXMailRequest();
        request.setRecipient(manager.getEmail());
        // Example: practice "P1" with username "jdoe" gives the subject "New Contact Request: (P1
        // - jdoe)"; with a null user it is "New Contact Request: (P1)".
        request.setSubject("New Contact Request: (" + buildSubjectData(practice, user) + ")");
        request.setBody(buildManagerMailBody(remarks, user, practice));
        return request;
    }

    private static String buildSubjectData(final String practice, final FXUser user) {
        final StringBuilder stringBuilder = new StringBuilder(practice);
        if (user != null) {
            stringBuilder.append(" - ").append(user.getUsername());
        }
        return stringBuilder.toString();
    }

    private static String buildManagerMailBody(String remarks, FXUser user, final String practice) {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(buildUserInformation(user, practice));
        // The body is the user information block, then "Message:", two newlines and the remarks
        // verbatim.
        stringBuilder.append("Message:\n\n").append(remarks);

        return stringBuilder.toString();
    }

    private static String buildUserInformation(final FXUser user, final String practice) {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("User Information:").append("\n").append("\n");
        stringBuilder.append("Practice: ").append(practice).append("\n");
        stringBuilder.append("User: ").append(user.getUsername());
        final FXPerson person = user.getPerson();
        // The NIHII is appended only when a person is linked; otherwise the user line holds just
        // the username.
        if (person != null) {
            stringBuilder.append(" - ").append(person.getNihii());
        }
        stringBuilder.append("\n");

        return stringBuilder.toString();
    }

}
