/*
 * Logs a user into the online client in three ways and returns the Guice injector for the session:
 * by username and password, by MFA token (directly or from an eID card), or as a substitute acting
 * on behalf of another user. Each way asks the OAuth service for a CCToken. If the same user is
 * already logged in, it reuses the main injector. Otherwise it builds a post-login injector with
 * createInjector, opens the local database and file store with the pass keys from the token, and
 * syncs and detaches the user. It then fills the LocalContext with the user, configuration, tenant
 * configuration, practice, feature flags and eHealth keystore password. The eHealth keystore
 * password is kept in the MFA key ring, where it is looked up, generated or pushed during login.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.bindings.corilus.mfa.WSKeyRingEntry;
import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.eid.IllegalEIDException;
import be.seldetor.emr.client.keystore.KeyStoreFactory;
import be.seldetor.emr.client.keystore.PasswordBasedKeyStore;
import be.seldetor.emr.client.service.LoginFailedException;
import be.seldetor.emr.client.service.LoginService;
import be.seldetor.emr.client.service.MFAService;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.service.impl.LoginServiceBase;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.response.TenantData;
import be.seldetor.emr.common.enums.EHealthHashVersion;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.PasswordUtils;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserInstallation;
import be.seldetor.emr.dto.javafx.LoginData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * A single instance serves every login, so the context, injector, OAuth and MFA services it reads
 * from the base class are shared by all login routes.
 */
@Singleton
public class LoginServiceOnline extends LoginServiceBase implements LoginService {

    private static final Logger LOG = Logger.getLogger(LoginServiceOnline.class.getName());
    /**
     * Length, in characters, of the eHealth keystore password generated when the MFA key ring has
     * no entry for the user's key id.
     */
    private static final int GENERATED_EHEALTH_KEYSTORE_PASSWORD_LENGTH = 64;

    /**
     * Creates the local password-based keystores that password and eID logins write, holding
     * username, practice and the base64 database and file store pass keys.
     */
    private final KeyStoreFactory keyStoreFactory;

    @Inject
    public LoginServiceOnline(final Context context,
                              final Injector injector,
                              final KeyStoreFactory keyStoreFactory,
                              final OauthService oauthService,
                              final EIDHelper eidHelper,
                              final MFAService mfaService) {
        super(context, injector, eidHelper, oauthService, mfaService);

        this.keyStoreFactory = keyStoreFactory;
    }

    @Override
    public Injector loginWithEID(final String practice, final EIDCardReference card) {
        // The eID route first turns the card into an MFA token and then follows the MFA login
        // exactly, so the injector it gets back is already the main session, with the local
        // database open when the token carried an installation.
        final MFAToken mfaToken = mfaService.authenticateUsingEID(card);
        final Injector afterLoginInjector = loginWithMFA(practice, mfaToken);

        // Writing the eID keystore is best effort: any exception is logged as a warning and the
        // logged-in injector is still returned, so a keystore failure never blocks an eID login.
        try {
            // The database pass key is read back as a string and turned into US-ASCII bytes,
            // matching the US-ASCII decoding used when the database was opened from the
            // installation bytes.
            final byte[] dbPassKey = afterLoginInjector.getInstance(EntityManagerProvider.class).getPassKey().getBytes(StandardCharsets.US_ASCII);

            final LocalContext context = afterLoginInjector.getInstance(LocalContext.class);
            final byte[] filestoreProviderPasskey = context.getFilePasskey();
            // A secret derived from the card with a fixed salt; together with practice, national
            // number and card number it protects the keystore created on the next lines.
            final String eidPrivateKey = afterLoginInjector.getInstance(EIDHelper.class)
                    .calculateSaltedSecret(card, EID_KEYSTORE_SALT);
            final String inss = card.getNationalNumber();
            final String cardNumber = card.getCardNumber();
            final PasswordBasedKeyStore keyStore = keyStoreFactory.newEIDKeyStore(practice, inss, cardNumber, eidPrivateKey);
            keyStore.setProperty("username", context.getUsername());
            keyStore.setProperty("practice", context.getPractice());
            keyStore.setProperty("databasePassKey", Base64.getEncoder().encodeToString(dbPassKey));
            keyStore.setProperty("filestorePassKey", Base64.getEncoder().encodeToString(filestoreProviderPasskey));
            keyStore.save();
        } catch (final Exception e) {
            LOG.log(Level.WARNING, "Could not write local eID keystore", e);
        }

        return afterLoginInjector;
    }

