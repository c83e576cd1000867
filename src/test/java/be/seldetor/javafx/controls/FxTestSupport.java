/*
 * onFx starts the toolkit on its first call. It then queues the work on the FX thread and blocks
 * the caller until the work returns or throws, passing either outcome back.
 */
package be.seldetor.javafx.controls;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Starts the JavaFX toolkit once and runs test code on its thread.
 */
public final class FxTestSupport {

    /**
     * Read and written only inside the synchronized onFx, so the toolkit is started once even when
     * tests call from several threads.
     */
    private static boolean started;

    private FxTestSupport() {
    }

    public static synchronized <T> T onFx(final Callable<T> work) throws Exception {
        if (!started) {
            final CompletableFuture<Void> ready = new CompletableFuture<>();
            Platform.startup(() -> ready.complete(null));
            // Without this, the toolkit would exit when a test hides its last window, and later
            // tests could no longer run.
            Platform.setImplicitExit(false);
            ready.get(10, TimeUnit.SECONDS);
            started = true;
        }
        final CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        // Waits at most 10 seconds, after which get throws TimeoutException. A failure inside the
        // work comes out wrapped in an ExecutionException.
        return result.get(10, TimeUnit.SECONDS);
    }
}
