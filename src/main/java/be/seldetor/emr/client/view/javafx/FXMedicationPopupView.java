/*
 * Hosts medication sub-views in a popup whose body is sized from its owner window. attach builds
 * the single StackPane content once, binds the body size to the owner, registers three view
 * locations with the ViewManager and then opens; detach unregisters them and hides. Sub-views for
 * any of those locations are all added to the same content pane, so attach must run before
 * children arrive. Closing the dialog disables the popup and then calls onClose on every listener
 * in the order they were added.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.view.MedicationPopupView;
import be.seldetor.emr.client.view.MedicationPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;

@Singleton
public class FXMedicationPopupView
extends FXPopupView
implements MedicationPopupView {

    //********** INSTANCE VARIABLES **********
    //	===== Properties
        private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    //  ===== Listeners
        private final Collection<MedicationPopupViewListener> listeners	= new LinkedHashSet<>();
    //  ===== Main Components
        private final ViewManager viewManager;
        /**
         * Stays null until init runs from attach; attachChild or detachChild called before that
         * throw a NullPointerException on contentBox.
         */
        private StackPane contentBox;

    //********** CONSTRUCTORS **********
    @Inject
    public FXMedicationPopupView(
            @Root Stage root,
            ViewManager viewManager)
    {
        super(root);

        this.viewManager = viewManager;

        setTitleVisible(false);
        setCloseVisible(true);
        // The popup is disabled before listeners are told, so they already see it disabled.
        setOnDialogClosed(e -> {
            setDisable(true);
            listeners.forEach(MedicationPopupViewListener::onClose);
        });

        setAutoFix(false);
    }

    @Override
    public void attach() {
        // init comes first so contentBox exists before the locations whose children are added to
        // it are registered.
        init();
        bindBounds();

        viewManager.registerLocations(
                this,
                ViewLocation.CREATE_PRESCRIPTIONS_VIEW,
                ViewLocation.MEDICATION_EDIT,
                ViewLocation.MEDICATION_CHAPTER_IV
        );

        open();
    }

    @Override
    public void detach() {
        // Unregistering first stops the ViewManager from routing new children here while the popup
        // is being hidden.
        viewManager.unregisterLocations(this);

        hide();
        done();
    }

    @Override
    public void attachChild(Object subView, ViewLocation location) {
        // Anything that is not a Node is rejected. All three locations share one StackPane, so
        // their views stack, with the one added last drawn on top.
        if (subView instanceof Node) {
            switch (location) {
                case CREATE_PRESCRIPTIONS_VIEW:
                case MEDICATION_EDIT:
                case MEDICATION_CHAPTER_IV:
                    contentBox.getChildren().add((Node) subView);
                    break;
                default:
                    throw new IllegalArgumentException("location " + location + " is not supported");
            }
        }
        else {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
    }

    @Override
    public void detachChild(Object subView) {
        // This check exists only when assertions are enabled; otherwise a non-Node is simply not
        // found and the remove does nothing.
        assert subView instanceof Node;

        contentBox.getChildren().remove(subView);
    }

    @Override
    public void addListener(MedicationPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MedicationPopupViewListener listener) {
        listeners.remove(listener);
    }

    //********** GETTERS & SETTERS **********
    //  ===== Properties
        public Language getLanguage() {
            return languageProperty.get();
        }

        @Override
        public void setLanguage(Language language) {
            languageProperty.set(language);
        }

    //********** PROTECTED METHODS **********
    //  ===== Initialization
        @Override
        protected void init() {
            // Building only when no contents are set means a later attach keeps the existing pane
            // and its padding.
            if (getContents() == null) {
                contentBox = new StackPane();
                // The left inset is three times the other sides: 30 against 10.
                contentBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_30));

                setContents(contentBox);
            }
        }

    //  ===== Property access
        protected ObjectProperty<Language> languageProperty() {
            return languageProperty;
        }

    //********** PRIVATE METHODS **********
    //  ===== Binding
        private void bindBounds() {
            // Width is min(1200 em, min(owner width, primary screen width) - 10 em). A narrow
            // owner leaves a 10-em margin, and a wide one caps at 1200 em. The value is recomputed
            // only when the owner width changes.
            DoubleBinding widthBinding = new DoubleBinding() {
                { bind(owner.widthProperty()); }

                @Override
                protected double computeValue() {
                    double screenWidth = Math.min(owner.getWidth(), Screen.getPrimary().getBounds().getWidth());

                    return Math.min(FXTools.scaleEmsToScreen(1200), screenWidth - FXTools.scaleEmsToScreen(10));
                }
            };

            // Binding both min and pref width to the same value keeps the body from shrinking
            // below the computed width.
            body.minWidthProperty().bind(widthBinding);
            body.prefWidthProperty().bind(widthBinding);

            DoubleBinding heightBinding = new DoubleBinding() {
                { bind(owner.heightProperty()); }

                @Override
                protected double computeValue() {
                    // Unlike the width, height is capped by the owner only, not the screen:
                    // min(725 em, owner height - 10 em).
                    return Math.min(FXTools.scaleEmsToScreen(725), owner.getHeight() - FXTools.scaleEmsToScreen(10));
                }
            };

            body.minHeightProperty().bind(heightBinding);
            body.prefHeightProperty().bind(heightBinding);
        }
}
// end of FXMedicationPopupView
