/*
 * Logs a user into offline mode by unlocking a local password-based keystore, using either eID
 * card data or a username and password, and then opening the local database and file store with
 * passkeys read from that keystore. Both entry points first check the shared context for a user
 * who is already logged on. If one exists, only the same person is let back in, and the existing
 * main injector is returned. Otherwise loginOffline builds and installs a new post-login injector,
 * opens local storage, and fills the LocalContext with a copy of the synced user, its
 * configurations and the practice. Substitution and MFA logins are refused offline.
 */
package be.seldetor.emr.client.service.offline;

import be.fedict.commons.eid.consumer.Identity;
import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.IllegalEIDException;
import be.seldetor.emr.client.keystore.KeyStoreFactory;
import be.seldetor.emr.client.keystore.PasswordBasedKeyStore;
import be.seldetor.emr.client.service.LoginFailedException;
import be.seldetor.emr.client.service.LoginService;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.impl.LoginServiceBase;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.exceptions.LocalDatabaseException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class LoginServiceOffline extends LoginServiceBase implements LoginService {

    private static final Logger LOG = Logger.getLogger(LoginServiceOffline.class.getName());

    /**
     * Builds the per-practice keystores whose properties hold the username and the Base64-encoded
     * passkeys for the local database and file store.
     */
    protected final KeyStoreFactory keyStoreFactory;

    @Inject
    public LoginServiceOffline(final Context context, Injector injector, KeyStoreFactory keyStoreFactory, OauthService oauthService, EIDHelper eidHelper, MFAService mfaService) {
        super(context, injector, eidHelper, oauthService, mfaService);
        this.keyStoreFactory = keyStoreFactory;
    }

    /**
     * Reads the identity and a salted secret from the card while the context is flagged as
     * processing an eID card. It then either lets the logged-on user back in or unlocks this
     * card's keystore and hands it to loginOffline, which builds the session.
     */
    @Override
    public Injector loginWithEID(final String practice, final EIDCardReference card) {
        context.setProcessingEidCard(true);
        String cardInss;
        String cardNumber;
        String eidPrivateKey;
        try {
            Identity identity = eidHelper.getTrustedIdentity(card);
            cardInss = identity.getNationalNumber();
            cardNumber = identity.getCardNumber();
            // The salted secret is passed to newEIDKeyStore together with the national number and card
            // number, so the keystore is opened from card data alone, without a typed password.
            eidPrivateKey = eidHelper.calculateSaltedSecret(card, EID_KEYSTORE_SALT);
        } finally {
            context.setProcessingEidCard(false);
        }

        // With a user already logged on, the keystore is never opened. The card's national number
        // must equal that user's INSS, for example an equal value returns the main injector and
        // any other value throws IllegalEIDException.
        FXUser currentUser = getExistingUser();
        if(currentUser != null) {
            // check if inss of the user matches the inss that of the card, otherwise don't allow to login
            if(cardInss.equals(currentUser.getPerson().getInss())) {
                return context.getMainInjector();
            } else {
                throw new IllegalEIDException(I18NUtility.getMessage("error.eid.wronginss"));
            }
        }

        PasswordBasedKeyStore keyStore = keyStoreFactory.newEIDKeyStore(practice, cardInss, cardNumber, eidPrivateKey);
        try {
            keyStore.load();
        } catch (NoSuchFileException e) {
            throw new LoginFailedException(I18NUtility.getMessage("error.login.newLoginOffline", cardInss));
        } catch (IOException e) {
            // Any other I/O failure on load is treated as a corrupt keystore: the file is deleted
            // and a RuntimeException is thrown. If the delete itself fails, that is only logged
            // and the same RuntimeException still follows.
            LOG.warning("The eID keystore was corrupted, removed keystore.");
            try {
                keyStore.delete();
            } catch (IOException e1) {
                LOG.log(Level.WARNING, "Could not delete keystore", e1);
            }
            throw new RuntimeException(I18NUtility.getMessage("error.login.newLoginOffline", cardInss), e);
        }

        return loginOffline(practice, cardInss, keyStore);

    }

    /**
     * Login with username and password against the local keystore.
     * @param username the username of the user logging in
     * @param password the password to unlock the local keystore with
     * @param practice the practice that should be used for this session
     * @return The injector for post-login actions
     */
    @Override
    public Injector login(final String username, final String password, final String practice) {

        // Drops any MFA token left in the shared context, so this password-based session does not
        // carry a token from an earlier login.
        context.setMFAToken(null);

        // Unlike the eID path, the keystore is loaded before the logged-on-user check, so it must
        // load successfully even when the current user is only being let back in.
        PasswordBasedKeyStore keyStore = keyStoreFactory.newUsernamePasswordKeyStore(practice, username, password);
        try {
            keyStore.load();
        } catch (NoSuchFileException e) {
            throw new LoginFailedException(I18NUtility.getMessage("error.login.newLoginOffline", username));
        } catch (IOException e) {
            throw new LoginFailedException(I18NUtility.getMessage("application.inlog.error"), e);
        }

        // check if the user that is currently logged on is also the user that is logging in
        FXUser currentUser = getExistingUser();
        if(currentUser != null) {
            // check if the username of the current user matches, otherwise don't allow to login
            if(currentUser.getUsername().equalsIgnoreCase(username)) {
                return context.getMainInjector();
            } else {
                throw new LoginFailedException(I18NUtility.getMessage("application.inlog.error"));
            }
        }

        Injector injector = loginOffline(practice, username, keyStore);

        // Runs after loginOffline has filled the LocalContext. When a user configuration is
        // stored, the eHealth keystore password is derived from it plus the typed username and
        // password and passed to processKeyStore. Without a configuration this step is skipped.
        LocalContext localContext = injector.getInstance(LocalContext.class);
        FXUserConfiguration userConfiguration = localContext.getUserConfiguration();
        if (userConfiguration != null) {
            char[] eHealthKeyStorePassword = Context.getEHealthKeystorePassword(userConfiguration, username, password).toCharArray();
            injector.getInstance(UserConfigurationServiceOffline.class).processKeyStore(userConfiguration, eHealthKeyStorePassword);
        }

        return injector;
    }

    /**
     * Login using substitution. Not supported in offline mode.
     * @param tenant the tenant to which to connect
     * @param mfaToken the MFA Token of the user that is attempting to substitute
     * @param ccToken the CC token
     * @param onBehalfOf the user on behalf of which the other user is logging in
     * @return never returns, always throws
     */
    @Override
    public Injector loginWithSubstitution(final FXBasicTenantInformation tenant, final MFAToken mfaToken, final CCToken ccToken, final FXUser onBehalfOf) {
        throw new UnsupportedOfflineException("Substitution login is not supported in offline mode");
    }

    @Override
    public Injector loginWithMFA(String practice, MFAToken mfaToken) {
        // Refused in the same way as substitution, but with an exception that carries no message.
        throw new UnsupportedOfflineException();
    }

    /**
     * Sets up the injector for in online and offline mode
     * @return The new injector
     */
    protected Injector createInjector() {
        // Built from the injector held by the base class and registered globally before any local
        // storage is opened. A login that fails later in loginOffline therefore leaves this
        // injector installed.
        Injector afterLoginInjector = EMRApp.createGPOnlineOfflineInjector(this.injector);
        EMRApp.setMainInjector(afterLoginInjector);
        return afterLoginInjector;
    }

    /**
     * userIdentifier, a username or a national number, is used only in error messages. All three
     * keystore properties must be non-blank, otherwise a RuntimeException is thrown before any
     * storage is opened.
     */
    private Injector loginOffline(final String practice, final String userIdentifier, final PasswordBasedKeyStore keyStore) {
        Injector injector = createInjector();

        String userName = keyStore.getProperty("username");
        String databasePassKeyProperty = keyStore.getProperty("databasePassKey");
        String filestorePassKeyProperty = keyStore.getProperty("filestorePassKey");

        if (StringUtils.isBlank(userName) || StringUtils.isBlank(databasePassKeyProperty) ||
                StringUtils.isBlank(filestorePassKeyProperty)) {
            throw new RuntimeException(I18NUtility.getMessage("error.login.newLoginOffline", userIdentifier));
        }

        // The database passkey is decoded and then turned into a US-ASCII string, while the file
        // store passkey stays as raw bytes. Invalid Base64 makes decode throw
        // IllegalArgumentException here, outside the try below, so it escapes unwrapped.
        byte[] dbPasskey = Base64.getDecoder().decode(databasePassKeyProperty);
        byte[] filestorePasskey = Base64.getDecoder().decode(filestorePassKeyProperty);

        try {
            // IllegalArgumentException or LocalDatabaseException raised while opening storage
            // becomes LoginFailedException with the generic login error.
            openLocalDatabaseAndFileStore(injector, userName, practice, new String(dbPasskey, StandardCharsets.US_ASCII), filestorePasskey);
        } catch (IllegalArgumentException | LocalDatabaseException e) {
            throw new LoginFailedException(I18NUtility.getMessage("application.inlog.error"), e);
        }

        UserServiceOffline userServiceOffline = injector.getInstance(UserServiceOffline.class);

        // in offline mode we try to find the user that we are currently synced with
        FXUser detachedUser = userServiceOffline.findByUsername(userName);

        // if no user is found, there is no local version available, throw exception
        if (detachedUser != null) {

            UserRoleServiceOffline userRoleServiceOffline = injector.getInstance(UserRoleServiceOffline.class);
            userRoleServiceOffline.findUserRolesByUser(detachedUser);

            UserConfigurationServiceOffline userConfigurationServiceOffline = injector.getInstance(UserConfigurationServiceOffline.class);
            FXUserConfiguration userConfiguration = userConfigurationServiceOffline.getUserConfiguration(null);

            // Recreate the user from the set of detached JPA entities...
            FXUser clonedUser = detachedUser.clone();
            assert clonedUser.getLocalId() > 0;

            // Copy the access matrix
            Set<FXAccessMatrixEntry> clonedAccessMatrix = new LinkedHashSet<>();
            for (FXAccessMatrixEntry accessMatrixEntry : detachedUser.getAccessMatrixEntries()) {
                // Clone the entity
                FXAccessMatrixEntry clonedAMEntry = accessMatrixEntry.clone();
                // Reference the cloned user rather than the old detached one
                clonedAMEntry.setUser(clonedUser);
                clonedAccessMatrix.add(clonedAMEntry);
            }
            clonedUser.setAccessMatrixEntries(clonedAccessMatrix);

            // Copy the person
            clonedUser.setPerson(detachedUser.getPerson());

            // Copy the address book entries
            clonedUser.getPerson().setAddresses(injector.getInstance(AddressServiceOffline.class).getPersonAddressBookEntries(clonedUser.getPerson()));

            TenantConfigurationServiceOffline tenantConfigurationServiceOffline = injector.getInstance(TenantConfigurationServiceOffline.class);
            FXTenantConfiguration tenantConfiguration = tenantConfigurationServiceOffline.getTenantConfiguration(detachedUser);

            // The LocalContext is filled only after every lookup above has succeeded. If any of
            // them throws, the context keeps its previous user, configurations and practice.
            LocalContext localContext = injector.getInstance(LocalContext.class);
            localContext.setUserConfiguration(userConfiguration);
            localContext.setTenantConfiguration(tenantConfiguration);
            localContext.setPractice(practice);
            localContext.setUser(clonedUser);
        } else {
            // No local user exists for the keystore's username, so an IllegalStateException is
            // thrown with the newLoginOffline message.
            throw new IllegalStateException(I18NUtility.getMessage("error.login.newLoginOffline", userName));
        }
        return injector;
    }



}
