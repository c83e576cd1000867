/*
 * Shows the outcome of one insurability response in three stacked areas. When the response has
 * health insurance data, a two-row grid shows the company and the registration. When it has a
 * message fault, the pane shows the first detail's message and an optional translated follow-up
 * text; for one fault code it also shows a button that passes the new INSS to every registered
 * listener. setModel drives everything: it clears the previous model's bindings, texts and button
 * handler before binding the new one, so the pane reflects only one response at a time. The
 * sub-panes are built lazily by their getters and cached in fields, and the record language feeds
 * every translated text.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.PCSWResultPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXDetail;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInformation;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.StringUtils;

/**
 * JavaFX UI Control displaying the error/info messages related to an INSS for a PCSW query: {@link FXInsurabilityResponse}
 */
public class FXPCSWResultPane extends VBox {

    /**
     * Fault code for which bindProperties adds a follow-up text built from the new INSS and, when
     * that INSS is present, shows the change button.
     */
    protected static final String SSIN_CHANGED_CODE = "MSG00006";

    private final static Logger LOG = Logger.getLogger(FXPCSWResultPane.class.getName());

    /**
     * A LinkedHashSet keeps registration order and ignores a listener that is already present, so
     * each listener gets onChangeINSS once per click.
     */
    protected final Collection<PCSWResultPaneListener> listeners = new LinkedHashSet<>();

    /**
     * Value labels created once and reused for every model; bindProperties binds their text and
     * unbindProperties releases it.
     */
    private final Label insuranceCompany = new Label();
    private final Label registration = new Label();
    /**
     * Starts out null until setRecordLanguage is called; the company text binding depends on it,
     * so changing it recomputes that label.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    private GridPane insuranceDataPane;
    private VBox errorPane;
    private TextFlow pcswErrorTextFlow;
    private TextFlow pcswErrorDetailsTextFlow;
    private Button changeINSSButton;
    /**
     * Null means nothing is bound: the grid and the button are hidden and the message flows are
     * empty.
     */
    private FXInsurabilityResponse model;

    /**
     * Calling the lazy getters here builds both panes up front, with the grid and the change
     * button hidden until a model supplies data.
     */
    public FXPCSWResultPane() {
        setSpacing(FXConstants.PIXELS_10);
        getChildren().addAll(new HBox(), getInsuranceDataPane(), getErrorPane());
    }

    public FXInsurabilityResponse getModel() {
        return model;
    }

    /**
     * Order matters: unbinding the old model first clears its fault texts and button handler.
     * Without it, a new model's messages would be appended after the old ones and the button could
     * still send the previous INSS. Passing null only clears the pane.
     */
    public void setModel(FXInsurabilityResponse model) {
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        if (this.model != null){
            bindProperties(model);
        }
    }

    public void addListener(final PCSWResultPaneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final PCSWResultPaneListener listener) {
        listeners.remove(listener);
    }

    protected Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Clearing the error flow also hides the framed error box, because that box's visibility is
     * bound to the flow having children; the handler is removed so a later click cannot send an
     * INSS from the replaced model.
     */
    private void unbindProperties() {
        getInsuranceDataPane().setVisible(false);
        insuranceCompany.textProperty().unbind();
        insuranceCompany.setText("");
        registration.textProperty().unbind();
        getPcswErrorTextFlow().getChildren().clear();
        getPcswErrorDetailsTextFlow().getChildren().clear();
        getChangeINSSButton().setVisible(false);
        getChangeINSSButton().setOnAction(null);
    }

