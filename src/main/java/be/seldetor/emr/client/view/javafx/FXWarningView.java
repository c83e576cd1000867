/*
 * Shows a stack of warning bars over a styled background pane, one bar per warning type, and
 * passes clicks on their buttons to the registered listeners. showWarning fetches the bar for a
 * type through getWarning, which builds it with buildWarning on first use and caches it, then adds
 * the bar to this pane's children or removes it. Because bars are cached once built, the three
 * availability flags only affect bars that have not been built yet, so callers must set them
 * before a type is first shown. isWarningVisible depends on the background pane added in the
 * constructor staying in the children.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.WarningTypeEnum;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.WarningView;
import be.seldetor.emr.client.view.WarningViewListener;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

public class FXWarningView extends StackPane implements WarningView
{
    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second registration of
     * the same listener, so each one is notified once per event.
     */
    protected final Collection<WarningViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * Built bars keyed by warning type; entries are never removed, so each type's bar is built
     * once and reused across every later show and hide.
     */
    private final HashMap<WarningTypeEnum, Node> warnings = new HashMap<>();
    /**
     * Read only while building a MISSING_PAT_CONSENT bar; changing it after that bar is cached
     * does not add or remove its button.
     */
    private boolean addPatientConsentAvailable;
    /**
     * Read only while building a therapeutic relation bar, to decide whether it gets the add
     * button.
     */
    private boolean addTherapeuticRelationAvailable;
    /**
     * Read only while building a therapeutic relation bar, to decide whether it gets the
     * break-the-glass button.
     */
    private boolean breakTheGlassAvailable;

    @Inject
    public FXWarningView(final ViewManager viewManager, final Context context)
    {
        this.viewManager = viewManager;
        this.context = context;

        // The background stays as the first child beneath any warning bars; isWarningVisible
        // counts only the children beyond it.
        final Pane background = new Pane();
        background.getStyleClass().add("conflict-top-bar");
        background.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, 0));
        getChildren().add(background);
        // the bars keep their own size at the top of the navigation bar, whose buttons beside them take the clicks
        setMaxSize(USE_PREF_SIZE, USE_PREF_SIZE);
        setPickOnBounds(false);
        StackPane.setAlignment(this, Pos.TOP_CENTER);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location)
    {
        // This view has no sub-views, so attaching or detaching a child always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach()
    {
        // Placement is left to the ViewManager, always at the WARNING location.
        viewManager.attach(this, ViewLocation.WARNING);
    }

    @Override
    public void detach()
    {
        viewManager.detach(this, ViewLocation.WARNING);
    }

    @Override
    public void addListener(final WarningViewListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final WarningViewListener listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void done()
    {
        //Nothing to be done.
    }

    @Override
    public void showWarning(final WarningTypeEnum warningType, final boolean visible)
    {
        // Toggles one bar without touching the background or the other bars.
        final ObservableList<Node> children = getChildren();
        // The bar is built and cached even when visible is false, and an unsupported type throws
        // IllegalArgumentException here before anything changes.
        final Node warning = getWarning(warningType);

        // Checking membership first makes the call idempotent: showing a bar already shown or
        // hiding one not shown does nothing, so the same node is never added twice, which JavaFX
        // rejects.
        if (children.contains(warning) && !visible)
        {
            children.remove(warning);
        }
        else if (!children.contains(warning) && visible)
        {
            children.add(warning);
        }
    }

    @Override
    public boolean isWarningVisible()
    {
        // With the background plus one bar the size is 2, giving true; with the background alone
        // it is 1, giving false.
        return getChildren().size() > 1;
    }

    /**
     * Gets the node that depicts the requested <code>warningType</code>, or creates a new node if it does not exist.
     * @param warningType the warning type for which to get the appropriate warning node.
     * @return the warning node for <code>warningType</code>.
     */
    private Node getWarning(final WarningTypeEnum warningType)
    {
        // On the first call for, say, CONFLICT the bar is built and stored; later calls return
        // that same node.
        if (!warnings.containsKey(warningType))
        {
            warnings.put(warningType, buildWarning(warningType));
        }

        return warnings.get(warningType);
    }

    /**
     * Builds one bar: on the left a separator, a sync-error icon button, another separator and the
     * padded message; on the right the optional action node, the optional break-the-glass button,
     * the close button and a separator. The action node depends on the type: a button wired
     * through createEventHandler, a small progress indicator for in-progress session types, an
     * empty Label for information-only types, or none at all.
     */
    private Node buildWarning(final WarningTypeEnum warningType)
    {
        final Label warningLabel = new Label();
        final Node warningActionNode;
        // Set only for the therapeutic relation types when break-the-glass is available; otherwise
        // it stays null and is left out of the right box.
        Button breakTheGlassNode = null;

        // perform type specific configuration of warningLabel and warningActionNode.
        switch (warningType)
        {
            case CONFLICT:
                warningLabel.setText(I18NUtility.getMessage("SynchronizationConflict.Message"));

                // Every case that builds a button calls createEventHandler, so that method must
                // have a case for the type or building the bar throws.
                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("SynchronizationConflict.Message.button"));
                warningActionNode.getStyleClass().addAll("warning-action-button", "warning-conflict-button");
                break;
            case EHEALTH_SESSION:
                warningLabel.setText(I18NUtility.getMessage("application.message.session"));

                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("application.message.session.login"));
                warningActionNode.getStyleClass().add("warning-action-button");
                break;
            case EHEALTH_SESSION_IN_PROGRESS:
                warningLabel.setText(I18NUtility.getMessage("Hubcommunication.information.message"));

                // A 16 px progress indicator with no handler takes the action slot, so this bar
                // offers only the close button.
                warningActionNode = new ProgressIndicator();
                ((ProgressIndicator)warningActionNode).setPrefWidth(FXConstants.PIXELS_16);
                ((ProgressIndicator)warningActionNode).setPrefHeight(FXConstants.PIXELS_16);
                warningActionNode.setVisible(true);
                break;
            case EHEALTH_SESSION_IN_PROGRESS_EID:
                warningLabel.setText(I18NUtility.getMessage("Hubcommunication.information.message.eid"));

                warningActionNode = new ProgressIndicator();
                ((ProgressIndicator)warningActionNode).setPrefWidth(FXConstants.PIXELS_16);
                ((ProgressIndicator)warningActionNode).setPrefHeight(FXConstants.PIXELS_16);
                warningActionNode.setVisible(true);
                break;
            case EHEALTH_KEYSTORE:
                warningLabel.setText(I18NUtility.getMessage("application.message.certificate"));

                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("application.message.certificate.configure"));
                warningActionNode.getStyleClass().add("warning-action-button");
                break;
            case EHEALTH_KEYSTORE_INVALID:
                warningLabel.setText(I18NUtility.getMessage("application.message.certificate.invalid"));

                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("application.message.certificate.configure"));
                warningActionNode.getStyleClass().add("warning-action-button");
                break;
            case EHEALTH_PRACTICE_KEYSTORE:
                warningLabel.setText(I18NUtility.getMessage("application.message.practice.certificate"));

                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("application.message.practice.certificate.configure"));
                warningActionNode.getStyleClass().add("warning-action-button");
                break;
            case EHEALTH_PRACTICE_KEYSTORE_INVALID:
                warningLabel.setText(I18NUtility.getMessage("application.message.practice.certificate.invalid"));

                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("application.message.practice.certificate.configure"));
                warningActionNode.getStyleClass().add("warning-action-button");
                break;
            case HUB_REQUIRED:
                warningLabel.setText(I18NUtility.getMessage("Hubcommunication.warning.message"));

                warningActionNode = new Button();
                ((Button)warningActionNode).setOnAction(createEventHandler(warningType));
                ((Button)warningActionNode).setText(I18NUtility.getMessage("application.message.certificate.configure"));
                warningActionNode.getStyleClass().add("warning-action-button");
                break;
            // Both types share one layout; only the type passed on to the handlers differs, so
            // listeners can tell them apart when the bar is closed.
            case MISSING_THER_REL:
            case MISSING_THER_REL_BREAK_THE_GLASS:
                warningLabel.setText(I18NUtility.getMessage("error.no.therapeutic.relation"));

                // When the flag is false at build time, no add button is made and the null action
                // node is skipped when filling the right box.
                if (isAddTherapeuticRelationAvailable())
                {
                    warningActionNode = new Button();
                    ((Button) warningActionNode).setOnAction(createEventHandler(warningType));
                    ((Button) warningActionNode).setText(I18NUtility.getMessage("errorbar.addTR.button"));
                    warningActionNode.getStyleClass().addAll("warning-action-button", "warning-tr-button");
                }
                else
                {
                    warningActionNode = null;
                }

                if (isBreakTheGlassAvailable())
                {
                    breakTheGlassNode = new Button();
                    // Break-the-glass does not go through createEventHandler; it always notifies
                    // onBreakTheGlass.
                    breakTheGlassNode.setOnAction(event -> listeners.forEach(WarningViewListener::onBreakTheGlass));
                    breakTheGlassNode.setText(I18NUtility.getMessage("vitalink.breaktheglass.pop-up.breaktheglass"));
                    breakTheGlassNode.getStyleClass().addAll("warning-action-button", "warning-breaktheglass-button");
                }
                break;
            case MISSING_PAT_CONSENT:
                warningLabel.setText(I18NUtility.getMessage("patientconsent.error.warningbar"));

                if (isAddPatientConsentAvailable())
                {
                    warningActionNode = new Button();
                    ((Button) warningActionNode).setOnAction(createEventHandler(warningType));
                    ((Button) warningActionNode).setText(I18NUtility.getMessage("errorbar.addPC.button"));
                    warningActionNode.getStyleClass().addAll("warning-action-button", "warning-tr-button");
                }
                else
                {
                    warningActionNode = null;
                }
                break;
            case HUB_PATIENT_NOT_KNOWN:
                warningLabel.setText(I18NUtility.getMessage("hub.patient.not.known"));

                // An empty Label fills the action slot, so these information-only bars can only be
                // closed.
                warningActionNode = new Label();
                break;
            case UPGRADE_AVAILABLE:
                // The version from the context is passed as an argument to the message, and it is
                // read only once because the bar is cached.
                warningLabel.setText(I18NUtility.getMessage("application.major.update.message", context.getAvailableClientVersion()));

                warningActionNode = new Label();
                break;
            case EHEALTH_WRONG_ROLE:
                warningLabel.setText(I18NUtility.getMessage("application.message.ehealth.nointeraction"));

                warningActionNode = new Label();
                break;
            case MAILROOM_UNAVAILABLE:
                warningLabel.setText(I18NUtility.getMessage("application.message.mailroom.unavailable"));

                warningActionNode = new Label();
                break;
            default:
                // An unlisted type throws before anything is stored, so getWarning caches nothing
                // for it.
                throw new IllegalArgumentException("WarningType not supported: " + warningType);
        }

        // create closeButton. This will be the same for all warnings.
        final Button closeButton = new TransparentButton();
        closeButton.setGraphic(FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/syncerror_close.png"))));
        closeButton.setAlignment(Pos.CENTER_RIGHT);
        closeButton.setId("CLOSE_WARNING");
        // Closing only reports the type to the listeners. The bar leaves the screen only when
        // showWarning is later called with visible false.
        closeButton.setOnAction(event -> listeners.forEach(l -> l.onCloseWarning(warningType)));
        // Growing to fill the spare width, with right alignment, keeps the close icon at the right
        // edge of the right box.
        HBox.setHgrow(closeButton, Priority.ALWAYS);

        // add action node and closeButton to the rightBox
        final HBox rightBox = new HBox();
        rightBox.setAlignment(Pos.CENTER);
        rightBox.setSpacing(FXConstants.PIXELS_20);
        if(warningActionNode != null)
        {
            rightBox.getChildren().add(warningActionNode);
        }
        if(breakTheGlassNode != null)
        {
            rightBox.getChildren().add(breakTheGlassNode);
        }
        // The order of the right box is: action node, break-the-glass, close, separator.
        rightBox.getChildren().addAll(closeButton, buildSeparator());

        // create syncErrorButton. This will be the same for all warnings.
        final Button syncErrorButton = new Button();
        // This button has no handler and serves only as the icon on the left of every bar.
        syncErrorButton.getStyleClass().addAll("emr-button", "emr-button-round", "emr-button-danger");
        syncErrorButton.setGraphic(FXTools.getLabel("ui-icon-sync-error"));

        // create container for warningLabel node to have the nice padding to the left of the warningLabel.
        final StackPane warningLabelPane = new StackPane();
        warningLabelPane.setPadding(new Insets(0D, 0D, 0D, FXConstants.PIXELS_20));
        warningLabelPane.getChildren().add(warningLabel);

        // add syncErrorButton and warningLabelPane to the warningBarLeft
        final HBox warningBarLeft = new HBox(buildSeparator(), syncErrorButton, buildSeparator(), warningLabelPane);
        warningBarLeft.setAlignment(Pos.CENTER);

        // assemble the warning bar.
        final BorderPane warningBar = new BorderPane();
        warningBar.getStyleClass().add("conflict-top-bar");
        warningBar.setLeft(warningBarLeft);
        warningBar.setRight(rightBox);
        warningBar.setPadding(new Insets(0D, FXConstants.PIXELS_10, 0D, 0D));
        // The bar's width is capped at 125 ems, scaled to the screen.
        warningBar.setMaxWidth(FXTools.scaleEmsToScreen(125D));

        return warningBar;
    }

    /** Creates a new separator.
     * @return The new separator
     */
    private StackPane buildSeparator()
    {
        // 1 px wide; how it looks comes from the "separator" style class.
        final StackPane separator = new StackPane();
        separator.setPrefWidth(FXConstants.PIXELS_1);
        separator.getStyleClass().add("separator");
        return separator;
    }

    /**
     * Factory method that creates the appropriate EventHandler for the given {@code warningType}.
     * @param warningType the type of warning to create the EventHandler for.
     * @return the EventHandler for the given {@code warningType}.
     */
    private EventHandler<ActionEvent> createEventHandler(final WarningTypeEnum warningType)
    {
        // Called only for types whose bar has a button. Progress and information-only types are
        // never passed in and would fall through to the default case and throw.
        switch (warningType)
        {
            case CONFLICT:
                return event -> listeners.forEach(WarningViewListener::onConflictSelected);
            case EHEALTH_SESSION:
                return event -> listeners.forEach(WarningViewListener::onLogoutForSts);
            case EHEALTH_KEYSTORE:
            case EHEALTH_KEYSTORE_INVALID:
            case EHEALTH_PRACTICE_KEYSTORE:
            case EHEALTH_PRACTICE_KEYSTORE_INVALID:
                // The four certificate types share one callback; the type is passed on so the
                // listener knows which certificate is missing or invalid.
                return event -> listeners.forEach(l -> l.onOpenCertificateConfiguration(warningType));
            case HUB_REQUIRED:
                return event -> listeners.forEach(l -> l.onOpenUserConfiguration(warningType));
            case MISSING_THER_REL:
            case MISSING_THER_REL_BREAK_THE_GLASS:
            case MISSING_PAT_CONSENT:
                // The consent and both therapeutic relation types all lead to the same callback,
                // which takes no type.
                return event -> listeners.forEach(WarningViewListener::onOpenPrivacyManagement);
            default:
                throw new IllegalArgumentException("WarningType not supported: " + warningType);
        }
    }

    /**
     * These getters are read only inside buildWarning, at build time.
     */
    private boolean isAddPatientConsentAvailable()
    {
        return addPatientConsentAvailable;
    }

    @Override
    public void setAddPatientConsentAvailable(final boolean addPatientConsentAvailable)
    {
        this.addPatientConsentAvailable = addPatientConsentAvailable;
    }

    private boolean isAddTherapeuticRelationAvailable()
    {
        return addTherapeuticRelationAvailable;
    }

    @Override
    public void setAddTherapeuticRelationAvailable(final boolean addTherapeuticRelationAvailable)
    {
        this.addTherapeuticRelationAvailable = addTherapeuticRelationAvailable;
    }

    private boolean isBreakTheGlassAvailable()
    {
        return breakTheGlassAvailable;
    }

    @Override
    public void setBreakTheGlassAvailable(final boolean breakTheGlassAvailable)
    {
        this.breakTheGlassAvailable = breakTheGlassAvailable;
    }
}
