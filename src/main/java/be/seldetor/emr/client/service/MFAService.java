/*
 * Declares multi-factor login and account operations. Login returns an MFAToken, either straight
 * from an eID card or from e-mail and PIN; the latter may throw MFASMSCodeRequiredException, after
 * which authenticateUsingEMailPin_sendSMSCode returns a response that
 * authenticateUsingEMailPin_validateSMSCode takes together with the PIN and the received code. Key
 * ring entries are read, created and updated with a token. Fallback setup and own-account updates
 * each run in two steps: the init call's response is passed with the challenge response to the
 * matching verify call.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidatePinResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackInitResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSKeyRingEntry;
import be.seldetor.emr.bindings.corilus.mfa.WSUpdateOwnAccountInitResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSUser;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXUser;

public interface MFAService {

    /**
     * Takes only an eID card reference and declares no checked exception, unlike the e-mail and
     * PIN login.
     */
    MFAToken authenticateUsingEID(EIDCardReference eidCard);

    /**
     * Use the authenticateUsingEMailPin_* methods to drive the SMS code enabled login process
     */
    MFAToken authenticateUsingEMailPin(String email, String pin) throws MFASMSCodeRequiredException;

    /**
     * First step of the SMS flow; the returned response is the smsToken argument of
     * authenticateUsingEMailPin_validateSMSCode.
     */
    WSAuthPinSmsValidatePinResponse authenticateUsingEMailPin_sendSMSCode(String email, String pin);

    /**
     * Second step: needs the response from the send step, the same PIN, and the code received by
     * SMS, and returns the MFAToken.
     */
    MFAToken authenticateUsingEMailPin_validateSMSCode(WSAuthPinSmsValidatePinResponse smsToken, String pin, String smsCode);

    /**
     * Gets the keyRingEntry.
     */
    WSKeyRingEntry getKeyRingEntry(MFAToken token, String eHealthBoxPassword);

    /**
     * Creates the keyRingEntry.
     */
    WSKeyRingEntry createKeyRingEntry(MFAToken token, WSKeyRingEntry entry);

    /**
     * Updates the keyRingEntry.
     */
    WSKeyRingEntry updateKeyRingEntry(MFAToken token, WSKeyRingEntry entry);

    /**
     * Updates the keyRingEntry remotely.
     */
    void pushKeyRingEntry(FXUser currentUser, WSKeyRingEntry entry);

    /**
     * Setup SMS fallback after user confirmed e-mail with PIN. Should call #enableFallbackVerify as next step.
     */
    WSEnableFallbackInitResponse enableFallbackInit(final String email, final String pin, final Language language, final String eval);

    /**
     * Setup SMS fallback after user confirmed e-mail.
     */
    void enableFallbackVerify(final WSEnableFallbackInitResponse response, final String challengeResponse);

    /**
     * Setup update of own account's SMS validation number
     */
    WSUpdateOwnAccountInitResponse updateOwnAccountInit(final String email, final Language language, final String eval);

    /**
     * Second step after updateOwnAccountInit, taking its response together with the challenge
     * response.
     */
    void updateOwnAccountVerify(final WSUpdateOwnAccountInitResponse response, final String challengeResponse);

    /**
     * Register a device for an account
     */
    void registerDevice(MFAToken token);

    /**
     * Resend smsvalidation challenge (for same user)
     */
    void resendChallenge(String email);

    /**
     * Resend account validation e-mail
     */
    void resendConfirmationMail(String email);

    /**
     * Reset the user's PIN
     */
    void resetPIN(EIDCardReference eid, String cardNumber);

    /**
     * Remove all device registrations for current user.
     */
    void unregisterDevices();

    /**
     * Update the language
     */
    WSUser updateOwnAccountLanguage(Language language);
}
