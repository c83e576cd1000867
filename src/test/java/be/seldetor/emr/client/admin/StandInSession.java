/*
 * Starts a stub server in a temporary directory with a single user and points the client's static
 * Configuration at it. It then signs that user in inside a Guice injector built by the given
 * product function, so tests fetch wired services through get. The constructor's order matters:
 * the users and access files exist before the server is created, and the endpoint and database
 * settings are set before the injector and entity manager are built. The token is requested before
 * the REST client and the local context are given its backend URL and user. close only stops the
 * server.
 */
package be.seldetor.emr.client.admin;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.service.OauthService;
import be.seldetor.emr.client.service.TenantDataService;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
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
import java.util.Properties;
import java.util.function.Function;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/** The GP user "gp" (password "secret") signed in on a server stand-in, in the product injector the login builds. */
final class StandInSession implements AutoCloseable {

    /**
     * The fields are package-private so tests can reach the server, injector and token directly.
     */
    final StubServer server;
    final Injector injector;
    /**
     * The sign-in token; its backend URL is the base that tests use for direct REST calls.
     */
    final CCToken token;

    /**
     * The default line's second and third columns match the password and practice passed to
     * requestToken below.
     */
    StandInSession(final Path dir, final Function<Injector, Injector> product) throws Exception {
        this(dir, product, "gp secret practice1 GP");
    }

    /** The same with the users file's line of "gp" given (its optional columns: e-mail, PIN, cellphone, INSS, NIHII). */
    StandInSession(final Path dir, final Function<Injector, Injector> product, final String gp) throws Exception {
        // Loaded from the classpath resource that Configuration's class can see and handed to the
        // stub server when it is created.
        final Properties settings = new Properties();
        try (InputStream in = Configuration.class.getResourceAsStream("/application.properties")) {
            settings.load(in);
        }
        Files.writeString(dir.resolve("users.txt"), gp + "\n");
        // A single access line for the GP role, the role in the last column of the default users
        // line.
        Files.writeString(dir.resolve("stubserver-access.txt"), "MEDICAL CRUDM GP\n");
        server = StubServer.create(dir.resolve("data"), dir.resolve("users.txt").toString(), settings);
        // Port 0 lets the server choose a free port, which port() reads back on the next line.
        server.start(0);
        // Configuration's properties are static, so each new session overwrites the settings of
        // the one before.
        Configuration.setProperty("rest.endpoint", "http://localhost:" + server.port() + "/emr");
        Configuration.setProperty("ntp.host", "localhost");
        Configuration.setProperty("database.directory", dir.resolve("db") + File.separator);
        // A Stage must be created on the JavaFX thread, so it is built inside onFx and returned.
        final Stage stage = FxTestSupport.onFx(() -> {
            final Stage primary = new Stage();
            primary.setScene(new Scene(new StackPane()));
            return primary;
        });
        // Sets EMRApp's private primaryStage field on its singleton by reflection, so code that
        // reads the app's main stage finds one.
        final Field primaryStage = EMRApp.class.getDeclaredField("primaryStage");
        primaryStage.setAccessible(true);
        primaryStage.set(EMRApp.getInstance(), stage);
        // The product function, such as EMRApp::createGPOnlineOnlyInjector, builds the final
        // injector from the shared module's injector, and the result is also registered as the
        // app's main injector.
        injector = product.apply(Guice.createInjector(new MainSharedModule()));
        EMRApp.setMainInjector(injector);
        injector.getInstance(Context.class).setUserConfiguration(new FXUserConfiguration());
        final EntityManagerProvider entityManagerProvider = injector.getInstance(EntityManagerProvider.class);
        // The credentials must be set before getFactory, which is called once here so the factory
        // exists before any test uses a service.
        entityManagerProvider.setCredentials("gp", "main", "passkey");
        entityManagerProvider.getFactory();
        // The practice, user and password must match the users file line; a line with other values
        // given to the constructor makes this sign-in fail.
        token = injector.getInstance(OauthService.class).requestToken("practice1", "gp", "secret");
        final LocalContext context = injector.getInstance(LocalContext.class);
        context.setQuaroMexToken(token);
        // The REST client uses the backend URL carried by the token, not the configured endpoint.
        injector.getInstance(RestClient.class).initBackend(token.getBackendUrl());
        context.setOnBehalfof(token.getUser());
        // the flags the login takes from the tenant data
        context.setFeatureFlags(injector.getInstance(TenantDataService.class).findTenantData().getFeatureFlags());
    }

    <T> T get(final Class<T> type) {
        return injector.getInstance(type);
    }

    @Override
    public void close() {
        // Only the server is stopped; the static Configuration values and the EMRApp state stay
        // set until the next session replaces them.
        server.stop();
    }
}
