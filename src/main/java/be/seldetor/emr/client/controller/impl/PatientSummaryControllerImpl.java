/*
 * Drives the patient summary view for one patient. It caches the patient's record language,
 * current stay period, same-address patients, privacy configuration, GMR contacts, forfait status
 * and insurability text and flags, and pushes each value to PatientSummaryView only while the
 * controller is active. setPatient is the entry point: it moves the periods listener to the new
 * patient's context and starts lookups through doAsync for same-address patients, the active GMR
 * and current insurance data. The callbacks of those lookups feed the same setters. Insurance
 * responses are routed by type to formatters that fill one shared PatientInsurabilityViewData and
 * a multi-line text, while view events are forwarded to the registered
 * PatientSummaryControllerListener instances.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.PatientSummaryController;
import be.seldetor.emr.client.controller.PatientSummaryControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.PatientRecordTabViewEnum;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.HealthInsuranceService;
import be.seldetor.emr.client.service.InsuranceCurrentDataService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPeriodUtility;
import be.seldetor.emr.client.utils.TarifPlusUtils;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PatientSummaryView;
import be.seldetor.emr.client.view.PatientSummaryViewListener;
import be.seldetor.emr.client.view.data.PatientInsurabilityViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXDetail;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.collections.ObservableList;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class PatientSummaryControllerImpl extends ControllerWithListenersImpl<PatientSummaryControllerListener> implements PatientSummaryController, PatientSummaryViewListener {
    /**
     * Compared with both getCt1() and getCt2() in setMutualityInsurability; the
     * mutualityNoInsurance flag is set only when both equal it.
     */
    private static final String CT_VALUE_000 = "000";
    protected final AccessManager accessManager;
    protected final PatientSummaryView patientSummaryView;
    /**
     * Read-permission descriptors built once per controller and passed to accessManager.hasAccess:
     * the GMR one gates checkActiveGMR, the tarification one gates opening the TarifPlus overview,
     * and the insurance one gates both insurance lookups.
     */
    private final AccessAttributes readAccessAttributesForGMR = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_GMR).crudTypes(CRUDType.READ).build();
    private final AccessAttributes readAccessTarification = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
    private final AccessAttributes readAccessAttributesForInsurance = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_INSURANCE_DATA).crudTypes(CRUDType.READ).build();
    /**
     * Single mutable instance shared by every insurability formatter; each formatter rewrites all
     * seven flags it manages, so no flag from a previous patient or insurance type is left behind
     * before setInsurability pushes this same object to the view.
     */
    private final PatientInsurabilityViewData patientInsurabilityViewData = new PatientInsurabilityViewData();
    private FXPatient patient;
    /**
     * Supplied from outside through setMyCareNetGMRResponse and read only when a GMR lookup
     * completes in checkActiveGMR; setting it does not by itself refresh the view.
     */
    private FXGMRResponse myCareNetGMRResponse;
    private FXInsurabilityResponse insurabilityResponse;
    private FXTarifPlusForfaitPatientStatus forfaitPatientStatus;
    private Language recordLanguage;
    private List<FXPatient> homeLinkPatients;
    private FXPatientPrivacyConfiguration patientPrivacyConfiguration;
    /**
     * Pair last resolved by checkActiveGMR; myCareNetGMR stays null unless both contacts exist and
     * their persons differ by getNihii().
     */
    private FXContactPerson myCareNetGMR;
    private FXContactPerson ccGMR;
    private String insuranceInfo;
    private FXPeriod currentPeriod;
    /**
     * Keeps currentPeriod in step with the patient context: whenever the periods property reports
     * a new list, the current stay period is recomputed from it. setPatient moves this one final
     * instance between patient contexts, and removeListener only finds it because it is the same
     * object that was added.
     */
    private final ChangeListener<ObservableList<FXPeriod>> periodsChangeListener = (observable, oldValue, newValue) -> {
        setCurrentPeriod(FXPeriodUtility.findCurrentStayPeriod(newValue));
    };

    @Inject
    public PatientSummaryControllerImpl(final AccessManager accessManager, final Injector injector, final LocalContext context, final Dialogs dialogs, final PatientSummaryView patientSummaryView) {
        super(injector, context, dialogs, patientSummaryView);
        this.accessManager = accessManager;
        this.patientSummaryView = patientSummaryView;
    }

    @Override
    public void activate() {
        super.activate();

        // Replays every cached value into the view, because the setters skip the view while the
        // controller is inactive. A non-main local context disables dragging and marks the record
        // as a substitution record. Only after the view is filled does the controller register as
        // its listener and attach it.
        patientSummaryView.setDragEnabled(context.isMainLocalContext());
        patientSummaryView.setRecordLanguage(getRecordLanguage());
        patientSummaryView.setModel(getPatient());
        patientSummaryView.setCurrentPeriod(getCurrentPeriod());
        patientSummaryView.setForfaitPatientStatus(getForfaitPatientStatus());
        patientSummaryView.setHomeLinkPatients(getHomeLinkPatients());
        patientSummaryView.setPatientPrivacyConfiguration(getPatientPrivacyConfiguration());
        patientSummaryView.setGMR(getMyCareNetGMR(), getCcGMR());
        patientSummaryView.setInsurability(getPatientInsurabilityViewData());
        patientSummaryView.setInsuranceInfo(getInsuranceInfo());
        patientSummaryView.setSubstitutionRecord(!context.isMainLocalContext());

        patientSummaryView.addListener(this);
        patientSummaryView.attach();
    }

    @Override
    public void deactivate() {
        // The view is detached first, then every value is cleared so nothing from this patient is
        // visible on the next activation. Privacy gets a fresh empty configuration instead of
        // null, matching getPatientPrivacyConfiguration, which never hands out null.
        // super.deactivate runs last, after the listener is removed.
        patientSummaryView.detach();

        patientSummaryView.setDragEnabled(false);
        patientSummaryView.setRecordLanguage(null);
        patientSummaryView.setCurrentPeriod(null);
        patientSummaryView.setModel(null);
        patientSummaryView.setForfaitPatientStatus(null);
        patientSummaryView.setHomeLinkPatients(null);
        patientSummaryView.setPatientPrivacyConfiguration(new FXPatientPrivacyConfiguration());
        patientSummaryView.setGMR(null, null);
        patientSummaryView.setInsurability(null);
        patientSummaryView.setInsuranceInfo(null);
        patientSummaryView.setSubstitutionRecord(false);
        patientSummaryView.removeListener(this);

        super.deactivate();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The periods listener must be removed from the previous patient's context before the
        // field changes; otherwise period changes of that patient would keep overwriting
        // currentPeriod.
        final FXPatient oldPatient = this.patient;

        if (oldPatient != null) {
            context.getPatientContext(oldPatient).periodsProperty().removeListener(periodsChangeListener);
        }

        this.patient = patient;

        if (patient != null) {
            // The listener only reacts to later changes, so the current stay period is computed
            // once here from the periods already present. Record language is updated only for a
            // non-null patient; on null the previous language stays cached.
            setCurrentPeriod(FXPeriodUtility.findCurrentStayPeriod(context.getPatientContext(getPatient()).getPeriods()));
            context.getPatientContext(patient).periodsProperty().addListener(periodsChangeListener);
            setRecordLanguage(context.getPatientContext(patient).getRecordLanguage());
        }
        // These three lookups also run for a null patient and then clear their part of the view:
        // home-link patients become null, GMR becomes (null, null), and insurance goes through
        // setInsurabilityResponse(null) to the no-insurance message.
        findPatientsWithSameAddress(patient);
        checkActiveGMR(patient);
        checkCurrentInsuranceData(patient);
    }

    @Override
    public void onClose() {
        listeners.forEach(l -> l.onPatientSummaryClosed());
    }

    @Override
    public void onPatientTabSelected(final PatientRecordTabViewEnum tab) {
        listeners.forEach(l -> l.onPatientTabSelected(tab));
    }

    @Override
    public void checkActiveGMR() {
        // Re-runs the GMR lookup for the current patient, for example after
        // setMyCareNetGMRResponse, since the comparison with the externally supplied response
        // happens only in the lookup callback.
        checkActiveGMR(getPatient());
    }

    @Override
    public void onPatientSelected(final FXPatient patient) {
        // The selected same-address patient is reloaded through PatientService before listeners
        // are told, so they receive the refreshed instance rather than the list entry.
        doAsync(() -> injector.getInstance(PatientService.class).refresh(patient), refreshedPatient ->
                listeners.forEach(l -> l.onSimilarAddressPatientSelected(refreshedPatient)));
    }

    @Override
    public void onOpenTarifPlusPatientOverview() {

        // Offline, the view is disabled while the message dialog is open and re-enabled from the
        // dialog callback. Online, the cached health insurance, or null when no response is
        // cached, is checked by TarifPlusUtils: an unsupported one yields an error dialog.
        // Otherwise listeners are notified only if tarification read access is granted, and
        // without it nothing happens.
        if (!context.isOnline()) {
            // if we are in 'offline' mode don't open up tarifplus and show a dialog
            setViewDisable(true);
            dialogs.messageKey("tarifplus.offline.message", null, getRecordLanguage(), false, dialogResult -> setViewDisable(false));

        } else {
            final FXInsurabilityResponse insurabilityResponse = getInsurabilityResponse();
            if (TarifPlusUtils.isUnsupportedHealthInsurance(insurabilityResponse != null ? insurabilityResponse.getHealthInsurance() : null)) {
                dialogs.messageKey("tarifplus.error.unsupportedhealthinsurance", null, getRecordLanguage(), false, null);
            } else if (accessManager.hasAccess(readAccessTarification)) {
                listeners.forEach(PatientSummaryControllerListener::onOpenTarifPlusPatientOverview);
            }
        }
    }

    @Override
    public void onOpenOwnPatient() {
        listeners.forEach(PatientSummaryControllerListener::onOpenOwnPatient);

    }

    @Override
    public void setInsurabilityError(final FXMessageFault messageFault) {

        final Date today = new Date();

        // A fault is applied only when there is no currently valid coverage: no cached response,
        // no health insurance in it, or today outside its start and end dates ignoring time. A
        // fault arriving while a valid insurance is displayed therefore changes nothing.
        if (messageFault != null && (this.insurabilityResponse == null || this.insurabilityResponse.getHealthInsurance() == null || !DateTimeUtils.isBetweenExcludingTime(this.insurabilityResponse.getHealthInsurance().getStartDate(), today, this.insurabilityResponse.getHealthInsurance().getEndDate()))) {
            // Fallback text: fault code, source and message on one line, then the string form of
            // the details list.
            final StringBuilder error = new StringBuilder();
            error.append(messageFault.getFaultCode()).append(" ").append(messageFault.getFaultSource()).append(" ").append(messageFault.getMessage()).append("\n").append(messageFault.getDetails());

            // Same flag set as setInsuranceIsEmpty: everything off except thirdPayerError.
            patientInsurabilityViewData.setThirdPayer(false);
            patientInsurabilityViewData.setThirdPayerError(true);
            patientInsurabilityViewData.setOtherInsuranceCompany(false);
            patientInsurabilityViewData.setThirdPayerMandatory(false);
            patientInsurabilityViewData.setMutuality(false);
            patientInsurabilityViewData.setMutualityNoInsurance(false);
            patientInsurabilityViewData.setMedicalHouse(false);

            setInsurability(patientInsurabilityViewData);

            // Detail messages are preferred, one per line; for example, details with messages A
            // and B show A and B on separate lines. If every message is blank the joined text is
            // blank too (two empty messages give a single newline), and the fallback text is shown
            // instead.
            final String errorToDisplay = messageFault.getDetails().stream().map(FXDetail::getMessage).collect(Collectors.joining("\n"));
            if (StringUtils.isNotBlank(errorToDisplay)) {
                setInsuranceInfo(errorToDisplay);
            } else {
                setInsuranceInfo(error.toString());
            }
        }
    }

    public PatientInsurabilityViewData getPatientInsurabilityViewData() {
        return patientInsurabilityViewData;
    }

    protected FXInsurabilityResponse getInsurabilityResponse() {
        return insurabilityResponse;
    }

    @Override
    public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse) {
        // Caches the response first, because setInsurabilityError and the TarifPlus check read it
        // later. A null response shows the no-insurance state, and a response without health
        // insurance triggers setClosedInsurance, which looks up today's insurance itself.
        // Otherwise the type selects a formatter, and an unknown type throws
        // IllegalArgumentException.
        this.insurabilityResponse = insurabilityResponse;
        if (insurabilityResponse != null) {
            final FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();

            if (healthInsurance != null) {
                switch (healthInsurance.getType()) {
                    case MUTUALITY:
                        // A mutuality answer that carries a message fault or lacks a start date is
                        // shown as no insurance rather than formatted.
                        if (insurabilityResponse.getMessageFault() != null || healthInsurance.getStartDate() == null) {
                            setInsuranceIsEmpty();
                        } else {
                            setMutualityInsurability(insurabilityResponse);
                        }
                        break;
                    case PCSW:
                        setPCSWInsurability(insurabilityResponse);
                        break;
                    case OTHER_FIRM:
                        setOtherFirmInsurability(insurabilityResponse);
                        break;
                    case NONE:
                        setNoInsurability(insurabilityResponse);
                        break;
                    default:
                        throw new IllegalArgumentException("The type: " + healthInsurance.getType() + " is not a valid type");
                }
            } else {
                setClosedInsurance();
            }
        } else {
            setInsuranceIsEmpty();
        }
    }

    /**
     * Builds the localized period line. Example: start S and end null give "label: S - ..."; an
     * end on the same calendar day as S gives only "label: S"; any other end E gives "label: S -
     * E". Time of day is ignored in the same-day test.
     */
    protected String formatPeriod(final Date startDate, final Date endDate) {
        String period = I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.period", getRecordLanguage()) + ": " + DateTimeUtils.toEuropeanDate(startDate, null);
        if (endDate != null) {
            if (!DateTimeUtils.isEqualExcludingTime(startDate, endDate)) {
                period += " - " + DateTimeUtils.toEuropeanDate(endDate, null);
            }
        } else {
            period += " - ...";
        }
        return period;
    }

    protected List<FXPatient> getHomeLinkPatients() {
        return homeLinkPatients;
    }

    /**
     * Setters here follow one pattern: cache the value and push it to the view only while active,
     * leaving activate to replay the cache later.
     */
    protected void setHomeLinkPatients(final List<FXPatient> homeLinkPatients) {
        this.homeLinkPatients = homeLinkPatients;
        if (isActive()) {
            patientSummaryView.setHomeLinkPatients(homeLinkPatients);
        }
    }

    /**
     * True only when a privacy configuration exists and reports an existing therapeutic link.
     */
    protected boolean isEhealthTherLink() {
        final FXPatientPrivacyConfiguration patientPrivacyConfiguration = getPatientPrivacyConfiguration();
        return patientPrivacyConfiguration != null && patientPrivacyConfiguration.therapeuticLinkExists();
    }

    protected FXTarifPlusForfaitPatientStatus getForfaitPatientStatus() {
        return forfaitPatientStatus;
    }

    @Override
    public void setForfaitPatientStatus(final FXTarifPlusForfaitPatientStatus forfaitPatientStatus) {
        this.forfaitPatientStatus = forfaitPatientStatus;
        if (isActive()) {
            patientSummaryView.setForfaitPatientStatus(forfaitPatientStatus);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    protected void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            patientSummaryView.setRecordLanguage(recordLanguage);
        }
    }

    protected FXContactPerson getMyCareNetGMR() {
        return myCareNetGMR;
    }

    protected FXContactPerson getCcGMR() {
        return ccGMR;
    }

    protected void setGMR(final FXContactPerson myCareNetGMR, final FXContactPerson ccGMR) {
        this.myCareNetGMR = myCareNetGMR;
        this.ccGMR = ccGMR;

        if (isActive()) {
            patientSummaryView.setGMR(myCareNetGMR, ccGMR);
        }
    }

    /**
     * Always marks insurability as shown before pushing, including for error and empty states;
     * every caller in this class passes the shared patientInsurabilityViewData field.
     */
    protected void setInsurability(final PatientInsurabilityViewData patientInsurabilityViewData) {

        patientInsurabilityViewData.setShowInsurability(true);

        if (isActive()) {
            patientSummaryView.setInsurability(patientInsurabilityViewData);
        }
    }

    protected String getInsuranceInfo() {
        return insuranceInfo;
    }

    protected void setInsuranceInfo(final String insuranceInfo) {
        this.insuranceInfo = insuranceInfo;
        if (isActive()) {
            patientSummaryView.setInsuranceInfo(insuranceInfo);
        }
    }

    /**
     * Keeps periods whose action date to end date span contains today, ignoring time, and returns
     * the one ending latest; for example, two matching periods ending E1 and then E2 yield the E2
     * period. Null or empty input, or no match, gives null.
     */
    protected FXPeriod findCurrentPeriod(final List<FXPeriod> periods) {
        if (CollectionUtils.isNotEmpty(periods)) {
            return periods.stream()
                    .filter(p -> DateTimeUtils.isBetweenExcludingTime(p.getActionDate(), new Date(), p.getDateTo()))
                    .sorted(Comparator.comparing(FXPeriod::getDateTo).reversed())
                    .findFirst()
                    .orElse(null);
        } else
            return null;
    }

    /**
     * Runs only with GMR read access and a patient; otherwise both GMR slots are cleared. The
     * lookup result is ccGMR, while the myCareNet response is read when the callback runs, not
     * when the lookup starts.
     */
    private void checkActiveGMR(final FXPatient patient) {
        if (patient != null && accessManager.hasAccess(readAccessAttributesForGMR)) {
            doAsync(() -> injector.getInstance(ContactPersonService.class).findActiveGMRForPatient(patient), ccGMR -> {
                final FXGMRResponse myCareNetGMRresponse = getMyCareNetGMRResponse();
                final FXContactPerson myCareNetGMR = myCareNetGMRresponse != null ? myCareNetGMRresponse.getContactPerson() : null;
                // StringUtils.equals treats two null getNihii() values as equal. When the
                // myCareNet contact exists but ccGMR is null, the myCareNet one is not displayed.
                if (ccGMR != null && myCareNetGMR != null) {
                    if (StringUtils.equals(ccGMR.getPerson().getNihii(), myCareNetGMR.getPerson().getNihii())) {
                        // same GMR in CC and MyCareNet -> display only the GMR from CC
                        setGMR(null, ccGMR);
                    } else {
                        // show GMR according CC and the one known for the NISS in MyCareNet
                        setGMR(myCareNetGMR, ccGMR);
                    }
                } else {
                    // no GMR from CC or MyCareNet -> display only the GMR from CC, if any
                    setGMR(null, ccGMR);
                }
            }, false);
        } else {
            setGMR(null, null);
        }
    }

    /**
     * A null patient clears the list at once; otherwise the lookup result replaces it when doAsync
     * completes.
     */
    private void findPatientsWithSameAddress(final FXPatient patient) {
        if (patient == null) {
            setHomeLinkPatients(null);
        } else {
            doAsync(() -> injector.getInstance(PatientService.class).findBySimilarDomicileAddress(patient), homeLinkPatients -> setHomeLinkPatients(homeLinkPatients));
        }
    }

    /**
     * Reached when a response has no health insurance. It repeats the lookup of
     * checkCurrentInsuranceData: the first insurance valid now plus the patient's current data.
     * Without access or a patient it does nothing, leaving the view as it was; failures are logged
     * at WARNING.
     */
    private void setClosedInsurance() {
        final FXPatient patient = getPatient();
        if (accessManager.hasAccess(readAccessAttributesForInsurance) && patient != null) {
            doAsync(() -> {
                final FXInsurabilityResponse response = new FXInsurabilityResponse();
                final Date now = new Date();
                final List<FXHealthInsurance> healthInsurances = injector.getInstance(HealthInsuranceService.class).findByDate(patient, now);
                if (CollectionUtils.isNotEmpty(healthInsurances)) {
                    response.setHealthInsurance(healthInsurances.get(0));
                }
                response.setInsuranceCurrentData(injector.getInstance(InsuranceCurrentDataService.class).findByPatient(patient));
                return response;
            }, insurabilityResponse -> {
                // A found insurance is first formatted through setInsurabilityResponse, which runs
                // synchronously for a non-null health insurance, so getInsuranceInfo below returns
                // the fresh text. thirdPayerError is then forced on and the no-insurance message
                // is put on its own line in front. Because health insurance is non-null here,
                // setInsurabilityResponse never leads back into this method.
                if (insurabilityResponse.getHealthInsurance() != null) {

                    setInsurabilityResponse(insurabilityResponse);
                    patientInsurabilityViewData.setThirdPayerError(true);
                    setInsurability(patientInsurabilityViewData);

                    final String error = I18NUtility.getMessageForLanguage("Insurance.error.noinsurance", getRecordLanguage()) ;
                    setInsuranceInfo(error + "\n" + getInsuranceInfo());
                } else {
                    // Still nothing found, so the plain empty state is shown.
                    setInsuranceIsEmpty();
                }
            }, exception -> logException(exception, Level.WARNING));
        }
    }

    /**
     * Every flag off except thirdPayerError, with the localized no-insurance message as the only
     * text.
     */
    private void setInsuranceIsEmpty() {
        final String error = I18NUtility.getMessageForLanguage("Insurance.error.noinsurance", getRecordLanguage()) ;

        patientInsurabilityViewData.setThirdPayer(false);
        patientInsurabilityViewData.setThirdPayerError(true);
        patientInsurabilityViewData.setOtherInsuranceCompany(false);
        patientInsurabilityViewData.setThirdPayerMandatory(false);
        patientInsurabilityViewData.setMutuality(false);
        patientInsurabilityViewData.setMutualityNoInsurance(false);
        patientInsurabilityViewData.setMedicalHouse(false);

        setInsurability(patientInsurabilityViewData);
        setInsuranceInfo(error);
    }

    private void setNoInsurability(final FXInsurabilityResponse insurabilityResponse) {

        final FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();
        final FXInsuranceCurrentData insuranceData = insurabilityResponse.getInsuranceCurrentData();

        // The localized no-insurance-company label is followed directly by the registration id,
        // then the period line on the next line; only the medical house flag can be on in this
        // case.
        final String insuranceInfo = I18NUtility.getMessageForLanguage("Insurance.overview.noinsurancecompany", getRecordLanguage()) + healthInsurance.getRegistrationId() + "\n" + formatPeriod(healthInsurance.getStartDate(), healthInsurance.getEndDate());

        patientInsurabilityViewData.setThirdPayer(false);
        patientInsurabilityViewData.setThirdPayerError(false);
        patientInsurabilityViewData.setOtherInsuranceCompany(false);
        patientInsurabilityViewData.setThirdPayerMandatory(false);
        patientInsurabilityViewData.setMutuality(false);
        patientInsurabilityViewData.setMutualityNoInsurance(false);
        patientInsurabilityViewData.setMedicalHouse(isExternalMedicalHouse(insuranceData));

        setInsurability(patientInsurabilityViewData);
        setInsuranceInfo(insuranceInfo);
    }

    private void setPCSWInsurability(final FXInsurabilityResponse insurabilityResponse) {
        final FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();
        final FXInsuranceCurrentData insuranceData = insurabilityResponse.getInsuranceCurrentData();

        // Nothing changes when the company name is blank, so the view keeps whatever insurability
        // was displayed before.
        if (healthInsurance != null && StringUtils.isNotBlank(healthInsurance.getCompanyName())) {
            final StringBuilder insuranceInfo = new StringBuilder();

            addMedicalHouseInfo(insuranceData, insuranceInfo);
            // Example with name N, id I, percentages 75 and 25, registration R and version 2: "N
            // (I)", then "75%/25%", then "R (v2)", each after its localized label; any medical
            // house block comes before these lines.
            insuranceInfo.append(I18NUtility.getMessageForLanguage("Insurance.overview.name", getRecordLanguage()))
                    .append(": ").append(healthInsurance.getCompanyName())
                    .append(" ").append("(")
                    .append(healthInsurance.getCompanyId()).append(")")
                    .append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.percGovPercPat", getRecordLanguage()))
                    .append(": ").append(healthInsurance.getPercentageGovernment())
                    .append("%")
                    .append("/")
                    .append(healthInsurance.getPercentagePatient())
                    .append("%")
                    .append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.Registrationid", getRecordLanguage()))
                    .append(": ").append(healthInsurance.getRegistrationId())
                    .append(" ").append("(").append("v").append(healthInsurance.getRegistrationVersion()).append(")")
                    .append("\n");

            // The WMH line is added only for Boolean.TRUE, so a null attestation is treated like
            // false.
            if (insuranceData != null && Boolean.TRUE.equals(insuranceData.getWmhAttestation())) {
                insuranceInfo.append(I18NUtility.getMessageForLanguage("Insurance.overview.WMH", getRecordLanguage()))
                        .append(": ").append(I18NUtility.getMessageForLanguage("Insurance.overview.WMH.yes", getRecordLanguage()))
                        .append("\n");
            }

            insuranceInfo.append(formatPeriod(healthInsurance.getStartDate(), healthInsurance.getEndDate()));

            // The PCSW case turns otherInsuranceCompany on and keeps both third payer flags off.
            patientInsurabilityViewData.setThirdPayer(false);
            patientInsurabilityViewData.setThirdPayerError(false);
            patientInsurabilityViewData.setOtherInsuranceCompany(true);
            patientInsurabilityViewData.setThirdPayerMandatory(false);
            patientInsurabilityViewData.setMutuality(false);
            patientInsurabilityViewData.setMutualityNoInsurance(false);
            patientInsurabilityViewData.setMedicalHouse(isExternalMedicalHouse(insuranceData));

            setInsurability(patientInsurabilityViewData);
            setInsuranceInfo(insuranceInfo.toString());
        }
    }

    private void setOtherFirmInsurability(final FXInsurabilityResponse insurabilityResponse) {
        final FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();
        final FXInsuranceCurrentData insuranceData = insurabilityResponse.getInsuranceCurrentData();
        // Requires an institution with a non-blank name; otherwise this type leaves text and flags
        // untouched.
        if (healthInsurance.getInstitution() != null && StringUtils.isNotBlank(healthInsurance.getInstitution().getName())) {
            final StringBuilder insuranceInfo = new StringBuilder();

            addMedicalHouseInfo(insuranceData, insuranceInfo);

            final FXInstitution institution = healthInsurance.getInstitution();
            insuranceInfo.append(I18NUtility.getMessageForLanguage("Insurance.overview.name", getRecordLanguage())).append(": ").append(institution.getName());
            // The subtype is translated through I18NUtility.getMessage, while the labels come from
            // message keys.
            insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.type", getRecordLanguage())).append(": ").append(I18NUtility.getMessage(healthInsurance.getSubType(), getRecordLanguage()));
            insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.Registrationid", getRecordLanguage())).append(": ").append(healthInsurance.getRegistrationId());
            insuranceInfo.append("\n").append(formatPeriod(healthInsurance.getStartDate(), healthInsurance.getEndDate()));
            // Each optional line is added only when its value is present. The contact block is
            // written whole, all four labelled lines, as soon as any one of contact person, phone,
            // mobile or email is non-blank.
            if (StringUtils.isNotBlank(healthInsurance.getPatientIdentification())) {
                insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.patientIdentification", getRecordLanguage())).append(": ").append(healthInsurance.getPatientIdentification());
            }
            if (healthInsurance.getContractValidityDate() != null) {
                insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.contractValidityDate", getRecordLanguage())).append(": ").append(DateTimeUtils.toEuropeanDate(healthInsurance.getContractValidityDate(), null));
            }
            if (StringUtils.isNotBlank(healthInsurance.getAdditionalInformation())) {
                insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.additionalInformation", getRecordLanguage())).append(": ").append(healthInsurance.getAdditionalInformation());
            }
            if (StringUtils.isNotBlank(healthInsurance.getContactPerson()) || StringUtils.isNotBlank(healthInsurance.getPhone()) || StringUtils.isNotBlank(healthInsurance.getMobile()) || StringUtils.isNotBlank(healthInsurance.getEmail())) {
                insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.contactPerson", getRecordLanguage())).append(": ").append(healthInsurance.getContactPerson()).append("\n")
                        .append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.phoneNumber", getRecordLanguage())).append(": ").append(healthInsurance.getPhone()).append("\n")
                        .append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.mobileNumber", getRecordLanguage())).append(": ").append(healthInsurance.getMobile()).append("\n")
                        .append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.emailAddress", getRecordLanguage())).append(": ").append(healthInsurance.getEmail());
            }

            // Only the last address of getCoredmaAddresses is shown. The street line appears if
            // street or number is set, and the zip line if zip or municipality is set, each
            // tab-indented. The country goes after a comma on whatever was written last; for
            // example, zip Z, municipality M and country C give "Z M, C".
            final List<FXAddress> coredmaAddresses = healthInsurance.getInstitution().getCoredmaAddresses();
            if (CollectionUtils.isNotEmpty(coredmaAddresses)) {
                final FXAddress fxAddress = coredmaAddresses.get(coredmaAddresses.size() - 1);
                insuranceInfo.append("\n").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.address", getRecordLanguage()));
                if (StringUtils.isNotBlank(fxAddress.getStreet()) || StringUtils.isNotBlank(fxAddress.getNumber())) {
                    insuranceInfo.append("\n").append("\t").append(fxAddress.getStreet())
                            .append(" ").append(fxAddress.getNumber())
                            .append(" ").append(fxAddress.getBox());
                }
                if (StringUtils.isNotBlank(fxAddress.getZip()) || StringUtils.isNotBlank(fxAddress.getMunicipality())) {
                    insuranceInfo.append("\n").append("\t").append(fxAddress.getZip()).append(" ").append(fxAddress.getMunicipality());
                }

                if (StringUtils.isNotBlank(fxAddress.getCountry())) {
                    insuranceInfo.append(", ").append(fxAddress.getCountry());
                }
            }

            patientInsurabilityViewData.setThirdPayer(false);
            patientInsurabilityViewData.setThirdPayerError(false);
            patientInsurabilityViewData.setOtherInsuranceCompany(true);
            patientInsurabilityViewData.setThirdPayerMandatory(false);
            patientInsurabilityViewData.setMutuality(false);
            patientInsurabilityViewData.setMutualityNoInsurance(false);
            patientInsurabilityViewData.setMedicalHouse(isExternalMedicalHouse(insuranceData));

            setInsurability(patientInsurabilityViewData);
            setInsuranceInfo(insuranceInfo.toString());
        }
    }

    private void setMutualityInsurability(final FXInsurabilityResponse insurabilityResponse) {
        final Language language = getRecordLanguage();
        final FXHealthInsurance healthInsurance = insurabilityResponse.getHealthInsurance();
        final FXInsuranceCurrentData insuranceData = insurabilityResponse.getInsuranceCurrentData();

        // Formatting needs a non-blank numeric company id, because it is parsed with
        // Integer.parseInt for the CompanyCode lookup; otherwise nothing changes. A code with no
        // CompanyCode match only drops the company line.
        if (StringUtils.isNotBlank(healthInsurance.getCompanyId()) && StringUtils.isNumeric(healthInsurance.getCompanyId())) {
            final StringBuilder insuranceInfo = new StringBuilder();

            addMedicalHouseInfo(insuranceData, insuranceInfo);

            final CompanyCode companyCode = CompanyCode.get(Integer.parseInt(healthInsurance.getCompanyId()));
            if (companyCode != null) {
                insuranceInfo
                        .append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.insurancecompany", language))
                        .append(": ").append(I18NUtility.getMessageForLanguage(companyCode, language))
                        .append("\n");
            }
            insuranceInfo
                    .append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information", language))
                    .append(": ").append(healthInsurance.getCt1()).append("/").append(healthInsurance.getCt2());
            // A ct1 ending in 1 marks a mandatory third payer, both in the text and through
            // isMandatoryThirdPayer; for example, ct1 451 adds the label and ct1 450 does not.
            if (StringUtils.endsWith(healthInsurance.getCt1(), "1")) {
                insuranceInfo.append(" ").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.mandatorythirdpayer", language));
            }
            insuranceInfo.append("\n");

            // thirdPayer is true if the current data says so or the third payer is mandatory.
            // hasMutuality is always true here, because this method is reached only for MUTUALITY.
            final boolean thirdPayer = isThirdPayer(insuranceData, healthInsurance);
            final boolean mandatoryThirdPayer = isMandatoryThirdPayer(healthInsurance);
            final boolean mutuality = hasMutuality(healthInsurance);

            insuranceInfo
                    .append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.Registrationid", language))
                    .append(": ").append(healthInsurance.getRegistrationId()).append("\n");
            insuranceInfo.append(formatPeriod(healthInsurance.getStartDate(), healthInsurance.getEndDate()));
            // The text is pushed before the flags here; both are set before the method returns.
            setInsuranceInfo(insuranceInfo.toString());


            // Both ct values must be exactly the constant; for example, ct1 000 with ct2 001
            // leaves the flag off.
            final boolean mutualityNoInsurance = (CT_VALUE_000.equals(healthInsurance.getCt1()) && CT_VALUE_000.equals(healthInsurance.getCt2()));

            patientInsurabilityViewData.setThirdPayer(thirdPayer);
            patientInsurabilityViewData.setThirdPayerError(false);
            patientInsurabilityViewData.setOtherInsuranceCompany(false);
            patientInsurabilityViewData.setThirdPayerMandatory(mandatoryThirdPayer);
            patientInsurabilityViewData.setMutuality(mutuality);
            patientInsurabilityViewData.setMutualityNoInsurance(mutualityNoInsurance);
            patientInsurabilityViewData.setMedicalHouse(isExternalMedicalHouse(insuranceData));

            setInsurability(patientInsurabilityViewData);
        }
    }

    /**
     * Puts medical house details in front of an insurance text, and adds nothing for specialists
     * or when there is no current data. In a medical house context any start or end date yields
     * just the period. Otherwise a physio tenant gets the physio contract type and the rest get
     * the medical one, each only if its flag is set. Each block ends with an empty line that
     * separates it from the insurance details.
     */
    private void addMedicalHouseInfo(final FXInsuranceCurrentData insuranceData, final StringBuilder insuranceInfo) {
        if (context.getContext().isSpecialist()) {
            return;
        }
        final Language language = getRecordLanguage();
        if (insuranceData != null) {
            // A medical house context with neither date does not stop here; it falls through to
            // the physio and medical flag checks.
            if (context.isMedicalHouse() && (insuranceData.getMedicalHouseStartDate() != null || insuranceData.getMedicalHouseEndDate() != null)) {
                insuranceInfo.append(formatPeriod(insuranceData.getMedicalHouseStartDate(), insuranceData.getMedicalHouseEndDate()))
                        .append("\n");
                insuranceInfo.append("\n");
            } else if (context.isPhysioTenant()) {
                if (insuranceData.getMedicalHousePhysio()) {
                    insuranceInfo
                            .append(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype", language))
                            .append(": ").append(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype.physio", language))
                            .append("\n");
                    insuranceInfo.append(formatPeriod(insuranceData.getMedicalHouseStartDate(), insuranceData.getMedicalHouseEndDate())).append("\n");
                    insuranceInfo.append("\n");
                }
            } else if (insuranceData.getMedicalHouseMedical()) {
                insuranceInfo
                        .append(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype", language))
                        .append(": ").append(I18NUtility.getMessageForLanguage("Insurance.overview.medicalhouse.contracttype.medical", language))
                        .append("\n");
                insuranceInfo.append(formatPeriod(insuranceData.getMedicalHouseStartDate(), insuranceData.getMedicalHouseEndDate())).append("\n");
                insuranceInfo.append("\n");
            }
        }
    }

    /**
     * True when the optional current data has its own third payer flag set, or when the third
     * payer is mandatory.
     */
    private boolean isThirdPayer(final FXInsuranceCurrentData insuranceCurrentData, final FXHealthInsurance healthInsurance) {
        return (insuranceCurrentData != null && insuranceCurrentData.getThirdPayer()) || isMandatoryThirdPayer(healthInsurance);
    }

    private boolean isMandatoryThirdPayer(final FXHealthInsurance healthInsurance) {
        return healthInsurance != null && StringUtils.endsWith(healthInsurance.getCt1(), "1");
    }

    /**
     * Decides the medicalHouse flag with the same split as addMedicalHouseInfo. A medical house
     * context needs at least one date and today inside the span. Other contexts need the flag that
     * matches the tenant type, a non-specialist context and today inside the span.
     */
    private boolean isExternalMedicalHouse(final FXInsuranceCurrentData insuranceData) {
        if (context.isMedicalHouse() && insuranceData != null) {
            return (insuranceData.getMedicalHouseStartDate() != null || insuranceData.getMedicalHouseEndDate() != null) && isBetweenStartAndEndOfMedicalHouse(insuranceData);
        } else {
            return insuranceData != null
                    && ((!context.isPhysioTenant() && insuranceData.getMedicalHouseMedical()) || (context.isPhysioTenant() && insuranceData.getMedicalHousePhysio()))
                    && !context.getContext().isSpecialist()
                    && isBetweenStartAndEndOfMedicalHouse(insuranceData);
        }
    }

    /**
     * An open-ended membership, with a start and no end, counts once the start is past. Otherwise
     * today must fall between the start and the end of the end date's day, so a membership ending
     * today still counts for the rest of today.
     */
    private boolean isBetweenStartAndEndOfMedicalHouse(final FXInsuranceCurrentData insuranceData) {
        if (insuranceData.getMedicalHouseStartDate() != null && insuranceData.getMedicalHouseEndDate() == null) {
            return DateTimeUtils.isPast(insuranceData.getMedicalHouseStartDate());
        } else {
            return DateTimeUtils.isBetweenExcludingTime(insuranceData.getMedicalHouseStartDate(), new Date(), DateTimeUtils.endOfDay(insuranceData.getMedicalHouseEndDate()));
        }
    }

    private boolean hasMutuality(final FXHealthInsurance healthInsurance) {
        return healthInsurance != null && healthInsurance.getType() == InsuranceType.MUTUALITY;
    }

    /**
     * Builds an insurability response from the first insurance valid now and the patient's current
     * data; if no insurance is found, health insurance stays null and setInsurabilityResponse
     * routes to setClosedInsurance. No access or no patient gives the empty no-insurance state at
     * once. Lookup failures are logged at WARNING and leave the display unchanged.
     */
    private void checkCurrentInsuranceData(final FXPatient patient) {
        if (accessManager.hasAccess(readAccessAttributesForInsurance) && patient != null) {
            doAsync(() -> {
                final FXInsurabilityResponse response = new FXInsurabilityResponse();
                final Date now = new Date();
                final List<FXHealthInsurance> healthInsurances = injector.getInstance(HealthInsuranceService.class).findByDate(patient, now);
                if (CollectionUtils.isNotEmpty(healthInsurances)) {
                    response.setHealthInsurance(healthInsurances.get(0));
                }
                response.setInsuranceCurrentData(injector.getInstance(InsuranceCurrentDataService.class).findByPatient(patient));
                return response;
            }, insurabilityResponse -> {
                setInsurabilityResponse(insurabilityResponse);
            }, exception -> logException(exception, Level.WARNING));
        } else {
            setInsurabilityResponse(null);
        }
    }

    /**
     * Replaces a missing configuration with an empty one on first read, so callers, including
     * activate, never receive null.
     */
    private FXPatientPrivacyConfiguration getPatientPrivacyConfiguration() {
        if (patientPrivacyConfiguration == null) {
            patientPrivacyConfiguration = new FXPatientPrivacyConfiguration();
        }

        return patientPrivacyConfiguration;
    }

    @Override
    public void setPatientPrivacyConfiguration(final FXPatientPrivacyConfiguration privacyConfiguration) {
        patientPrivacyConfiguration = privacyConfiguration;

        if (isActive()) {
            patientSummaryView.setPatientPrivacyConfiguration(privacyConfiguration);
        }
    }

    private FXGMRResponse getMyCareNetGMRResponse() {
        return myCareNetGMRResponse;
    }

    @Override
    public void setMyCareNetGMRResponse(final FXGMRResponse myCareNetGMRResponse) {
        this.myCareNetGMRResponse = myCareNetGMRResponse;
    }

    private FXPeriod getCurrentPeriod() {
        return currentPeriod;
    }

    /**
     * Called from setPatient and from periodsChangeListener; pushes the period to the view only
     * while active.
     */
    protected void setCurrentPeriod(final FXPeriod period) {
        this.currentPeriod = period;
        if (isActive()) {
            patientSummaryView.setCurrentPeriod(period);
        }
    }
}
