/*
 * Checks the rules that medication search and prescription rest on, by calling the utilities, DTOs
 * and services directly. The checks cover CNK/CTI key building, validation and lookup, the
 * free-text name a prescription gets before it is sent, the seven-day age limit of medication
 * data, how posology templates become text, and two JavaFX flows run on the FX thread through
 * FxTestSupport.onFx. Each test builds its own objects, so the tests share no state. The imported
 * proxy helper turns an interface and a (method, args) lambda into an object that answers every
 * call with that lambda. The last test wires a Guice injector with such proxies and waits on a
 * CompletableFuture for the controller's listener callback.
 */
package be.seldetor.emr.client.medication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static be.seldetor.emr.client.admin.PatientsAndAddressBookTest.proxy;

import be.seldetor.emr.client.controller.CreateMedicationTemplateControllerListener;
import be.seldetor.emr.client.controller.impl.CreateMedicationTemplateControllerImpl;
import be.seldetor.emr.client.controls.MomentsOfIntakeControl;
import be.seldetor.emr.client.controls.model.FXCodedPosologyData;
import be.seldetor.emr.client.controls.model.FXMomentOfIntakeData;
import be.seldetor.emr.client.controls.model.FxSam2Version;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.ClientPerformanceLoggingAgent;
import be.seldetor.emr.client.service.CustomMedicationTemplateService;
import be.seldetor.emr.client.service.online.PrescriptionServiceOnline;
import be.seldetor.emr.client.utils.FXPrescriptionTemplateUtility;
import be.seldetor.emr.client.view.CreateMedicationTemplateView;
import be.seldetor.emr.common.enums.DayPeriodEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.util.CnkCtiUtils;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponse;
import be.seldetor.emr.dto.javafx.FXSearchCustomMedicationTemplateResponseItem;
import be.seldetor.emr.dto.javafx.PeriodPosologyTemplateDataVisitor;
import be.seldetor.javafx.controls.FxTestSupport;
import com.google.inject.Guice;
import com.google.inject.Injector;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import org.junit.jupiter.api.Test;

/** The rules a medication search and prescription rest on: CNK/CTI codes and the age of the medication data. */
class MedicationRulesTest {

    @Test
    void cnkCtiCodesAreNormalisedValidatedAndMatched() {
        // The CNK part is left-padded with zeros to seven digits, and an absent CTI leaves the
        // part after the bar empty: "1234" becomes "0001234|".
        assertEquals("0001234|", CnkCtiUtils.toCnkCti("1234", null));
        // A CTI alone gives an empty CNK part before the bar, and its surrounding spaces are
        // trimmed: " 12-3 " becomes "|12-3".
        assertEquals("|12-3", CnkCtiUtils.toCnkCti(null, " 12-3 "));
        // A blank CNK with no CTI gives null, not a lone "|".
        assertNull(CnkCtiUtils.toCnkCti(" ", null));
        assertTrue(CnkCtiUtils.isValid("0001234|"));
        // A valid key needs the bar and a CNK of at most seven digits that is not only zeros:
        // "12345678|" fails on its eight digits and "1234" fails because it has no bar.
        assertFalse(CnkCtiUtils.isValid("0000000|"));
        assertFalse(CnkCtiUtils.isValid("12345678|"));
        assertFalse(CnkCtiUtils.isValid("1234"));

        // The two packages share one CNK and differ only in their extended CTI, so only the CTI
        // part can tell them apart.
        final ProductPackage first = new ProductPackage();
        first.setCnkCode("0001234");
        first.setCtiExtended("000001-01");
        final ProductPackage second = new ProductPackage();
        second.setCnkCode("0001234");
        second.setCtiExtended("000002-01");
        // The requested keys are unpadded ("1234") while the packages hold "0001234", so the
        // lookup is expected to normalise the keys. A key with a CTI must match CNK and CTI
        // exactly, a key without one gets the first package of the list, and a key that matches no
        // package gets no entry.
        final Map<String, ProductPackage> index = CnkCtiUtils.indexByCnkCti(List.of("1234|000002-01", "1234|", "9|"), List.of(first, second));
        assertEquals(second, index.get("1234|000002-01"));
        assertEquals(first, index.get("1234|"));
        assertFalse(index.containsKey("9|"));
    }

