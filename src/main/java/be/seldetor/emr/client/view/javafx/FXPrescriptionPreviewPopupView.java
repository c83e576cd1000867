/*
 * Shows a prescription preview in a singleton popup whose content area holds child views placed at
 * one location. attach builds the content pane once, binds the popup body size to the owner
 * window, registers this view with the ViewManager for PRESCRIPTION_PREVIEW_VIEW and then opens
 * it. detach reverses this by unregistering, hiding and calling done. Closing the dialog disables
 * the view and sends onPreviewCancel to every listener. attachChild and detachChild both work on
 * the StackPane made in init, so init must have run before either is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.PrescriptionPreviewPopupView;
import be.seldetor.emr.client.view.PrescriptionPreviewPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.DoubleBinding;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

@Singleton
public class FXPrescriptionPreviewPopupView extends FXPopupView implements PrescriptionPreviewPopupView {
    /**
     * A LinkedHashSet ignores duplicate registrations and notifies listeners in the order they
     * were added.
     */
    private final Collection<PrescriptionPreviewPopupViewListener> listeners = new LinkedHashSet<>();
    private final ViewManager viewManager;

    /**
     * This stays null until init runs, and only init assigns it.
     */
    private StackPane contentBox;

    @Inject
    public FXPrescriptionPreviewPopupView(@Root final Stage root, final ViewManager viewManager) {
        super(root);
        this.viewManager = viewManager;
        setTitleVisible(false);
        setCloseVisible(true);
        // The view is disabled before listeners hear of the cancel, so it no longer takes input
        // while they react.
        setOnDialogClosed(event -> {
            setDisable(true);
            listeners.forEach(PrescriptionPreviewPopupViewListener::onPreviewCancel);
        });
        setAutoFix(false);
    }

    @Override
    public void attach() {
        // The content pane must exist before this view is registered as host of the preview
        // location, because attachChild adds straight into contentBox.
        init();
        bindBounds();
        viewManager.registerLocations(this, ViewLocation.PRESCRIPTION_PREVIEW_VIEW);
        open();
    }

    @Override
    public void detach() {
        // Runs attach's steps in reverse: the location is released before the popup is hidden and
        // done is called.
        viewManager.unregisterLocations(this);
        hide();
        done();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of "+Node.class.getName());
        }
        // Only PRESCRIPTION_PREVIEW_VIEW is accepted. Any other location throws even when subView
        // is a valid Node, and a null location makes the enum switch throw NullPointerException.
        switch (location) {

            case PRESCRIPTION_PREVIEW_VIEW:
                contentBox.getChildren().add((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location "+location+" is not supported");
        }
    }

    @Override
    public void detachChild(Object subView) {
        // The assert is checked only when assertions are enabled. Otherwise a non-Node is passed
        // to remove, which finds nothing and leaves the children unchanged.
        assert(subView instanceof Node);
        contentBox.getChildren().remove(subView);
    }

    @Override
    public void addListener(PrescriptionPreviewPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PrescriptionPreviewPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void init() {
        // The pane is built only the first time. Later attach calls reuse the same contentBox and
        // keep any children still in it.
        if (this.getContents() == null) {
            this.contentBox = new StackPane();
            // Insets run top, right, bottom, left, so the left side gets 30 pixels and the other
            // sides 10.
            contentBox.setPadding(new Insets(
                            FXConstants.PIXELS_10,
                            FXConstants.PIXELS_10,
                            FXConstants.PIXELS_10,
                            FXConstants.PIXELS_30
            ));

            setContents(this.contentBox);
        }
    }

    // Keeps the popup within the owner window and the primary screen, up to a fixed maximum size
    private void bindBounds() {
        // Width is min(1200 ems, min(owner width, primary screen width) - 10 ems), all converted
        // by scaleEmsToScreen. For example, if those scale to 1200 and 10, a 1000-wide owner on a
        // 1920-wide screen gives min(1200, 990) = 990. Only the owner width is a dependency, so a
        // screen change alone does not recompute the value.
        DoubleBinding widthBinding = new DoubleBinding() {
            {
                bind(owner.widthProperty());
            }
            @Override
            protected double computeValue() {
                double screenWidth = Math.min(owner.getWidth(), Screen.getPrimary().getBounds().getWidth());
                return Math.min(FXTools.scaleEmsToScreen(1200), screenWidth - FXTools.scaleEmsToScreen(10));
            }
        };
        // Binding both min and pref width makes the body track the computed width instead of
        // shrinking below it.
        this.body.minWidthProperty().bind(widthBinding);
        this.body.prefWidthProperty().bind(widthBinding);

        // Height is capped at 725 ems and 10 ems under the owner height, with no screen check,
        // unlike the width.
        DoubleBinding heightBinding = new DoubleBinding() {
            {
                bind(owner.heightProperty());
            }
            @Override
            protected double computeValue() {
                return Math.min(FXTools.scaleEmsToScreen(725), owner.getHeight() - FXTools.scaleEmsToScreen(10));
            }
        };
        this.body.minHeightProperty().bind(heightBinding);
        this.body.prefHeightProperty().bind(heightBinding);
    }
}
