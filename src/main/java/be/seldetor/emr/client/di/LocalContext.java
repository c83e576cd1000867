/*
 * Holds the per-session client state of one local context and forwards most other state to the
 * shared Context it is built with. Its own fields are the logged-in user, the user being acted on
 * behalf of, the actor id, the mailroom and new-deal flags, the session keys and tokens, and the
 * feature flags. The constructor wires listeners so that changes propagate. When this instance
 * becomes the main local context, the current user's roles, access matrix entries, addresses and
 * nihii are bound into Context properties. A change of onBehalfof recomputes the actor id and
 * reloads the vault configuration. A new quaroMexToken clears the tarif plus session key, and a
 * new deal status reloads the nomenclature. Role checks all read the current user's role list, and
 * the tarif plus key accessors always resolve to the main local context.
 */
package be.seldetor.emr.client.di;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.client.di.providers.MonitorableFlyway;
import be.seldetor.emr.client.enums.ClientUpdateState;
import be.seldetor.emr.client.service.CredentialService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.VaultUserConfigurationService;
import be.seldetor.emr.client.sync.SyncStatus;
import be.seldetor.emr.client.utils.ConnectionStatus;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;
import be.seldetor.emr.common.dto.license.CareProviderLicense;
import be.seldetor.emr.common.dto.onbehalfof.OnBehalfOfConfiguration;
import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.statistics.StatisticsMetaData;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.FeatureFlagKey;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDigitalSignature;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SetProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance per injector that binds it. Fields declared here belong to that instance, while
 * most accessors read and write the Context given to the constructor. Two LocalContext instances
 * built on the same Context therefore share roles, tokens and configuration but keep their own
 * user, onBehalfof and actor id.
 */
@Singleton
public class LocalContext implements CommonContext {

    private static final Logger LOG = Logger.getLogger(LocalContext.class.getName());

    /**
     * Compared with equalsIgnoreCase in isProgendaConfigured, so a provider value that differs
     * only in letter case still counts as configured.
     */
    private static final String PROGENDA_PROVIDER = "Progenda";

    /**
     * The shared Context that nearly every getter, setter and property accessor below delegates
     * to. It also supplies the main injector that the listeners use to reach services.
     */
    private final Context context;

    /**
     * Each change is handled by userChangeListener, but only while this instance is the main local
     * context.
     */
    private final ObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");

    /**
     * Starts as an empty string. setUser then overwrites it with the user's username, or with null
     * when the user is cleared, so after setUser(null) it is null rather than empty.
     */
    private final StringProperty username = new SimpleStringProperty(this, "username", StringUtils.EMPTY);

    private final StringProperty practice = new SimpleStringProperty(this, "practice", StringUtils.EMPTY);

    /**
     * The user whose records are being worked on. Every change, including a change to null, runs
     * updateActorId and then reloadVaultConfiguration through the listener registered in the
     * constructor.
     */
    private final ObjectProperty<FXUser> onBehalfof = new SimpleObjectProperty<>(this, "onBehalfof");

    /**
     * Recomputed from CredentialService on every onBehalfof change. It becomes an empty string
     * when the service returns no id, and keeps its old value when there is no main injector.
     */
    private final StringProperty actorId = new SimpleStringProperty(this, "actorId");

    private final BooleanProperty activeMailroom = new SimpleBooleanProperty(this, "activeMailroom");

    /**
     * A JavaFX change listener fires only when the value actually differs. Setting the same value
     * twice therefore reloads the nomenclature list only once.
     */
    private final BooleanProperty newDealStatus = new SimpleBooleanProperty(this, "newDealStatus");

    private final BooleanProperty mailroomUnavailable = new SimpleBooleanProperty(this, "mailroomUnavailable");

    private final BooleanProperty mandateForProposalAvailable = new SimpleBooleanProperty(this, "mandateForProposalAvailable");

    private final ObjectProperty<HelenaSessionKey> helenaSessionKey = new SimpleObjectProperty<>(this, "helenaSessionKey");

    /**
     * Kept per instance. Any change, including clearing it, resets the tarif plus application
     * session key on the shared Context.
     */
    private final ObjectProperty<CCToken> quaroMexToken = new SimpleObjectProperty<>(this, "quaroMexToken");

    private final ObjectProperty<OnBehalfOfConfiguration> onBehalfOfConfiguration = new SimpleObjectProperty<>(this, "onBehalfOfConfiguration");

