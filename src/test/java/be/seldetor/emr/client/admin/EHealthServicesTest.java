/*
 * Exercises the client's eHealth services in StandInSession sessions for the GP and physio
 * products. The services covered are insurability lookups, the GMD subscription, notification,
 * consult and statistics, chapter IV asks and consults, physio eAgreements, and the patient saves
 * of the privacy screen. Most tests start from eHealthSession, which fills the contexts with an
 * actor id, an empty PKCS12 keystore and its password, and an STS token whose SAML conditions end
 * an hour from now. They then create a patient through patient. The helpers request, holder and
 * askRequest build request objects, and date turns a LocalDate into a Date at local midnight so
 * that expected and returned dates compare equal. Controller tests run on the FX thread through
 * FxTestSupport.onFx and wait on futures or poll from the test thread.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.CreatePatientConsentPopupControllerListener;
import be.seldetor.emr.client.controller.PrivacyManagementController;
import be.seldetor.emr.client.controller.PrivacyManagementControllerListener;
import be.seldetor.emr.client.controller.impl.AskOverviewControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.MycarenetStatisticsAgent;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.Chapter4AgreementService;
import be.seldetor.emr.client.service.GMRResultService;
import be.seldetor.emr.client.service.GenericInsurabilityService;
import be.seldetor.emr.client.service.MyCareNetGMDService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PhysioPrescriptionService;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.MycarenetGMRUtils;
import be.seldetor.emr.client.view.AskOverview;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.PrivacyManagementViewListener;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXAskOverview;
import be.seldetor.emr.common.dto.agreement.AgreementConsult;
import be.seldetor.emr.common.dto.agreement.AgreementStatus;
import be.seldetor.emr.common.dto.agreement.AgreementType;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.agreement.ImmutableClaimAskResource;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskResponseType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceDestinationType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceSourceType;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.exceptions.NoTherapeuticRelationException;
import be.seldetor.emr.dto.javafx.FXChapterIVAskOverviewData;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseAnnex;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultRequest;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationInfo;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationRequest;
import be.seldetor.emr.dto.javafx.FXGMRRegistrationResponse;
import be.seldetor.emr.dto.javafx.FXGMRRequest;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXGMRResult;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientPrivacyConfiguration;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The eHealth services that the client reaches through the server stand-in: insurability, GMD and GMR, chapter IV and physio eAgreements. */
class EHealthServicesTest {

    /**
     * JUnit gives each test method a fresh folder, which eHealthSession hands to every session it
     * builds.
     */
    @TempDir
    Path dir;

