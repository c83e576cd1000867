/*
 * Shows one health-insurance record, other-firm kind, as a read-only grid with a localized
 * caption, a separator and a value on each row. The constructor creates the value labels and
 * places them in the grid. setModel then swaps the displayed record: it drops the old bindings and
 * blanks the labels, then binds each label's text to the new record, so later edits to the record
 * show up live. recordLanguageProperty is shared by every caption and by the translated values
 * (type, address box word, country), so setting a new language re-translates those texts.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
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

import org.apache.commons.lang3.StringUtils;

public class FXReimbursementHistoryOtherFirmDetailsPane extends VBox {

    /**
     * Only read to ask isPhysioTenant() each time the period text is computed.
     */
    private final Context context;

    /**
     * Language for captions and translated values; it stays null until setRecordLanguage is
     * called.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private final Label date;

    private final Label info;

    private final Label patientIdentification;

    private final Label registrationId;

    private final Label contractValidityDate;

    private final Label type;

    private final Label instituteName;
    private final Label instituteId;
    private final Label instituteAddress;
    private final Label contactPerson;
    private final Label contactPersonMobile;
    private final Label contactPersonPhone;
    private final Label contactPersonEmail;

    /**
     * Record whose properties the labels are currently bound to; null means nothing is bound, and
     * setModel relies on that to skip unbinding.
     */
    private FXHealthInsurance model;

    public FXReimbursementHistoryOtherFirmDetailsPane(final Context context) {
        this.context = context;
        // All value labels must exist before buildPropertyPane runs, because it places these exact
        // instances into the grid rows.
        date = buildLabel();
        info = buildLabel();
        patientIdentification = buildLabel();
        registrationId = buildLabel();
        contractValidityDate = buildLabel();
        type = buildLabel();
        instituteName = buildLabel();
        instituteId = buildLabel();
        instituteAddress = buildLabel();
        contactPerson = buildLabel();
        contactPersonMobile = buildLabel();
        contactPersonPhone = buildLabel();
        contactPersonEmail = buildLabel();

        buildPropertyPane();
    }

    /**
     * Unbinding comes first so the previous record stops driving the labels. Passing null leaves
     * every label unbound and blank. Passing the same record again unbinds and rebinds it.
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

    /**
     * Captions and language-dependent bindings observe the property, so they refresh without a new
     * setModel call.
     */
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Each row is caption, separator, value. Row indexes 0 to 12 decide the order and must stay
     * unique. The address row passes 24 instead of 18 to the separator builder, because its value
     * holds two lines.
     */
    private void buildPropertyPane() {
        final GridPane grid1 = buildPropertyGrid(FXConstants.PIXELS_10);
        grid1.addRow(0, buildOverviewPaneLabel("Insurance.history.period"), FXApplicationUtility.buildHorizontalSeparator(1, 18), date);
        grid1.addRow(1, buildOverviewPaneLabel("Insurance.history.info"), FXApplicationUtility.buildHorizontalSeparator(1, 18), info);
        grid1.addRow(2, buildOverviewPaneLabel("Insurance.history.patient.identification"), FXApplicationUtility.buildHorizontalSeparator(1, 18), patientIdentification);
        grid1.addRow(3, buildOverviewPaneLabel("Insurance.overview.ct1ct2information.Registrationid"), FXApplicationUtility.buildHorizontalSeparator(1, 18), registrationId);
        grid1.addRow(4, buildOverviewPaneLabel("Insurance.history.contract.validity.period"), FXApplicationUtility.buildHorizontalSeparator(1, 18), contractValidityDate);
        grid1.addRow(5, buildOverviewPaneLabel("Insurance.history.type"), FXApplicationUtility.buildHorizontalSeparator(1, 18), type);
        grid1.addRow(6, buildOverviewPaneLabel("Insurance.history.institute.name"), FXApplicationUtility.buildHorizontalSeparator(1, 18), instituteName);
        grid1.addRow(7, buildOverviewPaneLabel("Insurance.history.institute.id"), FXApplicationUtility.buildHorizontalSeparator(1, 18), instituteId);
        grid1.addRow(8, buildOverviewPaneLabel("Insurance.history.institute.address"), FXApplicationUtility.buildHorizontalSeparator(1, 24), instituteAddress);
        grid1.addRow(9, buildOverviewPaneLabel("Insurance.create.instituteContactPerson"), FXApplicationUtility.buildHorizontalSeparator(1, 18), contactPerson);
        grid1.addRow(10, buildOverviewPaneLabel("Insurance.create.instituteMobile"), FXApplicationUtility.buildHorizontalSeparator(1, 18), contactPersonMobile);
        grid1.addRow(11, buildOverviewPaneLabel("Insurance.create.institutePhone"), FXApplicationUtility.buildHorizontalSeparator(1, 18), contactPersonPhone);
        grid1.addRow(12, buildOverviewPaneLabel("Insurance.create.instituteEmail"), FXApplicationUtility.buildHorizontalSeparator(1, 18), contactPersonEmail);

        getChildren().addAll(grid1);
    }

    /**
     * The column widths 30 + 5 + 65 add up to 100 percent. Captions are right-aligned against a
     * centered separator, and values are left-aligned. Only the top padding varies; the left inset
     * is PIXELS_20.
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
     * The decorator ties the caption key to the record language, so the caption follows language
     * changes. Long captions wrap and stay right-aligned.
     */
    private Label buildOverviewPaneLabel(final String labelText) {
        final Label label = I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
        label.getStyleClass().add("overview-details-label");
        label.setAlignment(Pos.CENTER_RIGHT);
        label.setWrapText(true);
        label.setTextAlignment(TextAlignment.RIGHT);
        return label;
    }

    /**
     * Each anonymous StringBinding recomputes only when one of the dependencies registered in its
     * initializer changes. Dependencies are passed through SyncProperties.sync before binding. The
     * period binding lists no language dependency, so a language change alone does not recompute
     * it.
     */
    private void bindProperties(final FXHealthInsurance healthInsurance) {
        date.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.startDateProperty()));
                bind(SyncProperties.sync(healthInsurance.endDateProperty()));
            }

            @Override
            protected String computeValue() {
                // The period format depends on the tenant flag, which is read at compute time, not
                // at bind time.
                return FXReimbursementOverviewDetailsPaneUtility.getPeriod(healthInsurance, context.isPhysioTenant());
            }
        });
        info.textProperty().bind(healthInsurance.additionalInformationProperty());
        patientIdentification.textProperty().bind(healthInsurance.patientIdentificationProperty());
        registrationId.textProperty().bind(healthInsurance.registrationIdProperty());
        contractValidityDate.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.contractValidityDateProperty()));
            }

            @Override
            protected String computeValue() {
                return DateTimeUtils.toEuropeanDate(healthInsurance.getContractValidityDate(), null);
            }
        });
        type.textProperty().bind(new StringBinding() {
            {
                bind(SyncProperties.sync(healthInsurance.subTypeProperty()));
                bind(SyncProperties.sync(recordLanguageProperty()));
            }

            @Override
            protected String computeValue() {
                // A null subtype gives an empty string instead of a translation lookup. Because
                // the language is a dependency, the type text re-translates when the language
                // changes.
                if (healthInsurance.getSubType() != null) {
                    return I18NUtility.getMessageForLanguage(healthInsurance.getSubType(), getRecordLanguage());
                } else {
                    return "";
                }
            }
        });
        // The institution and its address are looked up once, at bind time. If the record later
        // gets another institution or address, these labels keep following the old objects until
        // setModel is called again. With no institution, the four institute labels stay blank.
        FXInstitution institution = healthInsurance.getInstitution();
        if (institution != null) {
            instituteName.textProperty().bind(institution.nameProperty());
            instituteId.textProperty().bind(institution.cbeProperty());
            // Only the latest address of type INSTITUTE is shown; when there is none, the address
            // label stays blank.
            FXAddress address = FXAddressUtility.getLatestAddressOfType(institution.getAddresses(), AddressType.INSTITUTE);
            if (address != null) {
                instituteAddress.textProperty().bind(new StringBinding() {
                    {
                        bind(SyncProperties.sync(address.streetProperty()));
                        bind(SyncProperties.sync(address.numberProperty()));
                        bind(SyncProperties.sync(address.zipProperty()));
                        bind(SyncProperties.sync(address.municipalityProperty()));
                        // Box and country are read inside computeValue but are not dependencies,
                        // so changing only those does not refresh the text. Street, number, zip,
                        // municipality or language changes do.
                        bind(SyncProperties.sync(recordLanguageProperty()));
                    }

                    @Override
                    protected String computeValue() {
                        StringBuilder sb = new StringBuilder();
                        // Example: street "Main", number "5", box "B", zip "1000", municipality
                        // "Town" gives "Main 5 <box word> B", a line break, then "1000 Town".
                        sb.append(address.getStreet()).append(" ").append(address.getNumber());
                        if (StringUtils.isNotBlank(address.getBox())) {
                            sb.append(" ").append(I18NUtility.getMessageForLanguage("documents.absencecertificate.box", getRecordLanguage())).append(" ").append(address.getBox());
                        }
                        sb.append("\n").append(address.getZip()).append(" ").append(address.getMunicipality());
                        if (address.getLocalizedCountry() != null) {
                            // The country is appended after a comma, described in the record
                            // language.
                            sb.append(",").append(" ").append(address.getLocalizedCountry().getDescription(getRecordLanguage()));
                        }
                        return sb.toString();
                    }
                });
            }
        }

        // The contact details come from the insurance record itself, not from the institution.
        contactPerson.textProperty().bind(healthInsurance.contactPersonProperty());
        contactPersonPhone.textProperty().bind(healthInsurance.phoneProperty());
        contactPersonMobile.textProperty().bind(healthInsurance.mobileProperty());
        contactPersonEmail.textProperty().bind(healthInsurance.emailProperty());
    }

    /**
     * Each text property is unbound before setText, because JavaFX refuses to set a bound
     * property. Blanking afterwards keeps the old record's values from staying on screen.
     */
    private void unbindProperties() {
        date.textProperty().unbind();
        date.setText("");
        info.textProperty().unbind();
        info.setText("");
        patientIdentification.textProperty().unbind();
        patientIdentification.setText("");
        registrationId.textProperty().unbind();
        registrationId.setText("");
        contractValidityDate.textProperty().unbind();
        contractValidityDate.setText("");
        type.textProperty().unbind();
        type.setText("");
        instituteName.textProperty().unbind();
        instituteName.setText("");
        instituteId.textProperty().unbind();
        instituteId.setText("");
        instituteAddress.textProperty().unbind();
        instituteAddress.setText("");
        contactPerson.textProperty().unbind();
        contactPerson.setText("");
        contactPersonMobile.textProperty().unbind();
        contactPersonMobile.setText("");
        contactPersonPhone.textProperty().unbind();
        contactPersonPhone.setText("");
        contactPersonEmail.textProperty().unbind();
        contactPersonEmail.setText("");
    }

    /**
     * Value labels are left-aligned to sit against the separator column.
     */
    private Label buildLabel() {
        final Label label = new Label();
        label.setAlignment(Pos.CENTER_LEFT);
        return label;
    }
}
