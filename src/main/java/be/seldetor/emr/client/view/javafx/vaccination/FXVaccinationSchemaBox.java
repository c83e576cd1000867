/*
 * Builds a vertical list with one row per planned scheme entry; each row pairs a coloured status
 * circle with a label giving the recurrence and, unless the status is NOT_PRESENT, a date in
 * parentheses. setModel removes the old rows and their tracked bindings, then builds new rows from
 * the list. The labels, tooltips and circles stay bound to the entry's properties and to the
 * record language, so later changes redraw them in place. In edit mode a primary click on the
 * circle opens a popup with every other status; picking one writes the status to the entry,
 * notifies the listeners, then adjusts the completion date.
 */
package be.seldetor.emr.client.view.javafx.vaccination;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.javafx.FXUtils;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.common.utils.AdvancedStringUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomContextMenu;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.TooltipHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

/**
 * Utility class to display a list of {@link FXPlannedItemSchemeEntry}s.
 * <p>
 * For each {@link FXPlannedItemSchemeEntry}, it will display the recurrence values (5 months / 1 year ...) plus the status
 * (not done, done or planned) with a colored circle and tooltip showing further information.
 */
public class FXVaccinationSchemaBox extends VBox {

    /**
     * Only the constructor sets this, and it is read only while rows are built, so each row's
     * control type is fixed when the row is created.
     */
    private final BooleanProperty editMode = new SimpleBooleanProperty();
    /**
     * Every text binding depends on this property, so setting a new language translates the
     * existing rows again without rebuilding them.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    /**
     * Controls whose properties are bound; unbindProperties uses these lists to release the
     * bindings before a new model replaces the rows.
     */
    private final List<Label> boundLabels = new ArrayList<>();
    private final List<Button> boundButtons = new ArrayList<>();
    /**
     * Called in the order they were added; the list is a plain ArrayList, so a listener added
     * twice is called twice.
     */
    private final List<SchemaEntryStatusChangeListener> schemaEntriesStatusChangeListeners = new ArrayList<>();

    /**
     * Only its nullness is read again, to decide whether old bindings must be released; changes to
     * the list after setModel are not observed.
     */
    private List<FXPlannedItemSchemeEntry> model;

    /**
     * Constructor
     *
     * @param editMode if equals to true, then it is possible to select a status in the context menu
     */
    public FXVaccinationSchemaBox(final boolean editMode) {
        setEditMode(editMode);
    }

    /**
     * A null status leaves the circle with its default fill and no style class; PLANNED, for
     * example, gives an orange fill plus the class "status-circle-PLANNED".
     */
    private static void buildStatusTypeIcon(final StatusSchemaEntry status, final Circle circle) {
        if (status == null) {
            return;
        }

        String color;
        switch (status) {
            case COMPLETED:
                color = "skyBlue";
                break;
            case NOT_PRESENT:
                color = "white";
                break;
            case PLANNED:
                color = "orange";
                break;
            default:
                throw new IllegalArgumentException("The status " + status + " is not supported");
        }

        circle.setFill(Color.web(color));
        circle.getStyleClass().add("status-circle-" + status.name());
    }

