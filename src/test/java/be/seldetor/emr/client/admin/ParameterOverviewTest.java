/*
 * Checks the parameter lookups and the parameter overview against a session from the GP
 * online-offline injector, plus three checks that need no session. The lookup test puts the
 * token's user into the local context and reads the set titles for a 66-year-old man and the vital
 * sets for a 6-year-old, passing the context's current specialty. The last-value test grants read
 * right on medical parameters, stores two weights a minute apart through the weight helper, each
 * saved as a group before its entry, and reads the most recent value after each. The other tests
 * cover the masked-date binding, grouping entries under their set, and an overview load whose rows
 * arrive after the patient changes.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.ParametersOverviewDetailsController;
import be.seldetor.emr.client.controller.impl.ContactScreenUtility;
import be.seldetor.emr.client.controller.impl.ParametersOverviewControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.ClientPerformanceLoggingAgent;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.online.UserServiceOnline;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateWithTimeIndication;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateWithTimeIndicationBinding;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.SimpleObjectProperty;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The parameter sets offered to the signed-in GP, and the parameter overview's last values as the GP product reads them:
 * a newer set entered right after a read is the last one.
 */
class ParameterOverviewTest {

    /**
     * Both lookups pass the specialty id read from the local context after the user has been set
     * in it.
     */
    @Test
    void setsOfTheSpecialityTheGpSignsInWith(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOfflineInjector)) {
            final LocalContext context = session.get(LocalContext.class);
            // The token's user is passed through syncAndDetach and the result is stored as the
            // context's user.
            context.setUser(session.get(UserServiceOnline.class).syncAndDetach(session.token.getUser()));
            final LookupService lookups = session.get(LookupService.class);
            // the drop-down of an adult's parameter form, then the vital parameters of a child's contact
            final List<String> offered = lookups.findParameterSetsForDropDown(Language.NL, 66, Gender.MALE, context.getCurrentSpecialtyId())
                    .stream().map(BuiltInParameterSet::getTitle).toList();
            // containsAll only requires these two titles to be among those offered, others
            // allowed; the supplier builds the failure message from the whole list only when the
            // check fails.
            assertTrue(offered.containsAll(List.of("Basis set", "Tinetti")), offered::toString);
            // Here the whole list must equal this single title, so any extra vital set offered for
            // age 6 fails the test.
            assertEquals(List.of("Vitale parameters >=4 <12"), lookups.findVitalParameterSets(Language.NL, 6, Gender.MALE, context.getCurrentSpecialtyId())
                    .stream().map(BuiltInParameterSet::getTitle).toList());
        }
    }

    /**
     * A value is read after each save, so the second read must return the newer set's value
     * straight after the first read.
     */
    @Test
    void newerSetIsTheLastValueRightAway(@TempDir final Path dir) throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOfflineInjector)) {
            final FXPatient patient = FXPatientFactory.createEmptyPatient();
            patient.getPerson().setLastName("Peeters");
            final FXPatient stored = session.get(PatientService.class).create(patient);
            final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
            right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_PARAMETER);
            right.setReadRight(true);
            // The context gets one access entry, read right on the medical parameter domain,
            // before any entry is created or read.
            session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));
            final ParameterGroupEntryService entries = session.get(ParameterGroupEntryService.class);
            // An offset of 0 dates the first weight at the current time.
            entries.create(weight(session, stored, "80", 0));
            assertEquals("80", value(entries, stored));
            // The second weight is dated 60,000 ms, one minute, later, so it is the most recent
            // and its 85 must replace the 80.
            entries.create(weight(session, stored, "85", 60_000));
            assertEquals("85", value(entries, stored));
        }
    }

    /** The history popup's date column follows a changed time of the value it shows. */
    @Test
    void historyDateFollowsTheTimeOfTheValue() {
        // The time indication starts at 1; the binding combines a date, this time and a
        // day-month-year-hour-minute mask.
        final SimpleObjectProperty<Long> time = new SimpleObjectProperty<>(1L);
        final MaskedDateWithTimeIndicationBinding binding = new MaskedDateWithTimeIndicationBinding(
                new SimpleObjectProperty<>(new Date()), time, new SimpleObjectProperty<>(DateMaskEnum.DDMMYYYYHHMM));
        assertEquals(1L, ((MaskedDateWithTimeIndication) binding.get()).getTimeIndication());
        // Only the time property changes, so a new value from the binding can come only from
        // following that property.
        time.set(2L);
        assertEquals(2L, ((MaskedDateWithTimeIndication) binding.get()).getTimeIndication());
    }

    @Test
    void onlySetOfTheFormKeepsItsValues() {
        // The entry gets the set's action date but is never given the set itself; the mapping must
        // still put it in the first group.
        final FXParameterGroup set = new FXParameterGroup();
        set.setActionDate(new Date());
        final FXParameterGroupEntry weight = new FXParameterGroupEntry();
        weight.setActionDate(set.getActionDate());
        assertEquals(List.of(weight), ContactScreenUtility.mapParameterEntriesByParameterGroup(List.of(weight), List.of(set)).get(0));
    }

    /** Rows read for one patient that come in after the next patient is chosen are not kept as that patient's overview. */
    @Test
    void rowsOfThePatientBeforeAreNotShownForTheNextOne() throws Exception {
        // A single-thread pool, cast so it can be passed to both executor setters; it runs the
        // load and is later shut down and awaited.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // The latch holds back the service's answer until the test has switched patients.
        final CountDownLatch nextChosen = new CountDownLatch(1);
        final FXPatient before = FXPatientFactory.createEmptyPatient();
        // The only row the service returns belongs to the first patient, with the value 80.
        final FXParameterGroupEntry weight = FXParametersUtility.createEntry(before, 1L, null, "80", ConfidentialityType.NA, Language.NL);
        // The injector has two bindings: a performance agent whose every call returns null, and an
        // entry service whose every call waits on the latch for up to ten seconds and then returns
        // the first patient's row.
        final Injector injector = Guice.createInjector(binder -> {
            binder.bind(ClientPerformanceLoggingAgent.class).toInstance(PatientsAndAddressBookTest.proxy(ClientPerformanceLoggingAgent.class, (method, args) -> null));
            binder.bind(ParameterGroupEntryService.class).toInstance(PatientsAndAddressBookTest.proxy(ParameterGroupEntryService.class, (method, args) -> {
                try {
                    nextChosen.await(10, TimeUnit.SECONDS);
                } catch (final InterruptedException e) {
                    // On interrupt the flag is set again for the pool thread, and the row is still
                    // returned.
                    Thread.currentThread().interrupt();
                }
                return List.of(weight);
            }));
        });
        // The anonymous subclass's initializer runs after the constructor and routes the
        // overview's work to the single pool; most collaborators are null and the details
        // controller answers null to every call.
        final ParametersOverviewControllerImpl overview = new ParametersOverviewControllerImpl(injector, new LocalContext(new Context(), new ContextScope()),
                null, null, null, null, PatientsAndAddressBookTest.proxy(ParametersOverviewDetailsController.class, (method, args) -> null), null) {
            {
                setExecutor(pool);
                setThreadPoolExecutor(pool);
            }
        };
        // On the FX thread, in this order: choose the first patient, start a load, choose a new
        // patient; the service call of that load waits on the latch, so its rows come back only
        // after the switch.
        FxTestSupport.onFx(() -> {
            overview.setPatient(before);
            overview.loadParameters(true);
            overview.setPatient(FXPatientFactory.createEmptyPatient());
            return null;
        });
        // Releasing the latch lets the service return the first patient's row, after the patient
        // has already changed.
        nextChosen.countDown();
        pool.shutdown();
        // awaitTermination returns true only when the load has finished within ten seconds of the
        // shutdown.
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        // The model is read on the FX thread; null means the late rows were not kept as the new
        // patient's overview.
        assertNull(FxTestSupport.onFx(overview::getOverviewTablemodel));
    }

    /** A set of one weight, saved as its group and then its entry. */
    private static FXParameterGroupEntry weight(final StandInSession session, final FXPatient patient, final String kg, final long later) {
        // The entry takes the given weight as text, NA confidentiality and Dutch as language.
        final FXParameterGroupEntry entry = FXParametersUtility.createEntry(patient, 1L, null, kg, ConfidentialityType.NA, Language.NL);
        // The offset is in milliseconds from now: 0 dates the entry now, 60_000 a minute later.
        entry.setActionDate(new Date(System.currentTimeMillis() + later));
        // The group copies date, mask, status, confidentiality and language from the entry, so
        // group and entry match.
        final FXParameterGroup set = new FXParameterGroup();
        set.setPatient(patient);
        set.setActionDate(entry.getActionDate());
        set.setActionDateMask(entry.getActionDateMask());
        set.setStatus(entry.getStatus());
        set.setConfidentiality(entry.getConfidentiality());
        set.setLanguage(entry.getLanguage());
        // The group is stored first and the entry is linked to the group that create returns; the
        // caller saves the entry afterwards.
        entry.setParameterGroup(session.get(ParameterGroupService.class).create(set));
        return entry;
    }

    private static String value(final ParameterGroupEntryService entries, final FXPatient patient) {
        // Takes the first row of the most recent values grouped by result code; with only one
        // weight stored per read, that row is the weight.
        return ((FXResultValue) entries.findMostRecentGroupedByResultCode(patient).get(0).getEntry()).getValue();
    }
}
