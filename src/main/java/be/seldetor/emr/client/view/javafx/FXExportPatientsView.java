/*
 * Acts as the container for the export-patients screen. A BorderPane holds the search sub-view at
 * the top and the form sub-view in the center, with a loading mask stacked over it. attach()
 * builds these children once, attaches the pane at EXPORT_PATIENTS and registers the two child
 * locations the manager routes into attachChild. showLoadingMask, setLoadingMaskProgress and done
 * drive that one mask through a long export.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.ExportPatientsView;
import be.seldetor.emr.client.view.ExportPatientsViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

public class FXExportPatientsView extends StackPane implements ExportPatientsView {
    protected final ViewManager viewManager;
    protected final Collection<ExportPatientsViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;

    private LoadingMask loadingMask;

    private BorderPane layout;

    @Inject
    public FXExportPatientsView(final Context context, final ViewManager viewManager) {
        this.context = context;
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // A null subView fails this check too, since instanceof is false for null.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        switch (location) {
            case EXPORT_PATIENTS_SEARCH:
                getlayout().setTop((Node) subView);
                break;
            case EXPORT_PATIENTS_FORM:
                getlayout().setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // The two checks run independently, and a sub-view found in neither slot is silently
        // ignored rather than rejected.
        if (getlayout().getTop() == subView) {
            getlayout().setTop(null);
        }
        if (getlayout().getCenter() == subView) {
            getlayout().setCenter(null);
        }
    }

    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.EXPORT_PATIENTS);
        viewManager.registerLocations(this, ViewLocation.EXPORT_PATIENTS_SEARCH, ViewLocation.EXPORT_PATIENTS_FORM);
        context.setActiveScreen("help.export.link");
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.EXPORT_PATIENTS);
    }

    @Override
    public void done() {
        getLoadingMask().hideMask();
    }

    @Override
    public void showLoadingMask(final String message) {
        getLoadingMask().showMask(message);
    }

    @Override
    public void setLoadingMaskProgress(final double progress) {
        getLoadingMask().setProgress(progress);
    }

    @Override
    public void addListener(final ExportPatientsViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ExportPatientsViewListener listener) {
        listeners.remove(listener);
    }

    /**
     * Created once and reused, so done hides the same mask that showLoadingMask showed.
     */
    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    private void init() {
        if (getChildren().isEmpty()) {
            // StackPane paints later children on top, so the mask added after the layout covers
            // it. The cast requires LoadingMask to be a Node.
            getChildren().addAll(getlayout(), (Node) getLoadingMask());
        }
    }

    private BorderPane getlayout() {
        if (layout == null) {
            layout = new BorderPane();
        }
        return layout;
    }

}