    /** A prescription is sent named after the medicines of its entries, the name that the prescription overview shows. */
    @Test
    void aPrescriptionIsSentNamedAfterItsMedicines() {
        final FXPrescription prescription = new FXPrescription();
        // The null in the middle gives an entry without a medication, which must be skipped rather
        // than printed as "null" or left as an empty item between commas.
        for (String name : new String[] {"Paracetamol 500 mg tabl. 30", null, "Amoxicilline 500 mg caps. 16"}) {
            final FXPrescriptionEntry entry = new FXPrescriptionEntry();
            if (name != null) {
                final FXMedication medication = new FXMedication();
                medication.setName(name);
                entry.setMedication(medication);
            }
            prescription.getPrescriptionEntries().add(entry);
        }
        // All nine constructor arguments are null because processBeforeAttach is expected to work
        // on the prescription alone. Any call into a collaborator would throw a
        // NullPointerException here.
        final FXPrescription sent = new PrescriptionServiceOnline(null, null, null, null, null, null, null, null, null).processBeforeAttach(prescription);
        assertEquals("Paracetamol 500 mg tabl. 30, Amoxicilline 500 mg caps. 16", sent.getFreeTextContent());
    }

    @Test
    void medicationDataIsOutdatedFromItsSeventhDay() {
        // One day in milliseconds, 86,400,000.
        final long day = 24L * 3600 * 1000;
        assertFalse(new FxSam2Version(new Date(System.currentTimeMillis() - 6 * day), "1").isUpdateOlderThan7days());
        // Six days ago is still current, while exactly seven days ago already counts as outdated,
        // so the limit is "at least seven days", not "more than seven".
        assertTrue(new FxSam2Version(new Date(System.currentTimeMillis() - 7 * day), "1").isUpdateOlderThan7days());
    }

    /** A prescription template whose duration is stored as 0.0 days names no duration in its posology. */
    @Test
    void aTemplateOfZeroDaysNamesNoDuration() {
        final FXPosologyTemplate template = new FXPosologyTemplate();
        template.setPosologyTemplateType(PosologyTemplateType.FREE_TEXT);
        template.setContent("1 tablet");
        // The value is written "0.0" on purpose: BigDecimal("0.0") has scale 1 and is not equal to
        // BigDecimal.ZERO, so only a comparison by value, such as compareTo, sees it as zero.
        template.setPeriodNumber(new BigDecimal("0.0"));
        template.setPeriodUnit("days");
        assertEquals("1 tablet", FXPrescriptionTemplateUtility.buildCompletePosologyTemplateText(template, Language.EN));
    }

    /** A period template opened for editing shows the dosage of its entry, not that of its last moment. */
    @Test
    void aPeriodTemplateKeepsItsEntryDosageWhenOpened() {
        // The entry's dosage of 1 and the moment's maximum dosage of 3 differ, so the assertion
        // can tell which value the visitor copied.
        final FXPosologyTemplate posology = new FXPosologyTemplate();
        final FXCodedPosologyEntryTemplate entry = new FXCodedPosologyEntryTemplate();
        entry.setDosage(BigDecimal.ONE);
        final FXMomentOfIntakeTemplate moment = new FXMomentOfIntakeTemplate();
        moment.setMaxDosage(new BigDecimal("3"));
        moment.setDayPeriod(DayPeriodType.MORNING);
        entry.getMomentOfIntakes().add(moment);
        posology.getEntries().add(entry);
        final FXCodedPosologyData data = new FXCodedPosologyData();
        final PeriodPosologyTemplateDataVisitor visitor = new PeriodPosologyTemplateDataVisitor();
        // The visitor writes into the data object it holds, so setData has to come before accept.
        visitor.setData(data);
        posology.accept(visitor);
        assertEquals(BigDecimal.ONE, data.getDosage());
    }

    /** A template of a scheme on dates is turned into free text holding its dosages. */
    @Test
    void aTemplateOfASchemeOnDatesBecomesFreeText() {
        final FXPosologyTemplate posology = new FXPosologyTemplate();
        posology.setPosologyTemplateType(PosologyTemplateType.ON_DATE);
        final FXCodedPosologyEntryTemplate entry = new FXCodedPosologyEntryTemplate();
        // The entry is linked back to its posology as well as added to it, so code that walks from
        // the entry to its template finds the ON_DATE type.
        entry.setPosologyTemplate(posology);
        final FXMomentOfIntakeTemplate moment = new FXMomentOfIntakeTemplate();
        moment.setMaxDosage(new BigDecimal("2"));
        moment.setDayPeriod(DayPeriodType.MORNING);
        entry.getMomentOfIntakes().add(moment);
        posology.getEntries().add(entry);
        final FXPrescriptionTemplate template = new FXPrescriptionTemplate();
        template.setPosology(posology);
        // The template is changed in place: its posology type and content are replaced, and the
        // same posology is then read back.
        FXPrescriptionTemplateUtility.convertPosologyIfUnsupported(template, Language.EN);
        assertEquals(PosologyTemplateType.FREE_TEXT, template.getPosology().getPosologyTemplateType());
        // The converted text should hold a line starting "1 x 2 (", where 2 is the moment's
        // maximum dosage. The content is passed as the failure message, so a failing run shows the
        // text that was produced.
        assertTrue(template.getPosology().getContent().contains("\n1 x 2 ("), template.getPosology().getContent());
    }

