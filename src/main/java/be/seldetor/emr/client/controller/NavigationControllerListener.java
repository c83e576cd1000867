/*
 * Callbacks a NavigationController sends for each logout variant, for a processed application
 * close and for a completed MFA registration.
 */
package be.seldetor.emr.client.controller;

public interface NavigationControllerListener {

	void onLogout();

	void onLogoutForSts();
	
	void onLogoutForUsernamePassword();
	
	void onCloseApplicationProcessed();

    void onMFARegistrationCompleted();
}
