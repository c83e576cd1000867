/*
 * Wraps a WSAuthTokenResponse together with an optional inss value, fixing an expiry instant and a
 * parsed phone number at construction. Most getters read straight from the wrapped response, which
 * stays shared, so setLanguage writes into it and anyone else holding that response sees the
 * change.
 */
package be.seldetor.emr.client.ws;

import be.seldetor.emr.bindings.corilus.mfa.AuthenticationOption;
import be.seldetor.emr.bindings.corilus.mfa.Language;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthTokenResponse;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.java.PhoneNumber;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class MFAToken {

    private final Date expirationDate;
    private final WSAuthTokenResponse authTokenResponse;
    private final String inss;
    private final PhoneNumber phoneNumber;

    public MFAToken(final WSAuthTokenResponse authTokenResponse) {
        // inss is null when this constructor is used.
        this(authTokenResponse, null);
    }

    public MFAToken(final WSAuthTokenResponse authTokenResponse, final String inss) {
        this.authTokenResponse = authTokenResponse;
        // The expiry is computed once from the current time and getValidity. isExpired compares
        // strictly, so the exact expiry instant still counts as valid.
        this.expirationDate = DateTimeUtils.addMinuteToDate(new Date(), authTokenResponse.getValidity());
        this.inss = inss;
        final String cellPhoneNumber = authTokenResponse.getCellPhoneNumber();
        // A blank or null number gives a null phoneNumber, so callers of getPhoneNumber must
        // handle null.
        this.phoneNumber = StringUtils.isNotBlank(cellPhoneNumber) ? new PhoneNumber(cellPhoneNumber) : null;
    }

    public boolean isExpired() {
        return expirationDate.before(new Date());
    }

    public String getInss() {
        return inss;
    }

    public String getIdentityToken() {
        return authTokenResponse.getIdentityToken();
    }

    public String getAuthorizationHeader() {
        // Builds a value for the Bearer authorization scheme; a null identity token produces the
        // literal text "Bearer null".
        return "Bearer " + authTokenResponse.getIdentityToken();
    }

    public String getCorilusPersonId() {
        return authTokenResponse.getSubject();
    }

    public boolean hasFallback() {
        // Returns true only when SMS is among the authentication options in the response.
        return authTokenResponse.getAuthenticationOptions().contains(AuthenticationOption.SMS);
    }

    public String getEmail() {
        return authTokenResponse.getEmail();
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public Language getLanguage() {
        return authTokenResponse.getLanguage();
    }

    public void setLanguage(Language language) {
        authTokenResponse.setLanguage(language);
    }

}
