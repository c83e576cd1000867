/*
 * Tests the export and import of a patient record through a StandInSession built with EMRApp's GP
 * online-only injector. The helper patientWithTreatment stores a test patient with one active
 * treatment. Before each TreatmentService use, treatments grants the read right on treatments. The
 * export helper writes that patient as a GPSMF file into a folder and returns the one file found
 * there. One test reads and validates that file, and another imports it into a second session with
 * its own directory and finds the patient and treatment again. Two more tests drive the export
 * form on the JavaFX thread and zip a folder tree with FileUtils.
 */
package be.seldetor.emr.client.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.service.PatientExportService;
import be.seldetor.emr.client.service.PatientImportService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.EhValidatorUtility;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.utils.ehvalidator.core.EhValidator.ValidationResult;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.FXExportPatientsFormView;
import be.seldetor.emr.common.dto.request.PaginatedStsRequest;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAccessMatrixEntry;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.controls.FxTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export and import of a patient record as the GP product joins them, through the server stand-in's KMEHR files. */
class PatientExportTest {

    /** A stored patient with a treatment is exported as a software migration file that holds both and passes the KMEHR validation. */
    @Test
    void storedPatientIsExportedWithItsItems(@TempDir final Path dir) throws Exception {
        // The session is built on the per-test temporary directory and closed when the block ends,
        // after the file has been read and validated.
        try (StandInSession session = new StandInSession(dir, EMRApp::createGPOnlineOnlyInjector)) {
            final FXPatient stored = patientWithTreatment(session);
            // Asked of the stored copy, which has an id and the INSS set by the helper.
            assertTrue(session.get(PatientExportService.class).canBeExported(stored, DocumentType.GPSMF));
            // A fresh sub-folder is used because the export helper asserts that the folder holds
            // exactly one file afterwards.
            final File file = export(session, stored, dir.resolve("export"));
            final String kmehr = Files.readString(file.toPath());
            // Only the prefix and suffix are fixed: document type, first name and last name joined
            // by underscores, then anything before .xml; the name is the failure message.
            assertTrue(file.getName().startsWith("GPSMF_Jan_Peeters") && file.getName().endsWith(".xml"), file.getName());
            // Each value is wrapped in > and < so that it matches element text only: the
            // transaction kind, the INSS from the helper and the treatment's free text.
            assertTrue(kmehr.contains(">gpsoftwaremigration<") && kmehr.contains(">85073003328<") && kmehr.contains(">Kinesitherapie rug<"), kmehr);
            try (InputStream in = new FileInputStream(file)) {
                // The stream is closed by the inner try before the session closes; the validator
                // checks it against the GPSMF rules with English messages.
                assertEquals(ValidationResult.OK, EhValidatorUtility.validate(in, DocumentType.GPSMF, Language.EN));
            }
        }
    }

    /** The file exported in one practice, imported in another, brings the patient back, found by search, with its treatment. */
    @Test
    void exportedFileIsImportedInAnotherPractice(@TempDir final Path dir) throws Exception {
        // Declared outside both sessions so that the file written in the first one is still at
        // hand in the second.
        final File file;
        // Each practice gets its own sub-folder, created up front, so the two sessions never share
        // a directory.
        try (StandInSession session = new StandInSession(Files.createDirectories(dir.resolve("first")), EMRApp::createGPOnlineOnlyInjector)) {
            file = export(session, patientWithTreatment(session), dir.resolve("export"));
        }
        try (StandInSession session = new StandInSession(Files.createDirectories(dir.resolve("second")), EMRApp::createGPOnlineOnlyInjector)) {
            final PatientImportService imports = session.get(PatientImportService.class);
            // The single exported file is uploaded with an empty option map, nulls and three false
            // flags; an empty returned string is expected.
            assertEquals("", imports.uploadFilesToImportAsZip(List.of(file), new HashMap<>(), null, false, false, false, null));
            // Uploading only stages the file: one patient waits for import.
            assertEquals(1L, imports.getNumberOfPatientsForImport());
            imports.importAllPatients(false, false);
            // The staged count is back to zero once importAllPatients has taken the patient.
            assertEquals(0L, imports.getNumberOfPatientsForImport());
            // The query is lower case while the stored last name is capitalised.
            final List<FXSearchPatientResponseItem> found = session.get(PatientService.class).quickSearch("peeters").getPatients();
            // Hits are compared by INSS, and the list equality also proves that there is exactly
            // one hit.
            assertEquals(List.of("85073003328"), found.stream().map(FXSearchPatientResponseItem::getInss).toList());
            // The hit is only a search item, so the full patient is loaded by id for the treatment
            // query.
            final FXPatient patient = session.get(PatientService.class).findById(found.get(0).getId());
            assertEquals("Kinesitherapie rug", treatments(session).findByPatient(patient, StatusType.ACTIVE, new PaginatedStsRequest()).get(0).getFreeTextContent());
        }
    }

