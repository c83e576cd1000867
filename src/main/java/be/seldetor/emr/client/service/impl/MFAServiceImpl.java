/*
 * Client for a remote multi-factor authentication REST service. It signs a person in by eID card,
 * by email plus PIN plus a device one-time password, or by email plus PIN plus an SMS code, and it
 * manages key-ring entries, devices, fallback and account settings for the signed-in user. Each
 * call builds a JSON request, posts it to a path read from Configuration under the base endpoint,
 * and passes the response to checkMFAStatus or the inherited status checks, which turn failures
 * into exceptions with localised messages. registerDevice writes a server-issued shared secret to
 * a local properties file that the email and PIN login later reads to compute a TOTP.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.bindings.corilus.mfa.ErrorResponse;
import be.seldetor.emr.bindings.corilus.mfa.ErrorResponseCode;
import be.seldetor.emr.bindings.corilus.mfa.Language;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthEidInitRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthEidInitResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthEidValidateRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthEidValidateResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinDeviceValidatePinRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinDeviceValidatePinResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinDeviceValidateTotpRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinDeviceValidateTotpResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidateChallengeRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidateChallengeResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidatePinRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSAuthPinSmsValidatePinResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSCalculateCorilusIdRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSCalculateCorilusIdResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSDevice;
import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackInitRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackInitResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackVerifyRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSKeyRingEntry;
import be.seldetor.emr.bindings.corilus.mfa.WSResetPinEidInitRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSResetPinEidInitResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSResetPinEidValidateRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSUpdateOwnAccountInitRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSUpdateOwnAccountInitResponse;
import be.seldetor.emr.bindings.corilus.mfa.WSUpdateOwnAccountVerifyRequest;
import be.seldetor.emr.bindings.corilus.mfa.WSUser;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDException;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.EIDSecurityException;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.MFAEMailNotConfirmedException;
import be.seldetor.emr.client.service.MFASMSCodeRequiredException;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.utils.OTPUtil;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.CryptoUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.java.InstallationUUID;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.inject.Singleton;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.time.Clock;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

/**
 * Singleton, so one instance and its injected client, keystore and key generator serve every
 * caller.
 */
@Singleton
public class MFAServiceImpl extends ServiceBase implements MFAService {

	private static final Logger LOG = Logger.getLogger(MFAServiceImpl.class.getName());
	/**
	 * Fixed application name sent in request bodies and as a query parameter, so the server scopes
	 * sessions, devices and fallback settings to this application.
	 */
	private static final String APPLICATION = "QUAROMEX";
	private static final String QUERY_PARAM_APPLICATION = "application";
	private static final String QUERY_PARAM_SESSION_ID = "sessionId";
	/**
	 * Tags written in front of each part of the signed eID message. They fix the order salt, legal
	 * notice, challenge, and the server must frame the parts in the same way for the signature to
	 * verify.
	 */
	private static final int SALT_ID = 0;
	private static final int LEGAL_NOTICE_ID = 1;
	private static final int CHALLENGE_ID = 2;

	/**
	 * REST client qualified as MFA. Every target in this class is built from it, with basic
	 * authentication added per target where needed.
	 */
	private final Client client;

	private final EIDHelper eidHelper;

	private final InstallationUUID installationUUID;

	/**
	 * Keystore that holds the certificate under the encryption alias. Its public key encrypts PINs
	 * and the PDF key before they leave this process.
	 */
	private final KeyStore keyStore;

	/**
	 * Produces the random AES key that is sent, RSA-encrypted, when the SMS fallback is verified.
	 */
	private final KeyGenerator aesKeyGenerator;

	/**
	 * Injected time source for TOTP generation, so tests can pin the time step.
	 */
	private final Clock clock;

	/**
	 * Holds the MFA token of the signed-in user. The fallback, account, device-removal and
	 * language methods read it and fail if no one has signed in yet.
	 */
	private final Context context;

	@Inject
	public MFAServiceImpl(@Named("MFA") final Client client, final EIDHelper eidHelper,
		final InstallationUUID installationUUID, @Named("MFA") final KeyStore keyStore, @Named("AES") final KeyGenerator aesKeyGenerator, final Clock clock,
		final Context context) {
		this.client = client;
		this.eidHelper = eidHelper;
		this.installationUUID = installationUUID;
		this.keyStore = keyStore;
		this.aesKeyGenerator = aesKeyGenerator;
		this.clock = clock;
		this.context = context;
	}

