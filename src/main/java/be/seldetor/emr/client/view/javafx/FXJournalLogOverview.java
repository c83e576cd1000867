/*
 * Lays out the journal log screen as a border pane, with a loading mask stacked above it in one
 * stack pane. Other views register for the query and search-results slots, and those views are
 * placed in the top and the centre of the border pane. disable and done are meant to be called as
 * a pair around a load: disable greys out the pane and shows the mask, and done reverses both
 * steps.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.JournalLogOverview;
import be.seldetor.emr.client.view.JournalLogOverviewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXJournalLogOverview extends StackPane implements JournalLogOverview {

    protected final Collection<JournalLogOverviewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    private final LoadingMask loadingMask = new LoadingMask();
    private final BorderPane layout;
    private String loadingMaskMessage;
    @Inject
    public FXJournalLogOverview(final ViewManager viewManager) {
        this.viewManager = viewManager;

        // The padding is 15 pixels on the top, right and bottom, and 0 on the left.
        setPadding(new Insets(FXConstants.PIXELS_15, FXConstants.PIXELS_15, FXConstants.PIXELS_15, 0));
        layout = new BorderPane();
        // The mask is added after the layout, so the stack pane draws it on top of the layout.
        getChildren().addAll(layout, loadingMask);
    }

    /**
     * A second view given the same location replaces the earlier one in that slot. A subview that
     * is not a Node, or any location other than the two journal slots, throws
     * IllegalArgumentException before anything changes.
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case JOURNAL_QUERY:
                layout.setTop((Node) subView);
                break;
            case JOURNAL_SEARCH_RESULTS:
                layout.setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        //not needed

    }

    /**
     * The pane attaches itself first and then registers the two locations, so the view manager can
     * route the child views here.
     */
    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.LOG_OVERVIEW);
        viewManager.registerLocations(this, ViewLocation.JOURNAL_QUERY, ViewLocation.JOURNAL_SEARCH_RESULTS);
    }

    /**
     * This runs in the reverse order of attach: the child locations are released before the pane
     * itself is removed.
     */
    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.LOG_OVERVIEW);
    }

    /**
     * A null, empty or whitespace-only message shows the mask's default text; any other message is
     * shown as given.
     */
    @Override
    public void disable() {
        setDisable(true);
        if(StringUtils.isNotBlank(getLoadingMaskMessage())){
            loadingMask.showMask(getLoadingMaskMessage());
        } else {
            loadingMask.showMask();
        }
    }

    @Override
    public void done() {
        loadingMask.hideMask();
        setDisable(false);
    }

    @Override
    public void addListener(final JournalLogOverviewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final JournalLogOverviewListener listener) {
        listeners.remove(listener);
    }

    private String getLoadingMaskMessage() {
        return loadingMaskMessage;
    }

    /**
     * The message is read at the next disable call, so it must be set before that call to take
     * effect.
     */
    @Override
    public void setLoadingMaskMessage(final String loadingMaskMessage) {
        this.loadingMaskMessage = loadingMaskMessage;
    }
}
