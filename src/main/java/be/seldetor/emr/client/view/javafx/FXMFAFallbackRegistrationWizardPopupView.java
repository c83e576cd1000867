/*
 * Shows a wizard popup that holds one step view at a time in its center, with a fixed bar of
 * Cancel, Previous and Next buttons below it. attach registers this popup as the MFA fallback
 * registration location with the view manager, and detach unregisters it. attachChild places the
 * step view and ties the button bar's disabled state to that view. The buttons, the Escape and
 * Enter keys and the dialog's close control only pass the press on to every registered listener,
 * so the step logic lives in the listeners. init must have built the bar before a child is
 * attached, because attachChild reads the bar.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MFAFallbackRegistrationWizardPopupView;
import be.seldetor.emr.client.view.MFAFallbackRegistrationWizardPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;
import java.util.Set;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

public class FXMFAFallbackRegistrationWizardPopupView extends FXPopupView
        implements MFAFallbackRegistrationWizardPopupView {

    /**
     * One em converted to pixels once. It is used as the margin around the step view and around
     * the button bar.
     */
    private static final double SPACING
            = FXTools.calculatePixelSize(1, LengthUnit.EM);

    private final ViewManager viewManager;
    /**
     * Keeps listeners in the order they were added and ignores a second add of the same listener,
     * so each listener hears a press once.
     */
    private final Set<MFAFallbackRegistrationWizardPopupViewListener> listeners
            = new LinkedHashSet<>();
    /**
     * Root content: the center holds the current step view and the bottom holds the button bar
     * that init builds.
     */
    private BorderPane borderPane = new BorderPane();

    /**
     * Each button is created lazily by its getter, so the key filter, init and
     * setPreviousButtonVisible all work on the same instance.
     */
    private Button cancelButton;
    private Button previousButton;
    private Button nextButton;

    @Inject
    public FXMFAFallbackRegistrationWizardPopupView(
            @Root final Stage owner,
            final ViewManager viewManager) {
        super(owner, 60, 43, LengthUnit.EM);

        setAutoFix(false);

        this.viewManager = viewManager;

        // A filter runs before the focused control and consuming the key stops it there, so Escape
        // acts as Cancel and Enter acts as Next even while a field inside the step has focus;
        // fire() does nothing while a button is disabled.
        addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
            if (keyEvent.getCode() == KeyCode.ESCAPE) {
                keyEvent.consume();
                getCancelButton().fire();
            } else if (keyEvent.getCode() == KeyCode.ENTER) {
                keyEvent.consume();
                getNextButton().fire();
            }
        });
    }

    @Override
    public void attach() {
        super.attach();
        viewManager.registerLocation(this, ViewLocation.MFA_FALLBACK_REGISTRATION);
    }

    @Override
    public void detach() {
        // Unregisters in the reverse order of attach, before the base popup is detached.
        viewManager.unregisterLocations(this);
        super.detach();
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        switch (location) {
            case MFA_FALLBACK_REGISTRATION:
                // Only scene-graph nodes can be placed in the border pane, so any other sub-view
                // is rejected here rather than failing later.
                if (!(subView instanceof Node)) {
                    throw new IllegalArgumentException(
                            "subView must be an instance of "
                            + Node.class.getName());
                }
                BorderPane.setMargin((Node) subView, new Insets(SPACING));
                // While the step view is disabled, the whole button bar is disabled too, and so
                // are the key shortcuts that fire its buttons. Binding again for a new step
                // replaces the earlier binding.
                borderPane.getBottom().disableProperty()
                        .bind(((Node) subView).disabledProperty());
                borderPane.setCenter((Node) subView);
                // Resizes the popup to the preferred size of the new step.
                sizeToScene();
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Acts only for the step that is currently shown, so detaching a step that was already
        // replaced leaves the current step and its binding in place.
        if (borderPane.getCenter() == subView) {
            borderPane.getBottom().disableProperty().unbind();
            borderPane.setCenter(null);
        }
    }

    @Override
    public void addListener(
            final MFAFallbackRegistrationWizardPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(
            final MFAFallbackRegistrationWizardPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPreviousButtonVisible(final boolean visible) {
        // Previous and Cancel take turns in the same left slot: true shows Previous and hides
        // Cancel. Previous starts hidden, so the first step offers Cancel.
        getPreviousButton().setVisible(visible);
        getCancelButton().setVisible(!visible);
    }

    @Override
    protected void init() {
        // Builds the contents only once, so a second call leaves the existing layout and button
        // handlers as they are.
        if (getContents() == null) {
            setTitle(I18NUtility.getMessage("mfa.fallbackregistration.title"));
            setTitleAlignment(Pos.TOP_LEFT);
            setTitleVisible(true);
            setCloseVisible(true);
            // Closing through the title-bar control is routed through Cancel, so listeners see the
            // same onCancel as for the button.
            setOnDialogClosed(event -> {
                // Cancel the wizard.
                getCancelButton().fire();
            });

            // BorderPane arguments are center, top, right, bottom and left: Next sits on the
            // right, and the Cancel/Previous container sits on the left.
            BorderPane bottom = new BorderPane(
                    null,
                    null,
                    getNextButton(),
                    null,
                    new ClipContainer(getCancelButton(), getPreviousButton()));
            BorderPane.setMargin(bottom, new Insets(SPACING, SPACING, 0, SPACING));
            borderPane.setBottom(bottom);
            setContents(borderPane);
        }
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button button = new Button(I18NUtility
                    .getMessage("mfa.fallbackregistration.cancel"));
            button.getStyleClass().add("emr-button");
            button.setPrefWidth(Region.USE_COMPUTED_SIZE);
            // Notifies listeners in the order they were added; with no listeners the press has no
            // effect.
            button.setOnAction(action -> listeners.forEach(MFAFallbackRegistrationWizardPopupViewListener::onCancel));

            cancelButton = button;
        }
        return cancelButton;
    }

    protected Button getPreviousButton() {
        if (previousButton == null) {
            Button button = new Button(I18NUtility
                    .getMessage("mfa.fallbackregistration.previous"));
            button.getStyleClass().addAll("emr-button", "previous-button");
            button.setContentDisplay(ContentDisplay.LEFT);
            button.setPrefWidth(Region.USE_COMPUTED_SIZE);
            // Hidden until setPreviousButtonVisible(true) is called for a later step.
            button.setVisible(false);
            button.setOnAction(
                    action -> listeners.forEach(
                            MFAFallbackRegistrationWizardPopupViewListener::onPrevious));

            previousButton = button;
        }
        return previousButton;
    }

    protected Button getNextButton() {
        if (nextButton == null) {
            Button button = new Button(I18NUtility
                    .getMessage("mfa.fallbackregistration.next"));
            button.getStyleClass().addAll("emr-button", "next-button");
            button.setContentDisplay(ContentDisplay.RIGHT);
            button.setPrefWidth(Region.USE_COMPUTED_SIZE);
            // Only notifies listeners. Moving to the next step is left to them, typically by
            // attaching a new child.
            button.setOnAction(
                    action -> listeners.forEach(
                            MFAFallbackRegistrationWizardPopupViewListener::onNext));

            nextButton = button;
        }
        return nextButton;
    }
}