    /** The export screen: choosing the summary format unticks the only patient, who has no INSS, so Export is off. */
    @Test
    void summaryFormatLeavesNoPatientToExport() throws Exception {
        // FxTestSupport.onFx runs the form work on the JavaFX thread and hands back the button it
        // finds; the assertion runs afterwards on the test thread.
        final Button export = FxTestSupport.onFx(() -> {
            // The ViewManager proxy answers every call with null, and the form is attached before
            // it is filled.
            final FXExportPatientsFormView form = new FXExportPatientsFormView(PatientsAndAddressBookTest.proxy(ViewManager.class, (method, args) -> null), null);
            form.attach();
            // Only PMF and SUMEHR_V2 are offered, so the combo box chosen below is the one that
            // lists the formats.
            form.setExportableDocumentTypes(List.of(DocumentType.PMF, DocumentType.SUMEHR_V2));
            form.setModel(new FXExportPatientData());
            // The single patient has a last name and no INSS.
            final FXSearchPatientResponseItem item = new FXSearchPatientResponseItem();
            item.setLastName("Peeters");
            form.setPatients(List.of(item));
            // Every combo box listing SUMEHR_V2 is switched to it; the unchecked cast holds for a
            // box whose items include that value.
            form.lookupAll(".combo-box").stream().map(node -> (ComboBox<?>) node).filter(box -> box.getItems().contains(DocumentType.SUMEHR_V2))
                    .forEach(box -> ((ComboBox<DocumentType>) box).setValue(DocumentType.SUMEHR_V2));
            // The Export button is found by its translated text, so the lookup follows the current
            // language; orElseThrow fails the test if no button matches.
            return (Button) form.lookupAll(".button").stream().filter(node -> node instanceof Button button && I18NUtility.getMessage("tab.title.export").equals(button.getText()))
                    .findFirst().orElseThrow();
        });
        assertTrue(export.isDisabled());
    }

    /** A folder of export files, zipped, keeps each file under its sub-folder, also when two files share a name. */
    @Test
    void zippedFolderKeepsFilesOfTheSameNameApart(@TempDir final Path dir) throws Exception {
        // Two files share the name export.xml in sibling folders, and a third file sits at the
        // top, so the names clash only without their folder.
        Files.writeString(Files.createDirectories(dir.resolve("first")).resolve("export.xml"), "<a/>");
        Files.writeString(Files.createDirectories(dir.resolve("second")).resolve("export.xml"), "<b/>");
        Files.writeString(dir.resolve("readme.txt"), "two exports");
        final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            // Closing the ZipOutputStream at the end of the try finishes the archive before its
            // bytes are read back.
            FileUtils.addDirectoryToZipFile(dir.toString(), zip);
        }
        // A set ignores entry order, and a duplicate name would shrink it and fail the comparison.
        final Set<String> names = new HashSet<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped.toByteArray()))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        // Names are relative to the zipped folder and use forward slashes; the exact set also
        // rules out separate entries for the folders themselves.
        assertEquals(Set.of("first/export.xml", "second/export.xml", "readme.txt"), names);
    }

    /**
     * Stores a male test patient born 1985-07-30, whose INSS starts with 850730, then stores one
     * active treatment dated today. It returns the stored copy, whose id the treatment is linked
     * to.
     */
    private static FXPatient patientWithTreatment(final StandInSession session) throws Exception {
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName("Peeters");
        patient.getPerson().setFirstName("Jan");
        patient.getPerson().setGender(Gender.MALE);
        patient.getPerson().setBirthDate(LocalDate.of(1985, 7, 30));
        patient.getPerson().setInss("85073003328");
        final FXPatient stored = session.get(PatientService.class).create(patient);
        final FXTreatment treatment = new FXTreatment();
        treatment.setPatient(stored);
        treatment.setActionDate(new Date());
        treatment.setActionDateMask(DateMaskEnum.DDMMYYYY);
        treatment.setStatus(StatusType.ACTIVE);
        treatment.setFreeTextContent("Kinesitherapie rug");
        // The read right is set just before the create, as in every TreatmentService use here.
        treatments(session).create(treatment);
        return stored;
    }

    /** The treatments, with their read right as the access matrix read at sign-in gives it. */
    private static TreatmentService treatments(final StandInSession session) {
        final FXAccessMatrixEntry right = new FXAccessMatrixEntry();
        right.setModuleDomainEnum(ModuleDomainEnum.MEDICAL_TREATMENTS);
        right.setReadRight(true);
        // Sets the user's access matrix to this single entry on each call, before the service is
        // taken from the session.
        session.get(Context.class).setUserAccessMatrixEntries(Set.of(right));
        return session.get(TreatmentService.class);
    }

    /** The patient's software migration file, as the export screen writes it into a folder. */
    private static File export(final StandInSession session, final FXPatient patient, final Path folder) throws Exception {
        // Only the document type is set on the request.
        final FXExportPatientRecordsRequest request = new FXExportPatientRecordsRequest();
        request.setPatientExportType(DocumentType.GPSMF);
        // The item carries the id that selects the patient and the names that the file name is
        // built from.
        final FXSearchPatientResponseItem item = new FXSearchPatientResponseItem();
        item.setId(patient.getId());
        item.setFirstName("Jan");
        item.setLastName("Peeters");
        session.get(PatientExportService.class).exportPatients(request, List.of(item), folder.toFile(), null);
        final File[] files = folder.toFile().listFiles();
        // Exactly one file must be in the folder, so a second export into the same folder would
        // fail here.
        assertEquals(1, files.length);
        return files[0];
    }
}
