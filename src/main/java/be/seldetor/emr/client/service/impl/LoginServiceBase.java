/*
 * Shared base for login services. It holds the injected context, injector, eID helper, OAuth and
 * MFA services for subclasses, and adds three common steps: checking an eID card number against
 * the user already logged in, opening the local database and file store for a user and practice,
 * and comparing two users. The card number unlock needs a user already present in the main local
 * context. Opening the database needs a non-blank username and practice, and it sets the file
 * passkey and username in the LocalContext only after the database has opened.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.service.DbLockedException;
import be.seldetor.emr.client.service.LocalDatabaseService;
import be.seldetor.emr.client.service.LoginFailedException;
import be.seldetor.emr.client.service.LoginService;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.common.exceptions.LocalDatabaseException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUser;

import com.google.inject.Injector;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public abstract class LoginServiceBase extends ServiceBase implements LoginService {

	protected static final String EID_KEYSTORE_SALT = "EID_KEYSTORE_SALT_PLACEHOLDER";

	private static final Logger LOG = Logger.getLogger(LoginServiceBase.class.getName());

	protected final Injector injector;

	protected final Context context;

	protected final EIDHelper eidHelper;

	protected final OauthService oauthService;

	protected final MFAService mfaService;



	public LoginServiceBase(final Context context, final Injector injector, final EIDHelper eidHelper,
		final OauthService oauthService, final MFAService mfaService) {
		this.context = context;
		this.injector = injector;
		this.eidHelper = eidHelper;
		this.oauthService = oauthService;
		this.mfaService = mfaService;
	}

	@Override
	public Injector loginWithEIDCardNumber(final String practice, final String cardNumber) {
		FXUser existingUser = getExistingUser();
		if (existingUser == null) {
			throw new IllegalStateException("No existing user found. Login with eID card number is ony supported for unlocking.");
		}

		if (StringUtils.isBlank(existingUser.getPerson().getEidCardNumber())) {
			throw new LoginFailedException(I18NUtility.getMessage("login.error.eidcardnumber.missing"));
		}
		if (!existingUser.getPerson().getEidCardNumber().equals(cardNumber)) {
			throw new LoginFailedException(I18NUtility.getMessage("login.error.eidcardnumber.nomatch"));
		}
		return context.getMainInjector();
	}

	/**
	 * The steps run in a fixed order: unlock a locked database, set the credentials, force the
	 * factory open, and only then store the file passkey and username in the LocalContext. A
	 * database that cannot be opened therefore leaves the LocalContext untouched.
	 */
	protected void openLocalDatabaseAndFileStore(final Injector injector, final String username, final String practice, final String dbPassKey, final byte[] filestorePasskey) {

		if (StringUtils.isBlank(username)) {
			throw new IllegalArgumentException("Expected non-blank username, but was: \"" + username + "\"");
		}
		if (StringUtils.isBlank(practice)) {
			throw new IllegalArgumentException("Expected non-blank practice, but was: \"" + practice + "\"");
		}

		EntityManagerProvider entityManagerProvider = injector.getInstance(EntityManagerProvider.class);
		LocalDatabaseService localDatabaseService = injector.getInstance(LocalDatabaseService.class);

		// try to automatically unlock the local database if needed
		if (!entityManagerProvider.isDatabaseOpened() && localDatabaseService.isDbLocked(username, practice)) {
			try {
				LOG.info("Database was locked. Trying to automatically unlock");
				localDatabaseService.unlockDb(username, practice);
				// Checks the lock again after unlocking, so a lock that is still held stops the
				// login here instead of failing later when the database is opened.
				if (localDatabaseService.isDbLocked(username, practice)) {
					throw new DbLockedException(username, practice);
				}
			} catch (IOException e) {
				// An I/O failure while unlocking is also reported as a DbLockedException, with the
				// original exception kept as its cause.
				throw new DbLockedException(username, practice, e);
			}
		}

		entityManagerProvider.setCredentials(username, practice, dbPassKey);
		// open the entity manager factory so that a failure to open surfaces here
		try {
			entityManagerProvider.getFactory();
		} catch (RuntimeException e) {
			throw new LocalDatabaseException("Local database could not be opened", practice, username, e);
		}

		injector.getInstance(LocalContext.class).setFilePasskey(filestorePasskey);
		injector.getInstance(LocalContext.class).setUsername(username);
	}

	protected FXUser getExistingUser() {
		// Returns null when there is no main local context, which loginWithEIDCardNumber treats as
		// having no user to unlock.
		return context.getMainLocalContext() == null ? null : context.getMainLocalContext().getUser();
	}

	/**
	 * Users without an id match only other users without an id whose username is equal, and a user
	 * with an id never matches one without. A null user is never the same; a null currentUser is
	 * rejected.
	 */
	protected boolean isSameUser(final FXUser currentUser, final FXUser user) {
		if (currentUser == null) {
			throw new IllegalArgumentException("currentUser cannot be null");
		}

		// check based on username for users without id
		if (currentUser.getId() == null) {
			return user != null && user.getId() == null && user.getUsername() != null && user.getUsername().equals(currentUser.getUsername());
		}
		// compare based on id
		return user != null && currentUser.getId().equals(user.getId());
	}

}
