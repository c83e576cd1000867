/*
 * Shows three toggle-style buttons for choosing a posology template type. Simple maps to PERIOD
 * and free text to FREE_TEXT. The regimen button opens a popup offering REPEAT, PHASING or
 * WEEK_DAY. The current type is kept in one field. A user click changes it only when it differs,
 * notifies the callback, and then restyles the buttons. reset() sets the type from outside without
 * calling the callback. All labels are localised through one language property that setLanguage
 * updates.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.PosologyTemplateType;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.util.Callback;

public class PosologyButtonsBar extends HBox
{
    /**
     * Initialised before the constructor body runs, so the buttons built from the constructor can
     * bind their labels to it.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    /**
     * Called only from handleNewPosologyType, and only when the type actually changes.
     */
    private final Callback<PosologyTemplateType, Void> posologyChangedCallback;
    private PosologyButton simpleButton;
    private PosologyButton freeTextButton;
    private PosologyButton regimenButton;
    /**
     * Stays null until reset() or a click sets it. resetButtonSelections switches on it, and a
     * switch on a null enum throws NullPointerException, so reset must be given a non-null type.
     */
    private PosologyTemplateType posologyType;

    public PosologyButtonsBar(final Callback<PosologyTemplateType, Void> posologyChangedCallback)
    {
        setSpacing(FXConstants.PIXELS_10);
        this.posologyChangedCallback = posologyChangedCallback;
        // The lazy getters build each button on this first call. Later calls return the same
        // instances.
        getChildren().addAll(getSimpleButton(), getFreeTextButton(), getRegimenButton());
    }

    /**
     * Adds the same listener to all three buttons so a focus change on any of them reaches it.
     */
    public void registerAutoFocusChangeListener(AutoFocusChangeListener autoFocusChangeListener)
    {
        getSimpleButton().focusedProperty().addListener(autoFocusChangeListener);
        getFreeTextButton().focusedProperty().addListener(autoFocusChangeListener);
        getRegimenButton().focusedProperty().addListener(autoFocusChangeListener);
    }

    /**
     * Does not call the callback, so restoring a saved type does not look like a user change.
     */
    public void reset(PosologyTemplateType posologyType)
    {
        this.posologyType = posologyType;
        resetButtonSelections();
    }

    public void setLanguage(final Language language)
    {
        languageProperty.set(language);
    }

    private PosologyButton getSimpleButton()
    {
        if(simpleButton == null)
        {
            PosologyButton simpleButton = new PosologyButton("medication.new.simple.simple", false);
            // Selection is wired to mouse clicks only. The button sets no key or action handler.
            simpleButton.setOnMouseClicked(event -> handleNewPosologyType(PosologyTemplateType.PERIOD));
            simpleButton.setId("CREATEMEDICATION_SIMPLE_POSOLOGY");
            this.simpleButton = simpleButton;
        }
        return this.simpleButton;
    }

    private PosologyButton getFreeTextButton()
    {
        if(freeTextButton == null)
        {
            PosologyButton freetextButton = new PosologyButton("medication.posology.freetext", false);
            freetextButton.setOnMouseClicked(event -> handleNewPosologyType(PosologyTemplateType.FREE_TEXT));
            this.freeTextButton = freetextButton;
        }
        return this.freeTextButton;
    }

    private PosologyButton getRegimenButton()
    {
        if(regimenButton == null)
        {
            PosologyButton regimenButton = new PosologyButton("medication.posology.regimen", true);

            // Auto-hide closes the popup on an outside click and Escape closes it too. A cell
            // click hides it explicitly in buildSchemeTypeCell.
            final Popup regimeTypePopup = new Popup();
            regimeTypePopup.setAutoFix(true);
            regimeTypePopup.setAutoHide(true);
            regimeTypePopup.setHideOnEscape(true);

            VBox optionsBox = new VBox();
            optionsBox.getChildren().addAll(buildSchemeTypeCell("medication.regimen.repeatscheme", PosologyTemplateType.REPEAT, regimeTypePopup),
                                            buildSchemeTypeCell("medication.regimen.phasingscheme", PosologyTemplateType.PHASING, regimeTypePopup),
                                            buildSchemeTypeCell("medication.regimen.weekdayscheme", PosologyTemplateType.WEEK_DAY, regimeTypePopup));

            StackPane content = new StackPane();
            content.getChildren().add(optionsBox);
            content.setPadding(new Insets(0, FXConstants.PIXELS_3, FXConstants.PIXELS_3, FXConstants.PIXELS_3));
            content.getStyleClass().add("regimen-type-popup");
            regimeTypePopup.getContent().add(content);

            regimenButton.setOnMouseClicked(new EventHandler<MouseEvent>()
            {
                @Override
                public void handle(MouseEvent event)
                {
                    Parent parent = regimenButton.getParent();
                    Bounds childBounds =  regimenButton.getBoundsInParent();
                    Bounds parentBounds = parent.localToScene(regimenButton.getParent().getBoundsInLocal());

                    // The button's minimum X in its parent, plus the parent's scene position, the
                    // scene's offset in its window and the window's screen X, gives the button's
                    // left edge on screen. For example 40 + 100 + 8 + 200 = 348. Y uses the
                    // button's bottom edge, so the popup opens just below it.
                    double layoutX = childBounds.getMinX() + parentBounds.getMinX() + parent.getScene().getX() + parent.getScene().getWindow().getX();
                    double layoutY = childBounds.getMaxY() + parentBounds.getMinY() + parent.getScene().getY() + parent.getScene().getWindow().getY();

                    // first show lays out the popup so its width is known, then it is aligned to the button's right edge
                    regimeTypePopup.show(regimenButton, layoutX, layoutY);

                    // Shifts left by the popup width minus the button width, and up and left by 5
                    // more. With content 150 wide and a button 90 wide, X becomes 348 - 60 - 5 =
                    // 283, so the popup's right edge lines up near the button's right edge.
                    regimeTypePopup.show(regimenButton, layoutX - (content.getWidth() - regimenButton.getWidth()) - 5, layoutY - 5);
                }
            });

            this.regimenButton = regimenButton;
        }

        return this.regimenButton;
    }

    /**
     * Each cell's label follows the shared language property. A click picks that regimen type and
     * then closes the popup that was passed in.
     */
    private StackPane buildSchemeTypeCell(String key, final PosologyTemplateType type, final Popup regimeTypePopup)
    {
        StackPane stackPane = new StackPane();
        stackPane.setAlignment(Pos.CENTER_LEFT);
        stackPane.setMinHeight(FXConstants.PIXELS_22);
        stackPane.setPadding(new Insets(0, FXConstants.PIXELS_4, 0, FXConstants.PIXELS_7));
        stackPane.getStyleClass().add("regimen-type-popup-cell");
        stackPane.getChildren().add(I18NControlDecorator.I18N(new Label(), key, languageProperty()));
        stackPane.setOnMouseClicked(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent event)
            {
                handleNewPosologyType(type);
                regimeTypePopup.hide();
            }
        });

        return stackPane;
    }

    /**
     * Clicking the button that is already selected does nothing: no callback and no restyle.
     */
    private void handleNewPosologyType(PosologyTemplateType newPosologyType)
    {
        if(posologyType != newPosologyType)
        {
            posologyType = newPosologyType;
            posologyChangedCallback.call(newPosologyType);
            resetButtonSelections();
        }
    }

    /**
     * Inline text-fill styles are used for the label colours and override stylesheet rules.
     * removeAll drops every copy of the class, so repeated resets cannot pile up duplicates.
     */
    private void resetButtonSelections()
    {
        final String styleCls = "selected";
        final String lblCls = "-fx-text-fill:#646B6C;";
        final String selLblCls = "-fx-text-fill:#FFFFFF;";

        PosologyButton simpleButton = getSimpleButton();
        PosologyButton freetextButton = getFreeTextButton();
        PosologyButton regimenButton = getRegimenButton();

        simpleButton.getStyleClass().removeAll(styleCls);
        simpleButton.getLabel().setStyle(lblCls);

        freetextButton.getStyleClass().removeAll(styleCls);
        freetextButton.getLabel().setStyle(lblCls);

        regimenButton.getStyleClass().removeAll(styleCls);
        regimenButton.getLabel().setStyle(lblCls);

        switch (posologyType)
        {
            case PERIOD:
                simpleButton.getStyleClass().add(styleCls);
                simpleButton.getLabel().setStyle(selLblCls);
                break;
            case FREE_TEXT:
                freetextButton.getStyleClass().add(styleCls);
                freetextButton.getLabel().setStyle(selLblCls);
                break;
            // Every type other than PERIOD and FREE_TEXT highlights the regimen button, which
            // covers the three popup types.
            default:
                regimenButton.getStyleClass().add(styleCls);
                regimenButton.getLabel().setStyle(selLblCls);
                break;
        }

    }

    private ObjectProperty<Language> languageProperty()
    {
        return languageProperty;
    }

    /**
     * A non-static inner class, so it can reach the outer languageProperty() for its label.
     */
    class PosologyButton extends StackPane{

        private final Label label;

        public PosologyButton(String key, boolean showArrow)
        {

            setPrefHeight(FXConstants.PIXELS_30);
            setMaxHeight(FXConstants.PIXELS_30);

            getStyleClass().add("posology-toggle-button");

            label = I18NControlDecorator.I18N(new Label(), key, languageProperty());
            label.setStyle("-fx-text-fill:#646B6C;");

            // Only the regimen button gets the arrow, placed in a row after the label.
            if(showArrow)
            {
                Region arrow = new Region();
                arrow.setMaxHeight(FXConstants.PIXELS_4);
                arrow.setPrefWidth(FXConstants.PIXELS_8);
                arrow.getStyleClass().add("arrow");

                HBox line = new HBox(FXConstants.PIXELS_6);
                line.setAlignment(Pos.CENTER);
                line.getChildren().addAll(label, arrow);

                getChildren().add(line);

            }else
            {
                getChildren().add(label);
            }
        }

        public Label getLabel()
        {
            return label;
        }
    }
}
