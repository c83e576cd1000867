package be.seldetor.emr.client.di;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.controller.QuaroMexController;
import be.seldetor.emr.client.controller.SearchPersonBySsinPopupController;
import be.seldetor.emr.client.controller.impl.AbstractUpdateContactVisitor;
import be.seldetor.emr.client.controller.impl.MainControllerImpl;
import be.seldetor.emr.client.controller.impl.UpdateSubContactItemVisitor;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.client.di.modules.login.LoginModule;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.service.ConsultRnService;
import be.seldetor.emr.client.service.MedicationLookupService;
import be.seldetor.emr.client.service.PrescriptionValidationService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.impl.PrescriptionValidationServiceImpl;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Builds the injectors the way EMRApp and the login do, so a type that is injected but bound in
 * none of the modules, or bound twice, fails here, and gets an instance of every type each module
 * binds.
 */
class InjectorWiringTest {

    private static Injector mainInjector;

    @BeforeAll
    static void createMainInjector() throws Exception {
        // The clock bound by MainSharedModule synchronises with this machine only.
        Configuration.setProperty("ntp.host", "localhost");
        // The installation UUID and the local databases are kept in a folder of the test's own.
        Configuration.setProperty("database.directory", Files.createTempDirectory("emr-injector") + File.separator);
        // The login window's scene stays on the primary stage once the main window opens.
        Stage stage = FxTestSupport.onFx(() -> {
            Stage primary = new Stage();
            primary.setScene(new Scene(new StackPane()));
            return primary;
        });
        Field primaryStage = EMRApp.class.getDeclaredField("primaryStage");
        primaryStage.setAccessible(true);
        primaryStage.set(EMRApp.getInstance(), stage);
        mainInjector = Guice.createInjector(new MainSharedModule());
    }

    @Test
    void loginInjectorProvidesEveryBoundType() throws Exception {
        Injector login = mainInjector.createChildInjector(new LoginModule());
        assertNotNull(FxTestSupport.onFx(() -> login.getInstance(QuaroMexController.class)));
        getEveryBoundInstance(login);
    }

    @Test
    void gpInjectorsProvideEveryBoundType() throws Exception {
        Injector onlineOffline = loggedIn(EMRApp.createGPOnlineOfflineInjector(mainInjector));
        getEveryBoundInstance(onlineOffline);
        // The synchronisation and the local DAOs look their DAOs up by the entity's class.
        for (Class<?> entityClass : FXDomainUtils.getAllFXClasses()) {
            assertNotNull(onlineOffline.getExistingBinding(FXDomainUtils.getFXDao(entityClass)), entityClass.getName());
        }
        getEveryBoundInstance(loggedIn(EMRApp.createGPOnlineOnlyInjector(mainInjector)));
    }

    @Test
    void contactSaveVisitorReachesTheRecordServices() throws Exception {
        Injector gp = loggedIn(EMRApp.createGPOnlineOnlyInjector(mainInjector));
        // saving a contact's sub-contact looks its services up through the injector that made the visitor
        UpdateSubContactItemVisitor visitor = gp.getInstance(UpdateSubContactItemVisitor.class);
        Field injector = AbstractUpdateContactVisitor.class.getDeclaredField("injector");
        injector.setAccessible(true);
        assertNotNull(((Injector) injector.get(visitor)).getInstance(SubContactService.class));
    }

    @Test
    void prescriptionValidationReachesTheMedicationLookup() throws Exception {
        Injector gp = loggedIn(EMRApp.createGPOnlineOnlyInjector(mainInjector));
        // creating a prescription validates it with the lookup services of the injector that made the validation
        PrescriptionValidationService validation = gp.getInstance(PrescriptionValidationService.class);
        Field injector = PrescriptionValidationServiceImpl.class.getDeclaredField("injector");
        injector.setAccessible(true);
        assertNotNull(((Injector) injector.get(validation)).getInstance(MedicationLookupService.class));
    }

    @Test
    void createBySsinReachesTheNationalRegister() throws Exception {
        Injector gp = loggedIn(EMRApp.createGPOnlineOnlyInjector(mainInjector));
        // the SSIN popup looks the person up with the register service of the injector that made it
        SearchPersonBySsinPopupController popup = FxTestSupport.onFx(() -> gp.getInstance(SearchPersonBySsinPopupController.class));
        Field injector = MainControllerImpl.class.getDeclaredField("mainInjector");
        injector.setAccessible(true);
        assertNotNull(((Injector) injector.get(popup)).getInstance(ConsultRnService.class));
    }

    @Test
    void physioInjectorProvidesEveryBoundType() throws Exception {
        getEveryBoundInstance(loggedIn(EMRApp.createPhysioInjector(mainInjector)));
    }

    /**
     * Leaves the product injector as the login does before the main window opens: the main one,
     * with the user's configuration and, where there is one, the local database's credentials.
     */
    private static Injector loggedIn(final Injector injector) {
        EMRApp.setMainInjector(injector);
        injector.getInstance(Context.class).setUserConfiguration(new FXUserConfiguration());
        EntityManagerProvider entityManagerProvider = injector.getInstance(EntityManagerProvider.class);
        entityManagerProvider.setCredentials("jdoe", "main", "passkey");
        entityManagerProvider.getFactory();
        return injector;
    }

    /**
     * Views are JavaFX nodes and stages, so the instances are made on the JavaFX thread. Without
     * a local database the EntityManager provided is null.
     */
    private static void getEveryBoundInstance(final Injector injector) throws Exception {
        List<String> failures = new ArrayList<>();
        for (Injector current = injector; current != mainInjector; current = current.getParent()) {
            for (Map.Entry<Key<?>, Binding<?>> binding : current.getBindings().entrySet()) {
                Key<?> key = binding.getKey();
                if (key.getTypeLiteral().getRawType() != Injector.class) {
                    try {
                        FxTestSupport.onFx(() -> injector.getInstance(key));
                    } catch (ExecutionException e) {
                        Throwable cause = e.getCause();
                        while (cause.getCause() != null) {
                            cause = cause.getCause();
                        }
                        failures.add(key + ": " + cause);
                    }
                }
            }
        }
        assertEquals(List.of(), failures);
    }
}