	/**
	 * Concatenates the three framed parts in a fixed order: salt (tag 0), legal notice (tag 1),
	 * server challenge (tag 2). The eID card signs the result. A null part throws a
	 * NullPointerException in buildMessagePart.
	 */
	public static byte[] buildMessageToSign(final byte[] salt, final byte[] legalNotice, final byte[] challenge) {
		try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
			byteArrayOutputStream.write(buildMessagePart(SALT_ID, salt));
			byteArrayOutputStream.write(buildMessagePart(LEGAL_NOTICE_ID, legalNotice));
			byteArrayOutputStream.write(buildMessagePart(CHALLENGE_ID, challenge));
			return byteArrayOutputStream.toByteArray();
		} catch (final IOException e) {
			// ByteArrayOutputStream writes to memory, but write(byte[]) still declares
			// IOException, so it is wrapped unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Frames one part as a 4-byte tag, a 4-byte length and the raw bytes, all big-endian because
	 * that is ByteBuffer's default. Example: tag 1 with a 3-byte part gives 11 bytes, 00 00 00 01,
	 * 00 00 00 03, then the three bytes. The name saltLength is used for every part, not only the
	 * salt.
	 */
	private static byte[] buildMessagePart(final int partId, final byte[] part) {
		final int saltLength = part.length;
		final ByteBuffer saltByteBuffer = ByteBuffer.allocate(4 + 4 + saltLength);
		saltByteBuffer.putInt(partId);
		saltByteBuffer.putInt(saltLength);
		saltByteBuffer.put(part);
		return saltByteBuffer.array();
	}

	/**
	 * Maps the application language to the service's language enum. Only FR and NL have their own
	 * values; null and every other language become EN.
	 */
	private static Language mapLanguage(final be.seldetor.emr.common.enums.Language language) {
		if (language == null) {
			return Language.EN; // Fall back to English when no translated application option is available
		}
		switch (language) {
			case FR:
				return Language.FR;
			case NL:
				return Language.NL;
			default:
				return Language.EN; // Fall back to English when no translated application option is available
		}
	}

	@Override
	public MFAToken authenticateUsingEID(final EIDCardReference beIDCard) {
		final String inss = beIDCard.getNationalNumber();
		final String corilusPersonId = calculateCorilusPersonIdForINSS(inss);
		final WSAuthEidInitResponse authEidInitResponse = authenticateUsingEID_initialize(corilusPersonId);
		final WSAuthEidValidateResponse response = authenticateUsingEID_validate(authEidInitResponse, beIDCard);
		return new MFAToken(response, inss);
	}

	@Override
	public MFAToken authenticateUsingEMailPin(final String email, final String pin) throws MFASMSCodeRequiredException {
		final WSAuthPinDeviceValidatePinResponse deviceResponse = authenticateDeviceUsingEMailPin_validatePinUsingTOTP(email, pin);
		final Properties properties = loadMFAProperties();
		final String corilusPersonId = deviceResponse.getCorilusPersonId();
		// Secrets are stored Base64-encoded under the person id by registerDevice. A missing
		// entry, for example on a machine where no device was registered, yields null and is
		// caught by the blank check below.
		final String deviceSecret = properties.getProperty(corilusPersonId, null);
		if (StringUtils.isBlank(deviceSecret)) {
			throw new MFASMSCodeRequiredException("No device secret available.");
		}
		// Checked only after a secret was found. A required PIN change also goes through the SMS
		// path, which can carry a new PIN in authenticateUsingEMailPin_validateSMSCode.
		if (deviceResponse.isRequireNewPin()) {
			throw new MFASMSCodeRequiredException("New pin code required.");
		}

		try {
			final byte[] deviceSecretBytes = Base64.getDecoder().decode(deviceSecret);
			final WSAuthPinDeviceValidateTotpResponse response = authenticateDeviceUsingEMailPin_totp(deviceResponse, deviceSecretBytes);
			return new MFAToken(response, null);
		} catch (final InvalidKeyException key) {
			throw new MFASMSCodeRequiredException("Device secret could not be decoded.", key);
		}
	}

	@Override
	public WSAuthPinSmsValidatePinResponse authenticateUsingEMailPin_sendSMSCode(final String email, final String pin) {
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final WSAuthPinSmsValidatePinRequest request = new WSAuthPinSmsValidatePinRequest();
		request.setApplication(APPLICATION);
		request.setUsername(email);
		request.setPinCodeEncrypted(CryptoUtils.encryptRSA(pin.getBytes(StandardCharsets.US_ASCII), encryptionCertificate.getPublicKey()));
		request.setPinCodeEncryptionCertificate(encryptionCertificate);
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.pin.sms.authenticate.validatePin"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		// Any 400 or 401 is reported as a wrong email or PIN, with the raw body attached.
		// checkMFAStatus only sees other statuses here, so its JSON error-code mapping never
		// applies to this call.
		if (response.getStatus() == Response.Status.BAD_REQUEST.getStatusCode()) {
			throw new HTTPClientException(Response.Status.BAD_REQUEST.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidEMailOrPin"),
				response.readEntity(String.class));
		}
		if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()) {
			throw new HTTPClientException(Response.Status.UNAUTHORIZED.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidEMailOrPin"),
				response.readEntity(String.class));
		}
		checkMFAStatus(response, null);
		return response.readEntity(WSAuthPinSmsValidatePinResponse.class);
	}