    /**
     * The insurer of a patient whose INSS the insurability file holds at the date asked, the holder's codes giving third
     * payment when CT1 ends in 1; an INSS the file does not hold is answered by a fault, which the client hands back.
     */
    @Test
    void insurabilityComesFromTheInsurabilityFile() throws Exception {
        // The patient is stored with one INSS, but each request names its own INSS and date, so
        // each answer depends on the request rather than on the stored patient.
        try (StandInSession session = eHealthSession(EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = patient(session, "85073003328");
            final GenericInsurabilityService insurability = session.get(GenericInsurabilityService.class);
            final FXInsurabilityResponse insured = insurability.findInsurability(patient, request("85073003328", LocalDate.now()));
            assertNull(insured.getMessageFault());
            assertEquals("100", insured.getHealthInsurance().getCompanyId());
            // CT1 and CT2 are joined with a slash so that both codes are checked in one assertion.
            assertEquals("110/110", insured.getHealthInsurance().getCt1() + "/" + insured.getHealthInsurance().getCt2());
            assertFalse(insured.getInsuranceCurrentData().getThirdPayer());

            // the same INSS was insured elsewhere before, with third payment
            final FXInsurabilityResponse before = insurability.findInsurability(patient, request("70010112363", LocalDate.of(2015, 6, 1)));
            assertEquals("306", before.getHealthInsurance().getCompanyId());
            assertTrue(before.getInsuranceCurrentData().getThirdPayer());

            // An INSS absent from the file gives a response with no insurance and a fault message
            // containing that INSS, rather than an exception.
            final FXInsurabilityResponse unknown = insurability.findInsurability(patient, request("12345678901", LocalDate.now()));
            assertNull(unknown.getHealthInsurance());
            assertTrue(unknown.getMessageFault().getMessage().contains("12345678901"));
        }
    }

    /**
     * The GMD service subscription is answered per insurer. A GMD notified for a patient is found by its consult: who
     * holds it and since when; the same consult without a therapeutic link with the patient is refused before anything
     * is sent. A statistics query then lists the patient.
     */
    @Test
    void gmdNotifiedIsShownByItsConsultAndStatistics() throws Exception {
        try (StandInSession session = eHealthSession(EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = patient(session, "85073003328");
            final MyCareNetGMDService gmd = session.get(MyCareNetGMDService.class);
            // the subscription to the GMD service is answered per insurer: refused for an IBAN whose check digits are wrong
            final FXGMRRegistrationRequest subscription = new FXGMRRegistrationRequest();
            subscription.setSubscriptionDate(new Date());
            // The two insurer entries have IBANs that differ only in their last digit. The
            // expected list accepts the first and refuses the second, in the order they are added.
            for (String[] vi : new String[][] {{"100", "BE14063123456783"}, {"300", "BE14063123456784"}}) {
                final FXGMRRegistrationInfo info = new FXGMRRegistrationInfo();
                info.setVi(vi[0]);
                info.setIban(vi[1]);
                subscription.getVis().add(info);
            }
            gmd.registerMyCareNet(subscription);
            // The registration responses are mapped to their success flag. The expected list
            // assumes they come back in the order the insurers were sent.
            assertEquals(List.of(true, false), gmd.findAllRegistrationResponses().stream().map(FXGMRRegistrationResponse::getSucces).toList());

            final FXReimbursementRequest consult = request("85073003328", LocalDate.now());
            assertThrows(NoTherapeuticRelationException.class, () -> gmd.consult(consult, patient));

            final FXPatientPrivacyConfiguration privacy = new FXPatientPrivacyConfiguration();
            final FXEHealthResponse link = new FXEHealthResponse();
            link.setAvailableTherapeuticLink(true);
            privacy.setTherapeuticLinkResponse(link);
            // A privacy configuration whose therapeutic link response says available is what lets
            // the same consult through. Before any notification, that consult answers without a
            // contact person.
            session.get(LocalContext.class).getPatientContext(patient).setPrivacyConfiguration(privacy);
            assertNull(gmd.consult(consult, patient).getContactPerson());

            // The GMD start is three days ago at local midnight, built with date so that it
            // compares equal to the date the consult returns.
            final Date since = date(LocalDate.now().minusDays(3));
            final FXGMRRequest notify = new FXGMRRequest();
            notify.setDate(since);
            notify.setNomenclature("102771");
            notify.setContactPerson(holder(patient, since));
            // notify answers with the holder it recorded, checked here by last name.
            assertEquals("House", gmd.notify(notify).getContactPerson().getPerson().getLastName());
            // The consult then returns the holder's NIHII and exactly the start date given to
            // notify.
            final FXGMRResponse held = gmd.consult(consult, patient);
            assertEquals("10012345678", held.getContactPerson().getPerson().getNihii());
            assertEquals(since, held.getContactPerson().getActionDate());

            // the statistics of today name the patient, kept with the query once every insurer answered
            FXGMRResult query = new FXGMRResult();
            query.setRequestor(session.token.getUser());
            query.setDate(new Date());
            // The query is created first so that it has an id. startAsyncForStatistics then sends
            // the statistics request linked to that query.
            query = session.get(GMRResultService.class).create(query);
            gmd.startAsyncForStatistics(new Date(), query);
            // readMessages is called from the test to process the insurers' answers, and it must
            // report true.
            assertTrue(session.get(MycarenetStatisticsAgent.class).readMessages());
            assertTrue(session.get(GMRResultService.class).findAllOverviewDisplayData().get(0).getComplete());
            // The stored binary content is converted back to response wrappers, and their INSS
            // values must be exactly the one patient's.
            assertEquals(List.of("85073003328"), MycarenetGMRUtils.convertToStatisticsResponseWrappers(session.get(GMRResultService.class)
                    .findById(query.getId()).getBinaryContent()).getResponses().stream().map(r -> r.getInss()).toList());
        }
    }

    /** A chapter IV request is agreed for its paragraph and period, listed with its answer and found by a consult until it is cancelled. */
    @Test
    void chapterIVRequestIsAgreedListedAndCancelled() throws Exception {
        try (StandInSession session = eHealthSession(EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = patient(session, "85073003328");
            final Chapter4AgreementService chapterIV = session.get(Chapter4AgreementService.class);
            // A new request carries no decision reference. The answer is read from the wrapper
            // that askChap4MedicalAdvisorAgreement returns.
            final FXChapterIVAskResponse agreed = chapterIV.askChap4MedicalAdvisorAgreement(patient,
                    askRequest(patient, ChapterIVAskRequestType.NEW_REQUEST, null)).getResponse();
            assertEquals(ChapterIVAskResponseType.AGREEMENT, agreed.getType());
            assertEquals("2170000", agreed.getParagraphCode());
            // The agreement ends one year after today, less one day, at local midnight. For
            // example, a start on the 10th runs to the 9th of the same month a year later.
            assertEquals(date(LocalDate.now().plusYears(1).minusDays(1)), agreed.getEndDate());
            // Exactly one request is stored for the patient, and the only response holds the
            // agreed decision reference.
            assertEquals(1, chapterIV.findAllRequests(patient).size());
            assertEquals(List.of(agreed.getDecisionReference()), chapterIV.findAllResponses(patient).stream().map(r -> r.getDecisionReference()).toList());

            final FXChapterIVConsultRequest consult = new FXChapterIVConsultRequest();
            // The consult window is today only, which covers an agreement that starts today.
            consult.setStartDate(new Date());
            consult.setEndDate(new Date());
            assertEquals("2170000", chapterIV.consultChap4MedicalAdvisorAgreement(patient, consult).getResponses().get(0).getParagraphCode());
            // The cancellation names the agreed decision reference. The same consult afterwards
            // finds no agreement.
            chapterIV.askChap4MedicalAdvisorAgreement(patient, askRequest(patient, ChapterIVAskRequestType.CANCELLATION, agreed.getDecisionReference()));
            assertTrue(chapterIV.consultChap4MedicalAdvisorAgreement(patient, consult).getResponses().isEmpty());
        }
    }

    /** A chapter IV answer whose annex alone was edited counts as changed, so that the edit is saved. */
    @Test
    void chapterIVAnswerWithAnEditedAnnexHasChanged() {
        final FXChapterIVAskResponseAnnex stored = new FXChapterIVAskResponseAnnex();
        stored.setAnnex("annex 1");
        final FXChapterIVAskResponseAnnex edited = stored.clone();
        edited.setAnnex("annex 2");
        // hasChanged is called on the edited copy with the stored annex as argument. The annex
        // text is the only field set, so it alone must make the difference.
        assertTrue(edited.hasChanged(stored));
    }

    /** The asks of one patient, still loading when another patient is chosen, are not kept as the overview of the other. */
    @Test
    void askOverviewOfAnEarlierPatientIsNotKept() throws Exception {
        try (StandInSession session = eHealthSession(EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient asked = patient(session, "85073003328");
            // Only the first patient gets a chapter IV ask, so any rows stored for the overview
            // could only come from that patient's load.
            session.get(Chapter4AgreementService.class).askChap4MedicalAdvisorAgreement(asked, askRequest(asked, ChapterIVAskRequestType.NEW_REQUEST, null));
            final FXPatient other = patient(session, "80051212368");
            final CompletableFuture<Void> loaded = new CompletableFuture<>();
            // A CopyOnWriteArrayList records every list passed to setOverviewDataList, because it
            // is written on the FX thread and read from the test thread.
            final List<List<FXChapterIVAskOverviewData>> stored = new CopyOnWriteArrayList<>();
            FxTestSupport.onFx(() -> {
                // The anonymous subclass hooks two points. setViewDisable(false) completes loaded
                // when a load ends, and setOverviewDataList records what the overview would keep.
                final AskOverviewControllerImpl overview = new AskOverviewControllerImpl(session.injector, session.get(LocalContext.class),
                        session.get(Dialogs.class), session.get(AskOverview.class), session.get(PDFCreationService.class)) {
                    @Override
                    public void setViewDisable(final boolean viewDisable) {
                        super.setViewDisable(viewDisable);
                        if (!viewDisable) {
                            loaded.complete(null);
                        }
                    }

                    @Override
                    protected void setOverviewDataList(final List<FXChapterIVAskOverviewData> overviewDataList) {
                        super.setOverviewDataList(overviewDataList);
                        stored.add(overviewDataList);
                    }
                };
                // injectMembers fills the controller's injected members before it is used, since
                // the constructor does not set them.
                session.injector.injectMembers(overview);
                overview.setPatient(asked);
                // reloadOverview starts the load for the first patient. setPatient switches in the
                // same FX task, before any result handed back on the FX thread can arrive.
                overview.reloadOverview();
                overview.setPatient(other);
                return null;
            });
            // Waits up to 10 seconds for the view to be enabled again, that is, for the load to
            // end.
            loaded.get(10, TimeUnit.SECONDS);
            // the load's callback stores its rows right after it enables the view
            FxTestSupport.onFx(() -> null);
            // No list may have been stored at all, not even an empty one.
            assertEquals(List.of(), stored);
        }
    }

    /** The offline warning of the chapter IV asks shows when the client goes offline after the overview is opened. */
    @Test
    void askOverviewWarnsWhenGoneOffline() throws Exception {
        // A bare Context with no session is used, and its online state is switched by hand.
        final Context context = new Context();
        final Node warning = FxTestSupport.onFx(() -> {
            // Going online before the overview exists and offline after attach checks that the
            // warning follows a change, not only the state at creation.
            context.triggerOnline();
            // The ViewManager is a proxy whose handler answers null for every method.
            final FXAskOverview overview = new FXAskOverview(PatientsAndAddressBookTest.proxy(ViewManager.class, (method, args) -> null), context);
            overview.attach();
            context.triggerOffline();
            // The warning is the first .error-label node whose visible property is bound.
            // orElseThrow fails the test if there is none.
            return overview.lookupAll(".error-label").stream().filter(n -> n.visibleProperty().isBound()).findFirst().orElseThrow();
        });
        // Visibility is read on the FX thread after the offline trigger has run.
        assertTrue(FxTestSupport.onFx(warning::isVisible));
    }

    /** A physio approach's eAgreement, asked for a type from a day, is approved for a year and listed by the consult. */
    @Test
    void eAgreementIsAskedAndConsulted() throws Exception {
        try (StandInSession session = eHealthSession(EMRApp::createPhysioInjector)) {
            final FXPatient patient = patient(session, "85073003328");
            // The approach comes from PhysioProductTest's helper. The prescription tied to it
            // supplies the origin id that the claim references.
            final FXPhysioApproach approach = PhysioProductTest.approach(session, patient);
            final FXPhysioPrescription prescription = new FXPhysioPrescription();
            prescription.setPatient(patient);
            prescription.setPhysioApproach(approach);
            prescription.setSessions(9);
            prescription.setPrescriptionDate(new Date());
            prescription.setActionDate(new Date());
            prescription.setStatus(StatusType.ACTIVE);
            final Long prescriptionOrigId = session.get(PhysioPrescriptionService.class).create(prescription).getOrigId();

            final AgreementServiceV2 agreements = session.get(AgreementServiceV2.class);
            // A newly created agreement for the approach has status SAVED.
            final EAgreement saved = agreements.create(patient, approach.getId());
            assertEquals(AgreementStatus.SAVED, saved.getStatus());
            // claimAsk with a type, today's start and the prescription's origin id turns the
            // agreement APPROVED.
            final EAgreement approved = agreements.claimAsk(patient, saved.getResourceId(), ImmutableClaimAskResource.builder()
                    .type(AgreementType.PHYSIOTHERAPY_FA).startDate(LocalDate.now()).prescriptionOrigId(prescriptionOrigId).build());
            assertEquals(AgreementStatus.APPROVED, approved.getStatus());
            // The approved agreement ends one year less one day after today.
            assertEquals(LocalDate.now().plusYears(1).minusDays(1), approved.getEndDate().orElseThrow());
            final List<AgreementConsult> consulted = agreements.consult(patient);
            assertEquals(List.of(AgreementType.PHYSIOTHERAPY_FA), consulted.stream().map(AgreementConsult::getType).toList());
            assertEquals(approved.getDecisionReference().orElseThrow(), consulted.get(0).getDecisionReference());
            // Two states are expected for the resource, matching the create and the claim.
            assertEquals(2, agreements.findAllStatesByResourceId(patient, saved.getResourceId()).size());
        }
    }

    /**
     * A consent whose popup changed the patient (a card number typed) saves the patient first. The online patient service
     * refreshes the patient it handed out and gives back that same object, at its new version; the privacy screen still
     * announces it, so that its other popups (the therapeutic link's) save from that version and are not refused.
     */
    @Test
    void consentThatSavesThePatientAnnouncesItAtItsNewVersion() throws Exception {
        try (StandInSession session = eHealthSession(EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = patient(session, "85073003328");
            // The version before the save, to be compared with the version of the announced
            // patient.
            final int version = patient.getVersion();
            final PrivacyManagementController privacy = FxTestSupport.onFx(() -> session.get(PrivacyManagementController.class));
            final CompletableFuture<FXPatient> announced = new CompletableFuture<>();
            // The listener completes the future with the announced patient, or completes it
            // exceptionally on an eHealth communication error so that get below fails at once. The
            // other callbacks are ignored.
            privacy.addListener(new PrivacyManagementControllerListener() {
                @Override
                public void onPatientUpdated(final FXPatient fxPatient) {
                    announced.complete(fxPatient);
                }

                @Override
                public void onHelenaUpdated() {
                }

                @Override
                public void onEHealthTherapeuticLinkUpdated(final FXEHealthResponse response) {
                }

                @Override
                public void onEHealthPatientConsentUpdated(final FXEHealthResponse response) {
                }

                @Override
                public void onEHealthCommunicationException(final EHealthCommunicationException exception) {
                    announced.completeExceptionally(exception);
                }
            });
            // The popup works on a clone carrying the typed card number, while the privacy screen
            // holds the original patient.
            final FXPatient fromPopup = patient.clone();
            fromPopup.getPerson().setEidCardNumber("591123456753");
            // The card numbers mark the eID number as entered by hand.
            final CardNumbers cardNumbers = new CardNumbers();
            cardNumbers.setEidCardNumber("591123456753");
            cardNumbers.setEidCardNumberEnteredManually(true);
            FxTestSupport.onFx(() -> {
                privacy.setPatient(patient);
                ((CreatePatientConsentPopupControllerListener) privacy).onPutEHealthPatientConsent(fromPopup, cardNumbers);
                return null;
            });
            final FXPatient saved = announced.get(30, TimeUnit.SECONDS);
            // A version exactly one higher, carrying the typed number, shows the patient was saved
            // once before being announced.
            assertEquals(version + 1, saved.getVersion());
            assertEquals("591123456753", saved.getPerson().getEidCardNumber());
        }
    }

    /** Ticking the hubs again for a SUMEHR whose hubs entry is kept as no-export reuses that entry: the patient holds it once. */
    @Test
    void exportDestinationTickedAgainIsHeldOnce() throws Exception {
        try (StandInSession session = eHealthSession(EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient patient = patient(session, "85073003328");
            final int version = patient.getVersion();
            final PrivacyManagementController privacy = FxTestSupport.onFx(() -> session.get(PrivacyManagementController.class));
            FxTestSupport.onFx(() -> {
                // The call goes through the view listener the controller implements and asks for
                // SUMEHR to be exported to the hubs.
                privacy.setPatient(patient);
                ((PrivacyManagementViewListener) privacy).onUpdateExportDestination(patient, true, ExportPreferenceType.EXPORT,
                        ExportPreferenceSourceType.SUMEHR, ExportPreferenceDestinationType.HUBS, false);
                return null;
            });
            // The save runs in the background and raises the version of this same patient object.
            // The test polls that version up to 300 times, 100 ms apart, about 30 seconds.
            for (int wait = 0; patient.getVersion() == version && wait < 300; wait++) {
                Thread.sleep(100);
            }
            assertEquals(version + 1, patient.getVersion());
            // Exactly one SUMEHR-to-hubs entry must remain after the save.
            assertEquals(1, patient.getExportPreference().stream()
                    .filter(p -> p.getSourceType() == ExportPreferenceSourceType.SUMEHR && p.getDestinationType() == ExportPreferenceDestinationType.HUBS)
                    .count());
        }
    }

    /** A session whose user has an eHealth certificate, keystore (with its password) and a valid STS token. */
    private StandInSession eHealthSession(final java.util.function.Function<com.google.inject.Injector, com.google.inject.Injector> product) throws Exception {
        // The session is built for whichever product injector the caller passes, for example
        // EMRApp::createGPOnlineOnlyInjector.
        final StandInSession session = new StandInSession(dir, product);
        final LocalContext context = session.get(LocalContext.class);
        context.setActorId("actor-1");
        // load(null, null) initialises an empty PKCS12 keystore with no entries.
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        session.get(Context.class).getUserConfiguration().setEHealthKeyStore(keyStore);
        context.setEHealthKeystorePassword("secret".toCharArray());
        // A minimal SAML 1.0 assertion whose NotOnOrAfter is one hour after now, so the token
        // stays within its conditions while the test runs.
        final String assertion = "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:1.0:assertion\"><saml:Conditions NotBefore=\"2020-01-01T00:00:00Z\" NotOnOrAfter=\""
                + Instant.now().plusSeconds(3600) + "\"/></saml:Assertion>";
        // The context receives the assertion Base64-encoded from its UTF-8 bytes.
        session.get(Context.class).setStsToken(Base64.getEncoder().encodeToString(assertion.getBytes(StandardCharsets.UTF_8)));
        return session;
    }

    /**
     * Creates a patient with the given INSS through the patient service and returns the stored
     * object. Every patient made here shares the same name, gender and birth date.
     */
    private static FXPatient patient(final StandInSession session, final String inss) {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName("Peeters");
        patient.getPerson().setFirstName("Jan");
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1985, 7, 30));
        patient.getPerson().setInss(inss);
        return session.get(PatientService.class).create(patient);
    }

    /**
     * Builds a request for an INSS on a day, with the day turned into a Date at local midnight.
     */
    private static FXReimbursementRequest request(final String inss, final LocalDate day) {
        final FXReimbursementRequest request = new FXReimbursementRequest();
        request.setInss(inss);
        request.setDate(date(day));
        return request;
    }

    /** The GP as the patient's GMD holder, as the reimbursement overview prepares it. */
    private static FXContactPerson holder(final FXPatient patient, final Date since) {
        // The NIHII set here is the one the GMD consult test expects to get back.
        final FXPerson person = new FXPerson();
        person.setFirstName("Gregory");
        person.setLastName("House");
        person.setNihii("10012345678");
        final FXContactPerson holder = new FXContactPerson();
        holder.setPerson(person);
        holder.setPatient(patient);
        holder.setActionDate(since);
        holder.setActionDateMask(DateMaskEnum.DDMMYYYY);
        holder.setTherapeuticLink(TherapeuticLinkType.GMD);
        holder.setConfidentiality(ConfidentialityType.NA);
        holder.setStatus(StatusType.ACTIVE);
        return holder;
    }

    /**
     * Every request uses the same paragraph code and starts today. The decision reference is null
     * for a new request and the agreed one for a cancellation.
     */
    private static FXChapterIVAskRequest askRequest(final FXPatient patient, final ChapterIVAskRequestType type, final String decisionReference) {
        final FXChapterIVAskRequest request = new FXChapterIVAskRequest();
        request.setPatient(patient);
        request.setActionDate(new Date());
        request.setActionDateMask(DateMaskEnum.DDMMYYYY);
        request.setConfidentiality(ConfidentialityType.NA);
        request.setType(type);
        request.setParagraphCode("2170000");
        request.setStartDate(new Date());
        request.setDecisionReference(decisionReference);
        return request;
    }

    /**
     * Converts at the start of the day in the system zone, so equal LocalDates give equal Dates
     * within one run.
     */
    private static Date date(final LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
