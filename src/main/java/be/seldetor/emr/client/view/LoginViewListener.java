/*
 * Login screen callbacks for password and eID login, opening and closing help, MFA fallback login,
 * a forgotten PIN, and switching between login modes.
 */
package be.seldetor.emr.client.view;

public interface LoginViewListener {

    void onLogin();

    void onEIDLogin();

    void onHelp();

    void onHelpClosed();

    void onMFAFallbackLogin();

    void onForgottenPIN();

    void onSwitchToUsernamePassword();

    void onSwitchToMFAFallback();
}
