/*
 * Shows the fields of a mutuality insurance entry as a three-column grid of caption, separator and
 * value, with the value labels built once and rebound whenever the model changes. setModel unbinds
 * and clears the previous entry's value labels before binding the new one. setChronicleYears does
 * the same for the chronic-years label on its own, so the two can be called in either order. Each
 * value label's text is a StringBinding over the entry's properties and, where the text is
 * localized, the record language. The chronic-years row is laid out only when the context is
 * neither a specialist nor a physio tenant.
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

import java.time.Year;
import java.util.Comparator;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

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

public class FXReimbursementHistoryMutualityDetailsPane extends VBox {
    /**
     * Used only to warn when a company id cannot be parsed as a number.
     */
    private static final Logger LOG = Logger.getLogger(FXReimbursementHistoryMutualityDetailsPane.class.getName());

    private final Context context;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Value labels are created with the pane and never replaced; only their text bindings change.
     */
    private final Label insuranceCompany = buildLabel();
    private final Label ct1Ct2 = buildLabel();
    private final Label registrationId = buildLabel();
    private final Label date = buildLabel();
    private final Label chronicleYears = buildLabel();

    private FXHealthInsurance model;
    /**
     * Holds the last set passed in; setChronicleYears compares against it by reference, not by
     * content.
     */
    private Set<Year> years;

    public FXReimbursementHistoryMutualityDetailsPane(final Context context) {
        this.context = context;
        buildPropertyPane();
    }

    /**
     * Old bindings are removed and texts emptied before the field is replaced, so passing null
     * leaves blank values rather than the previous entry's.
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

    public void setChronicleYears(final Set<Year> chronicleYears) {
        // Passing the same set instance again does nothing, so repeated calls do not rebuild the
        // binding; a different set with equal contents still rebinds.
        if (this.years == chronicleYears) return;
        // A null argument clears the chronic-years text and leaves it unbound.
        if (this.years != null) {
            unbindChronicleYearsProperties();
        }
        this.years = chronicleYears;
        if (this.years != null) {
            bindProperties(this.years);
        }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Rows 0 to 3 are always shown. Row 4, for chronic years, exists only outside specialist and
     * physio contexts, although setChronicleYears still binds that label either way.
     */
    private void buildPropertyPane() {
        GridPane grid1 = buildPropertyGrid(FXConstants.PIXELS_10);
        grid1.addRow(0, buildOverviewPaneLabel("Insurance.overview.name"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), insuranceCompany);
        grid1.addRow(1, buildOverviewPaneLabel("Insurance.history.ct1ct2"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), ct1Ct2);
        grid1.addRow(2, buildOverviewPaneLabel("Insurance.history.registrationid"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), registrationId);
        grid1.addRow(3, buildOverviewPaneLabel("Insurance.overview.ct1ct2information.period"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), date);
        if (!context.isSpecialist() && !context.isPhysioTenant()) {
            grid1.addRow(4, buildOverviewPaneLabel("Insurance.overview.memberdata.chronic"), FXApplicationUtility.buildHorizontalSeparator(1D, 18D), chronicleYears);
        }
        getChildren().addAll(grid1);
    }


    /**
     * Column widths are 30, 5 and 65 percent, right-aligning captions, centring separators and
     * left-aligning values; topPadding is the only inset that varies.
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

    /**
     * The caption text follows this pane's record language through the decorator; right alignment
     * keeps wrapped captions flush against the separator column.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER_RIGHT);
        label.setTextAlignment(TextAlignment.RIGHT);
        label.setWrapText(true);
        return label;
    }


    private void bindProperties(final FXHealthInsurance healthInsurance) {

        // The binding depends on the company id, name and type plus the record language, so the
        // displayed company name updates when any of them changes.
        insuranceCompany.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.companyIdProperty()));
                bind(SyncProperties.sync(healthInsurance.companyNameProperty()));
                bind(SyncProperties.sync(healthInsurance.typeProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                // PCSW entries show their own name and id, so a name N with id 12 gives "N (12)";
                // every other type is looked up as a numeric company code.
                if (healthInsurance.getType() == InsuranceType.PCSW) {
                    return healthInsurance.getCompanyName() + " (" + healthInsurance.getCompanyId() + ")";
                } else {
                    CompanyCode companyCode = null;
                    try {
                        // A non-numeric id such as "ABC" throws NumberFormatException, which is
                        // logged and leaves companyCode null, so the label shows an empty string.
                        // A null id also ends here, since Integer.parseInt rejects null with that
                        // exception, and a null result from CompanyCode.get likewise gives an
                        // empty string.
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

        // Joins the two codes with a slash, so 110 and 120 give "110/120"; this text does not
        // depend on the record language.
        ct1Ct2.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.ct1Property()));
                bind(SyncProperties.sync(healthInsurance.ct2Property()));
            }

            @Override
            protected String computeValue() {
                return healthInsurance.getCt1() + "/" + healthInsurance.getCt2();
            }
        });

        registrationId.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.registrationIdProperty()));
                bind(SyncProperties.sync(healthInsurance.registrationVersionProperty()));
                bind(recordLanguageProperty());
            }

            @Override
            protected String computeValue() {
                // The registration-version caption is localized with the current record language,
                // and the binding depends on id, version and the record language, so it is
                // recomputed when one of those changes.
                return healthInsurance.getRegistrationId() + " " + I18NUtility.getMessageForLanguage("Insurance.overview.RegistrationVersion", getRecordLanguage()) + " " + healthInsurance.getRegistrationVersion();
            }
        });


        // Formatting of the period, including how the physio tenant flag changes it, is delegated
        // to the shared utility.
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
    }

    /**
     * The null check repeats the one in setChronicleYears, so a null set never gets a binding.
     */
    private void bindProperties(final Set<Year> years) {
        if (years != null) {
            // The record language is the only dependency, so the text is recomputed on a language
            // change; the set itself is read at each recomputation.
            chronicleYears.textProperty().bind(new StringBinding() {
                {
                    bind(recordLanguageProperty());
                }

                @Override
                protected String computeValue() {
                    // An empty set shows the localized "no" message. Otherwise the localized "yes"
                    // message is followed by the years newest first, so 2021, 2023 and 2022 give
                    // "(2023, 2022, 2021)".
                    if (years.isEmpty()) {
                        return I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.chronic.no", getRecordLanguage());
                    } else {
                        return I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.chronic.yes", getRecordLanguage()) + " ("
                                + years.stream()
                                .sorted(Comparator.reverseOrder())
                                .map(Year::toString)
                                .collect(Collectors.joining(", "))
                                + ")";
                    }
                }
            });
        }
    }

    /**
     * Kept apart from unbindProperties, so changing the model does not wipe the chronic-years
     * text, and the reverse.
     */
    private void unbindChronicleYearsProperties() {
        chronicleYears.textProperty().unbind();
        chronicleYears.setText("");
    }


    /**
     * Each unbind must come before its setText, since JavaFX rejects setting a bound property.
     */
    private void unbindProperties() {
        insuranceCompany.textProperty().unbind();
        insuranceCompany.setText("");

        ct1Ct2.textProperty().unbind();
        ct1Ct2.setText("");

        registrationId.textProperty().unbind();
        registrationId.setText("");

        date.textProperty().unbind();
        date.setText("");
    }

    /**
     * Value labels are left-aligned and wrap, so long company names stay inside the 65 percent
     * column.
     */
    private Label buildLabel() {
        Label label = new Label();
        label.setAlignment(Pos.CENTER_LEFT);
        label.setWrapText(true);
        return label;
    }
}