	@Override
	public MFAToken authenticateUsingEMailPin_validateSMSCode(final WSAuthPinSmsValidatePinResponse validatePin, final String smsCode, final String newPinCode) {
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final WSAuthPinSmsValidateChallengeRequest request = new WSAuthPinSmsValidateChallengeRequest();
		request.setSessionId(validatePin.getSessionId());
		request.setChallenge(smsCode);
		// New pincode is optional
		if (StringUtils.isNotBlank(newPinCode)) {
			final byte[] encryptedPin = CryptoUtils.encryptRSA(newPinCode.getBytes(StandardCharsets.US_ASCII), encryptionCertificate.getPublicKey());
			request.setNewPinCodeEncrypted(encryptedPin);
			request.setPinCodeEncryptionCertificate(encryptionCertificate);
		}
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.pin.sms.authenticate.validateChallenge"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		// A 401 here means the SMS code was rejected. Other JSON 400 and 401 errors go through the
		// code mapping in checkMFAStatus.
		if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()) {
			throw new HTTPClientException(Response.Status.UNAUTHORIZED.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidSMSCode"));
		}
		checkMFAStatus(response, null);
		return new MFAToken(response.readEntity(WSAuthPinSmsValidateChallengeResponse.class), null);
	}

	@Override
	public void pushKeyRingEntry(final FXUser user, final WSKeyRingEntry keyRingEntry) {
		final String corilusId = user.getCorilusPersonId();
		// Only push when the user has a Corilus person id and an INSS
		if (!StringUtils.isBlank(corilusId) && user.getPerson() != null && !StringUtils.isBlank(user.getPerson().getInss())) {
			final Response keyRingResponse = newTargetWithClientAuthentication()
				.path(Configuration.getPropertyWithContext("mfa.endpoint.users.keyringentry.createOrUpdate", corilusId))
				.request(MediaType.APPLICATION_JSON_TYPE).post(Entity.entity(keyRingEntry, MediaType.APPLICATION_JSON_TYPE));
			checkPostOK(keyRingResponse);
			final WSKeyRingEntry storedKeyRingEntry = keyRingResponse.readEntity(WSKeyRingEntry.class);
			// Runs only when the JVM enables assertions, so in normal runs a null body is returned
			// silently.
			assert (storedKeyRingEntry != null);
		}
	}

	@Override
	public WSKeyRingEntry getKeyRingEntry(final MFAToken mfaToken, final String keyRingEntryId) {
		if (mfaToken == null) {
			return null; // User is not authenticated for MFA
		}
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final Response keyRingResponse = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.users.keyringentry", corilusPersonId, keyRingEntryId))
			.request(MediaType.APPLICATION_JSON_TYPE).header("Authorization", "Bearer " + mfaToken.getIdentityToken()).get();
		if (keyRingResponse.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
			// The 204 response is closed explicitly because no entity is read from it, so the
			// connection is released.
			keyRingResponse.close();
			return null;
		}
		checkGetOK(keyRingResponse);
		return keyRingResponse.readEntity(WSKeyRingEntry.class);
	}

