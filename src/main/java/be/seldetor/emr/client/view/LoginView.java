/*
 * View contract for the login screen. LoginViewListener is registered directly. The presenter
 * enables the username and email fields and sets the status, the last session text and the eID
 * card UI. It also fills the MFA, username/password and practice data, and
 * StatusPageWarningRelatedView adds status page warnings.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.dto.javafx.FXLoginMFAData;
import be.seldetor.emr.dto.javafx.FXLoginPracticeData;
import be.seldetor.emr.dto.javafx.FXLoginUsernamePasswordData;

public interface LoginView extends View, StatusPageWarningRelatedView {

    void addListener(LoginViewListener listener);

    void removeListener(LoginViewListener listener);

    void setUsernameEnabled(boolean enabled);

    void setEmailEnabled(boolean enabled);

    void setStatus(Status status);

    void setLastLoginSession(String text);

    void setBeIDCardUI(EIDCardReference eidCardReference);

    void setLoginMFAData(final FXLoginMFAData fxLoginMFAData);

    void setLoginUsernamePasswordData(final FXLoginUsernamePasswordData fxLoginUsernamePasswordData);

    void setPracticeData(FXLoginPracticeData fxLoginPracticeData);

    /**
     * Showing the MFA part and showing the MFA activation warning are separate switches, so
     * callers set each one on its own.
     */
    void setMFAShown(boolean shown);

    void setMFAActivationWarningVisible(boolean visible);
}