    /**
     * Mirrors the current user into the shared Context properties. Each property is unbound before
     * it is set to null because JavaFX rejects a set on a bound property. Without the unbind, the
     * Context would also keep following the previous user's lists.
     */
    private final ChangeListener<FXUser> userChangeListener = (property, oldValue, newValue) -> {
        if (oldValue != null) {
            // Unbind and clear the values of the previous user
            userRolesProperty().unbind();
            setUserRoles(null);

            userAccessMatrixEntriesProperty().unbind();
            setUserAccessMatrixEntries(null);

            userAddressesProperty().unbind();
            setUserAddresses(null);

            userNihiiProperty().unbind();
            setUserNihii(null);
        }
        // These are one-way bindings. The Context properties follow later edits to the user's
        // roles and access entries until the next user change unbinds them.
        if (newValue != null) {
            // Set current lists based on new user
            userRolesProperty().bind(newValue.rolesProperty());

            userAccessMatrixEntriesProperty().bind(newValue.accessMatrixEntriesProperty());

            // When the user has no person, addresses and nihii are not bound. After a previous
            // user they stay null from the clearing above; on the first user they keep whatever
            // value the Context already held.
            FXPerson person = newValue.getPerson();
            if (person != null) {

                userAddressesProperty().bind(person.addressesProperty());

                userNihiiProperty().bind(person.nihiiProperty());

                // A blank language is skipped. When the language code yields no Language, both the
                // resource bundle and the user language stay as they were. Otherwise both are
                // switched together so that the texts and the stored language agree.
                if (StringUtils.isNotBlank(person.getLanguage())) {
                    Language language = Language.getValue(person.getLanguage());
                    if (language != null) {
                        LOG.fine("Setting user interface language to " + language);
                        I18NUtility.setResourceBundle(language);
                        setUserLanguage(language);
                    }
                }
            }
        }
    };

    /**
     * Held only on this instance and never passed to the Context. The setter stores the caller's
     * array reference as given.
     */
    private char[] eHealthKeystorePassword;
    /**
     * Like the keystore password, this is held per instance and stored as the array reference
     * passed to the setter.
     */
    private byte[] filePasskey;
    /**
     * Created lazily as an empty set by getFeatureFlags, so a null set here behaves as "no flags".
     */
    private Set<String> featureFlags;
    /**
     * The SAM2 version already reported as outdated; it is null when none is registered. It is
     * read and written only by isSam2VersionOutdated and registerSam2VersionOutdated.
     */
    private String outdatedSam2Version;
    private FXOnlineAgendaInformation onlineAgendaConfiguration;

    @Inject
    public LocalContext(final Context context, final ContextScope contextScope) {
        this.context = context;

        // Resets the drop flag on the shared Context every time a LocalContext is constructed.
        setDatabaseBeingDropped(false);

        // A listener runs only on change and not when it is attached. If a user is already set
        // when this instance becomes main, its roles and addresses are not bound until the user
        // property changes again. The old main context detaches its listener, so only one instance
        // feeds the shared Context at a time.
        context.mainLocalContextProperty().addListener((property, oldValue, newValue) -> {
            if (oldValue == LocalContext.this) {
                userProperty().removeListener(userChangeListener);
            } else if (newValue == LocalContext.this) {
                userProperty().addListener(userChangeListener);
            }
        });

        // Runs updateActorId before reloadVaultConfiguration on every onBehalfof change. Both
        // fetch services from the main injector and do nothing when it is null.
        onBehalfofProperty().addListener((property, oldValue, newValue) -> {
            updateActorId(context);
            reloadVaultConfiguration(context);
        });

        // Every sync status transition, in any direction, creates a new scope through the injected
        // ContextScope.
        getSyncStatus().statusProperty().addListener((property, oldValue, newValue) -> contextScope.createScope());

        // When the care connect token changes
        quaroMexTokenProperty().addListener((property, oldValue, newValue) ->
                // Reset the tarif plus application session key
                context.setTarifPlusApplicationSessionKey(null));

        // Clears the cached nomenclature and asks LookupService for the complete list for the new
        // status. This runs on whichever thread sets the property, and it uses the main injector
        // without a null check.
        newDealStatus().addListener((property, oldValue, newValue) -> {
            LOG.info("New deal status changed to %s; updating nomenclature values".formatted(newValue));
            Injector injector = context.getMainInjector();
            LookupService lookupService = injector.getInstance(LookupService.class);
            lookupService.clearNomenclatureList();
            lookupService.getCompleteNomenclatureList(newValue);
        });
    }

    public StatisticsMetaData getStatisticsMetaData() {
        return context.getStatisticsMetaData();
    }

    public boolean isHelenaAvailableFor(final FXPatient patient) {
        return getContext().isHelenaAvailableFor(patient);
    }

    public boolean canUseHelenaFor(final FXPatient patient) {
        return getContext().canUseHelenaFor(patient);
    }

    public String getHelenaIdFor(final FXPatient patient) {
        return getContext().getHelenaIdFor(patient);
    }

    /**
     * True only when the user configuration asks for Helena on patient open and the patient is at
     * least 12 years old. For example, a patient aged 11 gives false and one aged 12 gives true.
     */
    public boolean isHelenaOnPatientOpen(final FXPatient patient) {
        return getUserConfiguration().getHelenaOnPatientOpen() && DateTimeUtils.getAge(patient.getPerson().getBirthDate()) >= 12;
    }

    public boolean isFlemishVaccinationPolicy() {
        // A missing vault configuration counts as the policy being off.
        FXVaultUserConfiguration vaultConfiguration = getVaultConfiguration();

        return vaultConfiguration != null && vaultConfiguration.getFlemishVaccinationPolicy();
    }

    public boolean isPhysioTenant() {
        return context.isPhysioTenant();
    }

    public boolean hasEHealthActorId() {
        return context.hasEHealthActorId();
    }

    public boolean isExternalUser() {
        return FXUserUtility.isUserExternal(getUser());
    }