    /** A selected moment of intake whose dosage is set to zero is no longer taken, so it counts as no intake. */
    @Test
    void aMomentSetToZeroIsNoLongerTaken() throws Exception {
        final FXCodedPosologyData posology = new FXCodedPosologyData();
        final FXMomentOfIntakeData moment = new FXMomentOfIntakeData();
        // The first day period is taken as it comes; the test does not depend on which one it is.
        moment.setDayperiod(DayPeriodEnum.values()[0].getValue());
        moment.setDosage(BigDecimal.ONE);
        posology.getMomentsOfIntake().add(moment);
        FxTestSupport.onFx(() -> {
            // The control is built inside onFx because JavaFX controls are created and used on the
            // FX thread.
            final MomentsOfIntakeControl control = new MomentsOfIntakeControl();
            control.setModel(posology);
            // lookup returns the first node with that style class, which is the dosage field of
            // the single moment.
            final TextField dosage = (TextField) control.lookup(".moment-text-field");
            dosage.setText("0");
            // Typing "0" alone does not commit the value; the ENTER key release, with no
            // modifiers, is what the control reacts to.
            dosage.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        // The model is read after onFx has returned, so the moment is expected to be removed
        // inside the key handler itself, leaving no moments and an intake count of 0.
        assertEquals(List.of(), posology.getMomentsOfIntake());
        assertEquals(0, posology.getNbOfIntakes());
    }

    /** A new medication template is told of as created, not an older one whose title holds the new title. */
    @Test
    void theCreatedMedicationTemplateIsToldOf() throws Exception {
        final FXCustomMedicationTemplate older = new FXCustomMedicationTemplate();
        older.setId(1L);
        // The older title contains the new title "Siroop", and the search answer lists the older
        // template first. A match on "title contains" would therefore pick the older one, while
        // the test expects the template titled exactly "Siroop".
        older.setTitle("Siroop kind");
        final FXCustomMedicationTemplate created = new FXCustomMedicationTemplate();
        created.setId(2L);
        created.setTitle("Siroop");
        final FXSearchCustomMedicationTemplateResponse found = new FXSearchCustomMedicationTemplateResponse();
        found.setItems(new ArrayList<>());
        for (FXCustomMedicationTemplate template : List.of(older, created)) {
            final FXSearchCustomMedicationTemplateResponseItem item = new FXSearchCustomMedicationTemplateResponseItem();
            item.setMedicationTemplate(template);
            found.getItems().add(item);
        }
        // The cast is needed because the controller takes both an Executor and a
        // ThreadPoolExecutor. One pool with one thread serves both, so background work runs in the
        // order it is submitted.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        final Injector injector = Guice.createInjector(binder -> {
            binder.bind(ClientPerformanceLoggingAgent.class).toInstance(proxy(ClientPerformanceLoggingAgent.class, (method, args) -> null));
            // The service answers the created template to "create" and the search response holding
            // both templates to every other call.
            binder.bind(CustomMedicationTemplateService.class).toInstance(proxy(CustomMedicationTemplateService.class,
                    (method, args) -> "create".equals(method.getName()) ? created : found));
        });
        final CompletableFuture<FXCustomMedicationTemplate> told = new CompletableFuture<>();
        FxTestSupport.onFx(() -> {
            // The anonymous subclass sets both executors in its instance initialiser, before the
            // form is used. The view proxy answers null to every call.
            final CreateMedicationTemplateControllerImpl form = new CreateMedicationTemplateControllerImpl(injector, new LocalContext(new Context(), new ContextScope()),
                    proxy(CreateMedicationTemplateView.class, (method, args) -> null), null) {
                {
                    setExecutor(pool);
                    setThreadPoolExecutor(pool);
                }
            };
            // Because && short-circuits, complete runs only for onMedicationTemplateCreated, and
            // it receives that call's first argument.
            form.addListener(proxy(CreateMedicationTemplateControllerListener.class,
                    (method, args) -> "onMedicationTemplateCreated".equals(method.getName()) && told.complete((FXCustomMedicationTemplate) args[0])));
            // The model is empty, so the title asserted below comes from the service proxy, not
            // from anything typed into the form.
            form.setModel(new FXCustomMedicationTemplate());
            form.onMedicationTemplateSave();
            return null;
        });
        // Waiting at most ten seconds turns a callback that never comes into a TimeoutException
        // instead of a hung test.
        assertEquals("Siroop", told.get(10, TimeUnit.SECONDS).getTitle());
        pool.shutdown();
    }
}