    /**
     * The insurance and fault branches are independent, so a response can show insurance data,
     * fault texts, both, or neither.
     */
    private void bindProperties(FXInsurabilityResponse model) {
        FXHealthInsurance healthInsurance = model.getHealthInsurance();
        FXMessageFault messageFault = model.getMessageFault();
        if (healthInsurance != null) {
            getInsuranceDataPane().setVisible(true);
            // insurance company value
            insuranceCompany.textProperty().bind(new StringBinding() {
                {
                    // The text is recomputed whenever the company id, name or type changes, or
                    // when the record language changes.
                    this.bind(SyncProperties.sync(healthInsurance.companyIdProperty()));
                    this.bind(SyncProperties.sync(healthInsurance.companyNameProperty()));
                    this.bind(SyncProperties.sync(healthInsurance.typeProperty()));
                    this.bind(recordLanguageProperty());
                }

                @Override
                protected String computeValue() {
                    // For a PCSW response the raw values are shown, for example name X with id
                    // "123" gives "X (123)". Other types map the numeric id to a CompanyCode and
                    // show its translated label.
                    if (model.getType() == InsuranceType.PCSW) {
                        return healthInsurance.getCompanyName() + " (" + healthInsurance.getCompanyId() + ")";
                    }
                    // show the label of the company code instead of the name
                    CompanyCode companyCode = null;
                    try {
                        // A null or non-numeric id makes parseInt throw NumberFormatException,
                        // which is only logged; companyCode then stays null and the label is
                        // empty.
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
            });
            // registation version value (if necessary)
            registration.textProperty().bind(new StringBinding() {
                {
                    this.bind(SyncProperties.sync(healthInsurance.registrationIdProperty()));
                    this.bind(SyncProperties.sync(healthInsurance.registrationVersionProperty()));
                    this.bind(recordLanguageProperty());
                }

                @Override
                protected String computeValue() {
                    // For PCSW the id, the translated version word and the version are joined with
                    // spaces, so id R1 and version 2 give "R1 <word> 2". Any other type, including
                    // a null type, shows the id alone.
                    if (model.getType() != null && model.getType() == InsuranceType.PCSW) {
                        return healthInsurance.getRegistrationId() + " " + I18NUtility.getMessageForLanguage("Insurance.overview.RegistrationVersion", getRecordLanguage()) + " " + healthInsurance.getRegistrationVersion();
                    }
                    return healthInsurance.getRegistrationId();
                }
            });
        }
        if (messageFault != null) {
            // error message
            FXDetail detail = messageFault.getDetails().stream().findFirst().orElse(null);
            if (detail != null) {
                Text errorText = new Text(detail.getMessage());
                errorText.getStyleClass().add("text");
                getPcswErrorTextFlow().getChildren().add(errorText);

                if (StringUtils.isNotBlank(detail.getDetailCode())) {
                    // The key is formed from the detail code, and the company label's current text
                    // is passed as a parameter. That text is read once at this point, so it has to
                    // be bound above before this line runs.
                    Text errorDetailsText = new Text(I18NUtility.getMessageFromParamsWithLanguage("Mediprima.warning.additionalmessage." + detail.getDetailCode(), getRecordLanguage(), insuranceCompany.textProperty().get()));
                    errorDetailsText.getStyleClass().add("text");
                    getPcswErrorDetailsTextFlow().getChildren().add(errorDetailsText);
                }
            }
            if (SSIN_CHANGED_CODE.equals(messageFault.getFaultCode())) {
                // error message when SSIN changed also present a button to confirm to use the new SSIN
                // find new SSIN in the informations
                String inss = messageFault.getInformations().stream().filter(i -> "New SSIN".equals(i.getName())).map(FXInformation::getValue).findFirst().orElse(null);
                Text errorDetailsText = new Text(I18NUtility.getMessageFromParamsWithLanguage("Mediprima.warning.additionalmessage." + messageFault.getFaultCode(), getRecordLanguage(), inss));
                errorDetailsText.getStyleClass().add("text");
                getPcswErrorDetailsTextFlow().getChildren().add(errorDetailsText);

                if (StringUtils.isNotBlank(inss)) {
                    // The handler captures this model's inss; unbindProperties removes it when the
                    // model is replaced.
                    getChangeINSSButton().setOnAction(event -> listeners.forEach(l -> l.onChangeINSS(inss)));
                    getChangeINSSButton().setVisible(true);
                }
            }
        }
    }

    /**
     * Built once. Binding managed to visible means the hidden grid takes no layout space, and the
     * tooltip always carries the full company text.
     */
    private GridPane getInsuranceDataPane() {
        if (this.insuranceDataPane == null) {
            GridPane insuranceDataPane = buildGridPane();

            insuranceDataPane.managedProperty().bind(insuranceDataPane.visibleProperty());
            insuranceDataPane.setVisible(false);

            Tooltip tooltip = new Tooltip();
            tooltip.textProperty().bind(insuranceCompany.textProperty());
            insuranceCompany.setTooltip(tooltip);

            insuranceDataPane.add(I18NControlDecorator.I18N(new Label(), "Insurance.overview.name", recordLanguageProperty()), 0, 0);
            insuranceDataPane.add(insuranceCompany, 1, 0);

            insuranceDataPane.add(I18NControlDecorator.I18N(new Label(), "Insurance.overview.ct1ct2information.Registrationid", recordLanguageProperty()), 0, 1);
            insuranceDataPane.add(registration, 1, 1);

            this.insuranceDataPane = insuranceDataPane;
        }
        return this.insuranceDataPane;
    }

    /**
     * Only the framed error box hides itself when empty; the details box has no such binding and
     * keeps its padding in the layout even without text.
     */
    private VBox getErrorPane() {
        if (this.errorPane == null) {
            VBox errorPane = new VBox(FXConstants.PIXELS_10);

            HBox errorBox = new HBox(getPcswErrorTextFlow());
            errorBox.getStyleClass().add("reimbursement-query-error-pane");
            errorBox.setPadding(new Insets(FXConstants.PIXELS_5));
            errorBox.managedProperty().bind(errorBox.visibleProperty());
            errorBox.visibleProperty().bind(new BooleanBinding() {
                {
                    // Depending on the children list makes the binding invalidate on every add or
                    // clear, so visibility follows bind and unbind.
                    bind(getPcswErrorTextFlow().getChildren());
                }

                @Override
                protected boolean computeValue() {
                    return !getPcswErrorTextFlow().getChildren().isEmpty();
                }
            });

            HBox errorDetailsBox = new HBox(getPcswErrorDetailsTextFlow());
            errorDetailsBox.setPadding(new Insets(FXConstants.PIXELS_5));

            errorPane.getChildren().addAll(errorBox, errorDetailsBox, getChangeINSSButton());

            this.errorPane = errorPane;
        }
        return this.errorPane;
    }

    /**
     * Created once and shared by bindProperties, unbindProperties and the visibility binding in
     * getErrorPane, which all need the same instance.
     */
    private TextFlow getPcswErrorTextFlow() {
        if (this.pcswErrorTextFlow == null) {
            TextFlow pcswErrorTextFlow = new TextFlow();
            pcswErrorTextFlow.getStyleClass().addAll("reimbursement-query-error-textPane", "error-label-without-icon");

            this.pcswErrorTextFlow = pcswErrorTextFlow;
        }
        return this.pcswErrorTextFlow;
    }

    private TextFlow getPcswErrorDetailsTextFlow() {
        if (pcswErrorDetailsTextFlow == null) {
            pcswErrorDetailsTextFlow = new TextFlow();
        }
        return pcswErrorDetailsTextFlow;
    }

    /**
     * Two columns split 30/70 of the width, with the captions right-aligned against their values.
     */
    private GridPane buildGridPane() {
        GridPane gridPane = new GridPane();
        gridPane.setHgap(FXConstants.PIXELS_30);
        gridPane.setVgap(FXConstants.PIXELS_10);
        gridPane.setPadding(new Insets(FXConstants.PIXELS_15, 0d, 0d, 0d));
        ColumnConstraints columnConstraint1 = new ColumnConstraints();
        columnConstraint1.setHalignment(HPos.RIGHT);
        columnConstraint1.setPercentWidth(30);

        ColumnConstraints columnConstraint2 = new ColumnConstraints();
        columnConstraint2.setPercentWidth(70);

        gridPane.getColumnConstraints().addAll(columnConstraint1, columnConstraint2);
        return gridPane;
    }

    /**
     * Hidden and unmanaged by default; bindProperties shows it only for the INSS-change fault when
     * a new INSS value is present.
     */
    private Button getChangeINSSButton() {
        if (this.changeINSSButton == null) {
            Button changeINSSButton = I18NControlDecorator.I18N(new Button(), "Mediprima.changeSSIN", recordLanguageProperty());
            changeINSSButton.getStyleClass().addAll("emr-button");
            changeINSSButton.setPrefHeight(FXConstants.PIXELS_26);
            changeINSSButton.setMaxHeight(FXConstants.PIXELS_26);
            changeINSSButton.managedProperty().bind(changeINSSButton.visibleProperty());
            changeINSSButton.setVisible(false);
            this.changeINSSButton = changeINSSButton;
        }
        return this.changeINSSButton;
    }


}
