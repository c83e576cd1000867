/*
 * Tests patient search, editing and merging, the address book and a patient's contact persons,
 * national register lookups and several JavaFX forms. Service tests run through a StandInSession
 * on the per-test temporary directory. Controller tests subclass a controller on the JavaFX thread
 * so that its calls are recorded and a CompletableFuture completes once the view is enabled again.
 * The test thread waits for that future and drains one more JavaFX round before it asserts. Static
 * helpers build unsaved patients, address book entries, contact persons and stay periods, and
 * proxy builds interface instances whose calls a lambda answers; the export test also uses proxy.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.consultRN.ConsultRnMapper;
import be.seldetor.emr.client.controls.AddressInformationBox;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.controller.EditPatientControllerListener;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupControllerListener;
import be.seldetor.emr.client.controller.impl.ContactPersonOverviewControllerImpl;
import be.seldetor.emr.client.controller.impl.EditPatientControllerImpl;
import be.seldetor.emr.client.controller.impl.HealthPagesIntegrationHelper;
import be.seldetor.emr.client.controller.impl.LazyRefreshTemplate;
import be.seldetor.emr.client.controller.impl.SearchPersonBySsinPopupControllerImpl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.eid.EIDDomainMapper;
import be.seldetor.emr.client.eid.EIDHelper;
import be.seldetor.emr.client.service.AddressBookService;
import be.seldetor.emr.client.service.AuditLogService;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PDFCreationService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.PrinterService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.InstitutionHelper;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.ContactPersonOverview;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditPatientView;
import be.seldetor.emr.client.view.SearchPersonBySsinPopupView;
import be.seldetor.emr.client.view.data.ConsultRnSearchViewData;
import be.seldetor.emr.client.view.javafx.FXAddressBookEntryEditDetailsPane;
import be.seldetor.emr.client.view.javafx.FXContactPersonDetailsPane;
import be.seldetor.emr.client.view.javafx.FXCreateContactPersonView;
import be.seldetor.emr.client.view.javafx.FXZipCityStackPane;
import be.seldetor.emr.client.view.javafx.FxPeriodInstitutionStayPane;
import be.seldetor.emr.common.dto.request.PaginatedSearchAddressBookRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.validation.INSSWellFormedValidatorAttribute;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import javafx.collections.FXCollections;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Patients (search, edit, merge) and the address book with a patient's contact persons, as the GP product joins them on the server stand-in. */
public class PatientsAndAddressBookTest {

    /**
     * JUnit injects a fresh temporary directory for each test method, so each StandInSession
     * starts on its own directory.
     */
    @TempDir
    Path dir;

    /** Two records of one person are found by name, only the one with the SSIN by SSIN; after an edit and a merge one record is left. */
    @Test
    void patientsAreFoundEditedAndMerged() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final PatientService patients = session.get(PatientService.class);
            // Both records get the same first name and birth date from the helper, and only this
            // one gets an SSIN.
            final FXPatient jan = patients.create(patient("Peeters", "80051212368"));
            // The second record has another last name and an empty SSIN.
            final FXPatient twin = patients.create(patient("Peters", ""));
            // Both records match on the first name, and the list comparison also fixes their
            // order.
            assertEquals(List.of(jan.getId(), twin.getId()), ids(patients.quickSearch("jan")));
            final FXSearchPatientData bySsin = new FXSearchPatientData();
            bySsin.setInss("80051212368");
            // The SSIN search returns only the record that holds it.
            assertEquals(List.of(jan.getId()), ids(patients.advancedSearch(bySsin)));

            // the edit form reads the patient's person on its own
            final FXPerson person = session.get(PersonService.class).findById(jan.getPerson().getId());
            // The call name is changed on a person loaded through PersonService and set back on
            // the patient, so the update carries the edited person.
            person.setCallName("Jantje");
            jan.setPerson(person);
            assertEquals("Jantje", patients.update(jan).getPerson().getCallName());