    /**
     * Returns the live set, creating an empty one on first use. Callers can add flags to it
     * directly, and a null passed to setFeatureFlags is replaced on the next call.
     */
    public Set<String> getFeatureFlags() {
        if (featureFlags == null) {
            featureFlags = new HashSet<>();
        }
        return featureFlags;
    }

    public void setFeatureFlags(final Set<String> featureFlags) {
        this.featureFlags = featureFlags;
    }

    public boolean isFeatureFlagEnabled(final String featureFlag) {
        // Keys that FeatureFlagKey treats as automatically active are enabled even when the flag
        // set is empty.
        return FeatureFlagKey.isAutomaticallyActive(featureFlag) || getFeatureFlags().contains(featureFlag);
    }

    public FXOnlineAgendaInformation getOnlineAgendaConfiguration() {
        return onlineAgendaConfiguration;
    }

    public void setOnlineAgendaConfiguration(final FXOnlineAgendaInformation onlineAgendaConfiguration) {
        this.onlineAgendaConfiguration = onlineAgendaConfiguration;
    }

    public boolean isProgendaConfigured() {
        // False when no online agenda configuration is set; otherwise the provider name is matched
        // case-insensitively.
        return onlineAgendaConfiguration != null && StringUtils.equalsIgnoreCase(PROGENDA_PROVIDER, onlineAgendaConfiguration.getProvider());
    }

    public Context getContext() {
        return context;
    }

    public SyncStatus getSyncStatus() {
        return context.getSyncStatus();
    }

    public ConnectionStatus getConnectionStatus() {
        return context.getConnectionStatus();
    }

    public Status getStatus() {
        return getSyncStatus().getStatus();
    }

    public ObjectProperty<Status> statusProperty() {
        return getSyncStatus().statusProperty();
    }

    @Override
    public boolean isOnline() {
        return context.isOnline();
    }

    @Override
    public ReadOnlyBooleanProperty onlineProperty() {
        return context.onlineProperty();
    }

