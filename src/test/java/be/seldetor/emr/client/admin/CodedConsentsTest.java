/*
 * Checks the consent lookup data and the new-consent form of the GP product through a
 * StandInSession. The first test reads the coded consent sub-types in another thread and the
 * consents in the test thread. It then asks ConsentUtils for the sub-types matching each named
 * consent code with each of AGREED and DENIED. The second test drives CreateConsentControllerImpl
 * on the FX thread and turns the form's listener callbacks into a CompletableFuture, which the
 * test thread waits on.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.CreateConsentController;
import be.seldetor.emr.client.controller.CreateConsentControllerListener;
import be.seldetor.emr.client.controller.impl.CreateConsentControllerImpl;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.ConsentValueType;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.utils.ConsentUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Social, new consent: the coded consents that the code names are offered, each with the sub-types of an agreed and of
 * a denied consent.
 */
class CodedConsentsTest {

    /**
     * Every pair of the two named codes and the two values must give a non-empty match. The
     * failure message names the code and the value that failed.
     */
    @Test
    void namedConsentsHaveSubTypesForAgreedAndDenied(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final LookupService lookups = session.get(LookupService.class);
            // the consent overview loads the sub-types, the new consent form then the consents, each in a task of its own
            final List<CodedConsentSubType> subTypes = CompletableFuture.supplyAsync(lookups::getCompleteCodedConsentSubTypeList).get();
            final List<CodedConsent> consents = lookups.getCompleteCodedConsentList(false);
            for (final String code : List.of(ConsentUtils.CONSENT_CODE_RESUSCITATION, ConsentUtils.CONSENT_CODE_HOSPITALISATION)) {
                for (final ConsentValueType value : List.of(ConsentValueType.AGREED, ConsentValueType.DENIED)) {
                    assertFalse(ConsentUtils.getMatchingCodedConsentSubTypes(subTypes, consents, value, code, null).isEmpty(),
                        code + " " + value);
                }
            }
        }
    }

    /** A denied consent whose matching planned items were shown: continuing in that popup saves the consent. */
    @Test
    void consentIsSavedWhenThePlanningPopupContinues(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXUser user = session.token.getUser();
            // The user is given confidentiality C6 and placed in the LocalContext before the form
            // is created.
            user.setConfidentiality(ConfidentialityType.C6);
            session.get(LocalContext.class).setUser(user);
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            final FXPatient stored = session.get(PatientService.class).create(patient);
            // onConsentCreated completes the future with true and onCancel with false. Whichever
            // fires first decides, because later complete calls on a CompletableFuture are
            // ignored.
            final CompletableFuture<Boolean> created = new CompletableFuture<>();
            FxTestSupport.onFx(() -> {
                final CreateConsentControllerImpl form = (CreateConsentControllerImpl) session.get(CreateConsentController.class);
                form.addListener(new CreateConsentControllerListener() {
                    @Override
                    public void onConsentCreated() {
                        created.complete(true);
                    }

                    @Override
                    public void onCancel() {
                        created.complete(false);
                    }
                });
                form.setPatient(stored);
                form.getConsent().setValue(ConsentValueType.DENIED);
                // An empty list means the planning popup had no planned items to update.
                // Continuing must still save the consent and so reach onConsentCreated.
                form.onUpdatePlanningPopupContinue(List.of());
                return null;
            });
            // get with a timeout throws TimeoutException after 30 seconds if neither callback
            // fires, so the test fails instead of hanging. A cancel completes with false and fails
            // the assertion.
            assertTrue(created.get(30, TimeUnit.SECONDS));
        }
    }
}
