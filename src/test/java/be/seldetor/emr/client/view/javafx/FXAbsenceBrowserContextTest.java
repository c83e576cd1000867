package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.client.EMRApp;
import be.seldetor.emr.client.di.modules.MainSharedModule;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.javafx.controls.FxTestSupport;

import com.google.inject.Guice;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.Scene;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * A browser-hosted module as the program joins it: the absence context, made by the injector, opens its
 * page in the embedded browser and the page's script reaches the Java object put on window, whose calls
 * come back on the owner's callbacks.
 */
class FXAbsenceBrowserContextTest {

    @Test
    void pageCallsBackThroughWindowJava() throws Exception {
        final HttpServer pages = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // the page waits for the object the client puts on its window, then calls back
        final byte[] page = ("<html><body><script>var wait = setInterval(function () { if (window.java) { clearInterval(wait);"
                + " java.setUsesDigitalSignature(java.getHealthApiBaseUrl() != null); java.close(); } }, 50);</script></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        pages.createContext("/webcomponents/absence", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        pages.start();
        try {
            // the web components are taken from this page server (the browser opens other hosts' pages outside)
            final String components = "http://localhost:" + pages.getAddress().getPort() + "/webcomponents";
            Configuration.setProperty("cc.webcomponents.url", components);
            Configuration.setProperty("ntp.host", "localhost");
            Configuration.setProperty("database.directory", Files.createTempDirectory("emr-absence") + File.separator);
            // the main window's stage, which the module binds, as the start leaves it
            final Field primaryStage = EMRApp.class.getDeclaredField("primaryStage");
            primaryStage.setAccessible(true);
            primaryStage.set(EMRApp.getInstance(), FxTestSupport.onFx(() -> {
                final Stage stage = new Stage();
                stage.setScene(new Scene(new StackPane()));
                return stage;
            }));
            final FXAbsenceBrowserContext absence = Guice.createInjector(new MainSharedModule()).getInstance(FXAbsenceBrowserContext.class);
            final CompletableFuture<Boolean> signature = new CompletableFuture<>();
            final CompletableFuture<Void> closed = new CompletableFuture<>();
            FxTestSupport.onFx(() -> {
                absence.setOnUsesDigitalSignatureChangedCallback(signature::complete);
                absence.setOnCloseCallback(() -> closed.complete(null));
                absence.loadUrl(components + "/absence");
                return null;
            });
            assertEquals(Boolean.TRUE, signature.get(60, TimeUnit.SECONDS));
            closed.get(10, TimeUnit.SECONDS);
            assertTrue(closed.isDone());
        } finally {
            pages.stop(0);
        }
    }
}
