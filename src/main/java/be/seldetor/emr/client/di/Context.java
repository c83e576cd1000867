/*
 * Holds the client's shared session state as a single injected object. That state covers the
 * sync/online status, the logged-in user's configuration, the eHealth STS tokens, hub and tenant
 * settings, letter and medication templates, and one PatientContext per open patient. Most of it
 * lives in JavaFX properties, so screens can bind to it and react when login, sync or
 * configuration code replaces a value. The static helpers sort failures into groups: connection
 * problems, a full disk, recoverable HTTP statuses and expired tokens. Precondition checks such as
 * checkEHealthPreconditions combine the user configuration, the main LocalContext and the tokens,
 * and throw the matching exception when something is missing. Many role and eHealth checks
 * dereference the main LocalContext without a null check, so setMainLocalContext must run before
 * them.
 */
package be.seldetor.emr.client.di;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.providers.MonitorableFlyway;
import be.seldetor.emr.client.enums.ClientUpdateState;
import be.seldetor.emr.client.service.HTTPException;
import be.seldetor.emr.client.service.HubRequiredException;
import be.seldetor.emr.client.service.online.sts.STSTokenExpiredException;
import be.seldetor.emr.client.service.online.sts.STSTokenRequiredException;
import be.seldetor.emr.client.sync.SyncStatus;
import be.seldetor.emr.client.utils.ConnectionStatus;
import be.seldetor.emr.client.ws.MFAToken;
import be.seldetor.emr.common.dto.license.CareProviderLicense;
import be.seldetor.emr.common.dto.onbehalfof.OnBehalfOfConfiguration;
import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.EHealthHashVersion;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.MetaHubEnum;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.common.enums.TenantType;
import be.seldetor.emr.common.enums.alert.AlertRequestType;
import be.seldetor.emr.common.enums.ehealth.EHealthConsentStatus;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.EHealthKeyStoreRequiredException;
import be.seldetor.emr.common.exceptions.EHealthPracticeKeyStoreRequiredException;
import be.seldetor.emr.common.exceptions.InvalidTokenException;
import be.seldetor.emr.common.statistics.StatisticsMetaData;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.CryptoUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.STSTokenUtils;
import be.seldetor.emr.dto.java.LetterTemplateBase;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXDigitalSignature;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.WebApplicationException;
import jakarta.xml.bind.MarshalException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SetProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableMap;

