/*
 * Shows one mandate read-only: its user, start date, end date and the services it grants, with
 * edit and delete buttons beneath. setMandateEntry is the single entry point; it moves the label
 * bindings from the previous entry to the new one and toggles the buttons. The button handlers
 * only forward to every registered listener, cast to CertificateViewListener. The two grids and
 * the listener list come from FxMandateAbstractPane, and getContent places this pane's value
 * labels into them.
 */
package be.seldetor.emr.client.view.javafx.certificate;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CertificateViewListener;
import be.seldetor.emr.client.view.javafx.FXApplicationUtility;
import be.seldetor.emr.common.dto.mandate.MandateEntry;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import java.time.format.DateTimeFormatter;

import javafx.beans.binding.StringBinding;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.commons.collections4.CollectionUtils;

public class FXMandateDetailPane extends FxMandateAbstractPane {

    private final Label userLabel = new Label();

    private final Label startDateLabel = new Label();

    private final Label endDateLabel = new Label();

    private final Label servicesLabel = new Label();

    private Button deleteButton;

    private Button editButton;

    /**
     * Entry currently shown, or null. The delete handler reads it when clicked rather than
     * capturing it when the button is built.
     */
    private MandateEntry mandateEntry;

    /**
     * Constructor.
     */
    FXMandateDetailPane(final Context context) {
        super(context);

        // setup panes
        setCenter(getContent());
        // The buttons sit in a right-aligned row at the bottom. getContent runs once here, so the
        // grid rows are added only once per pane.
        HBox hBox = new HBox(FXConstants.PIXELS_10, getEditButton(), getDeleteButton());
        hBox.setAlignment(Pos.CENTER_RIGHT);
        hBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));

        setBottom(hBox);
    }

    /**
     * Set the data record.
     *
     * @param mandateEntry the item that must be shown
     */
    public void setMandateEntry(final MandateEntry mandateEntry) {
        // The old entry's bindings are dropped first, so no label keeps computing from the
        // previous entry.
        if (this.mandateEntry != null) {
            unbindProperties();
        }
        this.mandateEntry = mandateEntry;
        if (this.mandateEntry != null) {
            bindProperties(this.mandateEntry);
        }
        // With no entry, delete is hidden and, because its managed flag follows visibility, gives
        // up its layout space. Edit stays visible but disabled.
        getDeleteButton().setVisible(mandateEntry != null);
        getEditButton().setDisable(mandateEntry == null);
    }

    @Override
    protected VBox getContent() {
        // Each row holds a localized caption, an empty spacer label, a separator and the value
        // label that bindProperties fills. Rows 0 to 2 go to the content grid, and the services
        // row goes to row 1 of the mandate grid.
        getContentGridPane()
                .addRow(
                        0,
                        buildOverviewPaneLabel("usermanagement.certificates.table.user"),
                        new Label(),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        userLabel
                );
        getContentGridPane()
                .addRow(
                        1,
                        buildOverviewPaneLabel("usermanagement.certificates.table.startdate"),
                        new Label(),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        startDateLabel
                );
        getContentGridPane()
                .addRow(
                        2,
                        buildOverviewPaneLabel("usermanagement.certificates.table.enddate"),
                        new Label(),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        endDateLabel
                );

        getMandateGridPane()
                .addRow(
                        1,
                        buildOverviewPaneLabel("usermanagement.certificates.table.services"),
                        new Label(),
                        FXApplicationUtility.buildHorizontalSeparator(1.0, 18),
                        servicesLabel
                );

        return new VBox(
                getContentGridPane(),
                getMandateGridPane()
        );
    }

    private Button getDeleteButton() {
        if (deleteButton == null) {
            var button = new Button();
            button.getStyleClass().addAll("overview-action-button", "delete-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "usermanagement.certificates.mandate.delete", languageProperty()));
            // Binding managed to visible makes the HBox lay out only the edit button while delete
            // is hidden.
            button.managedProperty().bind(button.visibleProperty());
            button.setOnAction(event -> listeners.forEach(l -> l.onDeleteMandate(mandateEntry)));
            button.setVisible(false);
            deleteButton = button;
        }
        return deleteButton;
    }

    private Button getEditButton() {
        if (editButton == null) {
            var button = new Button();
            button.getStyleClass().addAll("overview-action-button", "edit-button");
            button.setPrefWidth(FXConstants.PIXELS_30);
            button.setPrefHeight(FXConstants.PIXELS_30);
            // This tooltip text is resolved once through getMessage, whereas the delete tooltip is
            // given the pane's language property.
            button.setTooltip(new Tooltip(I18NUtility.getMessage("usermanagement.edit")));

            // The edit callback carries no entry, unlike the delete callback.
            button.setOnAction(event -> listeners.forEach(l -> l.onEditMandate()));
            editButton = button;
        }
        return editButton;
    }

    /**
     * build a standardized overview pane label.
     *
     * @param labelText the label text
     * @return label
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        // The key is handed to I18NControlDecorator together with the pane's language property
        // rather than being resolved here.
        var label = I18NControlDecorator.I18N(new Label(), labelText, this.languageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER);
        return label;
    }

    private void unbindProperties() {
        userLabel.textProperty().unbind();
        startDateLabel.textProperty().unbind();
        endDateLabel.textProperty().unbind();
        servicesLabel.textProperty().unbind();
        userLabel.setText("");
        startDateLabel.setText("");
        endDateLabel.setText("");
        servicesLabel.setText("");

    }

    private void bindProperties(final MandateEntry mandateEntry) {
        // These StringBindings declare no dependencies, so each is computed lazily on first read
        // and not recomputed afterwards. The labels show the entry as it was when bound, and a
        // changed entry appears only after setMandateEntry is called again.
        userLabel.textProperty().bind(new StringBinding() {
            @Override
            protected String computeValue() {
                return mandateEntry.getReceiver().getNameAndRoleLabel();
            }
        });
        startDateLabel.textProperty().bind(new StringBinding() {
            @Override
            protected String computeValue() {
                // Dates render as a four-digit year, a two-digit month and a two-digit day joined
                // by hyphens.
                var formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                var validFrom = mandateEntry.getValidFrom();
                return validFrom.format(formatter);
            }
        });
        endDateLabel.textProperty().bind(new StringBinding() {
            @Override
            protected String computeValue() {
                var formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                var validTill = mandateEntry.getValidUntil();
                // With no end date present, the label is empty rather than showing a placeholder.
                return validTill.isPresent() ? validTill.get().format(formatter) : "";
            }
        });
        servicesLabel.textProperty().bind(new StringBinding() {
            @Override
            protected String computeValue() {
                var roleTypes = mandateEntry.getReceiver().getRoleTypes();
                // Administrative or assistant receivers with no stored access types show the
                // assistant forced values instead, one per line. Any other receiver with an empty
                // list gets an empty label, because joining nothing yields an empty string.
                if (roleTypes.contains(RoleType.ADMINISTRATIVE)
                        || roleTypes.contains(RoleType.ASSISTANT)) {
                    if (CollectionUtils.isEmpty(mandateEntry.getMandateAccessTypes())) {
                        return String.join(
                                "\n",
                                MandateAccessType.getAssistantForcedValues().stream().map(I18NUtility::getMessage).toList()
                        );
                    }
                }

                // Each access type is localized through I18NUtility.getMessage and the names are
                // joined with newlines, so two types give two lines.
                return String.join("\n", mandateEntry.getMandateAccessTypes().stream().map(I18NUtility::getMessage).toList());
            }
        });
    }
}
