/*
 * Checks that FXHomeView.BrowserObject, called from a thread other than the FX thread, applies a
 * container height change on the FX thread and sets the preferred height.
 */
package be.seldetor.emr.client.view.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.javafx.controls.FxTestSupport;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.Test;

class FXHomeViewTest {

    @Test
    void feedbackPageHeightIsSetOnTheFxThread() throws Exception {
        // The VBox is made on the FX thread; its listener and the call below run on the test
        // thread.
        final VBox container = FxTestSupport.onFx(VBox::new);
        final CompletableFuture<Boolean> onFxThread = new CompletableFuture<>();
        // The future records whether the max height change fires on the FX thread; only the first
        // completion counts.
        container.maxHeightProperty().addListener((observable, oldValue, newValue) -> onFxThread.complete(Platform.isFxApplicationThread()));
        // the page calls in on a thread of the browser, as this test thread does
        new FXHomeView.BrowserObject(List.of(), container.minHeightProperty(), container.maxHeightProperty(), container.prefHeightProperty())
                .containerHeightChanged(420);
        // Waits up to 10 seconds for the change; get throws a timeout if it never fires.
        assertTrue(onFxThread.get(10, TimeUnit.SECONDS));
        // The preferred height is read on the FX thread and must be 420.
        assertEquals(420d, FxTestSupport.onFx(container::getPrefHeight));
    }
}
