/*
 * Offers several ways to log in, each returning a Guice Injector for the session: username,
 * password and service tenant; eID card with password; card number with PIN; MFA code with token;
 * and substitution as another user.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

public interface LoginService {
    /**
     * Login using an eID card.
     */
    Injector loginWithEID(String password, EIDCardReference ref);

    Injector login(String username, String password, String serviceTenant);

    Injector loginWithMFA(String code, MFAToken token);

    Injector loginWithEIDCardNumber(String cardNumber, String enteredPin);

    Injector loginWithSubstitution(FXBasicTenantInformation bti, MFAToken mfaToken, CCToken authToken, FXUser substitutionUser);
}
