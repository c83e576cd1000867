/*
 * Builds a horizontal alert strip for posology messages. The strip holds an icon, a localized
 * message that follows the language property, and optionally a confirmation checkbox. The two
 * static factories choose the styling and whether confirmation is required. The private
 * constructor adds the icon and text first, so the checkbox, when present, always sits at the
 * right end. Callers then ask isConfirmed whether the user may proceed.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.property.ObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public class FXPosologyWarningBox extends HBox {
    /**
     * Selects the inline style and the icon: DANGER gets a pink background with a red border,
     * WARNING only an orange border.
     */
    private enum Style {
        DANGER, WARNING
    }

    /**
     * Fixed at construction; when false, the strip has no checkbox and always counts as confirmed.
     */
    private final boolean needsConfirmation;
    private final ObjectProperty<Language> languageProperty;
    /**
     * Created lazily by getConfirmationBox, so it stays null for strips that need no confirmation.
     */
    private CheckBox checkBox;

    private FXPosologyWarningBox(final Style color, final String textKey, final boolean needsConfirmation,
            final ObjectProperty<Language> languageProperty) {
        this.needsConfirmation = needsConfirmation;
        this.languageProperty = languageProperty;

        // Icon and text must be added before the checkbox container, so the child order is icon,
        // text, checkbox.
        this.loadStyleAndText(color, textKey);
        this.setMinHeight(FXConstants.PIXELS_45);
        this.setPadding(new Insets(0, FXConstants.PIXELS_5, 0, FXConstants.PIXELS_10));
        this.setSpacing(FXConstants.PIXELS_3);
        this.setAlignment(Pos.CENTER_LEFT);
        if (needsConfirmation) {
            HBox box = new HBox(getConfirmationBox());
            box.setPadding(new Insets(FXConstants.PIXELS_5));
            box.setAlignment(Pos.BOTTOM_RIGHT);
            this.getChildren().add(box);
        }
    }

    /**
     * Danger strip that counts as confirmed only after the user ticks its checkbox.
     */
    public static FXPosologyWarningBox buildForDangerWithConfirmation(
            final String textKey,
            final ObjectProperty<Language> languageProperty) {
        return new FXPosologyWarningBox(Style.DANGER, textKey, true, languageProperty);
    }

    /**
     * The argument is passed on as a message key, not as literal text, and the strip needs no
     * confirmation.
     */
    public static FXPosologyWarningBox buildForWarning(
            final String text,
            final ObjectProperty<Language> languageProperty) {
        return new FXPosologyWarningBox(Style.WARNING, text, false, languageProperty);
    }

    private HBox buildTextLabel(String textKey) {
        // The text is resolved through the key and the language property, so it follows later
        // language changes.
        var text = I18NControlDecorator.I18N(new Label(), textKey, languageProperty);
        text.setMinWidth(FXTools.scaleEmsToScreen(Double.NEGATIVE_INFINITY));
        var hBox = new HBox(text);
        hBox.setAlignment(Pos.CENTER_LEFT);
        // Letting this wrapper grow takes up the free width and pushes the checkbox container to
        // the far right.
        HBox.setHgrow(hBox, Priority.ALWAYS);
        return hBox;
    }

    public boolean isConfirmed() {
        // Example: a warning strip (needsConfirmation false) returns true without ever creating a
        // checkbox, while a danger strip returns true only once its box is ticked.
        return !needsConfirmation || getConfirmationBox().isSelected();
    }

    private CheckBox getConfirmationBox() {
        if (checkBox == null) {
            // The checkbox text is resolved once, in the language current at creation, and does
            // not follow later changes of the property.
            checkBox = new CheckBox(I18NUtility.getMessageForLanguage("medication.posology.warning.confirm", languageProperty.get()));
            checkBox.getStyleClass().add("posology-warning-checkbox");
        }
        return checkBox;
    }

    private void loadStyleAndText(final Style color, final String textKey) {
        switch (color) {
        case DANGER:
            this.setStyle(
                    "-fx-text-base-color: #000000;-fx-text-background-color: #000000; -fx-background-color:pink;-fx-border-color: red;");
            getChildren().add(new Label("", FXTools.buildDangerRedGraphic()));
            break;
        case WARNING:
            this.setStyle(
                    "-fx-text-base-color: #000000;-fx-text-background-color: #000000;-fx-border-color: orange;");
            getChildren().add(new Label("", FXTools.buildDangerYellowGraphic()));
            break;
        // Unreachable with the two current constants; it only fires for a style added without its
        // own case.
        default:
            throw new IllegalStateException("Unexpected value: " + color);
        }
        getChildren().add(buildTextLabel(textKey));
    }
}
