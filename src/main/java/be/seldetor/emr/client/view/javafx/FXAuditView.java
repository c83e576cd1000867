/*
 * Hosts the audit screen: a title header above an area where the search subview goes on top and
 * the results overview goes in the center, with a loading mask stacked over that area. attach
 * builds the layout once, attaches the view at AUDIT, registers both child locations and sets the
 * help key for this screen. The view manager then places subviews through attachChild, and
 * showLoadingMask and done show and hide the mask.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AuditView;
import be.seldetor.emr.client.view.AuditViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXAuditView extends StackPane implements AuditView {

    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * Insertion-ordered, and a listener added twice is held once.
     */
    protected final Collection<AuditViewListener> listeners = new LinkedHashSet<AuditViewListener>();

    private final LoadingMask loadingMask = new LoadingMask();
    private final BorderPane layout = new BorderPane();

    @Inject
    public FXAuditView(final ViewManager viewManager, final Context context) {
        super();

        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        // AUDIT_OVERVIEW fills the center and AUDIT_SEARCH fills the top; any other location
        // throws.
        switch (location) {
        case AUDIT_OVERVIEW:
            layout.setCenter((Node)subView);
            break;
        case AUDIT_SEARCH:
            layout.setTop((Node)subView);
            break;
        default:
            throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Slots are compared by identity, so only the exact node placed there is removed; an
        // unknown node leaves both slots untouched.
        if (layout.getTop() == subView) {
            layout.setTop(null);
        }
        if (layout.getCenter() == subView) {
            layout.setCenter(null);
        }
    }

    @Override
    public void attach() {
        init();
        // ensure we have a valid locations
        viewManager.attach(this, ViewLocation.AUDIT);
        // These are the only locations attachChild accepts.
        viewManager.registerLocations(this, ViewLocation.AUDIT_OVERVIEW, ViewLocation.AUDIT_SEARCH);
        // Adjust help link with something corresponding to the audit context screen
        context.setActiveScreen("help.auditlog.link");

    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.AUDIT);
    }

    @Override
    public void done() {
        // Hides the mask that showLoadingMask displayed.
        loadingMask.hideMask();
    }

    @Override
    public void showLoadingMask(final String message) {
        loadingMask.showMask(message);
    }

    @Override
    public void addListener(final AuditViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final AuditViewListener listener) {
        this.listeners.remove(listener);
    }

    protected void init() {
        // The empty-children check builds the layout only once across repeated attach calls.
        if (getChildren().isEmpty()) {
            BorderPane pane = new BorderPane();
            pane.setTop(buildAuditView());
            // Stacking the mask over the layout lets it cover the search and results area while
            // leaving the title visible.
            pane.setCenter(new StackPane(layout, loadingMask));
            getChildren().addAll(pane);
        }
    }

    /**
     * Build the audit log title header
     * 
     * @return the header holding the audit title
     */
    private Node buildAuditView() {
        Label auditLabel = new Label(I18NUtility.getMessage("tab.title.audit"));
        auditLabel.getStyleClass().add("module-title");

        HBox hbox = new HBox(FXConstants.PIXELS_100);
        hbox.getChildren().addAll(auditLabel);

        return hbox;
    }
}