    @Override
    public Injector login(final String username, final String password, final String practice) {
        // Clears any MFA token left over from an earlier session, because this route authenticates
        // with a password only.
        context.setMFAToken(null);
        final CCToken ccToken = oauthService.requestToken(practice, username, password);
        final FXUser user = ccToken.getUser();
        final FXUserConfiguration userConfiguration = ccToken.getUserConfiguration();

        final char[] eHealthKeyStorePassword;
        // Without a user configuration the eHealth password stays null, and processKeyStore,
        // re-encryption and the final key ring push all receive or skip on that null.
        if (userConfiguration != null) {
            eHealthKeyStorePassword = Context.getEHealthKeystorePassword(userConfiguration, username, password).toCharArray();

            // The derived password is pushed to the key ring here only for users with a person id;
            // pushEHealthKeyStorePassword pushes again later whenever a keystore and password
            // exist.
            if (StringUtils.isNotBlank(user.getCorilusPersonId())) {
                final WSKeyRingEntry keyRingEntry = new WSKeyRingEntry();
                keyRingEntry.setKeyId(userConfiguration.getEHealthKeyStorePasswordKey());
                keyRingEntry.setKeyValue(new String(eHealthKeyStorePassword));

                mfaService.pushKeyRingEntry(user, keyRingEntry);
            }
        } else {
            eHealthKeyStorePassword = null;
        }

        // If a user is already logged in, the same user only refreshes the one-time password and
        // token and gets the main injector back without reopening the database, while a different
        // user fails with LoginFailedException.
        final FXUser currentUser = getExistingUser();
        if (currentUser != null) {
            if (isSameUser(currentUser, user)) {
                currentUser.setOneTimePassword(user.getOneTimePassword());
                context.getMainLocalContext().setQuaroMexToken(ccToken);
                return context.getMainInjector();
            } else {
                throw new LoginFailedException(I18NUtility.getMessage("application.inlog.error"));
            }
        }

        // false marks this as a main login, so createInjector also installs the result as the main
        // injector.
        final Injector afterLoginInjector = createInjector(ccToken, false);
        final LocalContext localContext = afterLoginInjector.getInstance(LocalContext.class);

        localContext.setQuaroMexToken(ccToken);

        final FXUserInstallation userInstallation = ccToken.getUserInstallation();
        final byte[] dbPassKey = userInstallation.getDatabasePassKey();
        final byte[] filestorePasskey = userInstallation.getFilestorePassKey();

        // The local database is named after the user's username, and its pass key is the
        // installation bytes decoded as US-ASCII.
        openLocalDatabaseAndFileStore(afterLoginInjector, user.getUsername(), practice, new String(dbPassKey, StandardCharsets.US_ASCII), filestorePasskey);

        // createInjector may have just set onlineOnly to true for physiotherapists or online-only
        // tokens, so those sessions never write the local password keystore.
        if (!Configuration.getBooleanProperty("onlineOnly", false)) {
            try {
                final PasswordBasedKeyStore keyStore = keyStoreFactory.newUsernamePasswordKeyStore(practice, username, password);
                keyStore.setProperty("username", user.getUsername());
                keyStore.setProperty("practice", ccToken.getPractice());
                keyStore.setProperty("databasePassKey", Base64.getEncoder().encodeToString(dbPassKey));
                keyStore.setProperty("filestorePassKey", Base64.getEncoder().encodeToString(filestorePasskey));
                keyStore.save();
            } catch (final Exception e) {
                LOG.log(Level.WARNING, "Could not write local password keystore", e);
            }
        }

        updateFeatureFlags(afterLoginInjector, localContext);

        // The order matters: syncing loads the configuration and opens the keystore with the
        // current password, re-encryption may replace both configuration and password, and the
        // push then stores whichever password is current.
        LoginData loginData = syncAndDetachUser(afterLoginInjector, ccToken, eHealthKeyStorePassword);
        loginData = reEncryptEHealthStoreIfRequired(afterLoginInjector, loginData, username, password);
        loginData = pushEHealthKeyStorePassword(loginData);

        final FXTenantConfiguration tenantConfiguration = afterLoginInjector.getInstance(TenantConfigurationServiceOnline.class).getTenantConfiguration(user);

        localContext.setUserConfiguration(loginData.getUserConfiguration());
        localContext.setTenantConfiguration(tenantConfiguration);
        localContext.setPractice(ccToken.getPractice());
        localContext.setUser(loginData.getUser());
        localContext.setEHealthKeystorePassword(loginData.getEHealthKeyStorePassword());
        localContext.setEnabledUserFeatures(ccToken.getUserFeatures());

        // The mailroom flag is only set when eHealth is configured and the practice is not a
        // medical house; otherwise it keeps whatever value the LocalContext had.
        if (context.isEHealthConfigured() && !context.isMedicalHouse()) {
            localContext.setActiveMailroom(afterLoginInjector.getInstance(MailroomService.class).isEnabled(loginData.getUser()));
        }

        return afterLoginInjector;
    }