import javax.net.ssl.SSLException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class Context implements CommonContext {
    private static final Logger LOG = Logger.getLogger(Context.class.getName());

    /**
     * Speciality ids compared with FXUser.getSpecialityId(): GP_ID and SPORT_ID are left out of
     * the specialist checks, and DIETICIAN_ID is the only id isDietician accepts.
     */
    private static final Long GP_ID = 12L;
    private static final Long DIETICIAN_ID = 38L;
    private static final Long SPORT_ID = 64L;
    /**
     * Disk-full messages in English, Dutch and French, in two wordings each;
     * findDiskSpaceException only recognises an IOException whose message equals one of them
     * exactly, so any other wording or extra text is not detected.
     */
    static final String THERE_IS_NOT_ENOUGH_SPACE_ON_THE_DISK = "There is not enough space on the disk";
    static final String ONVOLDOENDE_SCHIJFRUIMTE_BESCHIKBAAR = "Onvoldoende schijfruimte beschikbaar";
    static final String IL_N_Y_A_PAS_ASSEZ_D_ESPACE_SUR_LE_DISQUE = "Il n'y a pas assez d'espace sur le disque";
    static final String NO_SPACE_LEFT_ON_DEVICE = "No space left on device";
    static final String GEEN_RUIMTE_MEER_OP_APPARAAT = "Geen ruimte meer op apparaat";
    static final String AUCUN_ESPACE_DISPONIBLE_SUR_LE_PERIPHERIQUE = "Aucun espace disponible sur le périphérique";

    /**
     * Main LocalContext of the session; isSpecialist, isDietician, isExternalUser and the other
     * role helpers read it without a null check and need it to be set first.
     */
    private final ObjectProperty<LocalContext> mainLocalContext = new SimpleObjectProperty<>(this, "mainLocalContext");

    /**
     * Read by fetchApplicationMetaData, so setMainInjector has to run before that call or the
     * metadata fetch receives null.
     */
    private final ObjectProperty<Injector> mainInjector = new SimpleObjectProperty<>(this, "injector");

    /**
     * Concurrent map handed out as is by getSubstitutionInjectors; callers add and remove entries
     * on this instance directly.
     */
    private final ConcurrentMap<String, Injector> substitutionInjectors = new ConcurrentHashMap<>();

    /**
     * Single owner of the Status value; getStatus, statusProperty and the online binding all read
     * from it, and setStatus is the only writer in this class.
     */
    private final SyncStatus syncStatus = new SyncStatus();
    private final ConnectionStatus connectionStatus = new ConnectionStatus();

    /**
     * Bound in bindProperties and exposed only as a read-only property; because it is bound,
     * JavaFX rejects any direct set on it.
     */
    private final BooleanProperty online = new SimpleBooleanProperty(this, "online");

    /**
     * Defaults to EN until login sets a language; getUserDefaultLanguage and getLetterTemplates
     * map EN to NL.
     */
    private final ObjectProperty<Language> userLanguage = new SimpleObjectProperty<>(this, "userLanguage",
            Language.EN);
    /**
     * The collection setters below wrap the given collection in an observable view, and a null
     * argument stores null rather than an empty collection.
     */
    private final ListProperty<FXUserRole> userRoles = new SimpleListProperty<>(this, "userRoles",
            FXCollections.observableArrayList());
    private final SetProperty<FXAddress> userAddresses = new SimpleSetProperty<>(this, "userAddresses",
            FXCollections.observableSet(new HashSet<>()));
    private final SetProperty<FXAccessMatrixEntry> userAccessMatrixEntries = new SimpleSetProperty<>(this,
            "userAccessMatrixEntries", FXCollections.observableSet(new HashSet<>()));
    private final StringProperty userNihii = new SimpleStringProperty(this, "userNihii");
    /**
     * Raw STS token strings; expiry is read from them by STSTokenUtils in checkExpired,
     * isStsTokenValid and isStsTokenAboutToExpire.
     */
    private final StringProperty stsToken = new SimpleStringProperty(this, "stsToken");
    private final StringProperty practiceStsToken = new SimpleStringProperty(this, "practiceStsToken");
    private final ObjectProperty<FXUserConfiguration> userConfiguration = new SimpleObjectProperty<>(this,
            "userConfiguration");
    private final ObjectProperty<FXVaultUserConfiguration> vaultConfiguration = new SimpleObjectProperty<>(this,
            "vaultConfiguration");
    private final ObjectProperty<OnBehalfOfConfiguration> onBehalfOfConfiguration = new SimpleObjectProperty<>(this,
            "onBehalfOfConfiguration", null);
    private final ObjectProperty<FXTenantConfiguration> tenantConfiguration = new SimpleObjectProperty<>(this,
            "tenantConfiguration");
    private final ObjectProperty<FXClientConfigurationData> clientConfigurationData = new SimpleObjectProperty<>(this,
            "clientConfigurationData");
    /**
     * Set by triggerSupportMode and cleared by stopSupportMode; others only get a read-only view.
     */
    private final BooleanProperty supportMode = new SimpleBooleanProperty(this, "supportMode");
    /**
     * Health pages start as available, the agenda as unavailable.
     */
    private final BooleanProperty healthPagesAvailable = new SimpleBooleanProperty(this, "healthPagesAvailable", true);
    private final BooleanProperty agendaAvailable = new SimpleBooleanProperty(this, "agendaAvailable", false);
    private final BooleanProperty triggerLogout = new SimpleBooleanProperty(this, "triggerLogout", false);

    private final ObjectProperty<FXAgenda> userAgenda = new SimpleObjectProperty<>(this, "userAgenda", null);

    /**
     * Starts as an empty string, not null, so bindings on it see a value before any version is
     * known.
     */
    private final SimpleStringProperty availableClientVersion = new SimpleStringProperty(this, "availableClientVersion",
            "");
    private final SimpleObjectProperty<AvailableUpgradeInformation> availableUpgradeVersion = new SimpleObjectProperty<>(
            this, "availableUpgradeVersion", null);
    private final ObjectProperty<ClientUpdateState> clientUpdateState = new SimpleObjectProperty<>(this,
            "clientUpdateState", ClientUpdateState.NONE);
    private final StringProperty clientUpdateVersion = new SimpleStringProperty(this, "clientUpdateVersion", "");

    private final ObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKey = new SimpleObjectProperty<>(
            this, "tarifPlusApplicationSessionKey");
    private final BooleanProperty syncFrozen = new SimpleBooleanProperty(this, "syncFrozen", false);
    private final ObjectProperty<Object> dragPayload = new SimpleObjectProperty<>(this, "dragPayload");
    /**
     * Map from patient to its PatientContext; the backing ConcurrentHashMap plus the synchronized
     * accessors guard against concurrent creation, and the observable wrapper lets the Helena
     * bindings react to entries being added or removed.
     */
    private final ObservableMap<FXPatient, PatientContext> patientContexts = FXCollections
            .observableMap(new ConcurrentHashMap<>());
    private final StringProperty activeScreen = new SimpleStringProperty(this, "activeScreen");
    private final BooleanProperty workOfflineUntilNextLogin = new SimpleBooleanProperty(this, "workOffline", false);
    private final BooleanProperty processingEidCard = new SimpleBooleanProperty(this, "processingEidCard", false);
    /**
     * Start as empty ArrayLists; setLetterTemplatesNL and setLetterTemplatesFR replace them with
     * the unmodifiable lists built by Stream.toList.
     */
    private final ObjectProperty<List<LetterTemplateBase>> letterTemplatesBaseNL = new SimpleObjectProperty<>(this,
            "letterTemplatesBaseNL", new ArrayList<>());
    private final ObjectProperty<List<LetterTemplateBase>> letterTemplatesBaseFR = new SimpleObjectProperty<>(this,
            "letterTemplatesBaseFR", new ArrayList<>());

    /**
     * Kept mutable because addMedicationTemplate appends to the stored list in place; a list set
     * through the setters must also accept add.
     */
    private final ObjectProperty<List<FXSearchCustomMedicationTemplateResponseItem>> medicationTemplateNL = new SimpleObjectProperty<>(
            this, "medicationTemplateNL", new ArrayList<>());
    private final ObjectProperty<List<FXSearchCustomMedicationTemplateResponseItem>> medicationTemplateFR = new SimpleObjectProperty<>(
            this, "medicationTemplateFR", new ArrayList<>());

    private final ObjectProperty<MFAToken> mfaToken = new SimpleObjectProperty<>(this, "mfaToken");
    private final ObjectProperty<MonitorableFlyway> runningDatabaseMigration = new SimpleObjectProperty<>(this,
            "runningDatabaseMigration");
    private final BooleanProperty databaseBeingDropped = new SimpleBooleanProperty(this, "databaseBeingDropped");
    private final BooleanProperty localDatabaseOpening = new SimpleBooleanProperty(this, "localDatabaseOpening");
    private final ApplicationMetaData applicationMetaData = new ApplicationMetaData();
    private final ObjectProperty<FXDigitalSignature> digitalSignature = new SimpleObjectProperty<>(this,
            "digitalSignature");
    /**
     * Bean name is careProviderLicenses and the setter is setCareProviderLicenses; the getter is
     * getLicenses.
     */
    private final ObjectProperty<Set<CareProviderLicense>> licenses = new SimpleObjectProperty<>(this,
            "careProviderLicenses", new HashSet<>());

    private final ObjectProperty<Set<String>> enabledFeatures = new SimpleObjectProperty<>(this, "enabledFeatures",
            new HashSet<>());

    /**
     * Plain field rather than a property, so nothing can observe changes to it.
     */
    private boolean memoryLeakDetectionEnabled = false;

    /**
     * Startup order matters: the status is forced to ONLINE, then the online binding is attached,
     * then two configuration flags (both false by default) can enable memory-leak detection and
     * support mode.
     */
    @Inject
    public Context() {
        // setStatus only writes, and logs, when the SyncStatus's initial value differs from
        // ONLINE.
        setStatus(Status.ONLINE);
        bindProperties();
        boolean memoryLeakDetectionEnabledString = Configuration.getBooleanProperty("memoryleak.detection.enabled", false);
        boolean supportMenuOptions = Configuration.getBooleanProperty("support.menu.options", false);
        if (memoryLeakDetectionEnabledString) {
            setMemoryLeakDetectionEnabled(true);
        }
        if (supportMenuOptions) {
            triggerSupportMode();
        }
    }

    /**
     * Derives the eHealth keystore password from the login password, choosing the scheme by the
     * configured hash version. SHA512 gives the hex SHA-512 of the password bytes (platform
     * default charset), and PBKDF2WITHHMACSHA1 salts with "ehealth_keystore_" plus the username. A
     * null configuration, or any other hash version, ends in IllegalArgumentException.
     */
    public static String getEHealthKeystorePassword(final FXUserConfiguration userConfiguration, final String username,
            final String password) {
        if (userConfiguration != null) {
            if (userConfiguration.getEHealthHashVersion() == EHealthHashVersion.SHA512) {
                return DigestUtils.sha512Hex(password.getBytes());
            }

            if (userConfiguration.getEHealthHashVersion() == EHealthHashVersion.PBKDF2WITHHMACSHA1) {
                return CryptoUtils.PBKDF2WithHmacSHA1(password, "ehealth_keystore_" + username);
            }
        }
        throw new IllegalArgumentException("User configuration does not contain an eHealth hash version: "
                + userConfiguration);
    }

    /**
     * Decides whether a failure means the server could not be reached. Each pattern variable has
     * the static type of its branch, so the call picks the matching private overload, which mostly
     * inspects the direct cause. Because InternalServerErrorException is a
     * WebApplicationException, it is tested by the InternalServerErrorException overload first and
     * then by the WebApplicationException one. Only ConnectionException matches without further
     * inspection.
     */
    public static boolean isConnectionException(final Throwable exception) {
        return exception instanceof ConnectionException
                || exception instanceof IOException ioException && isConnectionException(ioException)
                || exception instanceof InternalServerErrorException internalServerErrorException
                        && isConnectionException(internalServerErrorException)
                || exception instanceof ProcessingException processingException
                        && isConnectionException(processingException)
                || exception instanceof WebApplicationException webApplicationException
                        && isConnectionException(webApplicationException)
                || exception instanceof HTTPException httpException && isConnectionException(httpException)
                || exception instanceof IllegalStateException illegalStateException
                        && isConnectionException(illegalStateException);
    }

    /**
     * Matches when the exception itself, or its direct cause, is a socket, socket-timeout,
     * unknown-host or SSL failure. SocketTimeoutException and SSLException are not
     * SocketExceptions, so each type is listed on its own, and only one level of cause is
     * examined.
     */
    private static boolean isConnectionException(final IOException exception) {
        final var cause = exception.getCause();
        return exception instanceof SocketException || exception instanceof SocketTimeoutException
                || exception instanceof UnknownHostException || exception instanceof SSLException
                || cause instanceof SocketException || cause instanceof SocketTimeoutException
                || cause instanceof SSLException || cause instanceof UnknownHostException;
    }

    /**
     * Only the cause is inspected, never the ProcessingException itself, and nested server-error,
     * HTTP and IllegalStateException causes are re-tested recursively. JsonMappingException is an
     * IOException, so its call uses the IOException overload; a mapping failure whose own cause
     * says "Premature EOF" (case-insensitive) also counts. An InvalidTokenException cause is
     * grouped with the connection failures.
     */
    private static boolean isConnectionException(final ProcessingException exception) {
        final var cause = exception.getCause();
        return cause instanceof SocketException || cause instanceof SocketTimeoutException
                || cause instanceof SSLException
                || cause instanceof InternalServerErrorException internalServerErrorException
                        && isConnectionException(internalServerErrorException)
                || cause instanceof UnknownHostException
                || cause instanceof IllegalStateException illegalStateException
                        && isConnectionException(illegalStateException)
                || cause instanceof HTTPException httpException && isConnectionException(httpException)
                || cause instanceof JsonMappingException jsonMappingException
                        && (isConnectionException(jsonMappingException) || cause.getCause() != null && StringUtils
                                .equalsIgnoreCase("Premature EOF", cause.getCause().getMessage()))
                || cause instanceof InvalidTokenException;
    }

    /**
     * Also matches a cause that is a MarshalException carrying a network failure, either linked or
     * in its cause chain.
     */
    private static boolean isConnectionException(final InternalServerErrorException exception) {
        final var cause = exception.getCause();
        return (cause instanceof SocketException || cause instanceof SocketTimeoutException
                || cause instanceof SSLException) || cause instanceof MarshalException marshalException
                        && isConnectionException(marshalException) || cause instanceof UnknownHostException;
    }

    /**
     * The linked exception is checked before the cause. The cause check recurses through nested
     * MarshalExceptions until it reaches a non-Marshal cause or a null.
     */
    private static boolean isConnectionException(final MarshalException exception) {
        final Throwable linkedException = exception.getLinkedException();
        final boolean isInnerConnectionException = linkedException instanceof SocketException
                || linkedException instanceof SocketTimeoutException || linkedException instanceof SSLException
                || linkedException instanceof UnknownHostException;
        if (isInnerConnectionException) {
            return true;
        } else {
            final var cause = exception.getCause();
            return cause instanceof SocketException || cause instanceof SocketTimeoutException
                    || cause instanceof SSLException || cause instanceof MarshalException marshalException
                            && isConnectionException(marshalException)
                    || cause instanceof UnknownHostException;
        }
    }

    /**
     * The linked exception of a Marshal cause goes through the full public check, so it can itself
     * be any of the recognised types; a missing or null linked exception yields false.
     */
    private static boolean isConnectionException(final WebApplicationException exception) {
        final var cause = exception.getCause();
        return cause instanceof MarshalException marshalException
                && isConnectionException(marshalException.getLinkedException());
    }

    /**
     * HTTP 404, 502 and 503 count as unreachable-server responses; every other status, including
     * 500, does not.
     */
    private static boolean isConnectionException(final HTTPException exception) {
        return switch (exception.getStatusCode()) {
            case 404, 502, 503 -> true;
            default -> false;
        };
    }

    /**
     * Matches only on the exact message "Already connected"; any other IllegalStateException is
     * not treated as a connection problem.
     */
    private static boolean isConnectionException(final IllegalStateException exception) {
        return "Already connected".equals(exception.getMessage());
    }

    /**
     * Returns the root IOException when its message is one of the six disk-full texts, otherwise
     * null. Example: a RuntimeException wrapping IOException("No space left on device") walks to
     * the IOException and returns it. A null argument skips the loop and returns null.
     */
    public static IOException findDiskSpaceException(final Throwable exception) {
        Throwable rootCause = exception;
        final Set<Throwable> causes = new HashSet<>();

        // Walk down to the root cause, stopping when a cause repeats
        while (rootCause != null && rootCause.getCause() != null && causes.add(rootCause.getCause())) {
            rootCause = rootCause.getCause();
        }

        if (rootCause instanceof IOException ioException && (THERE_IS_NOT_ENOUGH_SPACE_ON_THE_DISK.equals(rootCause
                .getMessage()) || ONVOLDOENDE_SCHIJFRUIMTE_BESCHIKBAAR.equals(rootCause
                        .getMessage())
                || IL_N_Y_A_PAS_ASSEZ_D_ESPACE_SUR_LE_DISQUE.equals(rootCause.getMessage())
                || NO_SPACE_LEFT_ON_DEVICE.equals(rootCause.getMessage()) || GEEN_RUIMTE_MEER_OP_APPARAAT.equals(
                        rootCause.getMessage()) || AUCUN_ESPACE_DISPONIBLE_SUR_LE_PERIPHERIQUE.equals(rootCause.getMessage()))) {
            return ioException;
        }

        return null;
    }

    /**
     * Only HTTPException with status 400, 422 or 502 is recoverable; every other throwable,
     * including other HTTP statuses, is not. A 502 is also classified as a connection failure by
     * isConnectionException.
     */
    public static boolean isRecoverableException(final Throwable throwable) {
        if (throwable instanceof HTTPException httpException) {
            return switch (httpException.getStatusCode()) {
                case 400, 422, 502 -> true;
                default -> false;
            };
        }
        return false;
    }

    /**
     * Returns normally when the token is still valid more than 15 minutes from now, and throws
     * otherwise. Example: with expiry at 10:10 and now 10:00, the shifted time is 10:15, which is
     * not before 10:10, so STSTokenExpiredException is thrown with that expiry date.
     */
    public static void checkExpired(final String stsToken) {
        try {
            // A token expiring within the next 15 minutes counts as expired
            final Date now = DateTimeUtils.addMinuteToDate(new Date(), 15);
            final Date expiryDate = STSTokenUtils.getExpiryDate(stsToken);
            if (now.before(expiryDate)) {
                return;
            }
            throw new STSTokenExpiredException(expiryDate);
        } catch (STSTokenExpiredException e) {
            // Rethrown unchanged so the generic catch below does not wrap the expiry signal; parse
            // failures and other errors come out as RuntimeException.
            throw e;
            // CHECKSTYLE:DISABLE IllegalCatchCheck FOR 2 LINES
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reports true when the token expires within the given number of hours, when it is blank, or
     * when it cannot be read. Example: hoursCount 2 and expiry three hours away gives false, while
     * expiry one hour away gives true. Unlike checkExpired, a read failure is logged and treated
     * as expiring instead of being thrown.
     */
    public static boolean isStsTokenAboutToExpire(final String stsToken, final int hoursCount) {
        if (StringUtils.isBlank(stsToken)) {
            return true;
        }
        try {
            final Date now = DateTimeUtils.addHourToDate(new Date(), hoursCount);
            final Date expiryDate = STSTokenUtils.getExpiryDate(stsToken);
            // after is strict, so an expiry exactly at now plus hoursCount still counts as not
            // about to expire.
            return now.after(expiryDate);
            // CHECKSTYLE:DISABLE IllegalCatchCheck FOR 2 LINES
        } catch (Exception exception) {
            LOG.log(Level.SEVERE, "Could not read the sts token", exception);
        }
        return true;
    }

    /**
     * Loads metadata through the injector held in mainInjector; getStatisticsMetaData returns
     * whatever that fetch stored.
     */
    public void fetchApplicationMetaData() {
        applicationMetaData.fetchMetaData(getMainInjector());
    }

    public StatisticsMetaData getStatisticsMetaData() {
        return applicationMetaData.getStatisticsMetaData();
    }

    /**
     * False when no user configuration is loaded yet; otherwise true only for the PHYSIOTHERAPIST
     * product type.
     */
    public boolean isPhysioTenant() {
        final var userConfig = getUserConfiguration();
        if (userConfig == null) {
            return false;
        }
        return userConfig.getProductType() == ProductType.PHYSIOTHERAPIST;
    }

    /**
     * Requires the main LocalContext to be set; there is no null guard here.
     */
    public boolean isExternalUser() {
        return getMainLocalContext().isExternalUser();
    }

    public LocalContext getMainLocalContext() {
        return mainLocalContext.get();
    }

    public void setMainLocalContext(final LocalContext mainLocalContext) {
        this.mainLocalContext.set(mainLocalContext);
    }

    /**
     * Derives online from the sync status, so the flag changes whenever setStatus writes a new
     * Status. The anonymous BooleanBinding registers the status property as its dependency in its
     * initializer and recomputes lazily.
     */
    private void bindProperties() {
        this.online.bind(new BooleanBinding() {
            {
                bind(syncStatus.statusProperty());
            }

            @Override
            protected boolean computeValue() {
                // @formatter:off
                final Status status = getStatus();
                // SYNC_DOWN still counts as online, while SYNC_UP and OFFLINE do not.
                return status == Status.ONLINE || status == Status.SYNC_DOWN;
                // @formatter:on
            }
        });
    }

    public ObjectProperty<LocalContext> mainLocalContextProperty() {
        return mainLocalContext;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public Status getStatus() {
        return syncStatus.getStatus();
    }

    /**
     * Ignores a status equal to the current one. While SyncStatus's forceOffline flag is on, only
     * ONLINE is applied and every other status, including OFFLINE and the sync states, is dropped.
     * The log message is built lazily through the supplier.
     */
    private void setStatus(final Status status) {
        if (status != syncStatus.getStatus() && (!syncStatus.getForceOffline() || status == Status.ONLINE)) {
            final StringBuilder stringBuilderStatus = new StringBuilder();
            stringBuilderStatus.append("Setting status ").append(status);
            LOG.info(stringBuilderStatus::toString);
            syncStatus.setStatus(status);
        }
    }

    public ObjectProperty<Status> statusProperty() {
        return syncStatus.statusProperty();
    }

    @Override
    public boolean isOnline() {
        return online.get();
    }

    @Override
    public ReadOnlyBooleanProperty onlineProperty() {
        return online;
    }

    public Language getUserLanguage() {
        return userLanguage.get();
    }

    public void setUserLanguage(final Language userLanguage) {
        this.userLanguage.set(userLanguage);
    }

    public ObjectProperty<Language> userLanguageProperty() {
        return userLanguage;
    }

    public List<FXUserRole> getUserRoles() {
        return userRoles.get();
    }

    public void setUserRoles(final List<FXUserRole> userRoles) {
        // Wraps the given list in an observable view; null stores null instead of an empty list.
        this.userRoles.set(userRoles != null ? FXCollections.observableList(userRoles) : null);
    }

    public ListProperty<FXUserRole> userRolesProperty() {
        return userRoles;
    }

    public Set<FXAddress> getUserAddresses() {
        return userAddresses.get();
    }

    public void setUserAddresses(final Set<FXAddress> userAddresses) {
        this.userAddresses.set(userAddresses != null ? FXCollections.observableSet(userAddresses) : null);
    }

    public SetProperty<FXAddress> userAddressesProperty() {
        return userAddresses;
    }

    public Set<FXAccessMatrixEntry> getUserAccessMatrixEntries() {
        return userAccessMatrixEntries.get();
    }

    public void setUserAccessMatrixEntries(final Set<FXAccessMatrixEntry> userAccessMatrixEntries) {
        this.userAccessMatrixEntries.set(userAccessMatrixEntries != null
                ? FXCollections.observableSet(userAccessMatrixEntries) : null);

    }

    public SetProperty<FXAccessMatrixEntry> userAccessMatrixEntriesProperty() {
        return userAccessMatrixEntries;
    }

    public String getUserNihii() {
        return userNihii.get();
    }

    public void setUserNihii(final String userNihii) {
        this.userNihii.set(userNihii);
    }

    public StringProperty userNihiiProperty() {
        return userNihii;
    }

    /**
     * Retrieve user's default language, currently not supporting EN.
     *
     * @return {@link Language} : either {@link Language#NL} or {@link Language#FR}
     */
    public Language getUserDefaultLanguage() {
        // Example: EN and NL both yield NL, and only FR yields FR.
        return userLanguage.get() == Language.FR ? Language.FR : Language.NL;
    }

    /**
     * Same 15-minute margin as checkExpired, but it returns false instead of throwing when the
     * token is expiring; an unreadable token still ends in RuntimeException.
     */
    public boolean isStsTokenValid(final String stsToken) {
        try {
            // A token expiring within the next 15 minutes counts as invalid
            final Date now = DateTimeUtils.addMinuteToDate(new Date(), 15);
            final Date expiryDate = STSTokenUtils.getExpiryDate(stsToken);
            return now.before(expiryDate);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Throws when an eHealth call cannot proceed for the current user, and returns normally when
     * it can. Stubbing skips every check. A main context without an actor id needs a keystore.
     * Physio tenants with the physio.web.ehealth.upload flag skip the token check.
     */
    public void checkEHealthPreconditions() {
        if (isStubbingEnabled()) {
            return;
        }
        if (mainLocalContext.getValue() != null && StringUtils.isBlank(mainLocalContext.getValue().getActorId())) {
            throw new EHealthKeyStoreRequiredException();
        }
        if (mainLocalContext.getValue() != null && isPhysioTenant()
                && isFeatureFlagEnabled("physio.web.ehealth.upload")) {
            return;
        }
        // The personal STS token is checked when there is no main context, when the user is a GP
        // in training, or when the user equals the on-behalf-of user. Acting for someone else, and
        // not in training, skips it.
        if (mainLocalContext.getValue() == null || (mainLocalContext.getValue().isGPInTraining()
                || !ObjectUtils.notEqual(mainLocalContext.getValue().getUser(), mainLocalContext.getValue().getOnBehalfof()))) {
            checkStsToken();
        }
    }

    /**
     * Requires a user configuration with an eHealth keystore, then a non-empty STS token, then an
     * unexpired one. Each step throws its own exception, and the first missing piece decides which
     * one.
     */
    public void checkStsToken() {
        final var userConfig = getUserConfiguration();
        if (userConfig != null && userConfig.getEHealthKeyStore() != null) {
            final String stsToken = getStsToken();
            if (StringUtils.isEmpty(stsToken)) {
                throw new STSTokenRequiredException();
            }
            checkExpired(stsToken);
        } else {
            throw new EHealthKeyStoreRequiredException();
        }
    }

    /**
     * Catches every Exception, so a token that cannot be read, which checkExpired wraps in
     * RuntimeException, also gives false.
     */
    public boolean checkEHealthPreconditionsWithoutException() {
        try {
            checkEHealthPreconditions();
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Checks the cheap patient data first: the INSS must be non-empty and must parse as an SSIN
     * before the eHealth preconditions run.
     */
    public boolean checkEHealthPreconditionsWithoutException(final FXPatient patient) {
        return StringUtils.isNotEmpty(patient.getPerson().getInss())
                && Identifier.Type.SSIN.of(patient.getPerson().getInss()).isPresent()
                && checkEHealthPreconditionsWithoutException();
    }

    /**
     * Practice counterpart of checkStsToken: it needs tenant practice keystore bytes and a
     * non-empty, unexpired practice STS token, and stubbing skips all of it.
     */
    public void checkEHealthPracticePreconditions() {
        if (isStubbingEnabled()) {
            return;
        }
        final var tenantConfig = getTenantConfiguration();
        if (tenantConfig != null && tenantConfig.getEHealthPracticeKeyStoreBytes() != null) {
            String stsToken = getPracticeStsToken();
            if (StringUtils.isEmpty(stsToken)) {
                throw new STSTokenRequiredException();
            }
            checkExpired(stsToken);
        } else {
            throw new EHealthPracticeKeyStoreRequiredException();
        }
    }

    public boolean checkEHealthPracticePreconditionsWithoutException() {
        try {
            checkEHealthPracticePreconditions();
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Unlike the personal variant, the INSS is only checked for being non-empty, not parsed as an
     * SSIN.
     */
    public boolean checkEHealthPracticePreconditionsWithoutException(final FXPatient patient) {
        return StringUtils.isNotEmpty(patient.getPerson().getInss())
                && checkEHealthPracticePreconditionsWithoutException();
    }

    /**
     * Evaluates the eHealth preconditions before the INSS check, the reverse of
     * checkEHealthPreconditionsWithoutException(patient).
     */
    public boolean checkRecipePreconditions(final FXPatient patient) {
        return checkEHealthPreconditionsWithoutException() && StringUtils.isNotEmpty(patient.getPerson().getInss());
    }

    /**
     * Returns the eHealth STS token, or an empty token when stubbing is enabled.
     *
     * @return eHealth STSToken.
     */
    public String getStsToken() {
        if (isStubbingEnabled()) {
            return "";
        }
        return stsToken.get();
    }

    public void setStsToken(final String stsToken) {
        this.stsToken.set(stsToken);
    }

    public StringProperty stsTokenProperty() {
        return stsToken;
    }

    /**
     * Returns the practice eHealth STS token, or an empty token when stubbing is enabled.
     *
     * @return eHealth STSToken.
     */
    public String getPracticeStsToken() {
        if (isStubbingEnabled()) {
            return "";
        }
        return practiceStsToken.get();
    }

    public void setPracticeStsToken(final String stsToken) {
        practiceStsToken.set(stsToken);
    }

    public StringProperty practiceStsTokenProperty() {
        return practiceStsToken;
    }

    public ObjectProperty<OnBehalfOfConfiguration> onBehalfOfConfigurationProperty() {
        return onBehalfOfConfiguration;
    }

    public OnBehalfOfConfiguration getOnBehalfOfConfiguration() {
        return onBehalfOfConfiguration.get();
    }

    public void setOnBehalfOfConfiguration(final OnBehalfOfConfiguration onBehalfOfConfiguration) {
        this.onBehalfOfConfiguration.set(onBehalfOfConfiguration);
    }

    public ObjectProperty<FXUserConfiguration> userConfigurationProperty() {
        return userConfiguration;
    }

    public FXUserConfiguration getUserConfiguration() {
        return userConfiguration.get();
    }

    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        this.userConfiguration.set(userConfiguration);
    }

    public ObjectProperty<FXVaultUserConfiguration> vaultConfigurationProperty() {
        return vaultConfiguration;
    }

    public FXVaultUserConfiguration getVaultConfiguration() {
        return vaultConfiguration.get();
    }

    public void setVaultConfiguration(final FXVaultUserConfiguration vaultConfiguration) {
        this.vaultConfiguration.set(vaultConfiguration);
    }

    public FXTenantConfiguration getTenantConfiguration() {
        return tenantConfiguration.get();
    }

    public void setTenantConfiguration(final FXTenantConfiguration tenantConfiguration) {
        this.tenantConfiguration.set(tenantConfiguration);
    }

    /**
     * Null when no user configuration is loaded.
     */
    public PrescriptionPreferenceType getUserPrescriptionPreference() {
        final var userConfiguration = getUserConfiguration();
        if (userConfiguration != null) {
            return userConfiguration.getPrescriptionPref();
        }
        return null;
    }

    /**
     * Clears the sync-down start date, records now as the last completed sync down and returns to
     * ONLINE.
     */
    public void syncDownFinishedNormally() {
        syncStatus.setSyncDownStartDate(null);
        syncStatus.setLastSyncDownCompleted(new Date());
        setStatus(Status.ONLINE);
    }

    /**
     * Unlike the other finish methods, this one leaves the last completed date untouched and sets
     * OFFLINE, which setStatus ignores while forceOffline is on.
     */
    public void syncFinishedOffline() {
        syncStatus.setSyncDownStartDate(null);
        setStatus(Status.OFFLINE);
    }

    /**
     * Same effect as syncDownFinishedNormally: a failed sync is still stamped as completed and the
     * status returns to ONLINE.
     */
    public void syncFinishedException() {
        syncStatus.setSyncDownStartDate(null);
        syncStatus.setLastSyncDownCompleted(new Date());
        setStatus(Status.ONLINE);
    }

    public void startedSyncUp() {
        setStatus(Status.SYNC_UP);
        syncStatus.setDetails("SyncUp");
    }

    /**
     * The start date set here is cleared by each of the three finish methods above.
     */
    public void startedSyncDown() {
        setStatus(Status.SYNC_DOWN);
        syncStatus.setDetails("SyncDown");
        syncStatus.setSyncDownStartDate(new Date());
    }

    /**
     * Clears hasGoneOffline before switching the status, so listeners reacting to the ONLINE
     * status already see the cleared flag.
     */
    public void triggerOnline() {
        syncStatus.setHasGoneOffline(false);
        setStatus(Status.ONLINE);
    }

    /**
     * The hasGoneOffline flag is set even when forceOffline makes setStatus drop the OFFLINE
     * status.
     */
    @Override
    public void triggerOffline() {
        syncStatus.setHasGoneOffline(true);
        setStatus(Status.OFFLINE);
    }

    public void triggerSupportMode() {
        supportMode.setValue(true);
    }

    public void stopSupportMode() {
        supportMode.setValue(false);
    }

    public ReadOnlyBooleanProperty supportModeProperty() {
        return supportMode;
    }

    public ObjectProperty<FXClientConfigurationData> clientConfigurationDataProperty() {
        return clientConfigurationData;
    }

    public FXClientConfigurationData getClientConfigurationData() {
        return clientConfigurationData.get();
    }

    public void setClientConfigurationData(final FXClientConfigurationData clientConfigurationData) {
        this.clientConfigurationData.set(clientConfigurationData);
    }

    public boolean isHealthPagesAvailable() {
        return healthPagesAvailable.get();
    }

    public void setHealthPagesAvailable(final boolean healthPagesAvailable) {
        this.healthPagesAvailable.set(healthPagesAvailable);
    }

    public BooleanProperty healthPagesAvailableProperty() {
        return healthPagesAvailable;
    }

    public boolean isAgendaAvailable() {
        return agendaAvailable.get();
    }

    public void setAgendaAvailable(final boolean agendaAvailable) {
        this.agendaAvailable.set(agendaAvailable);
    }

    public BooleanProperty agendaAvailableProperty() {
        return agendaAvailable;
    }

    public boolean isTriggerLogout() {
        return triggerLogout.get();
    }

    public void setTriggerLogout(final boolean triggerLogout) {
        this.triggerLogout.set(triggerLogout);
    }

    public BooleanProperty triggerLogoutProperty() {
        return triggerLogout;
    }

    public boolean isMemoryLeakDetectionEnabled() {
        return memoryLeakDetectionEnabled;
    }

    public void setMemoryLeakDetectionEnabled(final boolean memoryLeakDetectionEnabled) {
        this.memoryLeakDetectionEnabled = memoryLeakDetectionEnabled;
    }

    public SimpleStringProperty availableClientVersionProperty() {
        return availableClientVersion;
    }

    public String getAvailableClientVersion() {
        return availableClientVersion.get();
    }

    @Override
    public void setAvailableClientVersion(final String newVersion) {
        availableClientVersion.set(newVersion);
    }

    public SimpleObjectProperty<AvailableUpgradeInformation> availableUpgradeVersionProperty() {
        return availableUpgradeVersion;
    }

    public AvailableUpgradeInformation getAvailableUpgradeVersion() {
        return availableUpgradeVersion.get();
    }

    public void setAvailableUpgradeVersion(final AvailableUpgradeInformation newVersion) {
        availableUpgradeVersion.set(newVersion);
    }

    public ObjectProperty<ClientUpdateState> clientUpdateStateProperty() {
        return clientUpdateState;
    }

    public ClientUpdateState getClientUpdateState() {
        return clientUpdateState.get();
    }

    public void setClientUpdateState(final ClientUpdateState state) {
        clientUpdateState.set(state);
    }

    public StringProperty clientUpdateVersionProperty() {
        return clientUpdateVersion;
    }

    public String getClientUpdateVersion() {
        return clientUpdateVersion.get();
    }

    public void setClientUpdateVersion(final String version) {
        clientUpdateVersion.set(version);
    }

    public TarifPlusApplicationSessionKey getTarifPlusApplicationSessionKey() {
        return tarifPlusApplicationSessionKey.get();
    }

    public void setTarifPlusApplicationSessionKey(final TarifPlusApplicationSessionKey newTarifPlusApplicationSessionKey) {
        tarifPlusApplicationSessionKey.set(newTarifPlusApplicationSessionKey);
    }

    public ObjectProperty<TarifPlusApplicationSessionKey> tarifPlusApplicationSessionKeyProperty() {
        return tarifPlusApplicationSessionKey;
    }

    public FXAgenda getUserAgenda() {
        return userAgenda.get();
    }

    public void setUserAgenda(final FXAgenda userAgenda) {
        this.userAgenda.set(userAgenda);
    }

    public ObjectProperty<FXAgenda> userAgendaProperty() {
        return userAgenda;
    }

    /**
     * Needs a user configuration whose stubbing flag is exactly TRUE (null counts as off), and is
     * never on in the PRODUCTION environment. When on, the token getters return empty strings and
     * the precondition checks return early.
     */
    public boolean isStubbingEnabled() {
        final var config = getUserConfiguration();
        return config != null && Boolean.TRUE.equals(config.getStubbing())
                && Environment.getCurrentEnvironment() != Environment.PRODUCTION;
    }

    public boolean isSyncFrozen() {
        return syncFrozen.get();
    }

    public void setSyncFrozen(final boolean syncFrozen) {
        this.syncFrozen.set(syncFrozen);
    }

    public BooleanProperty syncFrozenProperty() {
        return syncFrozen;
    }

    public ObjectProperty<Object> dragPayloadProperty() {
        return dragPayload;
    }

    public FXDigitalSignature getDigitalSignature() {
        return digitalSignature.get();
    }

    public void setDigitalSignature(final FXDigitalSignature digitalSignature) {
        this.digitalSignature.set(digitalSignature);
    }

    /**
     * Dragging needs the client to be online and the loaded user configuration to have task lists
     * enabled.
     */
    public boolean isDraggable() {
        return isOnline() && userConfiguration.get() != null
                && userConfiguration.get().getTaskListsEnabled();
    }

    /**
     * Removes the context so the next getPatientContext call for the patient builds a fresh one;
     * null is ignored.
     */
    public synchronized void clearPatientContext(final FXPatient patient) {
        if (patient != null) {
            patientContexts.remove(patient);
        }
    }

    /**
     * Creates the context on first use and returns the same instance afterwards; a null patient is
     * rejected with an explicit NullPointerException.
     */
    public synchronized PatientContext getPatientContext(final FXPatient patient) {
        if (patient == null) {
            throw new NullPointerException("Patient should not be null while retrieving patient context");
        }
        // If createPatientContext throws because an equivalent patient already has a context, no
        // entry is added and the exception reaches the caller.
        return patientContexts.computeIfAbsent(patient, id -> createPatientContext(patient));
    }

    /**
     * Unlike getPatientContext, this never creates a context; null gives false.
     */
    public synchronized boolean hasPatientContext(final FXPatient patient) {
        return patient != null && (patientContexts.get(patient) != null);
    }

    public String getActiveScreen() {
        return activeScreen.get();
    }

    public void setActiveScreen(final String activeScreen) {
        this.activeScreen.set(activeScreen);
    }

    public StringProperty activeScreenProperty() {
        return activeScreen;
    }

    /**
     * True for both the MEDICAL_HOME and MEDICAL_HOME_TEST tenant types; false without a user
     * configuration.
     */
    public boolean isMedicalHouse() {
        final var userConfig = getUserConfiguration();
        return userConfig != null && (userConfig.getTenantType() == TenantType.MEDICAL_HOME
                || userConfig.getTenantType() == TenantType.MEDICAL_HOME_TEST);
    }

    /**
     * Requires the main LocalContext through isSpecialist whenever the tenant is not physio.
     */
    public boolean isReimbursementRequestTypeInvoicing() {
        return !isPhysioTenant() && isSpecialist();
    }

    /**
     * Evaluated as (medical house with a non-null practice token) or physio tenant; a physio
     * tenant qualifies without any token.
     */
    public boolean isReimbursementRequestByPeriod() {
        return isMedicalHouse() && getPracticeStsToken() != null || isPhysioTenant();
    }

    /**
     * Either a personal keystore in the user configuration or a complete practice setup is enough,
     * but a user configuration must be loaded in both cases.
     */
    public boolean isEHealthConfigured() {
        final var userConfiguration = getUserConfiguration();
        return userConfiguration != null && (userConfiguration.getEHealthKeyStoreBytes() != null
                || isPracticeEHealthConfigured());
    }

    /**
     * A practice setup needs both a non-blank practice NIHII and practice keystore bytes in the
     * tenant configuration.
     */
    public boolean isPracticeEHealthConfigured() {
        final var tenantConfiguration = getTenantConfiguration();
        return tenantConfiguration != null && StringUtils.isNotBlank(tenantConfiguration.getPracticeNihii())
                && tenantConfiguration.getEHealthPracticeKeyStoreBytes() != null;
    }

    public boolean hasEHealthActorId() {
        return getMainLocalContext() != null && StringUtils.isNotBlank(getMainLocalContext().getActorId());
    }

    /**
     * False when no main LocalContext is set, instead of failing.
     */
    public boolean isFeatureFlagEnabled(final String featureFlag) {
        return getMainLocalContext() != null && getMainLocalContext().isFeatureFlagEnabled(featureFlag);
    }

    public void setIsWorkingOfflineUntilNextLogin(final boolean isWorkingOffline) {
        workOfflineUntilNextLogin.set(isWorkingOffline);
    }

    public boolean isWorkingOfflineUntilNextLogin() {
        return workOfflineUntilNextLogin.get();
    }

    public boolean isProcessingEidCard() {
        return processingEidCard.get();
    }

    public void setProcessingEidCard(final boolean processingEidCard) {
        this.processingEidCard.set(processingEidCard);
    }

    public BooleanProperty processingEidCardProperty() {
        return processingEidCard;
    }

    /**
     * New-deal status alone enables it; otherwise the TarifPlus session key must exist and be
     * advanced.
     */
    public boolean isAdvancedTarifPlusEnabled() {
        final TarifPlusApplicationSessionKey applicationSessionKey = getTarifPlusApplicationSessionKey();
        return isNewDeal() || applicationSessionKey != null && applicationSessionKey.isAdvanced();
    }

    /**
     * Specialists never get it, whatever the session key says.
     */
    public boolean isEAttestAvailable() {
        final TarifPlusApplicationSessionKey applicationSessionKey = getTarifPlusApplicationSessionKey();
        return !isSpecialist() && applicationSessionKey != null && applicationSessionKey.isEAttestAvailable();
    }

    public List<LetterTemplateBase> getLetterTemplates() {
        return getLetterTemplates(getUserLanguage());
    }

    /**
     * FR selects the FR list and every other language, including EN and null, selects the NL list.
     */
    public List<LetterTemplateBase> getLetterTemplates(final Language language) {
        if (language == Language.FR) {
            return getLetterTemplatesFR();
        }
        return getLetterTemplatesNL();
    }

    public List<LetterTemplateBase> getLetterTemplatesNL() {
        return letterTemplatesBaseNL.get();
    }

    /**
     * Converts each FXLetterTemplate into a LetterTemplateBase; the stored list is unmodifiable.
     */
    public void setLetterTemplatesNL(final List<FXLetterTemplate> letterTemplatesNL) {
        letterTemplatesBaseNL.set(letterTemplatesNL.stream().map(LetterTemplateBase::new).toList());
    }

    public List<LetterTemplateBase> getLetterTemplatesFR() {
        return letterTemplatesBaseFR.get();
    }

    public void setLetterTemplatesFR(final List<FXLetterTemplate> letterTemplatesFR) {
        letterTemplatesBaseFR.set(letterTemplatesFR.stream().map(LetterTemplateBase::new).toList());
    }

    /**
     * NL stores into the NL list and every other language stores into the FR list.
     */
    public void setLetterTemplates(final List<FXLetterTemplate> letterTemplates, final Language language) {
        if (Language.NL == language) {
            setLetterTemplatesNL(letterTemplates);
        } else {
            setLetterTemplatesFR(letterTemplates);
        }
    }

    /**
     * Only the first template with the same title, after stripping surrounding whitespace and
     * compared case-sensitively, decides the answer. When creating, any match means it exists.
     * When editing, a match with the same id is the template itself. Example: editing id 7 titled
     * " Referral " returns false against existing id 7 "Referral", but true against id 9 with that
     * title.
     */
    public boolean letterTemplateExists(final FXLetterTemplate letterTemplate, final Language language,
            final boolean isEdit) {
        final List<LetterTemplateBase> letterTemplates;
        if (language == Language.FR) {
            letterTemplates = letterTemplatesBaseFR.get();
        } else {
            letterTemplates = letterTemplatesBaseNL.get();
        }
        for (final var existingTemplate : letterTemplates) {
            if (StringUtils.strip(existingTemplate.getLetterTemplateTitle())
                    .equals(StringUtils.strip(letterTemplate.getTitle()))) {
                return !isEdit
                        || !Objects.equals(existingTemplate.getLetterTemplateId(), letterTemplate.getId());
            }
        }
        return false;
    }

    /**
     * Uses an exact title match without stripping; NL searches the NL list and any other language
     * the FR list, and null is returned when nothing matches.
     */
    public LetterTemplateBase getLetterTemplateByTitle(final String title, final Language language) {
        if (language == Language.NL) {
            return getLetterTemplatesNL().stream()
                    .filter(template -> template.getLetterTemplateTitle().equals(title))
                    .findFirst()
                    .orElse(null);
        } else {
            return getLetterTemplatesFR().stream()
                    .filter(template -> template.getLetterTemplateTitle().equals(title))
                    .findFirst()
                    .orElse(null);
        }
    }

    public List<FXSearchCustomMedicationTemplateResponseItem> getMedicationTemplateNL() {
        return medicationTemplateNL.get();
    }

    public void setMedicationTemplateNL(final List<FXSearchCustomMedicationTemplateResponseItem> medicationTemplateNL) {
        this.medicationTemplateNL.set(medicationTemplateNL);
    }

    public void setMedicationTemplate(final List<FXSearchCustomMedicationTemplateResponseItem> medicationTemplate,
                                      final Language language) {
        if (Language.NL == language) {
            setMedicationTemplateNL(medicationTemplate);
        } else {
            setMedicationTemplateFR(medicationTemplate);
        }
    }

    /**
     * Appends to the stored list in place, so the list must accept add; NL goes to the NL list,
     * anything else to the FR list.
     */
    public void addMedicationTemplate(final FXSearchCustomMedicationTemplateResponseItem item, final Language language) {
        if (Language.NL == language) {
            getMedicationTemplateNL().add(item);
        } else {
            getMedicationTemplateFR().add(item);
        }
    }

    public List<FXSearchCustomMedicationTemplateResponseItem> getMedicationTemplateFR() {
        return medicationTemplateFR.get();
    }

    public void setMedicationTemplateFR(final List<FXSearchCustomMedicationTemplateResponseItem> medicationTemplateFR) {
        this.medicationTemplateFR.set(medicationTemplateFR);
    }

    /**
     * Filters the language's template list: a non-blank title must partially match the template
     * title, and a non-blank indication must partially match at least one indication title. A
     * blank filter lets everything through. The result is a new list, so the stored list is left
     * unchanged.
     */
    public List<FXSearchCustomMedicationTemplateResponseItem> getFilteredMedicationTemplateResponse(
            final String magistralTitle, final String magistralIndication, final Language language) {
        final List<FXSearchCustomMedicationTemplateResponseItem> temp;
        if (Language.NL == language) {
            temp = getMedicationTemplateNL();
        } else {
            temp = getMedicationTemplateFR();
        }
        return temp.stream()
                .filter(StringUtils.isNotBlank(magistralTitle) ? it -> AdvancedStringUtils.isPartialMatch(magistralTitle,
                        it.getMedicationTemplate().getTitle()) : it -> true)
                .filter(StringUtils.isNotBlank(magistralIndication)
                        ? it -> it.getMedicationTemplate().getIndications().stream()
                                .anyMatch(ind -> AdvancedStringUtils.isPartialMatch(magistralIndication, ind.getTitle()))
                        : it -> true)
                .collect(Collectors.toList());
    }

    /**
     * Same filter as getFilteredMedicationTemplateResponse, unwrapped to the templates themselves.
     */
    public List<FXCustomMedicationTemplate> getFilteredMedicationTemplates(
            final String magistralTitle, final String magistralIndication, final Language language) {
        return getFilteredMedicationTemplateResponse(magistralTitle, magistralIndication, language)
                .stream()
                .map(FXSearchCustomMedicationTemplateResponseItem::getMedicationTemplate)
                .collect(Collectors.toList());
    }

    /**
     * Calls getPatientContext, so asking about a patient without a context creates one.
     * Availability needs the user's Helena setting and the patient's privacy configuration.
     */
    public boolean isHelenaAvailableFor(final FXPatient patient) {
        if (patient != null) {
            final PatientContext patientContext = getPatientContext(patient);
            return getUserConfiguration().getHelenaEnabled() && patientContext.isHelenaAvailable();
        }
        return false;
    }

    /**
     * Like isHelenaAvailableFor, but checks the subscription in the privacy configuration rather
     * than availability, and also creates the context if it is missing.
     */
    public boolean canUseHelenaFor(final FXPatient patient) {
        if (patient != null) {
            final PatientContext patientContext = getPatientContext(patient);
            return getUserConfiguration().getHelenaEnabled() && patientContext.canUseHelena();
        }
        return false;
    }

    /**
     * Keeps the property equal to isHelenaAvailableFor(patient). A null patient only unbinds, so
     * the property keeps its last value.
     */
    public void bindHelenaPropertyFor(final BooleanProperty property, final FXPatient patient) {
        if (patient == null) {
            property.unbind();
        } else {
            property.bind(new BooleanBinding() {
                {
                    // Dependencies: the whole context map, the context's privacy-configuration
                    // property, and the helenaId property of the configuration present when the
                    // binding is built. Creating the context here also means the later
                    // computeValue finds it in the map.
                    bind(patientContexts, getPatientContext(patient).privacyConfiguration,
                            getPatientContext(patient).privacyConfiguration.get().helenaIdProperty());
                }

                @Override
                protected boolean computeValue() {
                    return isHelenaAvailableFor(patient);
                }
            });
        }
    }

    /**
     * Same dependencies as the two-argument variant, plus the caller's expression.
     */
    public void bindHelenaPropertyFor(final BooleanProperty property, final FXPatient patient, final BooleanExpression booleanBinding,
            final boolean reverse) {
        if (patient == null) {
            property.unbind();
        } else {
            property.bind(new BooleanBinding() {
                {
                    bind(patientContexts, getPatientContext(patient).privacyConfiguration,
                            getPatientContext(patient).privacyConfiguration.get().helenaIdProperty(), booleanBinding);
                }

                @Override
                protected boolean computeValue() {
                    // Returns reverse XOR (available AND expression). Example: reverse true,
                    // available true and expression true gives false; reverse true with expression
                    // false gives true.
                    return reverse != (isHelenaAvailableFor(patient) && booleanBinding.get());
                }
            });
        }
    }

    /**
     * Creates the patient's context when it is missing; a null patient gives an empty string.
     */
    public String getHelenaIdFor(final FXPatient patient) {
        if (patient != null) {
            return getPatientContext(patient).getPrivacyConfiguration().getHelenaId();
        }
        return "";
    }

    /**
     * Empty when there is no vault configuration. When the configured hub is neither the BRUSAFE
     * nor the RSW hub id, the localized Configuration.sumehrexport.vitalink label is returned
     * instead of the stored hub name.
     */
    public String getHubName() {
        final var vaultConfiguration = getVaultConfiguration();
        if (vaultConfiguration != null) {
            if (!isRSBConfigured() && !isRSWConfigured()) {
                return I18NUtility.getMessage("Configuration.sumehrexport.vitalink");
            } else {
                return vaultConfiguration.getHubName();
            }
        }
        return "";
    }

    /**
     * Compares the configured hub id, converted to a string, with the given id; no vault
     * configuration or hub id gives false.
     */
    public boolean isConfiguredHubId(final String hubId) {
        return getHubId().map(String::valueOf).map(id -> {
            if (StringUtils.equals(id, hubId)) {
                return true;
            }
            if (StringUtils.equals(id, MetaHubEnum.COZO.getHubId()) || StringUtils.equals(id,
                    MetaHubEnum.KUL.getHubId())) {
                // A configured COZO or KUL hub also matches the Vitalink hub id
                return MetaHubEnum.VITALINK.getHubId().equals(hubId);
            }
            return false;
        }).orElse(false);
    }

    /**
     * Throws HubRequiredException when there is no vault configuration or it has no hub id.
     */
    public void checkHubConfigured() {
        getHubId().orElseThrow(HubRequiredException::new);
    }

    /**
     * String comparison of the configured hub id with the BRUSAFE hub id; false when no hub is
     * configured.
     */
    public boolean isRSBConfigured() {
        return getHubId()
                .map(id -> StringUtils.equals(String.valueOf(id), MetaHubEnum.BRUSAFE.getHubId()))
                .orElse(false);
    }

    public boolean isRSWConfigured() {
        return getHubId()
                .map(id -> StringUtils.equals(String.valueOf(id), MetaHubEnum.RSW.getHubId()))
                .orElse(false);
    }

    /**
     * Empty when the vault configuration is missing or its hub id is null, since Optional.map
     * turns a null result into empty.
     */
    private Optional<Long> getHubId() {
        return Optional.ofNullable(getVaultConfiguration()).map(FXVaultUserConfiguration::getHubID);
    }

    public MFAToken getMFAToken() {
        return mfaToken.get();
    }

    public void setMFAToken(final MFAToken mfaToken) {
        this.mfaToken.set(mfaToken);
    }

    public ConcurrentMap<String, Injector> getSubstitutionInjectors() {
        return substitutionInjectors;
    }

    public Injector getMainInjector() {
        return mainInjector.get();
    }

    public void setMainInjector(final Injector mainInjector) {
        this.mainInjector.set(mainInjector);
    }

    public MonitorableFlyway getRunningDatabaseMigration() {
        return runningDatabaseMigration.get();
    }

    public void setRunningDatabaseMigration(final MonitorableFlyway runningDatabaseMigration) {
        this.runningDatabaseMigration.set(runningDatabaseMigration);
    }

    public ObjectProperty<MonitorableFlyway> runningDatabaseMigrationProperty() {
        return runningDatabaseMigration;
    }

    public boolean isDatabaseBeingDropped() {
        return databaseBeingDropped.get();
    }

    public void setDatabaseBeingDropped(final boolean databaseBeingDropped) {
        this.databaseBeingDropped.set(databaseBeingDropped);
    }

    public ReadOnlyBooleanProperty databaseBeingDroppedProperty() {
        return databaseBeingDropped;
    }

    public boolean isLocalDatabaseOpening() {
        return localDatabaseOpening.get();
    }

    public void setLocalDatabaseOpening(final boolean localDatabaseOpening) {
        this.localDatabaseOpening.set(localDatabaseOpening);
    }

    public ReadOnlyBooleanProperty localDatabaseOpeningProperty() {
        return localDatabaseOpening;
    }

    /**
     * A specialist is a caregiver with a known speciality other than GP_ID or SPORT_ID. The null
     * check must come before contains, because lists from List.of throw NullPointerException on a
     * null lookup.
     */
    public boolean isSpecialist() {
        final Long specialityId = getMainLocalContext().getUser().getSpecialityId();
        return getMainLocalContext().isCaregiver()
                && specialityId != null && !List.of(GP_ID, SPORT_ID).contains(specialityId);
    }

    /**
     * False when the user acts for themselves or for nobody. Otherwise it applies the speciality
     * rule of isSpecialist to the on-behalf-of user, without the caregiver check.
     */
    public boolean isOnBehalfOfSpecialist() {
        final FXUser user = getMainLocalContext().getUser();
        final FXUser onBehalfof = getMainLocalContext().getOnBehalfof();
        if (Objects.equals(user, onBehalfof)) {
            return false;
        }
        if (onBehalfof == null) {
            return false;
        }
        return onBehalfof.getSpecialityId() != null
                && !List.of(GP_ID, SPORT_ID).contains(onBehalfof.getSpecialityId());
    }

    public boolean isGPorGPInTraining() {
        return getMainLocalContext().hasGPOrGPInTrainingRole();
    }

    /**
     * Needs the paramedic role and the DIETICIAN_ID speciality; a null speciality gives false.
     */
    public boolean isDietician() {
        final Long specialityId = getMainLocalContext().getUser().getSpecialityId();
        return getMainLocalContext().isParamedic()
                && DIETICIAN_ID.equals(specialityId);
    }

    public boolean hasMedicalRole() {
        return getMainLocalContext().hasMedicalRole();
    }

    /**
     * Either assistant role qualifies, but only with a non-empty actor id.
     */
    public boolean isValidMandateAssistant() {
        return (getMainLocalContext().isMedicalAssistant()
                || getMainLocalContext().isAdministrativeAssistant())
                && StringUtils.isNotEmpty(getMainLocalContext().getActorId());
    }

    public boolean isAssistantAndNoPracticeNurse() {
        return getMainLocalContext().isAssistantAndNoPracticeNurse();
    }

    public boolean isAssistant() {
        return getMainLocalContext().isAssistant();
    }

    public boolean isAssistantProposalFlow() {
        return getMainLocalContext().isAssistantProposalFlow();
    }

    /**
     * Medication is open to the assistant proposal flow and to users with the GP or GP-in-training
     * role.
     */
    public boolean canAccessMedication() {
        return isAssistantProposalFlow() || isGPorGPInTraining();
    }

    public BooleanProperty newDealProperty() {
        return getMainLocalContext().newDealStatus();
    }

    public boolean isNewDeal() {
        return getMainLocalContext().getNewDealStatus();
    }

    /**
     * Returns one of two fixed application labels, chosen only by isPhysioTenant.
     */
    public String getConsumingApplication() {
        if (isPhysioTenant()) {
            return "QuaroMex Physiotherapist";
        } else {
            return "QuaroMex General Practitioner";
        }
    }

    /**
     * Medical houses and specialists are always excluded, before the user setting is read; without
     * a user configuration the answer is false.
     */
    public boolean getAutoIntegrateMyCareNetGMR() {
        if (isMedicalHouse() || isSpecialist()) {
            return false;
        }
        if (getUserConfiguration() == null) {
            return false;
        }
        return getUserConfiguration().getAutoIntegrateMyCareNetGMR();
    }

    public Set<CareProviderLicense> getLicenses() {
        return licenses.get();
    }

    public void setCareProviderLicenses(final Set<CareProviderLicense> licenses) {
        this.licenses.set(licenses);
    }

    /**
     * Builds a context whose record language follows the patient's record language, then the user
     * language, then NL. Example: a patient without a record language and user language FR gives
     * FR, and changing either source updates it.
     */
    private synchronized PatientContext createPatientContext(final FXPatient patient) {
        logPatientContextCreation(patient);
        final PatientContext patientContext = new PatientContext();
        patientContext.recordLanguageProperty().bind(new ObjectBinding<Language>() {
            {
                bind(patient.recordLanguageProperty());
                bind(userLanguageProperty());
            }

            @Override
            protected Language computeValue() {
                return ObjectUtils.firstNonNull(patient.getRecordLanguage(), getUserLanguage(), Language.NL);
            }
        });
        return patientContext;
    }

    /**
     * Runs before a new context is stored. It throws IllegalStateException when a key already in
     * the map is the same entity as this patient per FXEntityUtils.isSameEntity, which catches a
     * second FXPatient object for a patient that already has a context.
     */
    private void logPatientContextCreation(final FXPatient patient) {
        final var nrPreviousInstances = patientContexts.keySet().stream()
                .filter(key -> FXEntityUtils.isSameEntity(key, patient)).count();
        if (nrPreviousInstances > 0) {
            throw new IllegalStateException("Creating patient context for " + patient.getId() + " | "
                    + patient.getLocalId() + ", already had " + nrPreviousInstances + " previous instances!");
        }

        // FINEST level with a supplier, so the message string is only built when that level is
        // enabled.
        LOG.log(Level.FINEST, () -> "Creating patient context for " + patient.getId() + " | " + patient.getLocalId());
    }

    public Set<String> getEnabledFeatures() {
        return this.enabledFeatures.get();
    }

    public void setEnabledFeatures(final Set<String> enabledFeatures) {
        this.enabledFeatures.set(enabledFeatures);
    }

    /**
     * Per-patient state cached by Context: clinical lists, alerts, privacy and consent data, and a
     * record language that Context binds when it creates the instance.
     */
    public static class PatientContext {
        /**
         * Starts as the empty list from FXCollections.emptyObservableList, which cannot be
         * modified; the other list properties start as null until their setters run.
         */
        private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes",
                FXCollections.emptyObservableList());
        private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this,
                "healthApproaches");
        private final ListProperty<FXHealthApproach> allHealthApproaches = new SimpleListProperty<>(this,
                "allHealthApproaches");
        private final ListProperty<FXPeriod> periods = new SimpleListProperty<>(this, "periods");
        private final ObjectProperty<Date> lastRefreshed = new SimpleObjectProperty<>(this, "lastRefreshed");
        private final ListProperty<FXSubContactItem> parameters = new SimpleListProperty<>(this, "parameters");
        private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
        private final ObjectProperty<FXPatient> ownPatient = new SimpleObjectProperty<>(this, "ownPatient");
        private final SimpleObjectProperty<FXContactPerson> gmdContactPerson = new SimpleObjectProperty<>(this,
                "gmdContactPerson");
        /**
         * Created without a bean or name, unlike the other properties here.
         */
        private final SimpleBooleanProperty dirtyExport = new SimpleBooleanProperty(false);
        /**
         * Starts with a new configuration, so it is non-null until someone sets null; the getters
         * below still check for null for that case.
         */
        private final ObjectProperty<FXPatientPrivacyConfiguration> privacyConfiguration = new SimpleObjectProperty<>(
                this, "privacyConfiguration", new FXPatientPrivacyConfiguration());

        private final ObjectProperty<FXTarifPlusForfaitPatientStatus> forfaitStatus = new SimpleObjectProperty<>(this,
                "forfaitStatus");

        /**
         * The map instance is kept for the life of the context; setAlerts writes into it instead
         * of replacing it, so listeners on the map see each change.
         */
        private final MapProperty<AlertRequestType, List<FXAlert>> alerts = new SimpleMapProperty<>(this, "alerts",
                FXCollections.observableHashMap());

        public boolean isDirtyExport() {
            return dirtyExport.get();
        }

        public void setDirtyExport(final boolean dirtyExport) {
            this.dirtyExport.set(dirtyExport);
        }

        public List<FXEpisode> getEpisodes() {
            return episodes.get();
        }

        /**
         * Wraps the given list in an observable view; a null list is not accepted here.
         */
        public void setEpisodes(final List<FXEpisode> episodes) {
            this.episodes.set(FXCollections.observableList(episodes));
        }

        public ListProperty<FXEpisode> episodesProperty() {
            return episodes;
        }

        public List<FXHealthApproach> getHealthApproaches() {
            return healthApproaches.get();
        }

        public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
            this.healthApproaches.set(FXCollections.observableList(healthApproaches));
        }

        public ListProperty<FXHealthApproach> healthApproachesProperty() {
            return healthApproaches;
        }

        public List<FXHealthApproach> getAllHealthApproaches() {
            return allHealthApproaches.get();
        }

        public void setAllHealthApproaches(final List<FXHealthApproach> allHealthApproaches) {
            this.allHealthApproaches.set(FXCollections.observableList(allHealthApproaches));
        }

        public List<FXPeriod> getPeriods() {
            return periods.get();
        }

        public void setPeriods(final List<FXPeriod> periods) {
            this.periods.set(FXCollections.observableList(periods));
        }

        public ListProperty<FXPeriod> periodsProperty() {
            return periods;
        }

        public Date getLastRefreshed() {
            return lastRefreshed.get();
        }

        public void setLastRefreshed(final Date lastRefreshed) {
            this.lastRefreshed.set(lastRefreshed);
        }

        public ObjectProperty<Date> lastRefreshedProperty() {
            return lastRefreshed;
        }

        public List<FXSubContactItem> getParameters() {
            return parameters.get();
        }

        public void setParameters(final List<FXSubContactItem> parameters) {
            this.parameters.set(FXCollections.observableList(parameters));
        }

        public ListProperty<FXSubContactItem> parametersProperty() {
            return parameters;
        }

        public Language getRecordLanguage() {
            return recordLanguage.get();
        }

        public ObjectProperty<Language> recordLanguageProperty() {
            return recordLanguage;
        }

        public FXPatient getOwnPatient() {
            return ownPatient.get();
        }

        public void setOwnPatient(final FXPatient ownPatient) {
            this.ownPatient.set(ownPatient);
        }

        public ObjectProperty<FXPatient> ownPatientProperty() {
            return ownPatient;
        }

        public FXContactPerson getGmdContactPerson() {
            return gmdContactPerson.get();
        }

        public void setGmdContactPerson(final FXContactPerson gmdContactPerson) {
            this.gmdContactPerson.set(gmdContactPerson);
        }

        public FXPatientPrivacyConfiguration getPrivacyConfiguration() {
            return privacyConfiguration.get();
        }

        public void setPrivacyConfiguration(final FXPatientPrivacyConfiguration privacyConfiguration) {
            this.privacyConfiguration.set(privacyConfiguration);
        }

        public FXTarifPlusForfaitPatientStatus getForfaitStatus() {
            return forfaitStatus.get();
        }

        public void setForfaitStatus(final FXTarifPlusForfaitPatientStatus forfaitStatus) {
            this.forfaitStatus.set(forfaitStatus);
        }

        public ObservableMap<AlertRequestType, List<FXAlert>> getAlerts() {
            return alerts.get();
        }

        /**
         * Null when no alerts were stored for that request type.
         */
        public List<FXAlert> getAlerts(final AlertRequestType alertRequestType) {
            return alerts.get().get(alertRequestType);
        }

        public void setAlerts(final AlertRequestType alertRequestType, final List<FXAlert> alerts) {
            this.alerts.get().put(alertRequestType, alerts);
        }

        public MapProperty<AlertRequestType, List<FXAlert>> alertsProperty() {
            return alerts;
        }

        /**
         * ABSENT when there is no privacy configuration or no consent response.
         */
        public EHealthConsentStatus getEhealthConsentStatus() {
            final FXPatientPrivacyConfiguration patientPrivacyConfiguration = getPrivacyConfiguration();
            return patientPrivacyConfiguration != null && patientPrivacyConfiguration.getConsentResponse() != null
                    ? patientPrivacyConfiguration.getConsentResponse().getEHealthConsentStatus()
                    : EHealthConsentStatus.ABSENT;
        }

        /**
         * False without a privacy configuration; otherwise the configuration decides whether a
         * therapeutic link exists.
         */
        public boolean isEhealthTherLink() {
            final FXPatientPrivacyConfiguration patientPrivacyConfiguration = getPrivacyConfiguration();
            return patientPrivacyConfiguration != null && patientPrivacyConfiguration.therapeuticLinkExists();
        }

        /**
         * Null when there is no privacy configuration or no consent response.
         */
        public Date getStartEhealthConsent() {
            final FXPatientPrivacyConfiguration patientPrivacyConfiguration = getPrivacyConfiguration();
            return patientPrivacyConfiguration != null
                    && patientPrivacyConfiguration.getConsentResponse() != null
                            ? patientPrivacyConfiguration.getConsentResponse().getConsentStartDate()
                            : null;
        }

        /**
         * Read through Context.isHelenaAvailableFor, which also requires the user's Helena
         * setting.
         */
        private boolean isHelenaAvailable() {
            final FXPatientPrivacyConfiguration privacyConfiguration = getPrivacyConfiguration();
            return privacyConfiguration != null && privacyConfiguration.isHelenaAvailable();
        }

        /**
         * Read through Context.canUseHelenaFor; it depends on the Helena subscription in the
         * privacy configuration, not on availability.
         */
        private boolean canUseHelena() {
            final FXPatientPrivacyConfiguration privacyConfiguration = getPrivacyConfiguration();
            return privacyConfiguration != null && privacyConfiguration.isSubscribedToHelena();
        }
    }
}
