/*
 * Static helpers shared by the REST client services: one runs a callable inside a JPA transaction,
 * the check*OK methods accept the success codes for each HTTP verb and otherwise turn the response
 * into a typed exception, and the placeholder methods record entities whose id or version only
 * becomes known from a response. Error handling goes from a check method into
 * createUnexpectedException, which buffers the body and parses it as an ErrorMessageVO or as plain
 * text, builds a user message, lets the check* helpers throw specialised exceptions, and otherwise
 * returns an HTTPException chosen by status family. A 403 goes to
 * createAccessDeniedExceptionOrEhealthCommunicationException instead. Every error path closes the
 * response.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.FaqDocumentedException;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.HTTPServerException;
import be.seldetor.emr.client.service.ServiceConstants;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.service.exception.VersionServerException;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.PathReplacementTupleBuilder;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.EHealthKeyStoreRequiredException;
import be.seldetor.emr.common.exceptions.ErrorMessageVO;
import be.seldetor.emr.common.exceptions.NoPatientConsentException;
import be.seldetor.emr.common.exceptions.NoPrimaryCalendarConfiguredException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.common.exceptions.PatientNotKnownException;
import be.seldetor.emr.common.exceptions.PayerErrorMessageVO;
import be.seldetor.emr.common.exceptions.PayerException;
import be.seldetor.emr.common.exceptions.UserUpdateException;
import be.seldetor.emr.common.exceptions.VaultErrorMessageVO;
import be.seldetor.emr.common.exceptions.VaultException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXVersionableEntity;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.RollbackException;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ServiceBase implements ServiceConstants {

	private static final Logger LOG = LogManager.getLogger(ServiceBase.class);

	/**
	 * Invokes the underlying callable by loading it into a transaction.
	 *
	 * @param em
	 *            An entity manager.
	 * @param callable
	 *            Task to execute.
	 * @param <T>
	 *            The result type of the callable.
	 *
	 * @return The return value of the callable.
	 */
	public static <T> T transactional(final EntityManager em, final Callable<T> callable) {
		// Locking on the factory rather than on em makes every entity manager from the same
		// factory run its transaction through this method one at a time.
		synchronized (em.getEntityManagerFactory()) {
			T value;

			final EntityTransaction trans = em.getTransaction();
			try {
				trans.begin();
				// The catch below covers checked exceptions from the callable as well as failures
				// in begin or commit, so value is only returned after a successful commit.
				value = callable.call();
				trans.commit();
			} catch (final Exception ex) {
				Exception exception = ex;

				LOG.warn("Cannot execute action", exception);

				// A failed commit may already have ended the transaction, hence the isActive
				// check; a failing rollback is only logged so that the original exception is the
				// one propagated.
				try {
					if (trans.isActive()) {
						trans.rollback();
					}
				} catch (final Exception rollbackException) {
					LOG.warn("Error rollbacking transaction", rollbackException);
				}

				// Clearing detaches every managed entity so state changed by the rolled-back work
				// is not reused; on a closed manager clear would throw, so it is skipped.
				if (em.isOpen()) {
					em.clear();
				}

				// Report the underlying cause of a failed commit.
				if (exception instanceof RollbackException) {
					// The cause is only unwrapped when it is an Exception; a RollbackException
					// caused by an Error is reported as itself.
					if (exception.getCause() instanceof Exception) {
						exception = (Exception) exception.getCause();
					}
				}

				// Runtime exceptions are rethrown unchanged and checked ones are wrapped, so
				// callers need no throws clause.
				throw exception instanceof final RuntimeException re ? re : new RuntimeException(exception);
			}

			return value;
		}
	}

	/**
	 * Checks the response's status code and closes it.
	 *
	 * When an unexpected status code was returned, this method will throw an
	 * exception of the correct type with proper i18n message.
	 *
	 * @param response
	 *            The response to check and close.
	 */
	public static void checkDeleteOK(final Response response) {
		// Every accepted code closes the response here; on error the exception factories read and
		// close it.
		switch (response.getStatus()) {
		case 200:
		case 202:
		case 204:
			/* Okay, nothing else to do... */
			response.close();
			break;
		case 403:
			throw createAccessDeniedExceptionOrEhealthCommunicationException(response);
		default:
			throw createUnexpectedException(response);
		}
	}

	/**
	 * Checks the response's status code.
	 *
	 * When an unexpected status code was returned, this method will throw an
	 * exception of the correct type with proper i18n message.
	 *
	 * @param response
	 *            The response to check.
	 */
	public static void checkCreateOK(final Response response) {
		// A successful response is left open for the caller to read.
		switch (response.getStatus()) {
		// Unlike the other checks, 201 is accepted and 204 is not, so an empty 204 reply becomes
		// an unexpected exception.
		case 200:
		case 201:
			break;
		case 403:
			throw createAccessDeniedExceptionOrEhealthCommunicationException(response);
		default:
			throw createUnexpectedException(response);
		}
	}

	/**
	 * Checks the response's status code and closes it when it carries no content.
	 *
	 * When an unexpected status code was returned, this method will throw an
	 * exception of the correct type with proper i18n message.
	 *
	 * @param response
	 *            The response to check.
	 */
	public static void checkPutOK(final Response response) {
		switch (response.getStatus()) {
		// A 200 is left open so the caller can read the body; the caller must then close it.
		case 200:
			break;
		case 202:
			/* Code 202: no returned data. */
			response.close();
			break;
		case 204: {
			/* Code 204: no returned data. */
			response.close();
			break;
		}
		case 403:
			throw createAccessDeniedExceptionOrEhealthCommunicationException(response);
		default:
			throw createUnexpectedException(response);
		}
	}

	/**
	 * Checks the response's status code and closes it when it carries no content.
	 *
	 * When an unexpected status code was returned, this method will throw an
	 * exception of the correct type with proper i18n message.
	 *
	 * @param response
	 *            The response to check.
	 */
	public static void checkGetOK(final Response response) {
		switch (response.getStatus()) {
		// A 202 is not accepted here and is reported through createUnexpectedException.
		case 200:
			break;
		case 204:
			// Response(204): No Content.
			response.close(); // Close empty response
			break;
		case 403:
			throw createAccessDeniedExceptionOrEhealthCommunicationException(response);
		default:
			throw createUnexpectedException(response);
		}
	}

	/**
	 * Checks the response's status code and closes it when it carries no content.
	 *
	 * When an unexpected status code was returned, this method will throw an
	 * exception of the correct type with proper i18n message.
	 *
	 * @param response
	 *            The response to check.
	 */
	public static void checkPostOK(final Response response) {
		switch (response.getStatus()) {
		// A 200 stays open for the caller, while 202 and 204 carry no body and are closed.
		case 200:
			break;
		case 202:
		case 204:
			response.close();
			break;
		case 403:
			throw createAccessDeniedExceptionOrEhealthCommunicationException(response);
		default:
			throw createUnexpectedException(response);
		}
	}

	/**
	 * Get the ID for the entity. If the ID was not yet set, a temporary
	 * placeholder will be returned instead which can be switched out with the
	 * correct ID after processing the response from the REST call.
	 *
	 * @param newEntity
	 *            The entity.
	 * @param pathReplacementTuples
	 *            Content that will be filled by this method. It will be used as
	 *            additional input to process the response data so that later on the
	 *            response data can be combined with this input.
	 * @param guessedPlaceholder
	 *            A guessed placeholder; not used when the correct id is filled in.
	 * @return The correct ID, or the given guessedPlaceholder when the ID wasn't
	 *         filled in.
	 */
	public static Object getIdPlaceholder(final FXAbstractEntity newEntity,
			final Collection<PathReplacementTuple> pathReplacementTuples, final String guessedPlaceholder) {
		// An entity without an id gets a tuple linking it to the placeholder; for example a new
		// entity with guessedPlaceholder "(id)" returns "(id)" and adds one tuple, while an entity
		// with id 42 returns 42 and adds nothing.
		if (newEntity.getId() == null) {
			pathReplacementTuples.add(new PathReplacementTupleBuilder().entity(newEntity).placeholder(guessedPlaceholder)
					.build());

			return guessedPlaceholder;
		}

		return newEntity.getId();
	}

	/**
	 * Get the version for the entity. As this version is also returned in the
	 * response, it's added to the provided pathReplacementTuples collection so that
	 * its value will be filled in after processing the response data.
	 *
	 * Entities that implement FXVersionableEntity should be used here.
	 *
	 * @param newEntity
	 *            The entity.
	 * @param pathReplacementTuples
	 *            Content that will be filled by this method. It will be used as
	 *            additional input to process the response data so that later on the
	 *            response data can be combined with this input.
	 * @return The version placeholder.
	 */
	public static Object getVersionPlaceholder(final FXVersionableEntity newEntity,
			final Collection<PathReplacementTuple> pathReplacementTuples) {
		// A tuple is always added, whatever version the entity holds, so calling this twice for
		// one entity records two tuples with the same "(version)" placeholder.
		pathReplacementTuples.add(new PathReplacementTupleBuilder().entity(newEntity).placeholder("(version)")
				.build());

		return "(version)";
	}

	/**
	 * Most fallback exception handling method that should only be used when all
	 * else fails, so created from the HTTP response.
	 *
	 * @param response
	 *            The response to read and close.
	 * @return Exception wrapper of some kind.
	 */
	public static HTTPException createUnexpectedException(final Response response) {
		// Try-with-resources closes the response on every exit, including the exceptions thrown by
		// the check* helpers below.
		try (final Response toClose = response) {

			final int statusCode = response.getStatus();
			final Object errorObjectOrString = getErrorObjectOrString(response);

			// These defaults apply when the body is plain text or could not be parsed: empty code,
			// generic server message, and the raw text as reason.
			String errorCode = "";
			String errorMessage = I18NUtility.getMessage("error.server.default");
			String errorReason = String.valueOf(errorObjectOrString);

			if (errorObjectOrString instanceof final ErrorMessageVO errorResponse) {
				errorCode = errorResponse.getCode();
				// The reason becomes the first stack trace entry, or empty when there is none; the
				// cast requires that entry to be a String.
				errorReason = CollectionUtils.isNotEmpty(errorResponse.getStacktrace())
						? errorResponse.getStacktrace().get(0)
						: "";
				// parseClientMessage may itself throw one of the consent or patient exceptions,
				// before any of the checks below run.
				errorMessage = parseClientMessage(response, errorResponse);
				final String errorMessageForInternationalization = errorResponse.getLogMessage();

				if (StringUtils.isNotBlank(errorMessageForInternationalization)) {
					LOG.warn("[{}] [{}] {}",
							errorResponse.getUniqueId(), errorResponse.getCode(),
							errorMessageForInternationalization);
				}

				// The first matching check throws, so the order decides which exception wins when
				// a response matches several.
				checkPayerException(errorResponse, response.getStatus());
				checkUserUpdateException(errorResponse, response.getStatus());
				checkVaultException(errorResponse, response.getStatus());
				checkUpgradeException(response);
				checkAuthorizationException(errorResponse, errorMessage);
			}

			// For 4xx the consent check runs again with the built message; with a text body
			// errorCode is empty and nothing matches. A 409 becomes a VersionServerException.
			if (response.getStatusInfo().getFamily() == Response.Status.Family.CLIENT_ERROR) {
				checkConsentTherLinkException(errorCode, errorMessage);
				if (statusCode == 409) {
					return new VersionServerException(errorMessage, errorReason);
				}
				return new HTTPClientException(statusCode, errorMessage, errorReason);
			} else if (response.getStatusInfo().getFamily() == Response.Status.Family.SERVER_ERROR) {
				// The code comparison ignores case, so "NOT_FOUND" also yields a 404 server
				// exception.
				if (StringUtils.equalsIgnoreCase(errorCode, "not_found")) {
					// A server error with code "not_found" is reported as 404.
					return new HTTPServerException(404, errorMessage, errorReason);
				} else {
					return new HTTPServerException(statusCode, errorMessage, errorReason);
				}
			} else {
				// Any other family, such as 3xx or a 2xx the calling check did not accept, gets a
				// plain HTTPException.
				return new HTTPException(statusCode, errorMessage, errorReason);
			}
		}
	}

	/**
	 * Only a 503 carrying the expected client version header triggers the upgrade exception, whose
	 * message is that header's value.
	 */
	private static void checkUpgradeException(final Response response) {
		if (response.getStatus() == 503 && response.getHeaders().containsKey(
				"x-expected-client-version")) {
			throw new UpgradeClientException(response.getHeaderString("x-expected-client-version"));
		}
	}

	/**
	 * Builds the user text: a 409 without code too_many_results gives the two-line update message,
	 * a 401 invalid token the token message, a 4xx the server message plus correlation text,
	 * anything else the generic server message plus correlation text.
	 */
	private static String parseClientMessage(final Response response, final ErrorMessageVO errorResponse) {

		String defaultErrorMessage = getDefaultMessageWithCorrelationId(errorResponse);
		final String errorCode = errorResponse.getCode();
		final String errorMessageKey = errorResponse.getMessage();

		// This check uses the raw message from the body and runs before any status test, so these
		// codes throw whatever the status family.
		checkConsentTherLinkException(errorCode, errorMessageKey);

		String errorMessage;

		if (isTooManyRequestsFromHealthServices(response, errorResponse)) {
			errorMessage = I18NUtility.getMessage("validation.error.updatenotonlatestversion1") + "\n"
					+ I18NUtility.getMessage("validation.error.updatenotonlatestversion2");
		} else if (isInvalidToken(response)) {
			errorMessage = I18NUtility.getMessage("application.bad.oauth.token");
		} else {
			switch (response.getStatusInfo().getFamily()) {
			case CLIENT_ERROR:
				errorMessage = errorResponse.getMessage() + defaultErrorMessage;
				break;
			default:
				errorMessage = I18NUtility.getMessage("error.server.default") + defaultErrorMessage;
				break;
			}
		}

		return errorMessage;
	}

	private static boolean isInvalidToken(final Response response) {
		// The token counts as invalid only for a 401 whose WWW-Authenticate header contains the
		// substring invalid_token.
		if (response.getStatus() == 401 && response.getHeaders().containsKey("WWW-Authenticate")) {
			final String checkHeader = response.getHeaderString("WWW-Authenticate");

			if (checkHeader.contains("invalid_token")) {
				return true;
			}

		}

		return false;
	}

	private static boolean isTooManyRequestsFromHealthServices(final Response response,
			final ErrorMessageVO errorResponse) {
		// True for every 409 unless the code equals too_many_results, ignoring case.
		return (response.getStatus() == 409) && !StringUtils.equalsIgnoreCase(errorResponse.getCode(),
				"too_many_results");
	}

	private static Object getErrorObjectOrString(final Response response) {
		// Buffering lets the body be read a second time as a String when parsing it as
		// ErrorMessageVO fails.
		response.bufferEntity();
		// Only the main type is compared, so any text subtype such as text/html is read as a plain
		// string.
		if (response.getMediaType() != null
				&& StringUtils.equalsIgnoreCase(MediaType.TEXT_PLAIN_TYPE.getType(), response.getMediaType().getType())) {
			return response.readEntity(String.class);
		}
		try {
			return response.readEntity(new GenericType<ErrorMessageVO>() {
			});
		}
		// Fall back to the raw text when the body is not an ErrorMessageVO.
		catch (final Exception e) {
			final String entityText = response.readEntity(String.class);
			LOG.warn("Failed to interpret response [{}] as ErrorMessageVO", entityText);
			return entityText;
		}
	}

	/**
	 * @param response
	 *            The response to read and close.
	 *
	 * @return The exception matching the error code of the response.
	 */
	public static RuntimeException createAccessDeniedExceptionOrEhealthCommunicationException(
			final Response response) {
		// Our server returns an error message in the form of an ErrorMessage instance
		ErrorMessageVO errorResponse = null;
		try {
			errorResponse = response.readEntity(ErrorMessageVO.class);
		} catch (final Exception e) {
			LOG.warn("Failed to interpret 403 response as ErrorMessageVO", e);
		}
		if (errorResponse == null) {
			response.close();
			return new AccessDeniedException(I18NUtility.getMessage("error.server.default"));
		}
		final String errorCode = errorResponse.getCode();
		final String errorMesage = errorResponse.getMessage();
		final String errorMessageForInternationalization = errorResponse.getLogMessage();

		if (StringUtils.isNotBlank(errorMessageForInternationalization)) {
			LOG.warn("[{}] [{}] {}", errorResponse.getUniqueId(), errorCode, errorMessageForInternationalization);
		}

		response.close();
		// Only the code mandate.action.not.allowed, ignoring case, maps to the keystore exception;
		// every other 403 is access denied with the server's message.
		if (StringUtils.equalsIgnoreCase("mandate.action.not.allowed", errorCode)) {
			return new EHealthKeyStoreRequiredException();
		} else {
			return new AccessDeniedException(errorMesage);
		}
	}

	/**
	 * Codes are matched ignoring case; when none matches the method returns normally and
	 * processing continues.
	 */
	private static void checkConsentTherLinkException(final String errorCode, final String errorMesage) {
		if (StringUtils.equalsIgnoreCase("NO_THERAPEUTIC_RELATIONSHIP", errorCode)) {
			throw new NoTherapeuticRelationException(errorMesage);
		} else if (StringUtils.equalsIgnoreCase("NO_PATIENT_CONSENT", errorCode)) {
			throw new NoPatientConsentException(errorMesage);
		} else if (StringUtils.equalsIgnoreCase("PATIENT_NOT_KNOWN", errorCode)) {
			throw new PatientNotKnownException(errorMesage);
		} else if (StringUtils.equalsIgnoreCase("no_primary_calendar_configured", errorCode)) {
			throw new NoPrimaryCalendarConfiguredException(errorMesage);
		}
	}

	private static void checkPayerException(final ErrorMessageVO errorResponse, final int responseCode) {
		// Any PayerErrorMessageVO becomes a PayerException carrying the full payer details and the
		// status code.
		if (errorResponse instanceof final PayerErrorMessageVO payerErrorResponse) {
			final PayerException payerException = new PayerException(errorResponse.getMessage(), responseCode,
					payerErrorResponse);

			throw payerException;
		}
	}

	private static void checkVaultException(final ErrorMessageVO errorResponse, final int responseCode) {
		// The correlation text is appended only when a unique id is present, unlike
		// parseClientMessage, which always appends it.
		if (!(errorResponse instanceof VaultErrorMessageVO)) {
			return;
		}
		String errorMessage = errorResponse.getMessage();

		// Add the correlation id if possible...
		if (StringUtils.isNotBlank(errorResponse.getUniqueId())) {
			errorMessage += getDefaultMessageWithCorrelationId(errorResponse);
		}

		throw new VaultException(errorMessage, responseCode, (VaultErrorMessageVO) errorResponse);
	}

	private static void checkUserUpdateException(final ErrorMessageVO errorResponse, final int responseCode) {
		// Matched ignoring case; the exception keeps the status code and the whole error response.
		if ("user_update_exception".equalsIgnoreCase(errorResponse.getCode())) {
			throw new UserUpdateException(errorResponse.getMessage(), responseCode, errorResponse);
		}
	}

	/**
	 * @param errorResponse
	 *            - The error response
	 * @param errorMessage
	 *            - The message for the exception
	 */
	private static void checkAuthorizationException(final ErrorMessageVO errorResponse, final String errorMessage) {
		// Uses the message already built by parseClientMessage rather than the raw message from
		// the body.
		if ("username_password_disabled".equalsIgnoreCase(errorResponse.getCode())) {
			throw FaqDocumentedException.forDisabledUsernamePasswordAuthentication(errorMessage);
		}
	}

	private static String getDefaultMessageWithCorrelationId(final ErrorMessageVO errorResponse) {
		// For unique id abc this returns two newlines, the support text, then "CorrelationId:
		// abc"; a null id ends in "CorrelationId: null".
		return "\n\n" + I18NUtility.getMessage("error.server.default.contactSupport") + "CorrelationId: "
				+ errorResponse.getUniqueId();
	}

}
