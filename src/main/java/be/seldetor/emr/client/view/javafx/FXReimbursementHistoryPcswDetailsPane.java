/*
 * Shows a health-insurance record as a four-row read-only grid: company, government/patient
 * percentages, registration id and period. The constructor builds the labels and the grid.
 * setModel unbinds and blanks the old record, then binds the labels to the new one. The company
 * and registration texts depend on the insurance type. PCSW records show the stored company name
 * with its id and the registration version. Other types resolve the numeric company id to a
 * CompanyCode and show its translation in the record language.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.logging.Logger;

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

public class FXReimbursementHistoryPcswDetailsPane extends VBox {

    /**
     * Used only to warn when a company id cannot be parsed as a number.
     */
    private static final Logger LOG = Logger.getLogger(FXReimbursementHistoryPcswDetailsPane.class.getName());

    private final Context context;

    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final Label insuranceCompany;

    private final Label percentageGovernmentPercentagePatientOther;

    private final Label registrationId;

    private final Label date;

    /**
     * Currently bound record; null means no bindings exist, so setModel skips unbinding.
     */
    private FXHealthInsurance model;

    public FXReimbursementHistoryPcswDetailsPane(final Context context) {
        this.context = context;
        insuranceCompany = buildLabel();
        percentageGovernmentPercentagePatientOther = buildLabel();
        registrationId = buildLabel();
        date = buildLabel();

        buildPropertyPane();
    }

    /**
     * Unbinds the previous record first so it stops updating the labels. Passing null leaves all
     * four labels blank and unbound.
     */
    public void setModel(final FXHealthInsurance healthInsurance) {
        if (this.model != null) {
            unbindProperties();
        }
        this.model = healthInsurance;
        if (healthInsurance != null) {
            bindProperties(healthInsurance);
        }
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Four rows of caption, separator, value; the row index sets the order.
     */
    private void buildPropertyPane() {
        final GridPane grid1 = buildPropertyGrid(FXConstants.PIXELS_10);
        grid1.addRow(0, buildOverviewPaneLabel("Insurance.overview.name"), FXApplicationUtility.buildHorizontalSeparator(1, 18), insuranceCompany);
        grid1.addRow(1, buildOverviewPaneLabel("Insurance.overview.percGovPercPat"), FXApplicationUtility.buildHorizontalSeparator(1, 18), percentageGovernmentPercentagePatientOther);
        grid1.addRow(2, buildOverviewPaneLabel("Insurance.overview.ct1ct2information.Registrationid"), FXApplicationUtility.buildHorizontalSeparator(1, 18), registrationId);
        grid1.addRow(3, buildOverviewPaneLabel("Insurance.overview.pcsw.period"), FXApplicationUtility.buildHorizontalSeparator(1, 18), date);

        getChildren().addAll(grid1);
    }

    /**
     * Columns take 30, 5 and 65 percent of the width; captions right, separator centered, values
     * left.
     */
    private GridPane buildPropertyGrid(final double topPadding) {
        final ColumnConstraints columnConstraints1 = new ColumnConstraints();
        columnConstraints1.setPercentWidth(30);
        columnConstraints1.setHalignment(HPos.RIGHT);
        final ColumnConstraints columnConstraints2 = new ColumnConstraints();
        columnConstraints2.setPercentWidth(5);
        columnConstraints2.setHalignment(HPos.CENTER);
        final ColumnConstraints columnConstraints3 = new ColumnConstraints();
        columnConstraints3.setPercentWidth(65);
        columnConstraints3.setHalignment(HPos.LEFT);
        final GridPane pane = new GridPane();
        pane.setPadding(new Insets(topPadding, 0, 0, FXConstants.PIXELS_20));
        pane.getStyleClass().add("overview-details-gridpane");
        pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
        return pane;
    }

    /**
     * Captions follow the record language through the decorator. They are right-aligned and not
     * wrapped.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        final Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER_RIGHT);
        return label;
    }

    private void bindProperties(final FXHealthInsurance healthInsurance) {
        insuranceCompany.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.companyIdProperty()));
                bind(SyncProperties.sync(healthInsurance.companyNameProperty()));
                bind(SyncProperties.sync(healthInsurance.typeProperty()));
                // The language is bound directly, so a language change re-translates the company
                // name.
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                // PCSW shows name and id; other types resolve the numeric id to a known company code
                if (healthInsurance.getType() == InsuranceType.PCSW) {
                    // Example: name "Centre" with id "12" gives "Centre (12)".
                    return healthInsurance.getCompanyName() + " (" + healthInsurance.getCompanyId() + ")";
                } else {
                    CompanyCode companyCode = null;
                    try {
                        // A numeric id such as "12" becomes 12 and is looked up with
                        // CompanyCode.get. A non-numeric or null id throws NumberFormatException;
                        // the warning is logged and the text stays empty.
                        int companyId = Integer.parseInt(healthInsurance.getCompanyId());
                        companyCode = CompanyCode.get(companyId);
                    } catch (NumberFormatException nfe) {
                        LOG.warning("Company id wrong type [%s]".formatted(healthInsurance.getCompanyId()));
                    }
                    if (companyCode != null) {
                        return I18NUtility.getMessageForLanguage(companyCode, getRecordLanguage());
                    } else {
                        return "";
                    }
                }
            }
        });
        percentageGovernmentPercentagePatientOther.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.percentageGovernmentProperty()));
                bind(SyncProperties.sync(healthInsurance.percentagePatientProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                // Both percentages must be present. Example: 75 and 25 give "<government word> 75%
                // / <patient word> 25%". The language is a dependency here, so these words are
                // re-translated when the language changes.
                if (healthInsurance.getPercentageGovernment() == null || healthInsurance.getPercentagePatient() == null) {
                    return "";
                } else {
                    return I18NUtility.getMessageForLanguage("Insurance.overview.government", getRecordLanguage()) + " " + healthInsurance.getPercentageGovernment() + "% / " +
                            I18NUtility.getMessageForLanguage("Insurance.overview.patient", getRecordLanguage()) + " " + healthInsurance.getPercentagePatient() + "%";
                }
            }
        });
        registrationId.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.registrationIdProperty()));
                bind(SyncProperties.sync(healthInsurance.registrationVersionProperty()));
                bind(SyncProperties.sync(healthInsurance.typeProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                // A null or non-PCSW type shows the bare id. PCSW appends the translated version
                // label and the version, e.g. "R1 <label> 2". The type is a dependency, so
                // changing only the type refreshes this text.
                if (healthInsurance.getType() == null || healthInsurance.getType() != InsuranceType.PCSW) {
                    return healthInsurance.getRegistrationId();
                } else {
                    return healthInsurance.getRegistrationId() + " " + I18NUtility.getMessageForLanguage("Insurance.overview.RegistrationVersion", getRecordLanguage())
                            + " " + healthInsurance.getRegistrationVersion();
                }
            }
        });
        date.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.startDateProperty()));
                bind(SyncProperties.sync(healthInsurance.endDateProperty()));
            }

            @Override
            protected String computeValue() {
                // The period format uses the tenant flag at compute time; only the start and end
                // dates trigger a recompute.
                return FXReimbursementOverviewDetailsPaneUtility.getPeriod(healthInsurance, context.isPhysioTenant());
            }
        });
    }

    /**
     * Unbind before setText, since JavaFX rejects setting a bound property; the blank text hides
     * the old record's values.
     */
    private void unbindProperties() {
        insuranceCompany.textProperty().unbind();
        insuranceCompany.setText("");
        percentageGovernmentPercentagePatientOther.textProperty().unbind();
        percentageGovernmentPercentagePatientOther.setText("");
        registrationId.textProperty().unbind();
        registrationId.setText("");
        date.textProperty().unbind();
        date.setText("");
    }

    /**
     * Value labels are left-aligned next to the separator column.
     */
    private Label buildLabel() {
        final Label label = new Label();
        label.setAlignment(Pos.CENTER_LEFT);
        return label;
    }
}