    public FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final FXUser user) {
        // The check runs before any property changes, so a rejected user leaves both user and
        // username untouched. Null is allowed and clears the session user.
        if (user != null && user.getConfidentiality() == null) {
            throw new IllegalArgumentException("User confidentiality must be set");
        }
        // The user is set before the username. Listeners on the user property therefore still see
        // the previous username while they run.
        this.user.setValue(user);
        this.username.setValue(user != null ? user.getUsername() : null);
    }

    public ObjectProperty<FXUser> userProperty() {
        return this.user;
    }

    public String getPractice() {
        return this.practice.get();
    }

    public void setPractice(final String practice) {
        this.practice.set(practice);
    }

    public StringProperty practiceProperty() {
        return this.practice;
    }

    public Language getUserLanguage() {
        return context.getUserLanguage();
    }

    public void setUserLanguage(final Language userLanguage) {
        context.setUserLanguage(userLanguage);
    }

    public ObjectProperty<Language> userLanguageProperty() {
        return context.userLanguageProperty();
    }

    public Language getUserDefaultLanguage() {
        return context.getUserDefaultLanguage();
    }

    public List<FXUserRole> getUserRoles() {
        return context.getUserRoles();
    }

    public void setUserRoles(final List<FXUserRole> userRoles) {
        context.setUserRoles(userRoles);
    }

    public ListProperty<FXUserRole> userRolesProperty() {
        return context.userRolesProperty();
    }

    public Set<FXAddress> getUserAddresses() {
        return context.getUserAddresses();
    }

    public void setUserAddresses(final Set<FXAddress> userAddresses) {
        context.setUserAddresses(userAddresses);
    }

    public SetProperty<FXAddress> userAddressesProperty() {
        return context.userAddressesProperty();
    }

    public Set<FXAccessMatrixEntry> getUserAccessMatrixEntries() {
        return context.getUserAccessMatrixEntries();
    }

    public void setUserAccessMatrixEntries(final Set<FXAccessMatrixEntry> userAccessMatrixEntries) {
        context.setUserAccessMatrixEntries(userAccessMatrixEntries);
    }

    public SetProperty<FXAccessMatrixEntry> userAccessMatrixEntriesProperty() {
        return context.userAccessMatrixEntriesProperty();
    }

    public String getUserNihii() {
        return context.getUserNihii();
    }

    public void setUserNihii(final String userNihii) {
        context.setUserNihii(userNihii);
    }

    public StringProperty userNihiiProperty() {
        return context.userNihiiProperty();
    }

    public char[] getEHealthKeystorePassword() {
        return eHealthKeystorePassword;
    }

    public void setEHealthKeystorePassword(final char[] eHealthKeystorePassword) {
        this.eHealthKeystorePassword = eHealthKeystorePassword;
    }

    public void checkEHealthPreconditions() {
        context.checkEHealthPreconditions();
    }

    public void checkStsToken() {
        context.checkStsToken();
    }

    public boolean checkEHealthPreconditionsWithoutException() {
        return context.checkEHealthPreconditionsWithoutException();
    }

    public boolean checkEHealthPreconditionsWithoutException(final FXPatient patient) {
        return context.checkEHealthPreconditionsWithoutException(patient);
    }

    public void checkEHealthPracticePreconditions() {
        context.checkEHealthPracticePreconditions();
    }

    public boolean checkEHealthPracticePreconditionsWithoutException() {
        return context.checkEHealthPracticePreconditionsWithoutException();
    }

    public boolean checkEHealthPracticePreconditionsWithoutException(FXPatient patient) {
        return context.checkEHealthPracticePreconditionsWithoutException(patient);
    }

    public boolean checkRecipePreconditions(FXPatient patient) {
        return context.checkRecipePreconditions(patient);
    }

    public String getStsToken() {
        return context.getStsToken();
    }

    public void setStsToken(final String stsToken) {
        context.setStsToken(stsToken);
    }

    public boolean isStsTokenValid() {
        // A blank token short-circuits to false without asking the Context to validate it.
        String stsToken = getStsToken();
        return StringUtils.isNotBlank(stsToken) && context.isStsTokenValid(stsToken);
    }

    public boolean isPracticeStsTokenValid() {
        // Same check as isStsTokenValid, applied to the practice-level token.
        String practiceStsToken = getPracticeStsToken();
        return StringUtils.isNotBlank(practiceStsToken) && context.isStsTokenValid(practiceStsToken);
    }

    public StringProperty stsTokenProperty() {
        return context.stsTokenProperty();
    }

    public String getPracticeStsToken() {
        return context.getPracticeStsToken();
    }

    public void setPracticeStsToken(final String stsToken) {
        context.setPracticeStsToken(stsToken);
    }

    public StringProperty practiceStsTokenProperty() {
        return context.practiceStsTokenProperty();
    }

    public ObjectProperty<FXUserConfiguration> userConfigurationProperty() {
        return context.userConfigurationProperty();
    }

    public FXUserConfiguration getUserConfiguration() {
        return context.getUserConfiguration();
    }

    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        context.setUserConfiguration(userConfiguration);
    }

    public FXVaultUserConfiguration getVaultConfiguration() {
        return context.getVaultConfiguration();
    }

    public void setVaultConfiguration(final FXVaultUserConfiguration vaultConfiguration) {
        context.setVaultConfiguration(vaultConfiguration);
    }

    public FXTenantConfiguration getTenantConfiguration() {
        return context.getTenantConfiguration();
    }

    public void setTenantConfiguration(final FXTenantConfiguration tenantConfiguration) {
        context.setTenantConfiguration(tenantConfiguration);
    }

    public PrescriptionPreferenceType getUserPrescriptionPreference() {
        return context.getUserPrescriptionPreference();
    }

    public FXUser getOnBehalfof() {
        return onBehalfof.get();
    }

    public void setOnBehalfof(final FXUser onBehalfof) {
        this.onBehalfof.setValue(onBehalfof);
    }

    public ObjectProperty<FXUser> onBehalfofProperty() {
        return onBehalfof;
    }

    public String getActorId() {
        return this.actorId.get();
    }

    public void setActorId(final String actorId) {
        this.actorId.setValue(actorId);
    }

    public StringProperty actorIdProperty() {
        return this.actorId;
    }

    public boolean getActiveMailroom() {
        return activeMailroom.get();
    }

    /**
     * The setter takes a boxed Boolean. JavaFX's BooleanProperty.setValue stores null as false.
     */
    public void setActiveMailroom(final Boolean activeMailroom) {
        this.activeMailroom.setValue(activeMailroom);
    }

    public boolean getMandateForProposalAvailable() {
        return mandateForProposalAvailable.get();
    }

    /**
     * Setting this property only changes the value; no listener is attached to it in this class.
     */
    public void setMandateForProposalAvailable(final boolean mandateForProposalAvailable) {
        this.mandateForProposalAvailable.setValue(mandateForProposalAvailable);
    }

    public BooleanProperty mandateForProposalAvailableProperty() {
        return mandateForProposalAvailable;
    }

    public boolean getNewDealStatus() {
        return newDealStatus.get();
    }

    /**
     * A null argument becomes false through BooleanProperty.setValue. When the previous value was
     * true, this still triggers the nomenclature reload.
     */
    public void setNewDealStatus(final Boolean newDealStatus) {
        this.newDealStatus.setValue(newDealStatus);
    }

    /**
     * Returns the property itself, which the constructor listens to for nomenclature reloads.
     */
    public BooleanProperty newDealStatus() {
        return newDealStatus;
    }

    public boolean getMailroomUnavailable() {
        return mailroomUnavailable.get();
    }

    /**
     * Writes the mailroomUnavailable property, even though the parameter is named activeMailroom.
     */
    public void setMailroomUnavailable(final boolean activeMailroom) {
        this.mailroomUnavailable.setValue(activeMailroom);
    }

    /**
     * Returns the activeMailroom property; mailroomUnavailable has no property accessor.
     */
    public BooleanProperty activeMailroom() {
        return activeMailroom;
    }

    public FXUser getAssistant() {
        // Only the ASSISTANT role qualifies here, unlike isAssistant, which also accepts
        // ADMINISTRATIVE. An administrative assistant therefore gets null.
        final FXUser user = getUser();
        final boolean isAssistant = user.getRoles().stream().anyMatch(x -> x.getRoleType() == RoleType.ASSISTANT);
        return isAssistant ? user : null;
    }

    public FXUser getAuthor() {
        // A GP in training is recorded as the author of their own work. Everyone else authors on
        // behalf of onBehalfof, which may be null.
        if (isGPInTraining()) {
            return getUser();
        } else {
            return getOnBehalfof();
        }
    }

    public FXUser getOwner() {
        // The owner is always onBehalfof, whatever role the logged-in user has.
        return getOnBehalfof();
    }

    public void syncDownFinishedNormally() {
        context.syncDownFinishedNormally();
    }

    public void syncFinishedOffline() {
        context.syncFinishedOffline();
    }

    public void syncFinishedException() {
        context.syncFinishedException();
    }

    public void startedSyncUp() {
        context.startedSyncUp();
    }

    public void startedSyncDown() {
        context.startedSyncDown();
    }

    public void triggerOnline() {
        context.triggerOnline();
    }

    @Override
    public void triggerOffline() {
        context.triggerOffline();
    }

    public void triggerSupportMode() {
        context.triggerSupportMode();
    }

    public void stopSupportMode() {
        context.stopSupportMode();
    }

    public ReadOnlyBooleanProperty supportModeProperty() {
        return context.supportModeProperty();
    }

    public MonitorableFlyway getRunningDatabaseMigration() {
        return context.getRunningDatabaseMigration();
    }

    public void setRunningDatabaseMigration(final MonitorableFlyway runningDatabaseMigration) {
        context.setRunningDatabaseMigration(runningDatabaseMigration);
    }

    public ObjectProperty<MonitorableFlyway> runningDatabaseMigrationProperty() {
        return context.runningDatabaseMigrationProperty();
    }

    public boolean isDatabaseBeingDropped() {
        return context.isDatabaseBeingDropped();
    }

    public void setDatabaseBeingDropped(final boolean databaseBeingDropped) {
        context.setDatabaseBeingDropped(databaseBeingDropped);
    }

    public ReadOnlyBooleanProperty databaseBeingDroppedProperty() {
        return context.databaseBeingDroppedProperty();
    }

    public void setLocalDatabaseOpening(final boolean localDatabaseOpening) {
        context.setLocalDatabaseOpening(localDatabaseOpening);
    }

    public boolean isGPInTraining() {
        return hasRoleType(RoleType.GP_IN_TRAINING);
    }

    public boolean hasPracticeNurseRole() {
        return hasRoleType(RoleType.PRACTICE_NURSE);
    }

    public boolean isAssistantAndNoPracticeNurse() {
        // A user with both the ASSISTANT and PRACTICE_NURSE roles gives false, while a user with
        // only ADMINISTRATIVE gives true.
        return !hasPracticeNurseRole() && (isMedicalAssistant() || isAdministrativeAssistant());
    }

    public boolean isAssistant() {
        return isMedicalAssistant() || isAdministrativeAssistant();
    }

    public boolean isMedicalAssistant() {
        return hasRoleType(RoleType.ASSISTANT);
    }

    public boolean isAdministrativeAssistant() {
        return hasRoleType(RoleType.ADMINISTRATIVE);
    }

    public boolean isAssistantProposalFlow() {
        // Requires an assistant role and an on-behalf-of configuration whose mandate access types
        // include PRESCRIPTION_PROPOSALS. The configuration is read from the shared Context.
        return isAssistant() && getOnBehalfOfConfiguration().mandateAccessTypes().contains(MandateAccessType.PRESCRIPTION_PROPOSALS);
    }

    public boolean isCaregiver() {
        return hasRoleType(RoleType.CAREGIVER);
    }

    public boolean isParamedic() {
        return hasRoleType(RoleType.PARAMEDIC);
    }

    public boolean hasGPOrGPInTrainingRole() {
        // The CAREGIVER role stands for a full GP here. Either it or GP_IN_TRAINING is enough.
        return hasRoleType(RoleType.CAREGIVER) || hasRoleType(RoleType.GP_IN_TRAINING);
    }

    public boolean isAiCompanionAvailable() {
        // Needs both the named flag, which can be set or automatically active, and a GP or
        // GP-in-training role.
        return isFeatureFlagEnabled("emrserver.aicompanion.enabled") && hasGPOrGPInTrainingRole();
    }

    public boolean isAiCompanionSidePanelMode() {
        // Side panel mode depends on the companion being available and on a second flag; the
        // sidepanel flag alone has no effect.
        return isAiCompanionAvailable() && isFeatureFlagEnabled("emrserver.aicompanion.sidepanel");
    }

    public boolean hasMedicalRole() {
        // Any one of CAREGIVER, GP_IN_TRAINING or PARAMEDIC counts as a medical role.
        return hasRoleType(RoleType.CAREGIVER) || hasRoleType(RoleType.GP_IN_TRAINING) || hasRoleType(RoleType.PARAMEDIC);
    }

    public boolean isAdmin() {
        return hasRoleType(RoleType.ADMINISTRATOR);
    }

    public boolean isLoggedUserCaregiver() {
        // This is a reference comparison. It is true when both properties hold the same FXUser
        // instance, and also when both are null.
        return getUser() == getOnBehalfof();
    }

    public ObjectProperty<FXClientConfigurationData> clientConfigurationDataProperty() {
        return context.clientConfigurationDataProperty();
    }

    public FXClientConfigurationData getClientConfigurationData() {
        return context.getClientConfigurationData();
    }

    public void setClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
        context.setClientConfigurationData(clientConfigurationData);
    }

    public boolean isHealthPagesAvailable() {
        return context.isHealthPagesAvailable();
    }

    public void setHealthPagesAvailable(final boolean healthPagesAvailable) {
        context.setHealthPagesAvailable(healthPagesAvailable);
    }

    public BooleanProperty healthPagesAvailableProperty() {
        return context.healthPagesAvailableProperty();
    }

    public boolean isAgendaAvailable() {
        return context.isAgendaAvailable();
    }

    public void setAgendaAvailable(final boolean agendaAvailable) {
        context.setAgendaAvailable(agendaAvailable);
    }

    public BooleanProperty agendaAvailableProperty() {
        return context.agendaAvailableProperty();
    }

    public boolean isTriggerLogout() {
        return context.isTriggerLogout();
    }

    public void setTriggerLogout(final boolean triggerLogout) {
        context.setTriggerLogout(triggerLogout);
    }

    public BooleanProperty triggerLogoutProperty() {
        return context.triggerLogoutProperty();
    }

    public boolean isMemoryLeakDetectionEnabled() {
        return context.isMemoryLeakDetectionEnabled();
    }

    public void setMemoryLeakDetectionEnabled(final boolean memoryLeakDetectionEnabled) {
        context.setMemoryLeakDetectionEnabled(memoryLeakDetectionEnabled);
    }

    public SimpleStringProperty availableClientVersionProperty() {
        return context.availableClientVersionProperty();
    }

    public String getAvailableClientVersion() {
        return context.getAvailableClientVersion();
    }

    @Override
    public void setAvailableClientVersion(final String newVersion) {
        context.setAvailableClientVersion(newVersion);
    }

    public SimpleObjectProperty<AvailableUpgradeInformation> availableUpgradeVersionProperty() {
        return context.availableUpgradeVersionProperty();
    }

    public AvailableUpgradeInformation getAvailableUpgradeVersion() {
        return context.getAvailableUpgradeVersion();
    }

    public void setAvailableUpgradeVersion(final AvailableUpgradeInformation newVersion) {
        context.setAvailableUpgradeVersion(newVersion);
    }

    public ObjectProperty<ClientUpdateState> clientUpdateStateProperty() {
        return context.clientUpdateStateProperty();
    }

    public ClientUpdateState getClientUpdateState() {
        return context.getClientUpdateState();
    }

    public void setClientUpdateState(final ClientUpdateState state) {
        context.setClientUpdateState(state);
    }

    public StringProperty clientUpdateVersionProperty() {
        return context.clientUpdateVersionProperty();
    }

    public String getClientUpdateVersion() {
        return context.getClientUpdateVersion();
    }

    public void setClientUpdateVersion(final String version) {
        context.setClientUpdateVersion(version);
    }

    public boolean hasEmptyOrExpiredTarificationApplicationSessionKey() {
        // A missing key and an expired key are treated alike, so callers request a new key in
        // either case.
        final var tarifPlusApplicationSessionKey = getTarifPlusApplicationSessionKey();

        return tarifPlusApplicationSessionKey == null || tarifPlusApplicationSessionKey.isExpired();
    }

    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        // A secondary local context reads the key through the main local context, which in turn
        // reads the shared Context. Every instance therefore sees one key, and the
        // quaroMexToken listener's reset affects all of them.
        if (isMainLocalContext()) {
            return context.getTarifPlusApplicationSessionKey();
        } else {
            return context.getMainLocalContext().getTarifPlusApplicationSessionKey();
        }
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey newTarifPlusApplicationSessionKey) {
        // Writes always land on the main local context's key, mirroring the getter.
        if (isMainLocalContext()) {
            context.setTarifPlusApplicationSessionKey(newTarifPlusApplicationSessionKey);
        } else {
            context.getMainLocalContext().setTarifPlusApplicationSessionKey(newTarifPlusApplicationSessionKey);
        }
    }

    public ObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        // Listeners attached through any instance observe the same property: the main local
        // context's property.
        if (isMainLocalContext()) {
            return context.tarifPlusApplicationSessionKeyProperty();
        } else {
            return context.getMainLocalContext().tarifPlusApplicationSessionKeyProperty();
        }
    }

    public FXAgenda getUserAgenda() {
        return context.getUserAgenda();
    }

    public void setUserAgenda(final FXAgenda userAgenda) {
        context.setUserAgenda(userAgenda);
    }

    public ObjectProperty<FXAgenda> userAgendaProperty() {
        return context.userAgendaProperty();
    }

    public boolean isStubbingEnabled() {
        return context.isStubbingEnabled();
    }

    public boolean isSyncFrozen() {
        return context.isSyncFrozen();
    }

    public void setSyncFrozen(final boolean syncFrozen) {
        context.setSyncFrozen(syncFrozen);
    }

    public BooleanProperty syncFrozenProperty() {
        return context.syncFrozenProperty();
    }

    public ObjectProperty<Object> dragPayloadProperty() {
        return context.dragPayloadProperty();
    }

    public boolean isDraggable() {
        return context.isDraggable();
    }

    public void clearPatientContext(final FXPatient patient) {
        context.clearPatientContext(patient);
    }

    public Context.PatientContext getPatientContext(final FXPatient patient) {
        return context.getPatientContext(patient);
    }

    /**
     * Synchronized on this instance, which serializes only callers of this method on the same
     * LocalContext.
     */
    public synchronized boolean hasPatientContext(final FXPatient patient) {
        return context.hasPatientContext(patient);
    }

    public String getActiveScreen() {
        return context.getActiveScreen();
    }

    public void setActiveScreen(final String activeScreen) {
        context.setActiveScreen(activeScreen);
    }

    public StringProperty activeScreenProperty() {
        return context.activeScreenProperty();
    }

    public boolean isMedicalHouse() {
        return context.isMedicalHouse();
    }

    public boolean isEHealthConfigured() {
        return context.isEHealthConfigured();
    }

    public boolean isPracticeEHealthConfigured() {
        return context.isPracticeEHealthConfigured();
    }


    public boolean isMainLocalContext() {
        // An identity check against the Context's main local context. It decides whether the user
        // listener is active and where the tarif plus key is read.
        return this.context.getMainLocalContext() == this;
    }

    public void setIsWorkingOfflineUntilNextLogin(final boolean isWorkingOffline) {
        context.setIsWorkingOfflineUntilNextLogin(isWorkingOffline);
    }

    public boolean isWorkingOfflineUntilNextLogin() {
        return context.isWorkingOfflineUntilNextLogin();
    }


    public boolean isProcessingEidCard() {
        return context.isProcessingEidCard();
    }

    public void setProcessingEidCard(final boolean processingEidCard) {
        context.setProcessingEidCard(processingEidCard);
    }

    public BooleanProperty processingEidCardProperty() {
        return context.processingEidCardProperty();
    }

    public boolean isAdvancedTarifPlusEnabled() {
        return context.isAdvancedTarifPlusEnabled();
    }

    public HelenaSessionKey getHelenaSessionKey() {
        return helenaSessionKey.get();
    }

    public void setHelenaSessionKey(final HelenaSessionKey helenaSessionKey) {
        this.helenaSessionKey.set(helenaSessionKey);
    }

    public ObjectProperty<HelenaSessionKey> helenaSessionKeyProperty() {
        return helenaSessionKey;
    }

    public void checkHubConfigured() {
        context.checkHubConfigured();
    }

    public MFAToken getMFAToken() {
        return context.getMFAToken();
    }

    public ConcurrentMap<String, Injector> getSubstitutionInjectors() {
        return context.getSubstitutionInjectors();
    }

    public CCToken getQuaroMexToken() {
        return quaroMexToken.get();
    }

    public void setQuaroMexToken(final CCToken quaroMexToken) {
        this.quaroMexToken.set(quaroMexToken);
    }

    /**
     * Retrieves the access token of the current QuaroMex token.
     *
     * @return the access token
     */
    public String getQuaroMexAccessToken() {
        // Assumes a token is present; check hasValidQuaroMexToken first when it may be missing.
        return quaroMexToken.get().getAccessToken();
    }

    public boolean hasValidQuaroMexToken() {
        final var token = quaroMexToken.get();
        // False both when no token is set and when the token reports itself expired.
        return token != null && !token.isExpired();
    }

    public Date getQuaroMexTokenExpirationDate() {
        final var token = quaroMexToken.get();
        // Returns null when no token is set instead of failing.
        return token != null ? token.getExpirationDate() : null;
    }

    public ObjectProperty<CCToken> quaroMexTokenProperty() {
        return quaroMexToken;
    }

    public byte[] getFilePasskey() {
        return filePasskey;
    }

    public void setFilePasskey(final byte[] filePasskey) {
        this.filePasskey = filePasskey;
    }

    public String getUsername() {
        return username.get();
    }

    public void setUsername(final String username) {
        this.username.set(username);
    }

    public StringProperty usernameProperty() {
        return username;
    }

    public boolean isHubConfigured(final MetaHubEnum hub) {
        FXVaultUserConfiguration vaultConfiguration = getVaultConfiguration();
        // The vault hub id is turned into text with String.valueOf before being compared to the
        // hub's id text. For example, a numeric id 5 matches the hub id "5". A missing vault
        // configuration gives false.
        return vaultConfiguration != null && StringUtils.equals(String.valueOf(vaultConfiguration.getHubID()), hub.getHubId());
    }

    public boolean isRSBConfigured() {
        FXVaultUserConfiguration vaultConfiguration = getVaultConfiguration();
        // The same hub comparison as isHubConfigured, fixed to BRUSAFE.
        return vaultConfiguration != null && StringUtils.equals(String.valueOf(vaultConfiguration.getHubID()), MetaHubEnum.BRUSAFE.getHubId());
    }

    public boolean isRSWConfigured() {
        FXVaultUserConfiguration vaultConfiguration = getVaultConfiguration();
        // The same hub comparison as isHubConfigured, fixed to RSW.
        return vaultConfiguration != null && StringUtils.equals(String.valueOf(vaultConfiguration.getHubID()), MetaHubEnum.RSW.getHubId());
    }

    public boolean isConsultRNAvailable() {
        // A physiotherapy tenant is always excluded. Otherwise the user needs the CAREGIVER or
        // GP_IN_TRAINING role.
        return !isPhysioTenant() && (isCaregiver() || isGPInTraining());
    }

    public boolean isTenantUser(final FXUser user) {
        // True only for an active user whose type is USER; a null user gives false.
        return user != null && user.getType() == UserType.USER && user.getActive();
    }

    public Long getCurrentSpecialtyId() {
        // The logged-in user's specialty wins. If that is missing, onBehalfof's specialty is used,
        // and otherwise the result is null. A user must be set.
        return getUser().getSpecialityId() != null ? getUser().getSpecialityId() : getOnBehalfof() != null ? getOnBehalfof().getSpecialityId() : null;
    }

    public boolean getAutoIntegrateMyCareNetGMR() {
        return context.getAutoIntegrateMyCareNetGMR();
    }

    public boolean isSam2VersionOutdated(final FxSam2Version currentSam2Version) {
        // Suppresses a repeated warning. Suppose "A" was registered as outdated: a later check
        // with "A" returns false. A check with "B" clears the registration and returns whether B's
        // update is older than 7 days.
        if (StringUtils.equals(outdatedSam2Version, currentSam2Version.getVersion())) {
            return false;
        } else {
            outdatedSam2Version = null;
            return currentSam2Version.isUpdateOlderThan7days();
        }
    }

    public void registerSam2VersionOutdated(final FxSam2Version outdatedSam2Version) {
        // Only a version whose update is older than 7 days is remembered. Registering a newer one
        // clears any earlier registration, so the next check warns again.
        if (outdatedSam2Version.isUpdateOlderThan7days()) {
            this.outdatedSam2Version = outdatedSam2Version.getVersion();
        } else {
            this.outdatedSam2Version = null;
        }
    }

    public boolean isNewDealApplicable() {
        // Requires a non-physio tenant, an accredited user and a GP or GP-in-training role. A user
        // must be set.
        return !isPhysioTenant() && getUser().getAccredited() && hasGPOrGPInTrainingRole();
    }

    private boolean hasRoleType(final RoleType roleType) {
        // A missing user or a null role list gives false, so every role check here is false before
        // login.
        FXUser user = getUser();

        if (user != null && user.getRoles() != null) {
            return user.getRoles().stream().anyMatch(x -> x.getRoleType() == roleType);
        } else {
            return false;
        }
    }

    private void updateActorId(final Context context) {
        // Without a main injector the actor id is left as it was. An empty id from
        // CredentialService becomes an empty string.
        Injector injector = context.getMainInjector();
        if (injector != null) {
            setActorId(injector.getInstance(CredentialService.class).getActorId().orElse(""));
        }
    }

    private void reloadVaultConfiguration(final Context context) {
        final Injector injector = context.getMainInjector();
        if (injector != null) {
            try {
                final VaultUserConfigurationService vaultService = injector.getInstance(VaultUserConfigurationService.class);

                // Caregivers and GPs in training load their own vault configuration; every other
                // role loads the configuration of the onBehalfof user. When that user is null, the
                // existing configuration is left in place.
                final FXUser userToFetch = !isCaregiver() && !isGPInTraining() ? getOnBehalfof() : getUser();
                if (userToFetch != null) {
                    // An absent configuration is replaced with an empty FXVaultUserConfiguration
                    // rather than null. Checks such as isFlemishVaccinationPolicy then see a
                    // configured-but-empty object.
                    vaultService.getVaultConfiguration(userToFetch)
                            .ifPresentOrElse(this::setVaultConfiguration, () -> setVaultConfiguration(new FXVaultUserConfiguration()));
                }
            } catch (Exception e) {
                // Any failure while fetching also installs an empty configuration, so a
                // configuration from the previous onBehalfof never remains after a switch.
                LOG.warning("Unable to reload vault configuration when onBehalfOf changed: " + e.getMessage());
                setVaultConfiguration(new FXVaultUserConfiguration());
            }
        }
    }

    public OnBehalfOfConfiguration getOnBehalfOfConfiguration() {
        return context.getOnBehalfOfConfiguration();
    }

    public void setOnBehalfOfConfiguration(final OnBehalfOfConfiguration onBehalfOfConfiguration) {
        context.setOnBehalfOfConfiguration(onBehalfOfConfiguration);
    }

    public ObjectProperty<OnBehalfOfConfiguration> onBehalfOfConfigurationProperty() {
        return context.onBehalfOfConfigurationProperty();
    }

    public FXDigitalSignature getDigitalSignature() {
        return context.getDigitalSignature();
    }

    public void setDigitalSignature(final FXDigitalSignature digitalSignature) {
        context.setDigitalSignature(digitalSignature);
    }

    public Set<CareProviderLicense> getCareProviderLicenses() {
        return context.getLicenses();
    }

    public void setCareProviderLicenses(final Set<CareProviderLicense> licenses) {
        context.setCareProviderLicenses(licenses);
    }

    public boolean isAiAssistantEnabled() {
        // Checks a fixed feature name in the Context's enabled user features. That set is separate
        // from the feature flags held in featureFlags.
        return context.getEnabledFeatures().contains("AI_ASSISTANT");
    }

    public void setEnabledUserFeatures(final Set<String> enabledFeatures) {
        // Replaces the shared Context's enabled feature set, which isAiAssistantEnabled reads.
        context.setEnabledFeatures(enabledFeatures);
    }
}