    @Override
    public Injector loginWithMFA(final String practice, final MFAToken mfaToken) {
        final CCToken ccToken = oauthService.requestToken(practice, mfaToken);
        final FXUser user = ccToken.getUser();
        // true means that a missing key ring entry makes a new random password and stores it in
        // the key ring, so a non-external user with a configuration always ends up with a
        // password.
        final char[] eHealthKeyStorePassword = getMFAEHealthKeystorePassword(mfaToken, ccToken, true);
        final FXUser currentUser = getExistingUser();

        // Unlike password login, a different user here fails with IllegalEIDException, and for the
        // same user the new MFA token replaces the stored one.
        if (currentUser != null) {
            if (isSameUser(currentUser, user)) {
                context.setMFAToken(mfaToken);
                context.getMainLocalContext().setQuaroMexToken(ccToken);
                return context.getMainInjector();
            } else {
                throw new IllegalEIDException(I18NUtility.getMessage("error.eid.wronginss"));
            }
        }

        // External users are forced online-only before createInjector runs, so they get the
        // online-only injector unless the token is for a physiotherapist.
        if (user.getType() == UserType.EXTERNAL) {
            Configuration.setProperty("onlineOnly", Boolean.toString(true));
        }

        final Injector injector = createInjector(ccToken, false);
        final LocalContext localContext = injector.getInstance(LocalContext.class);

        localContext.setQuaroMexToken(ccToken);
        final FXUserInstallation userInstallation = ccToken.getUserInstallation();
        // The token may carry no installation on this route, and then no local database or file
        // store is opened.
        if (userInstallation != null) {
            final byte[] dbPassKey = userInstallation.getDatabasePassKey();
            final byte[] filestorePasskey = userInstallation.getFilestorePassKey();
            // Falls back to the user id when the username is blank; for example, a blank username
            // with id 42 gives the database name user_42.
            final String dbName = StringUtils.isNotBlank(user.getUsername()) ? user.getUsername() : "user_" + user.getId();
            openLocalDatabaseAndFileStore(injector, dbName, practice, new String(dbPassKey, StandardCharsets.US_ASCII), filestorePasskey);
        }
        // The MFA token is stored only after the new injector exists and any local database is
        // open.
        context.setMFAToken(mfaToken);

        updateFeatureFlags(injector, localContext);

        final FXTenantConfiguration tenantConfiguration = injector.getInstance(TenantConfigurationServiceOnline.class).getTenantConfiguration(user);
        final LoginData loginData = syncAndDetachUser(injector, ccToken, eHealthKeyStorePassword);

        localContext.setUserConfiguration(loginData.getUserConfiguration());
        localContext.setTenantConfiguration(tenantConfiguration);
        localContext.setPractice(ccToken.getPractice());
        localContext.setUser(loginData.getUser());
        localContext.setEHealthKeystorePassword(loginData.getEHealthKeyStorePassword());
        localContext.setActiveMailroom(injector.getInstance(MailroomService.class).isEnabled(loginData.getUser()));
        localContext.setEnabledUserFeatures(ccToken.getUserFeatures());

        return injector;
    }

