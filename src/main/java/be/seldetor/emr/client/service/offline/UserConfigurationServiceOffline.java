/*
 * Reads the user configuration from the local UserConfigurationDao and checks the eHealth keystore
 * it holds, while updates throw UnsupportedOfflineException. getUserConfiguration loads and
 * detaches the stored configuration. validateEHealthCertificate reuses that configuration together
 * with the keystore password held by the local context, and reports problems through an FXError
 * rather than by throwing. After the inherited detach, processAfterDetach fills each user filter
 * setting with its speciality from the lookup service and its user from prefetchUser, so callers
 * get resolved objects and not just ids.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.UserConfigurationDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.UserConfigurationServiceBase;
import be.seldetor.emr.common.credential.KeyStoreCredential;
import be.seldetor.emr.common.exceptions.CertificateAboutToExpiredException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXError;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserConfigurationServiceOffline extends UserConfigurationServiceBase {

    private static final Logger LOG = Logger.getLogger(UserConfigurationServiceOffline.class.getName());

    protected final UserConfigurationDao userConfigurationDao;

    @Inject
    public UserConfigurationServiceOffline(final Injector injector,
                                           final SyncAndDetachStrategy<FXUserConfiguration> syncAndDetachStrategy,
                                           final LocalContext context, final LookupService lookupService,
                                           final UserConfigurationDao userConfigurationDao) {
        super(injector, syncAndDetachStrategy, context, lookupService);
        this.userConfigurationDao = userConfigurationDao;
    }

    @Override
    public FXUserConfiguration getUserConfiguration(final FXUser user) {
        // The user argument is ignored: find() takes no criteria, so the stored configuration is
        // returned whoever asks.
        var userConfiguration = userConfigurationDao.find();
        return detach(userConfiguration);
    }

    @Override
    public FXUserConfiguration updateUserConfiguration(final FXUser user, final FXUserConfiguration userConfiguration) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXError validateEHealthCertificate(final FXUser user) {
        // An FXError is returned in every case. It stays empty when there is no configuration and
        // when the check passes; it is filled only by the private check below.
        var error = new FXError();

        // The configuration goes through getUserConfiguration, so the keystore is taken from the
        // detached and processed result.
        final var userConfiguration = getUserConfiguration(user);
        var eHealthKeystorePassword = context.getEHealthKeystorePassword();

        if (userConfiguration != null) {
            var eHealthKeyStore = userConfiguration.getEHealthKeyStore();
            validateEHealthCertificate(error, eHealthKeystorePassword, eHealthKeyStore);
        }

        return error;
    }

    @Override
    public FXUserConfiguration processAfterDetach(final FXUserConfiguration userConfiguration) {
        // The base processing runs first, and its result is the one enriched and returned. With no
        // filter settings the loop does nothing.
        final var processed = super.processAfterDetach(userConfiguration);
        processed.getUserFilterSettings().forEach(fxUserFilterSetting -> {
            // Each setting's stored ids are turned into objects: the speciality id through the
            // lookup service and the user id through prefetchUser.
            fxUserFilterSetting.setSpeciality(lookupService.findSpecialityById(fxUserFilterSetting.getSpecialityId()));
            fxUserFilterSetting.setUser(prefetchUser(fxUserFilterSetting.getUserID()));
        });
        return processed;
    }

    /**
     * The check is skipped, leaving the error empty, when either the keystore or the password is
     * missing. Otherwise a credential is built from the keystore under the name "authentication"
     * with the given password and then validated.
     */
    private void validateEHealthCertificate(final FXError error, final char[] eHealthKeystorePassword, final KeyStore eHealthKeyStore) {
        if (eHealthKeyStore != null && eHealthKeystorePassword != null) {
            try {
                var keyStoreCredential = new KeyStoreCredential(eHealthKeyStore, "authentication", eHealthKeystorePassword);
                keyStoreCredential.validateEHealthKeyStore(true);
            } catch (CertificateExpiredException | CertificateNotYetValidException | KeyStoreException exception) {
                LOG.log(Level.WARNING, exception.getMessage(), exception);
                error.setError(I18NUtility.getMessage("application.message.certificate.invalid"));
                error.setDescription(exception.getMessage());
            } catch (CertificateAboutToExpiredException e) {
                LOG.log(Level.WARNING, "EHealth certificate will expire in %d days.".formatted(e.getDayCount()));
                error.setWarning(e.getDayCount());
            }
        }
    }

}
