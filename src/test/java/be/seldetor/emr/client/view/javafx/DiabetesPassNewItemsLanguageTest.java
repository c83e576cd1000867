/*
 * Checks that FXContactScreenHelper gives new contact persons and new medications the record
 * language. The helper is given a context with a user, record language FR, a patient with a
 * person, lookup data and two empty lists. Its two on-new handlers then add items to those lists,
 * and the test reads the first item of each.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.ContextScope;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.FXLookupDataContainer;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FxTestSupport;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/** Diabetes pass: a contact person or medication added in the pass is in the record language, which the form's check requires. */
class DiabetesPassNewItemsLanguageTest {

    @Test
    void newContactPersonAndMedicationHaveTheRecordLanguage() throws Exception {
        FxTestSupport.onFx(() -> {
            final Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane()));
            final Context context = new Context();
            context.setMainLocalContext(new LocalContext(context, new ContextScope()));
            final FXUser user = new FXUser();
            // The user gets confidentiality C6 and is put on the main local context before the
            // helper is built.
            user.setConfidentiality(ConfidentialityType.C6);
            context.getMainLocalContext().setUser(user);
            final FXContactScreenHelper helper = new FXContactScreenHelper(context, stage, null);
            // FR is set before any item is created, so each new item has this value to copy.
            helper.setRecordLanguage(Language.FR);
            final FXPatient patient = new FXPatient();
            patient.setPerson(new FXPerson());
            helper.setPatient(patient);
            final FXLookupDataContainer lookup = new FXLookupDataContainer();
            // The lookup lists are ArrayLists so they can be changed; countries and zip cities are
            // given as empty lists, not null.
            lookup.setRelations(new ArrayList<>(List.of("Care team")));
            lookup.setCountries(new ArrayList<>());
            lookup.setZipCities(new ArrayList<>());
            helper.setLookupData(lookup);
            final List<FXContactPerson> contactPersons = new ArrayList<>();
            final List<FXMedicationEntry> medications = new ArrayList<>();
            // The helper is given these same list objects, so the items it adds can be read here.
            helper.setContactPersons(contactPersons);
            helper.setMedications(medications);
            helper.onNewContactPerson();
            helper.onNewMedication();
            // get(0) throws if the handler added nothing, which fails the test before the language
            // is compared.
            assertEquals(Language.FR, contactPersons.get(0).getLanguage());
            assertEquals(Language.FR, medications.get(0).getLanguage());
            return null;
        });
    }
}
