/*
 * Builds a popup menu that lists practices, one button per tenant, for choosing a substitution. A
 * LoadingMask is stacked over the list. attach builds the children once and registers the view
 * with the view manager at the SUBSTITUTION_POPUP location. setModel replaces the buttons each
 * time it is called. Choosing a button, or moving the mouse out of the list, is passed to every
 * registered listener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.SubstitutionPopupView;
import be.seldetor.emr.client.view.SubstitutionPopupViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.javafx.controls.TransparentButton;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.collections.CollectionUtils;

@Singleton
public class FXSubstitutionPopupView extends StackPane implements SubstitutionPopupView {
    /**
     * Prefix for each button's node id. The practice name is appended to it.
     */
    private static final String SUBSTITUTION_PRACTICE = "substitution_practice_";
    protected final ViewManager viewManager;
    protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
    protected final Collection<SubstitutionPopupViewListener> listeners = new LinkedHashSet<>();
    private final LoadingMask loadingMask = new LoadingMask();
    private VBox contentPane;

    @Inject
    public FXSubstitutionPopupView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
        this.viewManager = viewManager;
        this.keyboardShortcutHandler = keyboardShortcutHandler;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init must run before the view is attached so that the content pane and mask are already
        // children when it is placed.
        init();
        viewManager.attach(this, ViewLocation.SUBSTITUTION_POPUP);
        requestFocus();
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.SUBSTITUTION_POPUP);
    }

    @Override
    public void disable() {
        // Disabling also hides the mask, so nothing in this class shows an overlay while the view
        // is disabled.
        setDisable(true);
        loadingMask.hideMask();
    }

    @Override
    public void done() {
        loadingMask.hideMask();
        setDisable(false);
    }

    @Override
    public void addListener(final SubstitutionPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final SubstitutionPopupViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final List<FXBasicTenantInformation> model) {
        final ObservableList<Node> children = getContentPane().getChildren();
        children.clear();
        if (CollectionUtils.isNotEmpty(model)) {
            for (final FXBasicTenantInformation tenant : model) {
                final Button menuOptionButton = buildMenuOptionButton(tenant,
                    event -> listeners.forEach(l -> l.onSelectSubstitution(tenant)));
                children.add(menuOptionButton);
            }
        }
        // Focus is requested again after rebuilding, because the old buttons, which may have held
        // focus, were removed.
        requestFocus();
    }

    protected void init() {
        // The isEmpty guard makes repeated attach calls add the content pane and mask only once.
        if (getChildren().isEmpty()) {
            getChildren().addAll(getContentPane(), loadingMask);
        }
        requestLayout();
    }

    private VBox getContentPane() {
        if (this.contentPane == null) {
            final VBox contentPane = new VBox();
            contentPane.getStyleClass().add("navigation-substitution-menu");
            contentPane.setOnMouseExited(event -> listeners.forEach(l -> l.mouseExit(true)));
            this.contentPane = contentPane;
        }
        return this.contentPane;
    }

    private Button buildMenuOptionButton(final FXBasicTenantInformation tenant, final EventHandler<ActionEvent> event) {
        final TransparentButton menuOptionButton = new TransparentButton();
        // With mnemonic parsing off, an underscore in a practice name is shown literally instead
        // of being taken as a mnemonic marker.
        menuOptionButton.setMnemonicParsing(false);
        menuOptionButton.setText(tenant.getPractice());
        // Binding defaultButton to focus makes the focused practice button the one the Enter key
        // fires.
        menuOptionButton.defaultButtonProperty().bind(menuOptionButton.focusedProperty());
        menuOptionButton.setId(SUBSTITUTION_PRACTICE + tenant.getPractice());
        menuOptionButton.setOnAction(event);
        return menuOptionButton;
    }
}