    @Override
    public Injector loginWithSubstitution(final FXBasicTenantInformation tenant, final MFAToken mfaToken,
                                          final CCToken ccToken, final FXUser onBehalfOf) {
        // The substitution token is requested for the chosen tenant's practice using the caller's
        // existing token, and the eHealth password is reused from the main session instead of
        // being read from the key ring.
        final CCToken substitutionCCToken = oauthService.requestSubstitutionToken(tenant.getPractice(), ccToken, onBehalfOf);
        final char[] eHealthKeyStorePassword = context.getMainInjector().getInstance(LocalContext.class).getEHealthKeystorePassword();
        // An injector already registered for the tenant's uuid is reused; otherwise a substitution
        // injector is built, which createInjector does not install as the main injector.
        Injector injector = context.getSubstitutionInjectors().get(tenant.getUuid());
        if (injector == null) {
            injector = createInjector(substitutionCCToken, true);
        }

        final LocalContext localContext = injector.getInstance(LocalContext.class);
        localContext.setQuaroMexToken(substitutionCCToken);

        final LoginData loginData = syncAndDetachUser(injector, substitutionCCToken, eHealthKeyStorePassword);

        // Throws IllegalArgumentException when the substitution token named no on-behalf-of user,
        // after the user sync has already run.
        Validate.isTrue(loginData.getOnBehalfOf() != null, "On-behalf-of user must be set for substitution login");

        localContext.setPractice(substitutionCCToken.getPractice());
        localContext.setUser(loginData.getUser());
        localContext.setOnBehalfof(loginData.getOnBehalfOf());
        localContext.setEnabledUserFeatures(ccToken.getUserFeatures());
        // Keeps the substitution context's existing password when the main session has none,
        // instead of overwriting it with null.
        if (eHealthKeyStorePassword != null) {
            localContext.setEHealthKeystorePassword(eHealthKeyStorePassword);
        }

        updateFeatureFlags(injector, localContext);

        return injector;
    }

    /**
     * Cases are checked in order: physiotherapist, then online-only, then substitution, else the
     * online/offline GP injector. For example, a physiotherapist substitution still gets the
     * physio injector but is not set as main. Once onlineOnly is written to Configuration, later
     * logins in the same process also read it as true.
     */
    protected Injector createInjector(final CCToken ccToken, final boolean substitution) {
        final boolean isPhysio = ccToken.getProductType() == ProductType.PHYSIOTHERAPIST;
        final boolean onlineOnly = Configuration.getBooleanProperty("onlineOnly", false) || ccToken.isOnlineOnly();

        final Injector afterLoginInjector;
        if (isPhysio) {
            // physios can never work offline
            Configuration.setProperty("onlineOnly", Boolean.toString(true));
            afterLoginInjector = EMRApp.createPhysioInjector(injector);
        } else if (onlineOnly) {

            Configuration.setProperty("onlineOnly", Boolean.toString(true));
            afterLoginInjector = EMRApp.createGPOnlineOnlyInjector(injector);
        } else if (substitution) {
            afterLoginInjector = EMRApp.createGPSubstitutionInjector(injector);
        } else {
            afterLoginInjector = EMRApp.createGPOnlineOfflineInjector(injector);
        }

        if (!substitution) {
            EMRApp.setMainInjector(afterLoginInjector);
        }
        // Points the new injector's RestClient at the token's backend before any service call made
        // through this injector, such as the tenant data fetch.
        afterLoginInjector.getInstance(RestClient.class).initBackend(ccToken.getBackendUrl());
        return afterLoginInjector;
    }

    /**
     * Feature flags come from the tenant data fetched through the given injector, so its
     * RestClient must already be initialised.
     */
    private void updateFeatureFlags(final Injector injector, final LocalContext context) {
        final TenantData tenantData = injector.getInstance(TenantDataService.class).findTenantData();
        context.setFeatureFlags(tenantData.getFeatureFlags());
    }

