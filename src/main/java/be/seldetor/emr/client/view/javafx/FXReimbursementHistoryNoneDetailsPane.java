/*
 * Shows an entry of type NONE as a two-row grid: its period and a fixed localized "no insurance
 * company" text. setModel removes the old bindings and empties both labels before binding the new
 * entry, so passing null leaves the grid blank. The grid layout and caption styling match the
 * mutuality details pane, and the captions follow this pane's own record language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

public class FXReimbursementHistoryNoneDetailsPane extends VBox {
    private final Context context;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Value labels are built with the pane and kept; only their text bindings change with the
     * model.
     */
    private final Label date = buildLabel();
    private final Label insuranceCompany = buildLabel();

    private FXHealthInsurance model;

    public FXReimbursementHistoryNoneDetailsPane(final Context context) {
        this.context = context;
        buildPropertyPane();
    }

    /**
     * Unbinding comes before the field update, so the old entry's text never stays visible;
     * binding a non-null entry replaces both texts.
     */
    public void setModel(final FXHealthInsurance healthInsurance) {
        if (model != null) {
            unbindProperties();
        }
        model = healthInsurance;
        if (model != null) {
            bindProperties(model);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    private void buildPropertyPane() {
        GridPane grid1 = buildPropertyGrid(FXConstants.PIXELS_10);
        grid1.addRow(0, buildOverviewPaneLabel("Insurance.history.period"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), date);
        grid1.addRow(1, buildOverviewPaneLabel("Insurance.history.insurancecompany"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), insuranceCompany);

        getChildren().addAll(grid1);
    }


    /**
     * Same 30, 5 and 65 percent column split as the mutuality pane, for caption, separator and
     * value.
     */
    private GridPane buildPropertyGrid(final double topPadding) {
        ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(30D);
        columnConstraints1.setHalignment(HPos.RIGHT);

        ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5D);
        columnConstraints2.setHalignment(HPos.CENTER);

        ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(65D);
        columnConstraints3.setHalignment(HPos.LEFT);

        GridPane pane = new GridPane();
        pane.setPadding(new Insets(topPadding, 0D, 0D, FXConstants.PIXELS_20));
        pane.getStyleClass().add("overview-details-gridpane");
        pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
        return pane;
    }

    private Label buildOverviewPaneLabel(final String labelText) {
        Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER_RIGHT);
        label.setWrapText(true);
        label.setTextAlignment(TextAlignment.RIGHT);
        return label;
    }


    private void bindProperties(final FXHealthInsurance healthInsurance) {
        // Recomputed when the start or end date changes; the period text and its physio tenant
        // variant come from the shared utility.
        date.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.startDateProperty()));
                bind(SyncProperties.sync(healthInsurance.endDateProperty()));
            }

            @Override
            protected String computeValue() {
                return FXReimbursementOverviewDetailsPaneUtility.getPeriod(healthInsurance, context.isPhysioTenant());
            }
        });

        // This text depends only on the record language, never on the entry. It is still bound
        // here and cleared on unbind, so a null model blanks it just like the date.
        insuranceCompany.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(recordLanguageProperty()));
            }

            @Override
            protected String computeValue() {
                return I18NUtility.getMessageForLanguage("Insurance.overview.noinsurancecompany", getRecordLanguage());
            }
        });
    }

    /**
     * Each property is unbound before its text is emptied, because setting a bound property
     * throws.
     */
    private void unbindProperties() {
        date.textProperty().unbind();
        date.setText("");

        insuranceCompany.textProperty().unbind();
        insuranceCompany.setText("");
    }

    /**
     * Unlike the mutuality pane, these value labels do not wrap text.
     */
    private Label buildLabel() {
        Label label = new Label();
        label.setAlignment(Pos.CENTER_LEFT);
        return label;
    }

}
