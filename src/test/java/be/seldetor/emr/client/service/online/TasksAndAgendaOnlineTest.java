/*
 * Runs the task and agenda services end to end against a StubServer and a local database, both
 * kept in a temporary folder. signIn runs once before any test: it writes the users and access
 * files, starts the server, points the rest endpoint at its port, builds the GP online injector
 * through loggedIn, requests a token, and puts the token, backend and user into the LocalContext.
 * The tests then only take services from that injector. The server, injector, token and folder are
 * static and shared, so both tests see each other's data, and the agenda test expects its agenda
 * to be the only one.
 */
package be.seldetor.emr.client.service.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.service.AgendaService;
import be.seldetor.emr.client.service.AppointmentService;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.TaskListService;
import be.seldetor.emr.client.service.TaskService;
import be.seldetor.emr.client.utils.FXPatientFactory;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTask;
import be.seldetor.emr.dto.javafx.FXTaskList;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.stubserver.StubServer;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Properties;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tasks and the agenda as the GP product injector joins them, signed in on the server stand-in.
 */
class TasksAndAgendaOnlineTest {

    /**
     * The folder is static, so one folder serves the whole class and lasts as long as the server
     * and database files kept in it.
     */
    @TempDir
    static Path dir;
    private static StubServer server;
    private static Injector injector;
    private static CCToken token;

    @BeforeAll
    static void signIn() throws Exception {
        final Properties settings = new Properties();
        try (InputStream in = Configuration.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        // The login line names user gp, password secret and practice practice1, the same three
        // values that requestToken uses below.
        Files.writeString(dir.resolve("users.txt"), "gp secret practice1 GP\n");
        Files.writeString(dir.resolve("stubserver-access.txt"), "MEDICAL CRUDM GP\n");
        server = StubServer.create(dir.resolve("data"), dir.resolve("users.txt").toString(), settings);
        // Port 0 leaves the choice of port to the server, and port() reads back the one it got.
        server.start(0);
        // This is set after start, because the port is known only then, and before loggedIn and
        // the token request run.
        Configuration.setProperty("rest.endpoint", "http://localhost:" + server.port() + "/emr");
        injector = loggedIn();
        token = injector.getInstance(OauthService.class).requestToken("practice1", "gp", "secret");
        final LocalContext context = injector.getInstance(LocalContext.class);
        context.setQuaroMexToken(token);
        // The backend URL comes from the token, so initBackend can only run after the sign-in.
        injector.getInstance(RestClient.class).initBackend(token.getBackendUrl());
        // the signed-in user as the login keeps it
        context.setUser(injector.getInstance(UserServiceOnline.class).syncAndDetach(token.getUser()));
        context.setOnBehalfof(token.getUser());
    }

    @AfterAll
    static void stop() {
        // Stops the server once all tests have run; JUnit removes the temporary folder afterwards.
        server.stop();
    }

    /** A task created on a list is found on that list until it is marked done, then among the completed tasks. */
    @Test
    void taskIsListedUntilDone() {
        final TaskService tasks = injector.getInstance(TaskService.class);
        final FXTaskList list = new FXTaskList();
        list.setName("Lab follow-up");
        list.setAuthor(token.getUser());
        final FXTaskList created = injector.getInstance(TaskListService.class).create(list);
        final FXTask task = new FXTask();
        task.setTitle("Call back about the results");
        final FXPatient patient = FXPatientFactory.createEmptyPatient();
        patient.getPerson().setLastName("Peeters");
        // The patient is stored through PatientService first, so the task refers to a saved
        // patient.
        task.setPatient(injector.getInstance(PatientService.class).create(patient));
        task.setTaskList(created);
        final FXTask stored = tasks.create(task);

        // The new list holds only this task, so it is the first row of the default page.
        assertEquals("Call back about the results", tasks.findByTaskList(created, new PaginatedRequest()).get(0).getTitle());
        assertEquals(1L, tasks.getCountForList(created));

        // The done flag is set on the stored copy, which carries the id the server gave, and is
        // sent through update.
        stored.setCompleted(true);
        tasks.update(stored);
        assertTrue(tasks.findByTaskList(created, new PaginatedRequest()).isEmpty());
        // Completed tasks are read across all lists, and the first one is expected to be this
        // task; the other test completes no task.
        assertEquals(stored.getId(), tasks.findCompleted(new PaginatedRequest()).get(0).getId());
    }

    /** An agenda made for the user is one of the agendas, with an empty waiting room, until it is removed. */
    @Test
    void agendaIsListedUntilRemoved() {
        final AgendaService agendas = injector.getInstance(AgendaService.class);
        final FXAgenda agenda = new FXAgenda();
        agenda.setUser(token.getUser());
        agenda.setRemoteId("agenda-gp");
        final FXAgenda created = agendas.create(agenda);

        // Index 0 works only because this agenda is the only one on the shared server.
        assertEquals("agenda-gp", agendas.findAll().get(0).getRemoteId());
        // A brand-new agenda has no appointments for today's date.
        assertTrue(injector.getInstance(AppointmentService.class).findAllAppointmentsByDate(created, LocalDate.now()).isEmpty());

        agendas.delete(created);
        assertTrue(agendas.findAll().isEmpty());
    }

    /** The GP product injector as the login leaves it (online, its start status), with the user's configuration and local database. */
    private static Injector loggedIn() throws Exception {
        // These settings are written before the injector is built: the NTP host is localhost, and
        // the local database goes into the temporary folder, with a trailing separator.
        Configuration.setProperty("ntp.host", "localhost");
        Configuration.setProperty("database.directory", dir.resolve("db") + File.separator);
        // JavaFX stages can only be created on the FX thread, so onFx builds the stage there and
        // hands it back.
        final Stage stage = FxTestSupport.onFx(() -> {
            final Stage primary = new Stage();
            primary.setScene(new Scene(new StackPane()));
            return primary;
        });
        // EMRApp keeps its primary stage in a private field, so reflection sets this stage on the
        // singleton as if the app had started with it.
        final Field primaryStage = EMRApp.class.getDeclaredField("primaryStage");
        primaryStage.setAccessible(true);
        primaryStage.set(EMRApp.getInstance(), stage);
        // The GP online-only injector is built on top of an injector of the shared module and is
        // then made the main injector.
        final Injector product = EMRApp.createGPOnlineOnlyInjector(Guice.createInjector(new MainSharedModule()));
        EMRApp.setMainInjector(product);
        product.getInstance(Context.class).setUserConfiguration(new FXUserConfiguration());
        // The credentials are set before getFactory is called, so the local database is set up
        // before any test uses it; the returned factory is not kept.
        final EntityManagerProvider entityManagerProvider = product.getInstance(EntityManagerProvider.class);
        entityManagerProvider.setCredentials("gp", "main", "passkey");
        entityManagerProvider.getFactory();
        return product;
    }
}
