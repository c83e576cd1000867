/*
 * Hosts the AI assistant's embedded browser in a StackPane, layered beneath a hidden loading
 * spinner and a hidden error panel. On attach, the view registers itself with the ViewManager at
 * the AI_ASSISTANT_VIEW location and then inserts the BrowserView supplied by the shared browser
 * context. On detach, it removes the browser node before unregistering. Child views are not
 * supported, and listeners are only stored.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.AIAssistantView;
import be.seldetor.emr.client.view.AIAssistantViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FXAIAssistantView extends StackPane implements AIAssistantView {

    private static final Logger LOG = LogManager.getLogger(FXAIAssistantView.class);
    /**
     * Insertion-ordered set, so adding the same listener twice keeps a single entry and removal of
     * an absent listener is harmless.
     */
    private final Collection<AIAssistantViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;
    private final FXAIAssistantBrowserContext aiContext;
    private ProgressIndicator loadingIndicator;
    private Label errorLabel;
    private VBox errorPane;
    private boolean isLoaded = false;

    @Inject
    public FXAIAssistantView(final ViewManager viewManager, final FXAIAssistantBrowserContext aiContext) {
        this.viewManager = viewManager;
        this.aiContext = aiContext;

        initializeView();
    }

    private void initializeView() {
        // Loading indicator, hidden by default
        loadingIndicator = new ProgressIndicator();
        loadingIndicator.setVisible(false);

        // Error UI
        errorLabel = new Label();
        errorLabel.getStyleClass().add("error-label");
        errorPane = new VBox(errorLabel);
        errorPane.getStyleClass().add("error-pane");
        errorPane.setVisible(false);

        // layout
        getChildren().addAll(loadingIndicator, errorPane);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // AI Assistant doesn't support child views
    }

    @Override
    public void detachChild(final Object subView) {
        // AI Assistant doesn't support child views
    }

    @Override
    public void attach() {
        LOG.info("Attaching AI Assistant view");
        viewManager.attach(this, ViewLocation.AI_ASSISTANT_VIEW);
        // The browser view is optional; when the context has none, only the registration with the
        // ViewManager takes place.
        aiContext.getBrowserView().ifPresent(browserView -> {
            // Remove any existing BrowserView to prevent duplicates
            getChildren().removeIf(node -> node instanceof BrowserView);
            // Index 0 puts the browser at the bottom of the stack, so the loading indicator and
            // error pane added in initializeView draw on top of it. JavaFX refuses the same node
            // twice in one child list, which is why the earlier copy is removed first.
            getChildren().add(0, browserView);
            isLoaded = true;
        });
    }

    @Override
    public void detach() {
        LOG.info("Detaching AI Assistant view");

        // Removing the browser node first frees it from this pane, so a later attach can add it
        // again.
        getChildren().removeIf(node -> node instanceof BrowserView);
        isLoaded = false;
        viewManager.detach(this, ViewLocation.AI_ASSISTANT_VIEW);
    }

    @Override
    public void done() {
    }

    @Override
    public void addListener(final AIAssistantViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final AIAssistantViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isAIAssistantLoaded() {
        // Reports loaded only when both this view's own flag and the browser context's flag are
        // true.
        return isLoaded && aiContext.isLoaded();
    }

}