    /**
     * Returns null when the token has no user configuration or the user is external; otherwise the
     * key ring entry for the configuration's key id decides the password, generating and storing
     * one only when createIfAbsent is set.
     */
    private char[] getMFAEHealthKeystorePassword(final MFAToken mfaToken,
                                                 final CCToken ccToken,
                                                 final boolean createIfAbsent) {
        if (ccToken.getUserConfiguration() == null) {
            return null;
        }
        if (ccToken.getUser().getType() == UserType.EXTERNAL) {
            return null;
        }
        final String keyId = ccToken.getUserConfiguration().getEHealthKeyStorePasswordKey();

        final String eHealthKeyStorePassword;
        final WSKeyRingEntry keyRingEntry = mfaService.getKeyRingEntry(mfaToken, keyId);
        if (keyRingEntry != null) {
            eHealthKeyStorePassword = keyRingEntry.getKeyValue();
        } else if (createIfAbsent) {
            eHealthKeyStorePassword = PasswordUtils.generatePassword(GENERATED_EHEALTH_KEYSTORE_PASSWORD_LENGTH);
            final WSKeyRingEntry newKeyRingEntry = new WSKeyRingEntry();
            newKeyRingEntry.setKeyId(keyId);
            newKeyRingEntry.setKeyValue(eHealthKeyStorePassword);

            mfaService.createKeyRingEntry(mfaToken, newKeyRingEntry);
        } else {
            eHealthKeyStorePassword = null;
        }

        return eHealthKeyStorePassword != null ? eHealthKeyStorePassword.toCharArray() : null;
    }

    /**
     * Regular users get their access matrix entries, roles and configuration synced, and their
     * keystore processed with the given password. Other user types get the token's entries copied
     * into a LinkedHashSet, which keeps token order and drops duplicates, together with the
     * unsynced configuration.
     */
    private LoginData syncAndDetachUser(final Injector injector, final CCToken ccToken,
                                        final char[] eHealthKeyStorePassword) {
        final UserServiceOnline userServiceOnline = injector.getInstance(UserServiceOnline.class);
        final FXUser user = userServiceOnline.syncAndDetach(ccToken.getUser());
        final FXUserConfiguration userConfiguration;

        if (user.getType() == UserType.USER) {
            syncAndDetachAccessMatrixEntries(injector, ccToken.getAccessMatrixEntries(), user);
            injector.getInstance(UserRoleServiceOnline.class).syncAndDetach(ccToken.getUserRoles(), user);

            final UserConfigurationServiceOnline userConfigurationServiceOnline = injector.getInstance(UserConfigurationServiceOnline.class);
            userConfiguration = userConfigurationServiceOnline.syncAndDetach(ccToken.getUserConfiguration());
            userConfigurationServiceOnline.processKeyStore(userConfiguration, eHealthKeyStorePassword);
        } else {
            user.setAccessMatrixEntries(new LinkedHashSet<>(ccToken.getAccessMatrixEntries()));
            userConfiguration = ccToken.getUserConfiguration();
        }

        final FXUser onBehalfOf = userServiceOnline.syncAndDetach(ccToken.getOnBehalfOf());

        // The returned user is a clone with the person reattached. A missing person is replaced by
        // a new one whose last name is the triagram, so later reads of the person's last name get
        // the triagram.
        final FXUser clonedUser = user.clone();
        clonedUser.setPerson(user.getPerson());
        if (clonedUser.getPerson() != null) {
            clonedUser.getPerson().setAddresses(injector.getInstance(AddressServiceOnline.class).getPersonAddressBookEntries(clonedUser.getPerson()));
        } else {
            final FXPerson person = new FXPerson();
            person.setLastName(clonedUser.getTriagram());
            clonedUser.setPerson(person);
        }

        return new LoginData(clonedUser, userConfiguration, eHealthKeyStorePassword, onBehalfOf);
    }

