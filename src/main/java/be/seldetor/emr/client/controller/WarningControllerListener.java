package be.seldetor.emr.client.controller;

/**
 * Represents the functionality available from a warning controller.
 *
 */
public interface WarningControllerListener {

    /**
     * Called when a conflict is selected.
     *
     */
    void onConflictSelected();

    /**
     * Open the user configuration window.
     *
     */
    void onOpenUserConfiguration();

    /**
     * Open the certificate configuration window.
     *
     */
    void onOpenCertificateConfiguration();

    /**
     * Logout for the username/password approach. An eID (QMS or not) is possibly present.
     *
     */
    void onLogoutForUsernamePassword();

    /**
     * Logout for the STS authentication.
     *
     */
    void onLogoutForSts();

    /**
     * Called when there is no warning visible. The givment of the option to break the glass is checked and ACTed on if
     * it is the case.
     *
     */
    void onNoWarningVisible();

    /**
     * Called when there is a break the glass warning displayed. Based on it, the appropriate action will be taken.
     *
     */
    void onBreakTheGlass();

    /**
     * Open the privacy management pop-up.
     */
    void onOpenPrivacyManagement();
}
