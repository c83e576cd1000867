/*
 * Post-processes user configurations after they are detached. A missing letter-creation preference
 * gets a default, and the eHealth keystore object is rebuilt from its stored bytes using the
 * keystore password held in LocalContext. processKeyStore is also public, so it can be called on
 * its own with another password.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.UserConfigurationService;
import be.seldetor.emr.client.utils.KeyStoreUtility;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

public abstract class UserConfigurationServiceBase extends
        VersionableEntityServiceBase<FXUserConfiguration> implements UserConfigurationService {

    protected final LocalContext context;
    protected final LookupService lookupService;

    public UserConfigurationServiceBase(final Injector injector,
            final SyncAndDetachStrategy<FXUserConfiguration> syncAndDetachStrategy, final LocalContext context, final LookupService lookupService) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.lookupService = lookupService;
    }

    @Override
    public FXUserConfiguration processAfterDetach(FXUserConfiguration userConfiguration) {
        userConfiguration = super.processAfterDetach(userConfiguration);
        // A missing preference becomes STANDARD, so callers of this method get a non-null
        // preference back.
        if (userConfiguration.getLetterCreationPref() == null) {
            userConfiguration.setLetterCreationPref(LetterCreationPreferenceType.STANDARD);
        }
        processKeyStore(userConfiguration, context.getEHealthKeystorePassword());
        return userConfiguration;
    }

    @Override
    public FXUserConfiguration processKeyStore(final FXUserConfiguration userConfiguration, final char[] eHealthKeyStorePassword) {
        // A null configuration yields null instead of an exception.
        if (userConfiguration == null)
        {
            return null;
        }
        // The decoded keystore is recomputed from getEHealthKeyStoreBytes and the given password
        // on every call, replacing any earlier value.
        userConfiguration.setEHealthKeyStore(KeyStoreUtility.processKeyStore(userConfiguration.getEHealthKeyStoreBytes(), eHealthKeyStorePassword));
        return userConfiguration;
    }

}
