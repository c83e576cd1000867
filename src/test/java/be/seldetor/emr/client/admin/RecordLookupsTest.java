package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.view.javafx.FXPeriodDetailsPane;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.javafx.controls.FxTestSupport;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CyclicBarrier;

import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Periods and family history: a stored item's country and a family history's relation are resolved to the
 * very items of the drop-downs that show them, whose validation allows only their own items, so an edit saves.
 */
class RecordLookupsTest {

    @Test
    void storedCodesResolveToTheDropDownItems(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final LookupService lookups = session.get(LookupService.class);
            final CountryNationality belgium = lookups.findAllCountryNationalities().stream()
                    .filter(country -> "be".equals(country.getISO2Code())).findFirst().orElseThrow();
            final FXAddress address = new FXAddress();
            address.setCountry("be");
            assertSame(belgium, lookups.replaceCodesByLookups(address).getLocalizedCountry());
            final Relation mother = lookups.getFamilyRelationList().get(1);
            final FXFamilyHistory familyHistory = new FXFamilyHistory();
            familyHistory.setRelationshipCode(mother.getCode());
            lookups.updateFamilyRelationship(familyHistory);
            assertSame(mother, familyHistory.getRelationship());
        }
    }

    /** Periods: the period form shown for one period and then for the next leaves the first one's reason as it was. */
    @Test
    void nextPeriodLeavesTheReasonOfTheOneBefore() throws Exception {
        final FXPeriod before = period(PeriodReasonType.ILLNESS);
        final FXPeriod next = period(PeriodReasonType.FAMILY);
        FxTestSupport.onFx(() -> {
            final Stage root = new Stage();
            root.setScene(new Scene(new Group()));
            final FXPeriodDetailsPane form = new FXPeriodDetailsPane(root, new Context());
            form.setModel(before);
            form.setModel(next);
            return null;
        });
        assertEquals(PeriodReasonType.ILLNESS, before.getReason());
    }

    /**
     * A physio approach's stored pathology and treatment are the items of the pathology list that the approach's radios
     * and treatment drop-down show; the form loads that list on another thread, whose lookup session holds other objects.
     */
    @Test
    void storedPathologyIsTheRadiosItem(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final LookupService lookups = session.get(LookupService.class);
            final PhysioPathology pathology = CompletableFuture.supplyAsync(() -> lookups.findAllPathologies().get(0)).get();
            assertSame(pathology, lookups.findPhysioPathologyById(pathology.getId()));
            final CarePlanActivity treatment = pathology.getCarePlanActivities().get(0);
            assertSame(treatment, lookups.findCarePlanActivity(treatment.getId()));
        }
    }

    /** A physio pathology code read by feature number gives its code for 1, as every description lookup does, and its pathology for 4. */
    @Test
    void pathologyCodeFeaturesKeepCodeAndPathologyApart() {
        final PhysioPathologyCode code = new PhysioPathologyCode();
        final PhysioPathology pathology = new PhysioPathology();
        code.setCode("E");
        code.setPhysioPathology(pathology);
        assertEquals("E", code.eGet(1, true, false));
        assertSame(pathology, code.eGet(4, true, false));
    }

    /**
     * A patient's record language and a person's language are the items of the language drop-downs: the record language
     * list (patients' record language, users' language), loaded on another thread, holds the items of the language list.
     */
    @Test
    void languagesAreTheDropDownItems(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final LookupService lookups = session.get(LookupService.class);
            final LookupLanguage dutch = lookups.findAllLanguages().stream().filter(language -> "NL".equals(language.getCode())).findFirst().orElseThrow();
            assertSame(dutch, CompletableFuture.supplyAsync(() -> lookups.findRecordLanguages().stream()
                    .filter(language -> "NL".equals(language.getCode())).findFirst().orElseThrow()).get());
            final FXPatient patient = new FXPatient();
            patient.setRecordLanguage(Language.NL);
            patient.setPerson(new FXPerson());
            patient.getPerson().setLanguage("NL");
            assertSame(dutch, lookups.replaceCodesByLookups(patient).getLookupRecordLanguage());
            assertSame(dutch, patient.getPerson().getLookupLanguage());
        }
    }

    /**
     * User management: the user form loads the language list and the user's language on two background tasks at once;
     * both give the same language item, which the form's validation matches against the drop-down's items.
     */
    @Test
    void languagesLoadedAtOnceAreOneItem(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final LookupService lookups = session.get(LookupService.class);
            final CyclicBarrier together = new CyclicBarrier(2);
            final CompletableFuture<LookupLanguage> list = CompletableFuture.supplyAsync(() -> {
                await(together);
                return lookups.findAllLanguages().stream().filter(language -> "FR".equals(language.getCode())).findFirst().orElseThrow();
            });
            await(together);
            assertSame(lookups.getLanguage("FR"), list.get());
        }
    }

    private static FXPeriod period(final PeriodReasonType reason) {
        final FXPeriod period = new FXPeriod();
        period.setType(PeriodType.WORK_DISABILITY);
        period.setReason(reason);
        return period;
    }

    private static void await(final CyclicBarrier barrier) {
        try {
            barrier.await();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
