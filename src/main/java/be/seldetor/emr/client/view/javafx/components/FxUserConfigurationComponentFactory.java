/*
 * Builds the JavaFX pieces of a user configuration screen: styled title and subtitle boxes, a
 * two-column form grid, translated texts whose wrapping width follows a caller-supplied binding, a
 * clickable text that reports its own text to listeners, a numeric timeout field, a combo of
 * letter creation preferences, and small add and delete buttons. Every text is looked up through
 * I18NUtility from a message key. Every method returns a new node, so the factory keeps no state
 * and one instance can serve any number of screens.
 */
package be.seldetor.emr.client.view.javafx.components;

import be.seldetor.emr.client.view.AbstractUserConfigurationViewListener;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.Collections;

import javafx.beans.binding.DoubleBinding;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.util.StringConverter;

public class FxUserConfigurationComponentFactory {

    /**
     * Wraps the translated label in an HBox so that the user-configuration-title style class
     * applies to the box rather than the label; buildSubTitle does the same with the subtitle
     * class.
     */
    public HBox buildTitle(final String key) {
        var title = new Label(I18NUtility.getMessage(key));

        var hbox = new HBox();
        hbox.getChildren().add(title);
        hbox.getStyleClass().add("user-configuration-title");

        return hbox;
    }

    public HBox buildSubTitle(final String key) {
        var title = new Label(I18NUtility.getMessage(key));

        var hbox = new HBox();
        hbox.getChildren().add(title);
        hbox.getStyleClass().add("user-configuration-subtitle");

        return hbox;
    }

    /**
     * The first column takes 40 percent of the grid width and the second left-aligns its content.
     * The same RowConstraints instance is added twice, so only the first two rows get top vertical
     * alignment and later rows use the grid default.
     */
    public GridPane buildForm() {

        final var form = new GridPane();
        form.setVgap(FXConstants.PIXELS_10);
        form.setHgap(FXConstants.PIXELS_10);

        final var percentColumn = new ColumnConstraints();
        percentColumn.setPercentWidth(40);
        final var alignedColumn = new ColumnConstraints();
        alignedColumn.setHalignment(HPos.LEFT);

        form.getColumnConstraints().addAll(percentColumn, alignedColumn);

        final var topRow = new RowConstraints();
        topRow.setValignment(VPos.TOP);

        form.getRowConstraints().addAll(topRow, topRow);

        return form;
    }

    public Text buildLabelTextWithBoundWidth(final String key, final DoubleBinding widthProperty) {
        final var text = new Text(I18NUtility.getMessage(key));
        text.wrappingWidthProperty().bind(widthProperty);
        text.getStyleClass().add("label");
        return text;
    }

    /**
     * Reads the translated message as HTML and turns it into several Text nodes. Each node gets
     * the same wrapping width and label style, so they all wrap to one width inside the flow.
     */
    public TextFlow buildHtmlInfoTextWithBoundWith(final String key, final DoubleBinding widthProperty) {
        final var htmlText = new TextFlow();
        final var texts = FXTools.htmlToText(I18NUtility.getMessage(key));
        texts.forEach(text -> {
            text.wrappingWidthProperty().bind(widthProperty);
            text.getStyleClass().add("label");
            htmlText.getChildren().add(text);
        });
        return htmlText;
    }

    /**
     * An event filter catches the clicks, so they reach the listeners before any handler on the
     * text. Each listener receives the displayed translated text, not the key, and an empty
     * collection makes a click do nothing. The collection is read at click time, so listeners
     * added after building are also called.
     */
    public <T extends AbstractUserConfigurationViewListener> Text buildInfoHyperlinkWithBoundWidth(
            final String key,
            final DoubleBinding widthProperty,
            final Collection<T> listeners) {
        final var infoHyperlink = new Text(I18NUtility.getMessage(key));
        infoHyperlink.getStyleClass().addAll("hyperlink", "hyperlink-text");
        infoHyperlink.wrappingWidthProperty().bind(widthProperty);
        infoHyperlink.addEventFilter(
                MouseEvent.MOUSE_CLICKED,
                event -> listeners.forEach(l -> l.onHyperlinkClicked(infoHyperlink.getText())));
        return infoHyperlink;
    }

    public Text buildInfoTextWithBoundWidth(final String key, final DoubleBinding widthProperty) {
        var text = new Text(I18NUtility.getMessage(key));
        text.wrappingWidthProperty().bind(widthProperty);
        text.getStyleClass().add("label");
        return text;
    }

    public CustomTextField buildTimeoutTextField(final String defaultValue) {
        var timeoutField = new CustomTextField();
        timeoutField.setRegex("^(0{0,2}[1-9]|0?[1-4][0-9]|050|50)$"); // 1 to 50, optionally zero-padded to three digits
        // The 3-character limit fits the longest accepted forms such as 050 or 007. Tracing the
        // pattern: 7 and 007 match the first branch, and 49 and 049 match the second. Values such
        // as 51 and 0 match no branch.
        timeoutField.setRestrictSize(3);
        timeoutField.setPrefWidth(FXConstants.PIXELS_35);
        timeoutField.setText(defaultValue);
        timeoutField.setMaxWidth(FXConstants.PIXELS_40);

        return timeoutField;
    }

    /**
     * Offers every LetterCreationPreferenceType in declaration order and shows each one through
     * its translated message.
     */
    public ComboBox<LetterCreationPreferenceType> buildLetterCreationPreferenceCombo(final double prefWidth) {
        var letterCreationPreference = new ComboBox<LetterCreationPreferenceType>();

        letterCreationPreference.setPrefWidth(prefWidth);
        final ObservableList<LetterCreationPreferenceType> itemList = FXCollections.observableArrayList();
        Collections.addAll(itemList, LetterCreationPreferenceType.values());
        final StringConverter<LetterCreationPreferenceType> feedBackConverter =
                new StringConverter<LetterCreationPreferenceType>() {

                    @Override
                    public LetterCreationPreferenceType fromString(final String recipeFeedbackString) {
                        // Conversion back from text throws, so the combo must stay non-editable;
                        // the converter is used only to display items.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String toString(final LetterCreationPreferenceType recipeFeedbackType) {
                        return I18NUtility.getMessage(recipeFeedbackType);
                    }
                };
        letterCreationPreference.setConverter(new NullSafeStringConverter<>(feedBackConverter));
        letterCreationPreference.setItems(itemList);

        return letterCreationPreference;
    }

    /**
     * A null handler leaves the button without an action, so the caller can attach one later;
     * buildDeleteButton follows the same rule with the delete graphic.
     */
    public TransparentButton buildAddButton(final String tooltip, final EventHandler<ActionEvent> eventHandler) {
        var addButton = buildGraphicButton(FXTools.buildAddDarkGraphic(), tooltip);
        if (eventHandler != null) {
            addButton.setOnAction(eventHandler);
        }
        return addButton;
    }

    public TransparentButton buildDeleteButton(final String tooltip, final EventHandler<ActionEvent> eventHandler) {
        var deleteButton = buildGraphicButton(FXTools.buildDeleteGraphic(), tooltip);
        if (eventHandler != null) {
            deleteButton.setOnAction(eventHandler);
        }
        return deleteButton;
    }

    /**
     * Used by both buttons: it caps the width at 16 pixels and shows the given text as a tooltip.
     */
    private TransparentButton buildGraphicButton(final Node graphic, final String tooltip) {
        var button = new TransparentButton();
        button.setGraphic(graphic);
        button.setMaxWidth(FXConstants.PIXELS_16);
        button.setTooltip(new Tooltip(tooltip));
        return button;
    }
}
