/*
 * Declares a user overview controller with its own add and remove listener methods instead of
 * HasListeners, plus resend-email, edit-shortcut and print handlers.
 */
package be.seldetor.emr.client.controller;

public interface UserManagementOverviewController extends Controller {

    void addListener(UserManagementOverviewControllerListener listener);

    void removeListener(UserManagementOverviewControllerListener listener);

    void onResendPasswordEmailSent();

    void onEditShortcutPressed();

    void onPrintOverview();

    @Override
    void refresh();
}