    private void syncAndDetachAccessMatrixEntries(final Injector injector, final List<FXAccessMatrixEntry> entries, final FXUser user) {
        // Each entry is linked to the synced user before the strategy runs; the supplier hands
        // back the same list.
        entries.forEach(entry -> entry.setUser(user));
        final SyncAndDetachStrategy<FXAccessMatrixEntry> syncAndDetachStrategy = injector.getInstance(Key.get(new TypeLiteral<SyncAndDetachStrategy<FXAccessMatrixEntry>>() {
        }));
        syncAndDetachStrategy.syncAndDetach(entries, () -> entries);
    }

    private LoginData reEncryptEHealthStoreIfRequired(final Injector afterLoginInjector,
                                                      final LoginData loginData,
                                                      final String username,
                                                      final String password) {
        final FXUserConfiguration userConfiguration = loginData.getUserConfiguration();

        if (userConfiguration == null) {
            return loginData;
        }

        final KeyStore eHealthKeyStore = userConfiguration.getEHealthKeyStore();
        // Re-encrypts only when a keystore is loaded and its hash version is not
        // PBKDF2WithHmacSHA1. The new password is derived from a cloned configuration set to that
        // version, with the same username and password.
        if (eHealthKeyStore != null && userConfiguration.getEHealthHashVersion() != EHealthHashVersion.PBKDF2WITHHMACSHA1) {
            final FXUserConfiguration newConfiguration = userConfiguration.clone();
            newConfiguration.setEHealthHashVersion(EHealthHashVersion.PBKDF2WITHHMACSHA1);
            final char[] oldPassword = loginData.getEHealthKeyStorePassword();
            final char[] newPassword = Context.getEHealthKeystorePassword(newConfiguration, username, password).toCharArray();

            try (final ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                // Each entry is read with the old password and written back under the new one,
                // then the whole store is serialised with the new password into the new
                // configuration's bytes.
                final Enumeration<String> aliases = eHealthKeyStore.aliases();
                while (aliases.hasMoreElements()) {
                    final String alias = aliases.nextElement();
                    final KeyStore.Entry entry = eHealthKeyStore.getEntry(alias, new KeyStore.PasswordProtection(oldPassword));
                    eHealthKeyStore.setEntry(alias, entry, new KeyStore.PasswordProtection(newPassword));
                }
                eHealthKeyStore.store(stream, newPassword);
                newConfiguration.setEHealthKeyStoreBytes(stream.toByteArray());
                newConfiguration.setEHealthKeyStorePassword(new String(newPassword));

                final FXUser user = loginData.getUser();
                final UserConfigurationServiceOnline userConfigurationService = afterLoginInjector.getInstance(UserConfigurationServiceOnline.class);
                // The updated configuration is saved on the server and its keystore reprocessed
                // with the new password before the new LoginData replaces the old one.
                final FXUserConfiguration updatedUserConfiguration = userConfigurationService.updateUserConfiguration(user, newConfiguration);
                userConfigurationService.processKeyStore(updatedUserConfiguration, newPassword);

                return new LoginData(user, updatedUserConfiguration, newPassword, null);
            } catch (final IOException | NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException | CertificateException | RuntimeException e) {
                // On any failure the warning is logged and the original LoginData, with the old
                // password, is returned unchanged.
                LOG.log(Level.WARNING, "Could not re-encrypt the eHealth keystore", e);
            }
        }

        return loginData;
    }

    private LoginData pushEHealthKeyStorePassword(final LoginData loginData) {
        final FXUserConfiguration userConfiguration = loginData.getUserConfiguration();
        // Nothing is pushed without a configuration, a loaded keystore and a password, so users
        // without eHealth never touch the key ring here.
        if (userConfiguration == null ||
                userConfiguration.getEHealthKeyStore() == null ||
                loginData.getEHealthKeyStorePassword() == null) {
            return loginData;
        }

        final WSKeyRingEntry keyRingEntry = new WSKeyRingEntry();
        keyRingEntry.setKeyId(userConfiguration.getEHealthKeyStorePasswordKey());
        keyRingEntry.setKeyValue(new String(loginData.getEHealthKeyStorePassword()));
        mfaService.pushKeyRingEntry(loginData.getUser(), keyRingEntry);

        return loginData;
    }

}
