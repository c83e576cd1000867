/*
 * Runs the GP online-only injector against a StubServer on a free port, whose lookup database is
 * an H2 file built from create-lookup.sql in a temporary folder. signIn does once what the login
 * does: it points the REST endpoint at the server, puts a primary stage in EMRApp, builds the
 * injector, opens the local database, requests a token as gp and hands it to LocalContext and
 * RestClient. Both tests then read through MedicationLookupService and ReferenceDataService, and
 * the server is stopped after the last test.
 */
package be.seldetor.emr.client.medication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.refdata.ReferenceDataService;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.emr.stubserver.StubServer;
import be.seldetor.javafx.controls.FxTestSupport;
import com.google.inject.Guice;
import com.google.inject.Injector;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Medication and vaccination as the GP product's online services run them once signed in: the
 * medicines and vaccines come from the lookup database that create-lookup.sql builds, through the server's
 * medication lookup.
 */
class MedicationLookupTest {

    @TempDir
    static Path dir;
    static StubServer server;
    static Injector injector;

    @BeforeAll
    static void signIn() throws Exception {
        final Path script = Path.of(MedicationLookupTest.class.getResource("/db/lookup/create-lookup.sql").toURI());
        // The script is run into a file database at dir/lookup, the same path the server's
        // settings get below, and NON_KEYWORDS lets USER and VALUE be used as names.
        RunScript.execute("jdbc:h2:" + dir.resolve("lookup") + ";NON_KEYWORDS=USER,VALUE", "sa", "", script.toString(), StandardCharsets.UTF_8, false);
        final Properties settings = new Properties();
        // The application's own properties are the base, and only the lookup directory is changed.
        try (InputStream in = Configuration.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        settings.setProperty("database.lookup.directory", dir.resolve("lookup").toString());
        // One user line whose first three fields match the sign-in below: username gp, password
        // secret and practice practice1.
        Files.writeString(dir.resolve("users.txt"), "gp secret practice1 GP\n");
        Files.writeString(dir.resolve("stubserver-access.txt"), "MEDICAL CRUDM GP\n");
        server = StubServer.create(dir.resolve("data"), dir.resolve("users.txt").toString(), settings);
        // Port 0 lets the system pick a free port, which is read back for the REST endpoint.
        server.start(0);
        Configuration.setProperty("rest.endpoint", "http://localhost:" + server.port() + "/emr");
        // The clock then synchronises with this machine only, and the local databases are kept
        // under dir/db.
        Configuration.setProperty("ntp.host", "localhost");
        Configuration.setProperty("database.directory", dir.resolve("db") + File.separator);
        final Stage stage = FxTestSupport.onFx(() -> {
            final Stage primary = new Stage();
            primary.setScene(new Scene(new StackPane()));
            return primary;
        });
        // EMRApp's private primaryStage is set by reflection to a stage that already has a scene,
        // made on the JavaFX thread.
        final Field primaryStage = EMRApp.class.getDeclaredField("primaryStage");
        primaryStage.setAccessible(true);
        primaryStage.set(EMRApp.getInstance(), stage);
        // The MainSharedModule injector is the parent of the product injector.
        injector = EMRApp.createGPOnlineOnlyInjector(Guice.createInjector(new MainSharedModule()));
        EMRApp.setMainInjector(injector);
        injector.getInstance(Context.class).setUserConfiguration(new FXUserConfiguration());
        final EntityManagerProvider entityManagerProvider = injector.getInstance(EntityManagerProvider.class);
        // getFactory right after the credentials opens the local database with them before any
        // service is used.
        entityManagerProvider.setCredentials("gp", "main", "passkey");
        entityManagerProvider.getFactory();
        // The token comes from the server through the OAuth service, with the same practice, user
        // and password as users.txt.
        final CCToken token = injector.getInstance(OauthService.class).requestToken("practice1", "gp", "secret");
        final LocalContext context = injector.getInstance(LocalContext.class);
        context.setQuaroMexToken(token);
        // The backend is initialised from the URL the token carries, and the token's user becomes
        // the one acted on behalf of.
        injector.getInstance(RestClient.class).initBackend(token.getBackendUrl());
        context.setOnBehalfof(token.getUser());
    }

    @AfterAll
    static void stop() {
        // Stops the server started in signIn, once all tests have run.
        server.stop();
    }

    @Test
    void searchFindsAPrescribableMedicineAndItsPackage() {
        // With the flags true and false, the brand search must give exactly one medicine, whose
        // name, CNK code and VMP group are checked next.
        final List<FXMedicationSearchResult> found = injector.getInstance(MedicationLookupService.class).searchByBrand("AMOX 500", true, false, Language.NL);
        assertEquals(1, found.size());
        assertEquals("Amoxicilline 500 mg caps. 16", found.get(0).getName());
        assertEquals("2345678", found.get(0).getCnkCode());
        assertEquals("20002", found.get(0).getVmpGroupId());
        // The lower-case amox with the third flag set to true must give no result.
        assertTrue(injector.getInstance(MedicationLookupService.class).searchByBrand("amox", true, true, Language.NL).isEmpty());

        // The result map is keyed by CNK code, so the package is taken with the same code that was
        // asked for.
        final ProductPackage productPackage = injector.getInstance(ReferenceDataService.class)
                .findProductPackageByCnkCode(Set.of("2345678"), Language.FR).get("2345678");
        assertEquals("Amoxicilline 500 mg gél. 16", productPackage.getDescriptionFR());
        assertEquals("00002", productPackage.getAdministrationUnit().getKmehrCode());
    }

    @Test
    void vaccinationsOfferTheVaccinesOnly() {
        final List<String> vaccines = injector.getInstance(MedicationLookupService.class).findVaccinationData(Language.NL).stream()
                .map(FXVaccinationDetailData::getProductPackage).map(ProductPackage::getCnkCode).toList();
        // List equality also fixes the order, so the two vaccines must come back in this order and
        // nothing else.
        assertEquals(List.of("3456789", "4567890"), vaccines);
        // The indications asked for are those of the first vaccine, and Griep must be the only
        // one.
        assertEquals(List.of("Griep"), injector.getInstance(ReferenceDataService.class).findVaccineIndications("3456789", Language.NL).stream()
                .map(VaccineIndication::getName).toList());
    }
}