            // The patient is reloaded after the update before the merge, and the twin's id names
            // the other record; afterwards quick search finds only the first one.
            patients.mergePatients(patients.findById(jan.getId()), twin.getId());
            assertEquals(List.of(jan.getId()), ids(patients.quickSearch("jan")));
            // An access is logged first, and the last-accessed list then holds just this patient.
            session.get(AuditLogService.class).logAccess(jan);
            assertEquals(List.of(jan.getId()), ids(patients.findLastAccessedPatientRecords()));
        }
    }

    /** A care provider of the address book is found by a word of its name and joins a patient's care team beside a family member. */
    @Test
    void addressBookEntryJoinsTheCareTeam() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final AddressBookService book = session.get(AddressBookService.class);
            // One entry is a person, and the other has an empty first name with the organisation's
            // name as its last name.
            book.create(entry("Janssens", "Marie"), Language.EN);
            book.create(entry("AZ Sint-Lucas", ""), Language.EN);
            final PaginatedSearchAddressBookRequest search = new PaginatedSearchAddressBookRequest();
            // A lower-case fragment from inside the name finds that entry and only that one.
            search.setSearchQuery("sint");
            search.setLanguage(Language.EN);
            assertEquals(List.of("AZ Sint-Lucas"), book.searchLocalAddressBook(search).stream().map(FXAddressBookEntry::getLastName).toList());
            // The same request is reused with the query cleared and the organisation filter on,
            // and it yields one entry.
            search.setSearchQuery(null);
            search.setOrganizationOnly(true);
            assertEquals(1, book.searchLocalAddressBook(search).size());

            final FXPatient patient = session.get(PatientService.class).create(patient("Peeters", ""));
            final ContactPersonService contactPersons = session.get(ContactPersonService.class);
            // Only last names link these contact persons to the address book entries above,
            // through shared text.
            contactPersons.create(contactPerson(patient, ContactPersonType.CARETEAM, "Janssens"));
            contactPersons.create(contactPerson(patient, ContactPersonType.FAMILY, "Peeters"));
            // Both contact persons count as non-GMR contacts.
            assertEquals(2, contactPersons.findNonGMRContactPersons(patient).size());
            // The active list for an empty health approach holds the care team member and not the
            // family member.
            final List<FXContactPerson> careTeam = contactPersons.findByStatus(patient, StatusType.ACTIVE, new FXHealthApproach());
            assertEquals(List.of("Janssens"), careTeam.stream().map(c -> c.getPerson().getLastName()).toList());
        }
    }

    /** The contact persons of one patient, still loading when another patient is chosen, are not kept as the other's list. */
    @Test
    void contactPersonsOfAnEarlierPatientAreNotKept() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient asked = session.get(PatientService.class).create(patient("Peeters", ""));
            session.get(ContactPersonService.class).create(contactPerson(asked, ContactPersonType.FAMILY, "Peeters"));
            final FXPatient other = session.get(PatientService.class).create(patient("Janssens", ""));
            // Completed when the controller enables its view again, which marks the end of the
            // contact person load.
            final CompletableFuture<Void> loaded = new CompletableFuture<>();
            // Copy-on-write because it is written on the JavaFX thread and read on the test
            // thread.
            final List<List<FXContactPerson>> stored = new CopyOnWriteArrayList<>();
            FxTestSupport.onFx(() -> {
                // Built on the JavaFX thread with the session's services and a view proxy that
                // answers null; the overrides only record and signal, then defer to the real
                // methods.
                final var overview = new ContactPersonOverviewControllerImpl(session.injector, session.get(LocalContext.class), session.get(Dialogs.class),
                        proxy(ContactPersonOverview.class, (method, args) -> null), session.get(PDFCreationService.class), session.get(PrinterService.class),
                        session.get(LookupService.class), session.get(SubContactBehaviourHelper.class)) {
                    @Override
                    public void setViewDisable(final boolean viewDisable) {
                        super.setViewDisable(viewDisable);
                        if (!viewDisable) {
                            loaded.complete(null);
                        }
                    }

                    @Override
                    public void setContactPersons(final List<FXContactPerson> contactPersons) {
                        super.setContactPersons(contactPersons);
                        stored.add(contactPersons);
                    }

                    // Lets the test call setActive(true) before the refresh.
                    void show() {
                        setActive(true);
                    }
                };
                // The instance was made with new and not by the injector, so its injected members
                // are filled by hand.
                session.injector.injectMembers(overview);
                overview.setPatient(asked);
                overview.show();
                // The load for the first patient starts here, and setPatient with the other
                // patient follows in the same JavaFX task, so the patient changes before any load
                // callback can run on that thread.
                overview.refreshContactPerson(true);
                overview.setPatient(other);
                return null;
            });
            // Waits at most ten seconds for the view to be enabled again.
            loaded.get(10, TimeUnit.SECONDS);
            // the load's callback stores its list right after it enables the view
            FxTestSupport.onFx(() -> null);
            // No list may have been stored at all: neither the first patient's contacts nor any
            // list for the other patient.
            assertEquals(List.of(), stored);
        }
    }

    /** Create by SSIN of an SSIN the national register does not know shows that and offers the manual form, which OK opens. */
    @Test
    @SuppressWarnings("unchecked")
    void createBySsinOfAnUnknownSsinGoesOnToTheManualForm() throws Exception {
        // A single-thread pool is bound under both executor types, so the popup's background work
        // runs on one thread; it is shut down at the end.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        final List<String> shown = new CopyOnWriteArrayList<>();
        // A bare Guice injector holds only what the popup needs, in place of a session.
        final Injector injector = Guice.createInjector(binder -> {
            binder.bind(ExecutorService.class).toInstance(pool);
            binder.bind(ThreadPoolExecutor.class).toInstance(pool);
            binder.bind(Context.class).toInstance(new Context());
            // The register lookup answers every call with an empty Optional, so any SSIN is
            // unknown.
            binder.bind(ConsultRnService.class).toInstance(proxy(ConsultRnService.class, (method, args) -> Optional.empty()));
            // View calls are recorded by method name.
            binder.bind(SearchPersonBySsinPopupView.class).toInstance(proxy(SearchPersonBySsinPopupView.class, (method, args) -> shown.add(method.getName())));
            // the user answers OK in the dialog
            binder.bind(Dialogs.class).toInstance(proxy(Dialogs.class, (method, args) -> {
                shown.add(method.getName());
                // A CallResponse passed as the last argument is answered with OK at once, on the
                // calling thread.
                if (args != null && args[args.length - 1] instanceof CallResponse<?> answer) {
                    ((CallResponse<Dialogs.DialogResult>) answer).response(Dialogs.DialogResult.OK);
                }
                return null;
            }));
        });
        final CompletableFuture<Boolean> manual = new CompletableFuture<>();
        // The injector builds the popup on the JavaFX thread.
        final SearchPersonBySsinPopupControllerImpl popup = FxTestSupport.onFx(() -> injector.getInstance(SearchPersonBySsinPopupControllerImpl.class));
        // Only the manual-form outcome completes the future with true, and the other two outcomes
        // complete it with false.
        popup.addListener(new SearchPersonBySsinPopupControllerListener() {
            @Override public void onDiscardSearchPersonBySsinPopup() { manual.complete(false); }
            @Override public void onPersonFoundBySsin(final FXPerson fxPerson) { manual.complete(false); }
            @Override public void onCreatePatientManually() { manual.complete(true); }
        });
        FxTestSupport.onFx(() -> {
            popup.activate();
            // The search uses an empty second argument.
            popup.onSearch("90010112395", "");
            return null;
        });
        assertTrue(manual.get(10, TimeUnit.SECONDS));
        // Both the not-found error on the view and a message dialog must have been shown, in any
        // order.
        assertTrue(shown.containsAll(List.of("showPersonNotFoundError", "message")));
        pool.shutdown();
    }

    /** A stay period that overlaps a stored one is flagged on the form, and the edit is not saved. */
    @Test
    void overlappingStayPeriodIsNotSaved() throws Exception {
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient stored = session.get(PatientService.class).create(patient("Peeters", ""));
            // The stored stay runs from ten days ago to ten days ahead and is put into the patient
            // context with an id.
            final FXPeriod storedStay = stay(LocalDate.now().minusDays(10), LocalDate.now().plusDays(10));
            storedStay.setId(1L);
            session.get(LocalContext.class).getPatientContext(stored).setPeriods(List.of(storedStay));
            // The new stay runs from today to twenty days ahead, so the first ten of those days
            // overlap; it is linked to the patient and marked dirty.
            final FXPeriod overlapping = stay(LocalDate.now(), LocalDate.now().plusDays(20));
            overlapping.setPatient(stored);
            overlapping.setDirty(true);
            final List<String> shown = new CopyOnWriteArrayList<>();
            // Every view call is recorded by name and answered with null.
            final EditPatientView view = proxy(EditPatientView.class, (method, args) -> {
                shown.add(method.getName());
                return null;
            });
            final CompletableFuture<Void> enabled = new CompletableFuture<>();
            final List<String> edited = new CopyOnWriteArrayList<>();
            FxTestSupport.onFx(() -> {
                // As in the contact person test, an anonymous subclass signals when the view is
                // enabled again.
                final var form = new EditPatientControllerImpl(view, session.injector, session.get(LocalContext.class), session.get(LookupService.class),
                        session.get(Dialogs.class), session.get(EIDHelper.class), session.get(EIDDomainMapper.class), session.get(ConsultRnMapper.class),
                        session.get(HealthPagesIntegrationHelper.class), session.get(InstitutionHelper.class), session.get(SubContactBehaviourHelper.class)) {
                    @Override
                    public void setViewDisable(final boolean viewDisable) {
                        super.setViewDisable(viewDisable);
                        if (!viewDisable) {
                            enabled.complete(null);
                        }
                    }

                    // Lets the test set the overlapping period as the one being edited.
                    void editStay(final FXPeriod period) {
                        setCurrentPeriod(period);
                    }
                };
                session.injector.injectMembers(form);
                // A listener proxy records every call, so any notice of a saved edit would show up
                // in edited.
                form.addListener(proxy(EditPatientControllerListener.class, (method, args) -> {
                    edited.add(method.getName());
                    return null;
                }));
                // The same stored patient is both the context patient and the one edited.
                form.setPatient(stored);
                form.setEditPatient(stored);
                form.editStay(overlapping);
                // Save runs in the same JavaFX task, after the period is set.
                form.onPatientSave();
                return null;
            });
            // After the view is enabled, one empty JavaFX round lets queued callbacks run before
            // the checks.
            enabled.get(10, TimeUnit.SECONDS);
            FxTestSupport.onFx(() -> null);
            // The overlap shows as a date error on the view, and the empty listener list shows
            // that no edit went through.
            assertTrue(shown.contains("setDateError"));
            assertEquals(List.of(), edited);
        }
    }

    /** Typing another name over the institution chosen for a stay leaves that institution's address as it was. */
    @Test
    void typingOverAChosenInstitutionKeepsItsAddress() throws Exception {
        // The address is created outside the task so that its street can be compared afterwards.
        final FXAddress address = new FXAddress();
        address.setStreet("Ruddershove");
        assertEquals("Ruddershove", FxTestSupport.onFx(() -> {
            // JavaFX requires a Stage to be built on its own thread, so the stage and scene are
            // made inside the task and passed to the pane.
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final FXInstitution institution = new FXInstitution();
            institution.setName("AZ Sint-Jan");
            institution.setAddresses(Set.of(address));
            final FXPeriod stay = new FXPeriod();
            stay.setInstitution(institution);
            final FxPeriodInstitutionStayPane form = new FxPeriodInstitutionStayPane(stage);
            // After the model is set, a name one letter longer than the chosen one is typed into
            // the search field.
            form.setModel(stay);
            ((TextField) form.lookup(".dropup-search-field")).setText("AZ Sint-Jans");
            // The street is read right after typing, still on the JavaFX thread.
            return address.getStreet();
        }));
    }

    /** A new institution typed for a stay leaves its address fields open, so that its address can be entered. */
    @Test
    void aNewInstitutionTypedForAStayTakesItsAddress() throws Exception {
        assertTrue(FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final FXInstitution institution = new FXInstitution();
            institution.setName("AZ Sint-Jan");
            // The chosen institution has a single empty address.
            institution.setAddresses(Set.of(new FXAddress()));
            final FXPeriod stay = new FXPeriod();
            stay.setInstitution(institution);
            final FxPeriodInstitutionStayPane form = new FxPeriodInstitutionStayPane(stage);
            // After the model is set, a name unlike the chosen one is typed into the search field.
            form.setModel(stay);
            ((TextField) form.lookup(".dropup-search-field")).setText("Kliniek Zonnebloem");
            // Every text field of the pane must be enabled afterwards.
            return form.lookupAll(".text-field").stream().noneMatch(Node::isDisabled);
        }));
    }

    /** An SSIN holds its birth date and a mod-97 check; births from 2000 on are checked with a 2 before them. */
    @Test
    void ssinIsCheckedWithTheCenturyOfBirth() {
        final INSSWellFormedValidatorAttribute validator = new INSSWellFormedValidatorAttribute();
        // Check: 97 − (800512123 mod 97) = 97 − 29 = 68, the last two digits.
        assertTrue(validator.isValid("80051212368", null));
        // Born in 2000 or later: 97 − (2000101123 mod 97) = 97 − 20 = 77, while without the
        // leading 2 it would be 97 − (101123 mod 97) = 48.
        assertTrue(validator.isValid("00010112377", null));
        // An empty value is accepted.
        assertTrue(validator.isValid("", null));
        // Same first nine digits, with 00 in place of 68.
        assertFalse(validator.isValid("80051212300", null));
        // 80 fits neither 77 nor 48.
        assertFalse(validator.isValid("00010112380", null));
        // Its check digits fit, since 97 − (801332123 mod 97) = 97 − 88 = 9, so the refusal rests
        // on the date part, a month of 13.
        assertFalse(validator.isValid("80133212309", null));
    }

    /** A national register search with a birth date typed with its time asks for the day of birth. */
    @Test
    void registerSearchWithABirthDateAndTimeAsksForTheDay() {
        final ConsultRnSearchViewData search = new ConsultRnSearchViewData();
        search.setLastName("Peeters");
        search.setGender(Gender.MALE);
        search.setBirthDate(LocalDate.of(1985, 7, 30));
        // The birth date format carries hours and minutes.
        search.setBirthDateFormat(DateMaskEnum.DDMMYYYYHHMM.getFullMask());
        // The mapped request still gives the ISO day only, without a time.
        assertEquals("1985-07-30", new ConsultRnMapper().mapToSearchNationalRegistryRequest(search).getBirthDateAsIsoString());
    }

    /** An address book entry with a street and number but no box, as the address book sends it, is addressed as street and number. */
    @Test
    void letterAddressOfAnEntryWithoutBoxIsStreetAndNumber() {
        final FXAddressBookEntry entry = entry("Peeters", "An");
        entry.setStreet("Kerkstraat");
        entry.setStreetNumber("12");
        // The box is null, as in an entry that comes from the address book.
        entry.setBox(null);
        // The helper is built with null, and the street line has nothing after the number.
        assertEquals("Kerkstraat 12", new HealthPagesIntegrationHelper(null).convertAddressBookEntryToLetterReceiver(entry).getLocation().getStreetWithNumber());
    }

    /** Showing another address in the address form leaves the zip and municipality of the address shown before as they were. */
    @Test
    void addressFormLeavesThePreviousAddressAsItWas() throws Exception {
        // Made outside the JavaFX task so that its fields can be checked on the test thread
        // afterwards.
        final FXAddress first = new FXAddress();
        FxTestSupport.onFx(() -> {
            final ZipCity brussels = new ZipCity();
            brussels.setZip("1000");
            brussels.setCity("Brussel");
            // The box gets one zip-city in its list before any model is set.
            final AddressInformationBox form = new AddressInformationBox(30, 70);
            form.populateZipCityList(List.of(brussels));
            first.setZipCity(brussels);
            first.setZip("1000");
            first.setMunicipality("Brussel");
            form.setModel(first);
            // Showing a second, empty address must not write cleared fields back into the first
            // one.
            form.setModel(new FXAddress());
            return null;
        });
        assertEquals("1000", first.getZip());
        assertEquals("Brussel", first.getMunicipality());
    }

    /** A city whose name holds two bracket groups, written as "city (zip)" in the zip-city box, keeps both groups. */
    @Test
    void cityWithTwoBracketGroupsKeepsBoth() throws Exception {
        // The converter turns the box's text back into a ZipCity; only the last bracket group is
        // the zip, so both earlier groups must stay in the city name.
        final ZipCity zipCity = FxTestSupport.onFx(() -> new FXZipCityStackPane(true).getComboBox().getConverter()
                .fromString("Heist (Heist-op-den-Berg) (Hallaar) (2220)"));
        assertEquals("Heist (Heist-op-den-Berg) (Hallaar)", zipCity.getCity());
    }

    /** Showing a family contact person with its relation in the contact person form leaves it unedited. */
    @Test
    void shownContactPersonWithRelationIsNotEdited() throws Exception {
        // The patient comes from the helper with a null SSIN and is never stored.
        final FXContactPerson contactPerson = contactPerson(patient("Peeters", null), ContactPersonType.FAMILY, "Peeters");
        FxTestSupport.onFx(() -> {
            final Relation mother = new Relation();
            mother.setFamilyStatus(true);
            contactPerson.setRelation(mother);
            contactPerson.setLinkedToPatient(false);
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            // The pane reads from a Context whose main local context is set here.
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXContactPersonDetailsPane form = new FXContactPersonDetailsPane(stage, context);
            // A modifiable copy, since List.of alone gives an unmodifiable list, holding the
            // relation already set on the contact person.
            form.setRelationHints(new ArrayList<>(List.of(mother)));
            form.setModel(contactPerson);
            return null;
        });
        // Showing the model in the form must not mark it dirty.
        assertFalse(contactPerson.getDirty());
    }

    /** The new contact person form, given a patient before its pane is built, lists that patient's episodes. */
    @Test
    void newContactPersonFormTakesAPatientGivenFirst() throws Exception {
        final FXPatient patient = patient("Peeters", null);
        final FXEpisode episode = new FXEpisode();
        final List<FXEpisode> shown = FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            // The episodes are put into the patient's context before the view exists.
            context.getPatientContext(patient).setEpisodes(FXCollections.observableArrayList(episode));
            // The anonymous subclass exists only to read the details pane's episodes; the first
            // argument is null.
            final var form = new FXCreateContactPersonView(null, context, stage) {
                List<FXEpisode> episodes() { return getContactPersonDetailsPane().getEpisodes(); }
            };
            // The patient is given after construction, and the pane must then list the context's
            // episodes.
            form.setPatient(patient);
            return form.episodes();
        });
        // The same single episode instance is expected.
        assertEquals(List.of(episode), shown);
    }

    /** An entry with a lookup speciality, opened in the edit form before the specialities arrive, keeps that speciality. */
    @Test
    void editFormKeepsTheSpecialityOfAnEntryOpenedBeforeTheSpecialitiesArrive() throws Exception {
        final FXAddressBookEntry entry = entry("Peeters", "An");
        // The speciality id is set while the form has no speciality list yet.
        entry.setSpeciality(17L);
        FxTestSupport.onFx(() -> {
            final Context context = new Context();
            context.setUserLanguage(Language.NL);
            final FXAddressBookEntryEditDetailsPane form = new FXAddressBookEntryEditDetailsPane(context);
            // The model is set first and the list arrives afterwards, which is the order under
            // test.
            form.setModel(entry);
            final LookupSpeciality speciality = new LookupSpeciality();
            speciality.setId(17L);
            speciality.setDescriptionNL("Cardiologie");
            // The list holds a speciality with the same id and a Dutch description, matching the
            // user language NL.
            form.setSpecialityList(List.of(speciality));
            return null;
        });
        assertEquals(17L, entry.getSpeciality());
    }

    /** The patient form loads the patient once for a refresh request; an activation that asks for no refresh, during or after that load, loads nothing more. */
    @Test
    void patientFormReloadsOnlyWhenAsked() {
        final List<String> loads = new ArrayList<>();
        // The controller always reports itself active and does nothing else; the loader only
        // records each load.
        final LazyRefreshTemplate patientRefresh = new LazyRefreshTemplate(new Controller() {
            @Override
            public void activate() {
            }

            @Override
            public void deactivate() {
            }

            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public void refresh() {
            }
        }, () -> loads.add("patient"));
        // A refresh request starts the first and only load.
        patientRefresh.refresh(true);
        // the form is activated again while the patient loads, and the load then ends as the form ends it
        patientRefresh.refresh(false);
        // done marks that load as finished.
        patientRefresh.done();
        // An activation after the load, again without a refresh request.
        patientRefresh.refresh(false);
        assertEquals(List.of("patient"), loads);
    }

    /**
     * Builds an unsaved test patient, first name Jan, male, born 1980-05-12; the SSIN passed in
     * may be empty or null.
     */
    private static FXPatient patient(final String lastName, final String ssin) {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName(lastName);
        patient.getPerson().setFirstName("Jan");
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1980, 5, 12));
        patient.getPerson().setInss(ssin);
        return patient;
    }

    /**
     * Builds an unsaved address book entry with only the two names set.
     */
    private static FXAddressBookEntry entry(final String lastName, final String firstName) {
        final FXAddressBookEntry entry = new FXAddressBookEntry();
        entry.setLastName(lastName);
        entry.setFirstName(firstName);
        return entry;
    }

    /**
     * Builds an unsaved, active contact person of the given type for the patient, with a new
     * person holding only the last name.
     */
    private static FXContactPerson contactPerson(final FXPatient patient, final ContactPersonType type, final String lastName) {
        final FXContactPerson contactPerson = new FXContactPerson();
        contactPerson.setPerson(new FXPerson());
        contactPerson.getPerson().setLastName(lastName);
        contactPerson.setPatient(patient);
        contactPerson.setContactPersonType(type);
        contactPerson.setStatus(StatusType.ACTIVE);
        return contactPerson;
    }

    /**
     * Builds a stay period whose start and end are both midnight in the system time zone.
     */
    private static FXPeriod stay(final LocalDate from, final LocalDate to) {
        final FXPeriod period = new FXPeriod();
        period.setType(PeriodType.STAY);
        period.setActionDate(Date.from(from.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        period.setDateTo(Date.from(to.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        return period;
    }

    /** An instance of an interface whose calls the answer gives (null where it gives no value of the method's type). */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(final Class<T> type, final BiFunction<Method, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            // Of the Object methods a proxy passes on, none reaches the answer: equals is
            // identity, hashCode is the identity hash, and toString, the only one left, gives the
            // interface name.
            if (method.getDeclaringClass() == Object.class) {
                return "equals".equals(method.getName()) ? self == args[0] : "hashCode".equals(method.getName()) ? System.identityHashCode(self) : type.getName();
            }
            final Object value = answer.apply(method, args);
            // A boolean method always returns false, whatever the answer gives. Any other value is
            // returned only if it fits the method's return type, and null otherwise.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType().isInstance(value) ? value : null;
        });
    }

    /**
     * Patient ids of a search response, in the response's order.
     */
    private static List<Long> ids(final FXSearchPatientResponse response) {
        return response.getPatients().stream().map(p -> p.getId()).toList();
    }
}