    /**
     * The old bindings are released before the field is replaced; passing null after a non-null
     * model leaves the box empty.
     */
    public void setModel(final List<FXPlannedItemSchemeEntry> model) {
        if (this.model != null) {
            unbindProperties();
        }

        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    public void addStatusChangeListener(final SchemaEntryStatusChangeListener listener) {
        schemaEntriesStatusChangeListeners.add(listener);
    }

    public void removeStatusChangeListener(final SchemaEntryStatusChangeListener listener) {
        schemaEntriesStatusChangeListeners.remove(listener);
    }

    public ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * The status control comes first, so the circle sits to the left of its text.
     */
    private HBox getSchemaEntryHBox(final FXPlannedItemSchemeEntry schemeEntry) {
        final HBox hBox = new HBox();
        hBox.setSpacing(FXConstants.PIXELS_5);
        hBox.getChildren().add(getStatusButton(schemeEntry));
        hBox.getChildren().add(getLabel(schemeEntry));

        return hBox;
    }

    /**
     * The value 1 uses the singular form of the translated unit, and any other value uses the
     * plural; for example, a PLANNED entry reads as the "after" message, the value, the unit, then
     * the action date in parentheses.
     */
    private Node getLabel(final FXPlannedItemSchemeEntry schemeEntry) {
        final Label label = new Label();
        boundLabels.add(label);

        label.textProperty().bind(new StringBinding() {
            {
                // Each dependency invalidates the text, so changing any of these entry fields
                // recomputes the label.
                bind(SyncProperties.sync(schemeEntry.actionDateProperty()));
                bind(SyncProperties.sync(schemeEntry.completionDateProperty()));
                bind(SyncProperties.sync(schemeEntry.statusProperty()));
                bind(SyncProperties.sync(schemeEntry.recurrenceUnitProperty()));
                bind(SyncProperties.sync(schemeEntry.recurrenceValueProperty()));
                bind(SyncProperties.sync(recordLanguageProperty));
            }

            @Override
            protected String computeValue() {
                final StringBuilder sb = new StringBuilder();

                final String recurreneUnit = I18NUtility.getMessageForLanguage(schemeEntry.getRecurrenceUnit(), getRecordLanguage());
                sb.append(I18NUtility.getMessageForLanguage("vaccinations.recurrence.after", getRecordLanguage()))
                        .append(" ")
                        .append(schemeEntry.getRecurrenceValue())
                        .append(" ")
                        .append(schemeEntry.getRecurrenceValue() != null && schemeEntry.getRecurrenceValue() == 1
                                ? AdvancedStringUtils.singular(recurreneUnit) : AdvancedStringUtils.plural(recurreneUnit));

                // A null status is not NOT_PRESENT and matches neither branch below, so it
                // produces empty parentheses.
                if (!(StatusSchemaEntry.NOT_PRESENT == schemeEntry.getStatus())) {
                    sb.append(" ").append("(");
                    if (StatusSchemaEntry.COMPLETED == schemeEntry.getStatus()) {
                        sb.append(DateTimeUtils.getFormattedDate(schemeEntry.getCompletionDate(), DateMaskEnum.DDMMYYYY));
                    }

                    if (StatusSchemaEntry.PLANNED == schemeEntry.getStatus()) {
                        sb.append(DateTimeUtils.getFormattedDate(schemeEntry.getActionDate(), DateMaskEnum.DDMMYYYY));
                    }

                    sb.append(")");
                }
                return sb.toString();
            }
        });

        // The label follows the box's disabled state, so disabling the box greys out every row.
        label.disableProperty().bind(this.disableProperty());

        return label;
    }

    /**
     * The tooltip shows the translated status name; edit mode gives a clickable TransparentButton,
     * otherwise a plain Label, and both carry a status circle.
     */
    private Node getStatusButton(final FXPlannedItemSchemeEntry schemeEntry) {
        final ObjectProperty<Node> graphicProperty;
        final Node statusButton;
        final Tooltip tooltip = new Tooltip();

        tooltip.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(schemeEntry.statusProperty()));
                bind(SyncProperties.sync(recordLanguageProperty));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage(schemeEntry.getStatus(), getRecordLanguage());
            }
        });

        // Only edit-mode buttons go into boundButtons; the read-only Label's graphic binding is
        // not tracked for unbinding.
        if (isEditMode()) {
            final TransparentButton button = new TransparentButton();
            button.setOnMouseClicked(mouseEvent -> {
                if (mouseEvent.getButton() == MouseButton.PRIMARY) {

                    //get the click coordinate
                    final Point2D point2D = FXUtils.getClickCoordinates(getScene(), button);
                    // The popup header repeats the current status circle without any text.
                    final Label label = buildStatusGraphic(schemeEntry.getStatus(), false);
                    final CustomContextMenu menu = new CustomContextMenu(label, buildStatusContextMenu(schemeEntry));
                    // The popup opens 3 pixels left of and 3 pixels below the click point.
                    menu.showPopup(button, point2D.getX() - 3, point2D.getY() + 3);
                }
            });

            button.disableProperty().bind(this.disableProperty());

            TooltipHelper.initializeFallbackTooltipHiding(button);
            button.setTooltip(tooltip);

            boundButtons.add(button);
            graphicProperty = button.graphicProperty();
            statusButton = button;
        } else {
            final Label label = new Label();

            TooltipHelper.initializeFallbackTooltipHiding(label);
            label.setTooltip(tooltip);

            graphicProperty = label.graphicProperty();
            statusButton = label;
        }

        // computeValue creates a new Circle each time the status changes, rather than recolouring
        // the old one.
        graphicProperty.bind(new ObjectBinding<Node>() {
            {
                bind(SyncProperties.sync(schemeEntry.statusProperty()));
            }

            @Override
            protected Node computeValue() {
                final Circle circle = new Circle(FXConstants.PIXELS_5);
                buildStatusTypeIcon(schemeEntry.getStatus(), circle);

                return circle;
            }
        });

        return statusButton;
    }

    /**
     * With withText set, the label is translated from a key: NOT_PRESENT uses a fixed key, and
     * other statuses use the lower-cased literal appended to "status.lifecycle.".
     */
    private Label buildStatusGraphic(final StatusSchemaEntry status, final boolean withText) {
        final Circle circle = new Circle(FXConstants.PIXELS_5);
        buildStatusTypeIcon(status, circle);

        final Label label = new Label();

        if (withText) {
            if (StatusSchemaEntry.NOT_PRESENT == status) {
                // The key is bound to the record language, so the option text follows later
                // language changes.
                I18NControlDecorator.I18N(label, "status.lifecycle.notpresent", this.recordLanguageProperty());
            } else {
                I18NControlDecorator.I18N(label, "status.lifecycle." + status.getLiteral().toLowerCase(), this.recordLanguageProperty());
            }
        }

        label.setGraphic(circle);

        return label;
    }

    /**
     * One popup button per status other than the current one, each showing a circle and its
     * translated name.
     */
    private List<TransparentButton> buildStatusContextMenu(final FXPlannedItemSchemeEntry schemeEntry) {
        List<StatusSchemaEntry> userSelectableStatuses = getUserSelectableStatuses(schemeEntry.getStatus());

        final List<TransparentButton> buttons = new ArrayList<>();
        for (final StatusSchemaEntry status : userSelectableStatuses) {
            final Label label = new Label();
            label.setGraphic(buildStatusGraphic(status, true));
            label.setGraphicTextGap(10);

            final TransparentButton button = new TransparentButton();
            button.setGraphic(label);

            // The order matters: listeners see the entry with its new status but its previous
            // completion date. Choosing COMPLETED then copies the action date into the completion
            // date, and any other choice clears it.
            button.setOnAction(actionEvent -> {
                final StatusSchemaEntry oldStatus = schemeEntry.getStatus();
                schemeEntry.setStatus(status);
                schemaEntriesStatusChangeListeners.forEach(l -> l.onStatusChanged(schemeEntry, oldStatus, status));
                if (StatusSchemaEntry.COMPLETED == status) {
                    schemeEntry.setCompletionDate(schemeEntry.getActionDate());
                } else {
                    schemeEntry.setCompletionDate(null);
                }
            });
            buttons.add(button);
        }
        return buttons;
    }

    /**
     * All enum values except the current one; with a null current status, every value is offered.
     */
    private List<StatusSchemaEntry> getUserSelectableStatuses(final StatusSchemaEntry statusLifecycle) {
        return Stream.of(StatusSchemaEntry.values()).filter(status -> status != statusLifecycle).collect(Collectors.toList());
    }

    /**
     * Releases every tracked binding, empties both tracking lists and removes all rows, so the
     * next bindProperties starts from an empty box.
     */
    private void unbindProperties() {
        boundLabels.forEach(label -> {
            label.textProperty().unbind();
            label.disableProperty().unbind();
        });
        boundLabels.clear();

        boundButtons.forEach(button -> {
            button.graphicProperty().unbind();
            button.disableProperty().unbind();
        });
        boundButtons.clear();

        getChildren().clear();
    }

    /**
     * Rows follow the list order; an empty list leaves the box empty.
     */
    private void bindProperties(final List<FXPlannedItemSchemeEntry> model) {
        getChildren().clear();
        model.forEach(schemeEntry -> getChildren().add(getSchemaEntryHBox(schemeEntry)));
    }

    private Boolean isEditMode() {
        return editMode.getValue();
    }

    private void setEditMode(final boolean editMode) {
        this.editMode.setValue(editMode);
    }

    private Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Setting the language here fires every bound label and tooltip, so existing rows are
     * translated again.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

}