	@Override
	public WSKeyRingEntry createKeyRingEntry(final MFAToken mfaToken, final WSKeyRingEntry entryToCreate) {
		final String corilusPersonId = mfaToken.getCorilusPersonId();

		final Response keyRingResponse = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.users.keyringentry.create", corilusPersonId))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", "Bearer " + mfaToken.getIdentityToken())
			.post(Entity.entity(entryToCreate, MediaType.APPLICATION_JSON_TYPE));

		checkPostOK(keyRingResponse);

		return keyRingResponse.readEntity(WSKeyRingEntry.class);
	}

	@Override
	public WSKeyRingEntry updateKeyRingEntry(final MFAToken mfaToken, final WSKeyRingEntry entryToUpdate) {
		final String corilusPersonId = mfaToken.getCorilusPersonId();

		final Response keyRingResponse = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.users.keyringentry", corilusPersonId, entryToUpdate.getKeyId()))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", "Bearer " + mfaToken.getIdentityToken())
			.put(Entity.entity(entryToUpdate, MediaType.APPLICATION_JSON_TYPE));

		checkPutOK(keyRingResponse);

		return keyRingResponse.readEntity(WSKeyRingEntry.class);
	}

	@Override
	public WSEnableFallbackInitResponse enableFallbackInit(final String email, final String pin, final be.seldetor.emr.common.enums.Language language,
		final String phoneNumber) {
		final MFAToken mfaToken = context.getMFAToken();
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final WSEnableFallbackInitRequest request = new WSEnableFallbackInitRequest();
		request.setEmail(email);
		request.setCellPhoneNumber(phoneNumber);
		request.setLanguage(mapLanguage(language));
		request.setCorilusPersonId(corilusPersonId);
		request.setApplication(APPLICATION);
		request.setPinCodeEncrypted(CryptoUtils.encryptRSA(pin.getBytes(StandardCharsets.US_ASCII), encryptionCertificate.getPublicKey()));
		request.setPinCodeEncryptionCertificate(encryptionCertificate);
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.users.enableFallbackInit", corilusPersonId))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		return response.readEntity(WSEnableFallbackInitResponse.class);
	}

	@Override
	public void enableFallbackVerify(final WSEnableFallbackInitResponse initResponse, final String smsCode) {
		final MFAToken mfaToken = context.getMFAToken();
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final SecretKey pdfEncryptionKey = aesKeyGenerator.generateKey(); // Generate a random AES key that will be used to encrypt the credentials PDF
		final WSEnableFallbackVerifyRequest request = new WSEnableFallbackVerifyRequest();
		request.setApplication(APPLICATION);
		request.setSessionId(initResponse.getSessionId());
		request.setChallenge(smsCode);
		request.setCredentialsPDFEncryptionKey(CryptoUtils.encryptRSA(pdfEncryptionKey.getEncoded(), encryptionCertificate.getPublicKey()));
		request.setEncryptionCertificate(encryptionCertificate);
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.users.enableFallbackVerify", corilusPersonId))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()) {
			throw new HTTPClientException(Response.Status.UNAUTHORIZED.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidSMSCode"));
		}
		checkMFAStatus(response, null);
		response.close();
	}

	@Override
	public WSUpdateOwnAccountInitResponse updateOwnAccountInit(final String email, final be.seldetor.emr.common.enums.Language language,
		final String phoneNumber) {
		final MFAToken mfaToken = context.getMFAToken();
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final WSUpdateOwnAccountInitRequest request = new WSUpdateOwnAccountInitRequest();
		request.setEmail(email);
		request.setCellPhoneNumber(phoneNumber);
		request.setLanguage(mapLanguage(language));
		request.setCorilusPersonId(corilusPersonId);
		request.setApplication(APPLICATION);
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.user.updateOwnAccountInit", corilusPersonId))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		return response.readEntity(WSUpdateOwnAccountInitResponse.class);
	}

	@Override
	public void updateOwnAccountVerify(final WSUpdateOwnAccountInitResponse initResponse, final String smsCode) {
		final MFAToken mfaToken = context.getMFAToken();
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final WSUpdateOwnAccountVerifyRequest request = new WSUpdateOwnAccountVerifyRequest();
		request.setSessionId(initResponse.getSessionId());
		request.setChallenge(smsCode);
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.user.updateOwnAccountVerify", corilusPersonId))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		// A rejected SMS code is reported before the general check, so the user sees a specific
		// message.
		if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()) {
			throw new HTTPClientException(Response.Status.UNAUTHORIZED.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidSMSCode"));
		}
		checkPostOK(response);
		response.close();
	}

	/**
	 * Request server generated secret key to enable our device to generate one time password (OTP).
	 */
	@Override
	public void registerDevice(final MFAToken mfaToken) {
		// Registers this installation, identified by its UUID, as a device of the person. The
		// shared secret in the reply is saved Base64-encoded in mfa.properties under the person
		// id, replacing any earlier secret. Properties are loaded before the call and stored after
		// it, so other persons' secrets are kept.
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final Properties mfaProperties = loadMFAProperties();
		final WSDevice request = new WSDevice();
		request.setAppId(this.installationUUID.toString());
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.user.device", corilusPersonId))
			.queryParam(QUERY_PARAM_APPLICATION, APPLICATION)
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		final WSDevice device = response.readEntity(WSDevice.class);
		mfaProperties.put(corilusPersonId, Base64.getEncoder().encodeToString(device.getSharedSecret()));
		// A failed write is only logged, so registration can succeed on the server while the
		// device-PIN login still asks for SMS on this machine.
		storeMFAProperties(mfaProperties);
	}

	/**
	 * Resend the SMS challenge code for the given session.
	 */
	@Override
	public void resendChallenge(final String sessionId) {
		// This path uses getProperty instead of getPropertyWithContext, and the session id goes in
		// as a query parameter. The body is empty.
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getProperty("mfa.endpoint.sms.resendChallenge"))
			.queryParam(QUERY_PARAM_APPLICATION, APPLICATION)
			.queryParam(QUERY_PARAM_SESSION_ID, sessionId)
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(null, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		// Closed because no entity is read, which releases the connection.
		response.close();
	}

	@Override
	public void resendConfirmationMail(final String sessionId) {
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.mail.resendConfirmation", sessionId))
			.queryParam(QUERY_PARAM_APPLICATION, APPLICATION)
			.request()
			.post(Entity.entity(null, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		response.close();
	}

	@Override
	public void resetPIN(final EIDCardReference beIDCard, final String newPIN) {
		final String inss = beIDCard.getNationalNumber();
		// Checked before any network call, so an unreadable card never opens a reset session.
		if (inss == null) {
			throw new EIDException("Could not extract INSS");
		}
		final String corilusPersonId = calculateCorilusPersonIdForINSS(inss);
		final WSResetPinEidInitResponse resetPinEidInitResponse = resetPIN_init(corilusPersonId);
		resetPIN_validate(beIDCard, newPIN, resetPinEidInitResponse);
	}

	@Override
	public void unregisterDevices() {
		final MFAToken mfaToken = context.getMFAToken();
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.user.device.deleteAll", corilusPersonId))
			.queryParam(QUERY_PARAM_APPLICATION, APPLICATION)
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.delete();
		checkDeleteOK(response);
	}

	@Override
	public WSUser updateOwnAccountLanguage(final be.seldetor.emr.common.enums.Language language) {
		final MFAToken mfaToken = context.getMFAToken();
		final String corilusPersonId = mfaToken.getCorilusPersonId();
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final WSUser request = new WSUser();
		request.setApplication(APPLICATION);
		request.setEncryptionCertificate(encryptionCertificate);
		request.setLanguage(mapLanguage(language));
		request.setCorilusPersonId(corilusPersonId);
		final Response response = newTarget()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.user.updateOwnAccountLanguage", corilusPersonId))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.header("Authorization", mfaToken.getAuthorizationHeader())
			.put(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		return response.readEntity(WSUser.class);
	}

	/**
	 * Returns an empty Properties when the file does not exist yet. Any other read error is logged
	 * and whatever was loaded is returned, so callers never see an exception and a lost secret
	 * only forces the SMS path.
	 */
	protected Properties loadMFAProperties() {
		final Properties mfaProperties = new Properties();
		try (InputStream is = Files.newInputStream(getMFAPropertiesPath())) {
			mfaProperties.load(is);
		} catch (final NoSuchFileException e) {
			// Nothing wrong when no MFA properties were stored yet
		} catch (final IOException e) {
			// Do not throw an exception, a new deviceSecret can always be requested using a device update.
			LOG.log(Level.WARNING, "Could not load MFA properties file", e);
		}
		return mfaProperties;
	}

	/**
	 * Rewrites the whole file from the given Properties. Callers must load, change and store, or
	 * other persons' secrets are lost.
	 */
	protected void storeMFAProperties(final Properties mfaProperties) {
		try (OutputStream os = Files.newOutputStream(getMFAPropertiesPath())) {
			mfaProperties.store(os, null);
		} catch (final IOException e) {
			// Do not throw an exception, a new deviceSecret can always be requested using a device update.
			LOG.log(Level.WARNING, "Could not store MFA properties file", e);
		}
	}

	/**
	 * The file lives in the configured database directory. The method is protected, so subclasses
	 * can redirect it.
	 */
	protected Path getMFAPropertiesPath() {
		return Path.of(Configuration.getProperty("database.directory"), "mfa.properties");
	}

	/**
	 * Opens an eID session for the person id. The response carries the session id, the legal
	 * notice and the server challenge used by the validate step.
	 */
	private WSAuthEidInitResponse authenticateUsingEID_initialize(final String corilusPersonId) {
		final WSAuthEidInitRequest authEidInitRequest = new WSAuthEidInitRequest();
		authEidInitRequest.setCorilusPersonId(corilusPersonId);
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.eid.authenticate.init"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(authEidInitRequest, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		return response.readEntity(WSAuthEidInitResponse.class);
	}

	private WSAuthEidValidateResponse authenticateUsingEID_validate(final WSAuthEidInitResponse authEidInitResponse, final EIDCardReference beIDCard) {
		final WSAuthEidValidateRequest authEidValidateRequest = new WSAuthEidValidateRequest();
		authEidValidateRequest.setSessionId(authEidInitResponse.getSessionId());
		// The helper calls back with a salt and the card's certificate chain before signing. Both
		// are set on the request first, because the message is built from the salt read back from
		// the request, and the chain is needed later for logging.
		final byte[] signature = eidHelper.signWithChallenge(beIDCard, tuple -> {
			authEidValidateRequest.setSalt(tuple._1);
			authEidValidateRequest.setUserCertificates(tuple._2);
			return buildMessageToSign(authEidValidateRequest.getSalt(), authEidInitResponse.getLegalNotice(), authEidInitResponse.getServerChallenge());
		});
		authEidValidateRequest.setSignature(signature);
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.eid.authenticate.validate"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(authEidValidateRequest, MediaType.APPLICATION_JSON_TYPE));
		// The certificate chain is passed so that an invalid-chain error can log it.
		checkMFAStatus(response, authEidValidateRequest.getUserCertificates());
		return response.readEntity(WSAuthEidValidateResponse.class);
	}

	/**
	 * Checks the email and PIN for the device flow. It returns the person id, the session id and
	 * whether a new PIN is required.
	 */
	private WSAuthPinDeviceValidatePinResponse authenticateDeviceUsingEMailPin_validatePinUsingTOTP(final String email, final String pin) {
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final WSAuthPinDeviceValidatePinRequest request = new WSAuthPinDeviceValidatePinRequest();
		request.setUsername(email);
		request.setPinCodeEncrypted(CryptoUtils.encryptRSA(pin.getBytes(StandardCharsets.US_ASCII), encryptionCertificate.getPublicKey()));
		request.setPinCodeEncryptionCertificate(encryptionCertificate);
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.pin.device.authenticate.validatePin"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		// A 400 body is read as text and searched for the locked marker, so a locked PIN gets its
		// own message and every other 400 is reported as a wrong email or PIN.
		if (response.getStatus() == Response.Status.BAD_REQUEST.getStatusCode()) {
			String responseString = response.readEntity(String.class);
			if(isPinLocked(responseString)) {
				throw new HTTPClientException(Response.Status.BAD_REQUEST.getStatusCode(), I18NUtility.getMessage("mfa.error.pinLocked"), responseString);
			}
			throw new HTTPClientException(Response.Status.BAD_REQUEST.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidEMailOrPin"), responseString);
		}
		// Only an HTML 401 is handled here. A JSON 401 goes on to checkMFAStatus, where its error
		// code is mapped.
		if (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode()
			&& MediaType.TEXT_HTML_TYPE.isCompatible(response.getMediaType())) {
			throw new HTTPClientException(Response.Status.UNAUTHORIZED.getStatusCode(), I18NUtility.getMessage("mfa.error.invalidEMailOrPin"),
				response.readEntity(String.class));
		}
		checkMFAStatus(response, null);
		return response.readEntity(WSAuthPinDeviceValidatePinResponse.class);
	}

	/**
	 * Blank or null bodies count as not locked. Otherwise a plain substring match is used, with no
	 * JSON parsing.
	 */
	private boolean isPinLocked(String responseString) {
		if(StringUtils.isBlank(responseString)) {
			return false;
		}
		return responseString.contains("PIN_LOCKED");
	}

	/**
	 * Closes the device session with a TOTP computed from the stored secret and the injected
	 * clock's current milliseconds. The installation UUID must match the one used at registration.
	 */
	private WSAuthPinDeviceValidateTotpResponse authenticateDeviceUsingEMailPin_totp(final WSAuthPinDeviceValidatePinResponse authPinDeviceValidatePinResponse,
		final byte[] deviceSecret) throws InvalidKeyException, MFASMSCodeRequiredException {
		final WSAuthPinDeviceValidateTotpRequest request = new WSAuthPinDeviceValidateTotpRequest();
		request.setSessionId(authPinDeviceValidatePinResponse.getSessionId());
		request.setAppId(this.installationUUID.toString());
		request.setOneTimePassword(OTPUtil.generateTOTP(deviceSecret, this.clock.millis()));
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.pin.device.authenticate.validateTotp"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		try {
			checkMFAStatus(response, null);
			return response.readEntity(WSAuthPinDeviceValidateTotpResponse.class);
		} catch (final HTTPClientException e) {
			throw new MFASMSCodeRequiredException("Device secret is no longer valid.", e);
		}
	}

	/**
	 * Asks the server to derive the person id from an INSS. The id type is fixed to INSS, and the
	 * new id from the response is returned.
	 */
	private String calculateCorilusPersonIdForINSS(final String inss) {
		final WSCalculateCorilusIdRequest calculateCorilusIdRequest = new WSCalculateCorilusIdRequest();
		calculateCorilusIdRequest.setId(inss);
		calculateCorilusIdRequest.setIdType("INSS");
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getProperty("mfa.endpoint.corilusId.calculate"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(calculateCorilusIdRequest, MediaType.APPLICATION_JSON_TYPE));
		checkPostOK(response);
		final WSCalculateCorilusIdResponse calculateCorilusIdResponse = response.readEntity(WSCalculateCorilusIdResponse.class);
		return calculateCorilusIdResponse.getNewCorilusId();
	}

	/**
	 * Reads the endpoint and client credentials from Configuration on every call and adds HTTP
	 * basic authentication to this target only. It is used by flows where no user token exists
	 * yet.
	 */
	private WebTarget newTargetWithClientAuthentication() {
		final String endPoint = Configuration.getProperty("mfa.rest.endpoint");
		final String clientId = Configuration.getProperty("mfa.rest.clientId");
		final String clientSecret = Configuration.getProperty("mfa.rest.clientSecret");
		return this.client.target(endPoint).register(HttpAuthenticationFeature.basic(clientId, clientSecret));
	}

	/**
	 * Bare target with no authentication. Callers add a bearer or token Authorization header per
	 * request.
	 */
	private WebTarget newTarget() {
		final String endPoint = Configuration.getProperty("mfa.rest.endpoint");
		return this.client.target(endPoint);
	}

	/**
	 * Decodes only 400 or 401 responses with a JSON body. The main error code picks a specific
	 * exception, and the invalid-chain case logs the chain first. Anything else goes to
	 * checkPostOK as the general status check, so success responses keep their unread entity for
	 * the caller.
	 */
	private void checkMFAStatus(final Response response, final List<X509Certificate> eidCertificateChain) {
		if ((response.getStatus() == Response.Status.BAD_REQUEST.getStatusCode()
			|| response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode())
			&& MediaType.APPLICATION_JSON_TYPE.isCompatible(response.getMediaType())) {
			// Validate error code in case we received a nice error
			final ErrorResponse errorResponse = response.readEntity(ErrorResponse.class);
			switch (ErrorResponseCode.parse(errorResponse.getCode())) {
				case EID_AUTH_INVALID_CERTIFICATE_CHAIN:
					LOG.warning("Invalid certificate chain: " + this.eidHelper.getCertificateChainString(eidCertificateChain));
					throw new EIDSecurityException(new HTTPClientException(response.getStatus(), errorResponse.toString()));
				case EMAIL_NOT_CONFIRMED:
					throw new MFAEMailNotConfirmedException(errorResponse.getMessage());
				case SMS_AUTH_NOT_POSSIBLE:
					throw new HTTPClientException(response.getStatus(), I18NUtility.getMessage("mfa.error.smsCodeNotPossible"));
				case SAME_PIN_AS_BEFORE:
					throw new HTTPClientException(response.getStatus(), I18NUtility.getMessage("mfa.error.samePinAsBefore"));
				case PIN_LOCKED:
					throw new HTTPClientException(response.getStatus(), I18NUtility.getMessage("mfa.error.pinLocked"));
				// The default case collects uniqueness problems from the full code list, one
				// localised line each. Example: when both are present, the message has two lines,
				// and strip removes the trailing newline. With neither, the server's own message
				// is used with a prefix.
				default:
					final StringBuilder message = new StringBuilder();
					if (errorResponse.getCodes().contains(ErrorResponseCode.CELLPHONE_NUMBER_NOT_UNIQUE)) {
						message.append(I18NUtility.getMessage("mfa.error.cellphoneNumberNotUnique")).append('\n');
					}
					if (errorResponse.getCodes().contains(ErrorResponseCode.EMAIL_NOT_UNIQUE)) {
						message.append(I18NUtility.getMessage("mfa.error.emailNotUnique")).append('\n');
					}
					if (message.length() == 0) {
						message.append("MFA error: ").append(errorResponse.getMessage());
					}
					throw new HTTPClientException(response.getStatus(), StringUtils.strip(message.toString()));
			}
		}
		checkPostOK(response);
	}

	/**
	 * Opens a PIN-reset session. Like the eID init, it returns the session id, legal notice and
	 * server challenge that the signature must cover.
	 */
	private WSResetPinEidInitResponse resetPIN_init(final String corilusPersonId) {
		final WSResetPinEidInitRequest request = new WSResetPinEidInitRequest();
		request.setCorilusPersonId(corilusPersonId);
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.pin.update.eid.init"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		checkMFAStatus(response, null);
		return response.readEntity(WSResetPinEidInitResponse.class);
	}

	/**
	 * The new PIN is RSA-encrypted before signing. The callback then fills in the salt and
	 * certificate chain just as in authenticateUsingEID_validate, so the signature covers salt,
	 * legal notice and challenge in the same framing.
	 */
	private void resetPIN_validate(final EIDCardReference beIDCard, final String newPIN, final WSResetPinEidInitResponse initResponse) {
		final X509Certificate encryptionCertificate = getEncryptionCertificate();
		final WSResetPinEidValidateRequest request = new WSResetPinEidValidateRequest();
		request.setSessionId(initResponse.getSessionId());
		request.setApplication(APPLICATION);
		request.setNewPinEncrypted(CryptoUtils.encryptRSA(newPIN.getBytes(StandardCharsets.US_ASCII), encryptionCertificate.getPublicKey()));
		request.setPinCodeEncryptionCertificate(encryptionCertificate);
		final byte[] signature = eidHelper.signWithChallenge(beIDCard, tuple -> {
			request.setSalt(tuple._1);
			request.setUserCertificates(tuple._2);
			return buildMessageToSign(request.getSalt(), initResponse.getLegalNotice(), initResponse.getServerChallenge());
		});
		request.setSignature(signature);
		final Response response = newTargetWithClientAuthentication()
			.path(Configuration.getPropertyWithContext("mfa.endpoint.pin.update.eid.validate"))
			.request(MediaType.APPLICATION_JSON_TYPE)
			.post(Entity.entity(request, MediaType.APPLICATION_JSON_TYPE));
		checkMFAStatus(response, request.getUserCertificates());
		response.close();
	}

	/**
	 * Reads the certificate stored under the encryption alias. KeyStore returns null for an
	 * unknown alias, and callers then fail when they ask for the public key. A KeyStoreException,
	 * thrown for example by a keystore that was never loaded, is wrapped unchecked.
	 */
	private X509Certificate getEncryptionCertificate() {
		try {
			return (X509Certificate) this.keyStore.getCertificate("encryption");
		} catch (final KeyStoreException e) {
			throw new RuntimeException("Encryption certificate missing form keystore", e);
		}
	}
}
