/*
 * One callback per user management screen: new, overview, edit, examination, my user, licences,
 * substitution and certificate; none of them takes an argument.
 */
package be.seldetor.emr.client.view;

/**
 * Listener for user management view events
 */
public interface UserManagementViewListener {

    void onUserManagementNewSelected();

    void onUserManagementOverviewSelected();

    void onUserManagementEditSelected();

    void onUserManagementExaminationSelected();

    void onUserManagementMyUserSelected();

    void onUserManagementLicensesSelected();

    void onUserManagementSubstitutionSelected();

    void onUserManagementCertificateSelected();

}
