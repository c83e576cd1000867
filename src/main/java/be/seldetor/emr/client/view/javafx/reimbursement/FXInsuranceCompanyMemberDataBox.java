/*
 * Displays a patient's insurability in the reimbursement overview. An insurability response is
 * split into health insurance, MediPrima coverage, current data, chronic years, palliative start
 * date and special status, and each part is bound onto long-lived labels. The centre of a details
 * BorderPane is then swapped for a layout chosen by insurance type. getContent builds the frame
 * and creates several labels that the setters dereference, so it must have run before
 * setInsurabilityResponse is called. Every setter unbinds what the previous response bound before
 * binding the new data, so no label keeps following an old object. Error text goes to two
 * TextFlows, and the edit-patient button and WMH download link notify the registered listeners.
 */
package be.seldetor.emr.client.view.javafx.reimbursement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.MemberDataBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.client.utils.FXReimbursementOverviewDetailsPaneUtility;
import be.seldetor.emr.client.view.ReimbursementOverviewDetailsPaneListener;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.insurability.CompanyCode;
import be.seldetor.emr.common.enums.insurability.InsurabilityFacetType;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXDetail;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXMediPrimaCoverage;
import be.seldetor.emr.dto.javafx.FXMessageFault;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.FXSpecialStatus;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.time.Year;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.commons.lang3.StringUtils;

/**
 * Hooks into MemberDataBox by overriding getContent, getButtons and isLastUpdatedDisplayed.
 * Insurance data reaches it only through setInsurabilityResponse and setPatientSyncInsurability.
 */
public class FXInsuranceCompanyMemberDataBox extends MemberDataBox {

	private static final Logger LOG = Logger.getLogger(FXInsuranceCompanyMemberDataBox.class.getName());

	/**
	 * Fault code compared with the PCSW fault's code; when they match, bindPCSWErrorProperties
	 * looks up the "New SSIN" information entry and may offer the edit-patient button.
	 */
	private static final String SSIN_CHANGED_CODE = "MSG00006";

	/**
	 * Insertion-ordered set, so listeners are notified in registration order and registering the
	 * same listener twice has no extra effect.
	 */
	private final Collection<ReimbursementOverviewDetailsPaneListener> listeners;

	/**
	 * Mirrors insuranceCompany through a binding set in bindHealthInsuranceProperties and is
	 * blanked together with it in unbindHealthInsuranceProperties.
	 */
	private final Label errorInsuranceCompany;
	/**
	 * Filled from the health insurance's own government and patient percentages, while the
	 * ambulant and hospitalisation rows below come from the MediPrima coverage; all three appear
	 * on the PCSW layout.
	 */
	private final Label percentageGovernmentPercentagePatientOther;
	private final Label percentageGovernmentPercentagePatientHospitalisation;
	private final Label percentageGovernmentPercentagePatientAmbulant;
	/**
	 * Mirrors registrationId through a binding, in the same way errorInsuranceCompany mirrors
	 * insuranceCompany.
	 */
	private final Label errorRegistrationId;
	/**
	 * WMH row of the PCSW layout; it is created once, refilled on each rebuild, and its visibility
	 * follows the current data's WMH attestation.
	 */
	private final GridPane wmhGridPane;
	/**
	 * Value labels of the other-firm layout, created once so their bindings survive pane rebuilds;
	 * a row is added only when its label already has text at build time.
	 */
	private final Label additionalInformationValueLabel;
	private final Label startDateValueLabel;
	private final Label endDateValueLabel;
	private final Label patientIdentificationValueLabel;
	private final Label contractNumberValueLabel;
	private final Label contractValidityDateValueLabel;
	private final Label typeValueLabel;
	private final Label institutionIdValueLabel;
	private final Label addressValueLabel;
	private final Label contactPersonValueLabel;
	private final Label mobileNumberValueLabel;
	private final Label healthInsuranceNameValueLabel;
	private final Label phoneNumberValueLabel;
	private final Label emailAddressValueLabel;

	/**
	 * Objects currently bound; a non-null value tells the matching setter that it must unbind
	 * before it stores and binds the next object.
	 */
	private FXHealthInsurance healthInsurance;
	private FXMediPrimaCoverage mediPrimaCoverage;
	private FXInsuranceCurrentData insuranceCurrentData;
	private FXMessageFault pcswError;

	/**
	 * Assigned in getContent, so these stay null until that method has run.
	 */
	private TextFlow errorInsurabilityTextFlow;
	private TextFlow pcswErrorTextFlow;
	private TextFlow pcswErrorDetailsTextFlow;
	private VBox insuranceContactInformationBox;
	private HBox pcswInformationBox;

	/**
	 * Value labels created in getContent and shared by every layout. When a layout adds one to its
	 * grid, JavaFX moves the label out of its previous parent, so only the newest layout shows it.
	 */
	private Label insuranceCompany;
	private Label ct1Ct2;
	private Label registrationId;
	private Label date;
	private Label paymentApproval;
	/**
	 * Created lazily by their getters, each with a tooltip bound to its own text so wrapped values
	 * can still be read in full.
	 */
	private Label chronicPatient;
	private Label palliativeStatus;
	private Label specialStatus;

	/**
	 * Created lazily by their getters, so every caller receives the same instance.
	 */
	private Button createInsurabilityButton;
	private Button printInsurabilityButton;
	private Button editPatientButton;

	/**
	 * Outer pane: the centre holds the type-specific layout and the bottom holds the PCSW error
	 * pane when a fault is present.
	 */
	private BorderPane insurabilityDetailsPane;

	/**
	 * Passes the title key to the base class and creates the final labels and the WMH grid. The
	 * controls assigned in getContent are not created here.
	 */
	public FXInsuranceCompanyMemberDataBox(final AccessManager accessManager, final Context context) {

		super("Insurance.history.insurancecompany", accessManager, context);

		listeners = new LinkedHashSet<>();

		errorInsuranceCompany = new Label();
		percentageGovernmentPercentagePatientOther = new Label();
		percentageGovernmentPercentagePatientHospitalisation = new Label();
		percentageGovernmentPercentagePatientAmbulant = new Label();
		errorRegistrationId = new Label();
		wmhGridPane = buildGridPane();
		additionalInformationValueLabel = new Label();
		startDateValueLabel = new Label();
		endDateValueLabel = new Label();
		patientIdentificationValueLabel = new Label();
		contractNumberValueLabel = new Label();
		contractValidityDateValueLabel = new Label();
		typeValueLabel = new Label();
		institutionIdValueLabel = new Label();
		addressValueLabel = new Label();
		contactPersonValueLabel = new Label();
		mobileNumberValueLabel = new Label();
		healthInsuranceNameValueLabel = new Label();
		phoneNumberValueLabel = new Label();
		emailAddressValueLabel = new Label();

	}

	/**
	 * Routes a response by insurance type. For PCSW it shows the unknown-person error and the
	 * MediPrima prompt, binds coverage, and builds the PCSW layout only when there is no message
	 * fault; it attaches the fault pane last. Every other type binds the other-firm labels first
	 * and shows the warnings. With no response or no health insurance, every group is unbound and
	 * the empty layout is shown.
	 */
	public void setInsurabilityResponse(final FXInsurabilityResponse insurabilityResponse, final boolean showPaymentApproval) {

		setInsurabilityError(null);
		if (insurabilityResponse != null && insurabilityResponse.getHealthInsurance() != null) {
			final InsuranceType insuranceType = insurabilityResponse.getHealthInsurance().getType();
			// A facet counts as successful when the response lists no error for it. On failure the
			// chronic or palliative label shows a warning in error style instead of its data.
			final boolean chronicYearsFacetSuccess = insurabilityResponse.getErrorFacets().stream().noneMatch(facetType -> facetType == InsurabilityFacetType.CHRONIC_CONDITION);
			final boolean palliativeStatusFacetSuccess = insurabilityResponse.getErrorFacets().stream().noneMatch(facetType -> facetType == InsurabilityFacetType.PALLIATIVE_STATUS);
			if (insuranceType == InsuranceType.PCSW) {
				setInsurabilityError(I18NUtility.getMessageForLanguage("Mycarenet.error.unknownperson", recordLanguageProperty().get()));
				pcswInformationBox.setVisible(true);
				setMediPrimaCoverage(insurabilityResponse.getMediPrimaCoverage());
				// The flag is true only without a message fault; with a fault, setHealthInsurance
				// leaves the current centre in place instead of building the PCSW layout.
				setHealthInsurance(insurabilityResponse.getHealthInsurance(), (insurabilityResponse.getMessageFault() == null), showPaymentApproval);
				setInsuranceCurrentData(insurabilityResponse.getInsuranceCurrentData());
				setChronicYears(insurabilityResponse.getChronicYears(), chronicYearsFacetSuccess);
				setPalliativeStatusStartDate(insurabilityResponse.getPalliativeStatusStartDate(), palliativeStatusFacetSuccess);
				setSpecialStatus(insurabilityResponse.getSpecialStatus());
				// The second argument allows the detail-code message, which embeds
				// insuranceCompany's text; setHealthInsurance above has already bound that label,
				// so the text is current.
				setPCSWError(insurabilityResponse.getMessageFault(), (insurabilityResponse.getHealthInsurance() != null));
			} else {
				pcswInformationBox.setVisible(false);
				setPCSWError(null, false);
				// Must run before setHealthInsurance, because the other-firm layout picks its rows
				// from the value labels' current text. For example, a policy without an end date
				// leaves endDateValueLabel empty, so that row is skipped.
				updateOtherFirmHealthInsuranceViewData(insurabilityResponse);
				setHealthInsurance(insurabilityResponse.getHealthInsurance(), true, showPaymentApproval);
				setInsuranceCurrentData(insurabilityResponse.getInsuranceCurrentData());
				setChronicYears(insurabilityResponse.getChronicYears(), chronicYearsFacetSuccess);
				setPalliativeStatusStartDate(insurabilityResponse.getPalliativeStatusStartDate(), palliativeStatusFacetSuccess);
				setSpecialStatus(insurabilityResponse.getSpecialStatus());
				// When there are no warnings the joined string is empty, which clears and hides
				// the error area instead of adding a blank line.
				setInsurabilityError(String.join("\n", insurabilityResponse.getWarnings()));
			}
		} else {

			// A non-empty fault message takes priority; otherwise the warnings, joined by
			// newlines, are shown, and an empty list hides the area.
			if (insurabilityResponse != null) {
				if (insurabilityResponse.getMessageFault() != null && StringUtils.isNotEmpty(insurabilityResponse.getMessageFault().getMessage())) {
					setInsurabilityError(insurabilityResponse.getMessageFault().getMessage());
				} else {
					setInsurabilityError(String.join("\n", insurabilityResponse.getWarnings()));
				}
			} else {
				setInsurabilityError(null);
			}
			// Unbinds every group so that no label keeps following the previous response's objects
			// before the placeholder is shown.
			unbindMediPrimaCoverageProperties();
			unbindHealthInsuranceProperties();
			unbindInsuranceCurrentDataProperties();
			unbindPCSWErrorProperties();
			unbindOtherFirmInsurability();
			getInsurabilityDetailsPane().setCenter(buildEmptyInsuranceDetailPane());
		}
	}

	/**
	 * Created lazily and hidden at first; getButtons returns this instance, and every layout
	 * builder passes it to updateButtons.
	 */
	public Button getCreateInsurabilityButton() {
		if (createInsurabilityButton == null) {
			final Button createInsurabilityButton = createButton("insurance.memberdata.create");
			createInsurabilityButton.setGraphic(FXTools.buildAddDarkGraphic());
			createInsurabilityButton.setVisible(false);
			this.createInsurabilityButton = createInsurabilityButton;
		}
		return createInsurabilityButton;
	}

	/**
	 * Created lazily with a fixed node id. Unlike the create button it starts visible, and only
	 * the mutuality layout passes it to updateButtons.
	 */
	public Button getPrintInsurabilityButton() {
		if (printInsurabilityButton == null) {
			final Button printInsurabilityButton = createButton("insurability.print");
			printInsurabilityButton.setGraphic(FXTools.buildPrintGraphic());
			printInsurabilityButton.setId("REIMBURSEMENT_PRINT_BUTTON");
			this.printInsurabilityButton = printInsurabilityButton;
		}
		return printInsurabilityButton;
	}

	/**
	 * Shows the last sync date, or clears it when there is no sync record. setHealthInsurance
	 * later replaces the value with the insurance's communication date.
	 */
	public void setPatientSyncInsurability(final FXPatientSync patientSync) {

		if (patientSync != null) {
			setLastUpdated(patientSync.getLastSyncDate());
		} else {
			setLastUpdated(null);
		}
	}

	/**
	 * Listeners receive onChangeINSS from the edit-patient button and onDownloadWMHClicked from
	 * the WMH link.
	 */
	public void addListener(final ReimbursementOverviewDetailsPaneListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final ReimbursementOverviewDetailsPaneListener listener) {
		listeners.remove(listener);
	}

	/**
	 * A non-blank message is added as one more Text node and the area is shown, so successive
	 * calls stack their text. A blank or null message removes all nodes and hides the area.
	 */
	public void setInsurabilityError(final String errorMessage) {
		if (StringUtils.isNotBlank(errorMessage)) {
			final Text text = new Text(errorMessage);
			text.getStyleClass().add("text");
			errorInsurabilityTextFlow.getChildren().add(text);
			errorInsurabilityTextFlow.setVisible(true);
		} else {
			errorInsurabilityTextFlow.getChildren().clear();
			errorInsurabilityTextFlow.setVisible(false);
		}
	}

	/**
	 * Replaces any earlier content, so the box always holds exactly the most recent TextFlow.
	 */
	public void setInsuranceContactInformationText(final TextFlow contactInfoText) {
		insuranceContactInformationBox.getChildren().clear();
		insuranceContactInformationBox.getChildren().add(contactInfoText);
	}

	/**
	 * Only delegates. The I18N labels and bindings in this class follow recordLanguageProperty.
	 */
	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		super.setRecordLanguage(recordLanguage);
	}

	/**
	 * Builds the frame: the error area and MediPrima prompt on top, the details pane in the
	 * centre, contact information at the bottom. The shared labels must be created before
	 * buildMutualityDetailPane runs, because that method places them in its grid.
	 */
	@Override
	protected Node getContent() {

		final BorderPane contentPane = new BorderPane();

		errorInsurabilityTextFlow = new TextFlow();

		final VBox errorInsurabilityVbox = new VBox(FXConstants.PIXELS_2, errorInsurabilityTextFlow);
		errorInsurabilityVbox.getStyleClass().add("reimbursement-query-error-pane");
		errorInsurabilityVbox.setPadding(new Insets(FXConstants.PIXELS_5));
		// The styled wrapper follows the flow's visibility, so its padding and background
		// disappear together with the text.
		errorInsurabilityVbox.visibleProperty().bind(errorInsurabilityTextFlow.visibleProperty());
		errorInsurabilityTextFlow.setVisible(false);

		// Managed is bound to visible, so a hidden error takes no layout space.
		errorInsurabilityTextFlow.managedProperty().bind(errorInsurabilityTextFlow.visibleProperty());
		errorInsurabilityTextFlow.getStyleClass().addAll("reimbursement-query-error-textPane", "error-label-without-icon");

		insuranceContactInformationBox = new VBox();
		insuranceContactInformationBox.setPadding(new Insets(FXConstants.PIXELS_30, FXConstants.PIXELS_15, FXConstants.PIXELS_15, FXConstants.PIXELS_15));

		pcswInformationBox = new HBox();
		// Two-line prompt shown only for PCSW responses; because managed follows visible, it
		// collapses completely for every other type.
		pcswInformationBox.getChildren().addAll(new VBox(I18NControlDecorator.I18N(new Label(), "Mycarenet.askMediprime.line1", recordLanguageProperty()),
				I18NControlDecorator.I18N(new Label(), "Mycarenet.askMediprime.line2", recordLanguageProperty())));
		pcswInformationBox.setVisible(false);
		pcswInformationBox.managedProperty().bind(pcswInformationBox.visibleProperty());
		pcswInformationBox.setPadding(new Insets(FXConstants.PIXELS_5));

		final VBox errorInsurabilityEncapsulationBox = new VBox(errorInsurabilityVbox, pcswInformationBox);
		contentPane.setTop(errorInsurabilityEncapsulationBox);

		insuranceCompany = new Label();
		ct1Ct2 = new Label();
		registrationId = new Label();
		date = new Label();
		paymentApproval = new Label();

		// The first layout is the mutuality grid with payment approval allowed; each later
		// response replaces the centre.
		insurabilityDetailsPane = buildTemplate(buildMutualityDetailPane(true));
		contentPane.setCenter(insurabilityDetailsPane);

		contentPane.setBottom(insuranceContactInformationBox);

		return contentPane;
	}

	@Override
	protected List<Button> getButtons() {
		// Both getters create their button on first call, so asking for the buttons also builds
		// them.
		return Arrays.asList(getCreateInsurabilityButton(), getPrintInsurabilityButton());
	}

	@Override
	protected boolean isLastUpdatedDisplayed() {
		return true;
	}

	/**
	 * Binds each other-firm value label to the given insurance. The three date bindings declare no
	 * dependencies, so each computes once from the values present when first read. The address,
	 * name and institution id are bound only when an institution exists.
	 */
	private void bindOtherFirmInsurability(final FXHealthInsurance healthInsurance) {
		if (healthInsurance != null) {
			startDateValueLabel.textProperty().bind(new StringBinding() {
				@Override
				protected String computeValue() {
					// toEuropeanDate receives null as its second argument, the same as for the end
					// date and the contract validity date below.
					return DateTimeUtils.toEuropeanDate(healthInsurance.getStartDate(), null);
				}
			});
			endDateValueLabel.textProperty().bind(new StringBinding() {
				@Override
				protected String computeValue() {
					return DateTimeUtils.toEuropeanDate(healthInsurance.getEndDate(), null);
				}
			});
			additionalInformationValueLabel.textProperty().bind(healthInsurance.additionalInformationProperty());
			patientIdentificationValueLabel.textProperty().bind(healthInsurance.patientIdentificationProperty());
			contractNumberValueLabel.textProperty().bind(healthInsurance.registrationIdProperty());
			contractValidityDateValueLabel.textProperty().bind(new StringBinding() {
				@Override
				protected String computeValue() {
					return DateTimeUtils.toEuropeanDate(healthInsurance.getContractValidityDate(), null);
				}
			});
			// The subtype is used as a message key; a null subtype gives an empty string, which
			// also hides the row in the other-firm layout.
			typeValueLabel.textProperty().bind(new StringBinding() {
				@Override
				protected String computeValue() {
					if (healthInsurance.getSubType() != null) {
						return I18NUtility.getMessageForLanguage(healthInsurance.getSubType(), getRecordLanguage());
					}
					return "";
				}
			});

			if (healthInsurance.getInstitution() != null) {
				// Formats the latest INSTITUTE address as "street number", then a newline and "zip
				// municipality", with the country on a third line only when it is not blank. For
				// example, parts S, N, Z and M with a blank country give "S N\nZ M".
				addressValueLabel.textProperty().bind(new StringBinding() {
					@Override
					protected String computeValue() {
						final FXInstitution institution = healthInsurance.getInstitution();
						if (institution != null) {
							final FXAddress address = FXAddressUtility.getLatestAddressOfType(institution.getAddresses(), AddressType.INSTITUTE);
							if (address != null) {
								final StringBuilder sb = new StringBuilder();
								sb.append(address.getStreet()).append(" ").append(address.getNumber()).append("\n").append(address.getZip()).append(" ").append(address.getMunicipality());
								if (StringUtils.isNotBlank(address.getCountry())) {
									sb.append("\n").append(address.getCountry());
								}
								return sb.toString();
							} else {
								return "";
							}
						} else {
							return "";
						}
					}
				});
				healthInsuranceNameValueLabel.textProperty().bind(healthInsurance.getInstitution().nameProperty());
				institutionIdValueLabel.textProperty().bind(healthInsurance.getInstitution().cbeProperty());
			} else {
				addressValueLabel.setText("");
				healthInsuranceNameValueLabel.setText("");
				institutionIdValueLabel.setText("");
			}

			contactPersonValueLabel.textProperty().bind(healthInsurance.contactPersonProperty());
			mobileNumberValueLabel.textProperty().bind(healthInsurance.mobileProperty());
			phoneNumberValueLabel.textProperty().bind(healthInsurance.phoneProperty());
			emailAddressValueLabel.textProperty().bind(healthInsurance.emailProperty());
		}
	}

	/**
	 * Only unbinds. Each label keeps the text it last computed until a new binding replaces it.
	 */
	private void unbindOtherFirmInsurability() {
		startDateValueLabel.textProperty().unbind();
		endDateValueLabel.textProperty().unbind();
		additionalInformationValueLabel.textProperty().unbind();
		patientIdentificationValueLabel.textProperty().unbind();
		contractNumberValueLabel.textProperty().unbind();
		contractValidityDateValueLabel.textProperty().unbind();
		typeValueLabel.textProperty().unbind();
		addressValueLabel.textProperty().unbind();
		contactPersonValueLabel.textProperty().unbind();
		mobileNumberValueLabel.textProperty().unbind();
		healthInsuranceNameValueLabel.textProperty().unbind();
		institutionIdValueLabel.textProperty().unbind();
		phoneNumberValueLabel.textProperty().unbind();
		emailAddressValueLabel.textProperty().unbind();
	}

	/**
	 * Clears the previous fault's text and edit action before storing the new fault. The error
	 * pane goes to the details pane's bottom only for a non-null fault.
	 */
	private void setPCSWError(final FXMessageFault pcswError, final boolean insuranceData) {
		if (this.pcswError != null) {
			unbindPCSWErrorProperties();
		}
		this.pcswError = pcswError;
		if (pcswError != null) {
			bindPCSWErrorProperties(pcswError, insuranceData);
			getInsurabilityDetailsPane().setBottom(buildPCSWErrorPane());
		}
	}

	private void bindPCSWErrorProperties(final FXMessageFault pcswError, final boolean insuranceData) {
		// Only the first detail is used. Its message goes to the error flow. When it has a detail
		// code and insurance data is present, a message keyed by that code and filled with the
		// company text goes to the details flow; for example, code D gives
		// "Mediprima.warning.additionalmessage.D".
		final FXDetail detail = pcswError.getDetails().stream().findFirst().orElse(null);
		if (detail != null) {
			final Text errorText = new Text(detail.getMessage());
			errorText.getStyleClass().add("text");
			getPcswErrorTextFlow().getChildren().add(errorText);
			if (StringUtils.isNotBlank(detail.getDetailCode()) && insuranceData) {
				final Text errorDetailsText = new Text(I18NUtility
						.getMessageFromParamsWithLanguage("Mediprima.warning.additionalmessage." + detail.getDetailCode(), getRecordLanguage(), insuranceCompany.textProperty().get()));
				errorDetailsText.getStyleClass().add("text");
				getPcswErrorDetailsTextFlow().getChildren().add(errorDetailsText);
			}
		}

		// The fault carries the patient's new SSIN; offer to update the patient with it
		if (SSIN_CHANGED_CODE.equals(pcswError.getFaultCode())) {
			// Takes the value of the first information entry whose name is exactly "New SSIN", or
			// null when there is none; the message is built even with null.
			final String inss = pcswError.getInformations().stream().filter(i -> "New SSIN".equals(i.getName())).map(i -> i.getValue()).findFirst().orElse(null);
			final Text errorDetailsText = new Text(
					I18NUtility.getMessageFromParamsWithLanguage("Mediprima.warning.additionalmessage." + pcswError.getFaultCode(), getRecordLanguage(), inss));
			errorDetailsText.getStyleClass().add("text");
			getPcswErrorDetailsTextFlow().getChildren().add(errorDetailsText);

			// The button appears only when there is a non-blank SSIN; its action hands that SSIN
			// to every listener in order.
			if (StringUtils.isNotBlank(inss)) {
				getEditPatientButton().setOnAction(event -> listeners.forEach(l -> l.onChangeINSS(inss)));
				getEditPatientButton().setVisible(true);
			}

		}

	}

	/**
	 * Emptying both flows hides the error box through its binding in buildPCSWErrorPane. The edit
	 * button is also detached from its action and hidden.
	 */
	private void unbindPCSWErrorProperties() {
		getPcswErrorTextFlow().getChildren().clear();
		getPcswErrorDetailsTextFlow().getChildren().clear();
		getEditPatientButton().setOnAction(null);
		getEditPatientButton().setVisible(false);
	}

	/**
	 * Binds the labels before building the centre, because the builders place those labels. A
	 * MUTUALITY type without a start date, or a missing type, shows the empty layout. PCSW with a
	 * fault keeps the current centre, and an unexpected enum value throws.
	 */
	private void setHealthInsurance(final FXHealthInsurance healthInsurance, final boolean noPCSWError, final boolean showPaymentApproval) {
		if (this.healthInsurance != null) {
			unbindHealthInsuranceProperties();
		}
		this.healthInsurance = healthInsurance;
		if (healthInsurance != null && healthInsurance.getType() != null) {
			bindHealthInsuranceProperties(healthInsurance);
			switch (healthInsurance.getType()) {
			case MUTUALITY:
				if (healthInsurance.getStartDate() != null) {
					getInsurabilityDetailsPane().setCenter(buildMutualityDetailPane(showPaymentApproval));
				} else {
					getInsurabilityDetailsPane().setCenter(buildEmptyInsuranceDetailPane());
				}
				break;
			case PCSW:
				if (noPCSWError) {
					getInsurabilityDetailsPane().setCenter(buildPCSWInsuranceDetailPane());
				}
				break;
			case OTHER_FIRM:
				getInsurabilityDetailsPane().setCenter(buildOtherFirmDetailPane());
				break;
			case NONE:
				getInsurabilityDetailsPane().setCenter(buildNoInsuranceDetailPane());
				break;
			default:
				throw new IllegalArgumentException("The type: " + healthInsurance.getType() + " is not a valid type");
			}
			// Reached for every handled type, so the communication date overrides the sync date
			// that setPatientSyncInsurability set.
			setLastUpdated(healthInsurance.getCommunicationDate());
		} else {
			getInsurabilityDetailsPane().setCenter(buildEmptyInsuranceDetailPane());
		}
	}

	/**
	 * A null coverage leaves the ambulant and hospitalisation rows blank once the old binding is
	 * removed.
	 */
	private void setMediPrimaCoverage(final FXMediPrimaCoverage mediPrimaCoverage) {
		if (this.mediPrimaCoverage != null) {
			unbindMediPrimaCoverageProperties();
		}
		this.mediPrimaCoverage = mediPrimaCoverage;
		if (mediPrimaCoverage != null) {
			bindMediPrimaCoverageProperties(mediPrimaCoverage);
		}
	}

	/**
	 * Always unbinds first. A null set leaves the chronic label blank, while an empty set binds
	 * and shows the "no" message.
	 */
	private void setChronicYears(final Set<Year> chronicYears, final boolean facetSuccess) {
		unbindChronicYearsProperties();

		if (chronicYears != null) {
			bindChronicYearsProperties(chronicYears, facetSuccess);
		}
	}

	/**
	 * Resets text and style, then binds language-aware text. A failed facet shows a warning in
	 * error style. A start date on or before now gives "yes" plus the date, a later one gives "no"
	 * plus the date, and no date gives a plain "no".
	 */
	private void setPalliativeStatusStartDate(final Date startDate, final boolean facetSuccess) {
		getPalliativeStatusValue().textProperty().unbind();
		getPalliativeStatusValue().setText("");
		getPalliativeStatusValue().setWrapText(true);

		if (!facetSuccess) {
			getPalliativeStatusValue().getStyleClass().add("error-text");
		} else {
			getPalliativeStatusValue().getStyleClass().removeAll("error-text");
		}
		getPalliativeStatusValue().textProperty().bind(new StringBinding() {
			{
				bind(recordLanguageProperty());
			}

			@Override
			protected String computeValue() {
				if (!facetSuccess) {
					return I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.palliative.failed.warning", getRecordLanguage());
				}
				if (startDate != null) {
					final String dateString = " (%s: %s)".formatted(I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.palliative.startdate", getRecordLanguage()),
							DateTimeUtils.formatDate(startDate, DateMaskEnum.DDMMYYYY));
					// The current time is read only when the binding recomputes (on a language
					// change), so the answer does not switch by itself on the start date.
					if (DateTimeUtils.isBeforeOrEqual(startDate, new Date())) {
						return I18NUtility.getMessageForLanguage("general.yes", getRecordLanguage()) + dateString;
					}
					return I18NUtility.getMessageForLanguage("general.no", getRecordLanguage()) + dateString;

				} else {
					return I18NUtility.getMessageForLanguage("general.no", getRecordLanguage());
				}
			}
		});
	}

	/**
	 * Picks the first status whose period contains now, with both ends inclusive, and upper-cases
	 * its type into a message key: type "x" gives "SpecialStatus.X". With no match or a blank type
	 * it shows "no"; it recomputes only when the language changes.
	 */
	private void setSpecialStatus(final List<FXSpecialStatus> specialStatus) {
		getSpecialStatusValue().textProperty().bind(new StringBinding() {
			{
				bind(recordLanguageProperty());
			}

			@Override
			protected String computeValue() {
				final FXSpecialStatus fxSpecialStatus = specialStatus.stream()
						.filter(status -> DateTimeUtils.isBeforeOrEqual(status.getStartDate(), new Date()) && DateTimeUtils.isAfterOrEqual(status.getEndDate(), new Date())).findFirst()
						.orElse(null);
				if (fxSpecialStatus != null && StringUtils.isNotBlank(fxSpecialStatus.getType())) {
					return I18NUtility.getMessageForLanguage("SpecialStatus." + fxSpecialStatus.getType().toUpperCase(), getRecordLanguage());
				}
				return I18NUtility.getMessageForLanguage("general.no", getRecordLanguage());
			}
		});
	}

	/**
	 * Each row reads "government-text G% / patient-text P%"; for example, 80 and 20 give "… 80% /
	 * … 20%". The row recomputes when either of its two figures changes.
	 */
	private void bindMediPrimaCoverageProperties(final FXMediPrimaCoverage mediPrimaCoverage) {
		if (mediPrimaCoverage != null) {
			percentageGovernmentPercentagePatientAmbulant.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(mediPrimaCoverage.ambulantGovProperty()));
					bind(SyncProperties.sync(mediPrimaCoverage.ambulantPatientProperty()));
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessageForLanguage("Insurance.overview.government", getRecordLanguage()) + " " + mediPrimaCoverage.getAmbulantGov() + "% / "
							+ I18NUtility.getMessageForLanguage("Insurance.overview.patient", getRecordLanguage()) + " " + mediPrimaCoverage.getAmbulantPatient() + "%";
				}
			});

			percentageGovernmentPercentagePatientHospitalisation.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(mediPrimaCoverage.hospitalizationGovProperty()));
					bind(SyncProperties.sync(mediPrimaCoverage.hospitalizationPatientProperty()));
				}

				@Override
				protected String computeValue() {
					return I18NUtility.getMessageForLanguage("Insurance.overview.government", getRecordLanguage()) + " " + mediPrimaCoverage.getHospitalizationGov() + "% / "
							+ I18NUtility.getMessageForLanguage("Insurance.overview.patient", getRecordLanguage()) + " " + mediPrimaCoverage.getHospitalizationPatient() + "%";
				}
			});
		}
	}

	private void bindHealthInsuranceProperties(final FXHealthInsurance healthInsurance) {
		if (healthInsurance != null) {
			// For PCSW the company text is "name (id)". For other types the id is parsed as an
			// integer and its CompanyCode is translated. A non-numeric id is logged, and like a
			// null code it gives an empty string.
			insuranceCompany.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(healthInsurance.companyIdProperty()));
					bind(SyncProperties.sync(healthInsurance.companyNameProperty()));
					bind(SyncProperties.sync(healthInsurance.typeProperty()));
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue() {
					if (healthInsurance.getType() == InsuranceType.PCSW) {
						return healthInsurance.getCompanyName() + " (" + healthInsurance.getCompanyId() + ")";
					}
					CompanyCode companyCode = null;
					try {
						final int companyId = Integer.parseInt(healthInsurance.getCompanyId());
						companyCode = CompanyCode.get(companyId);
					} catch (final NumberFormatException nfe) {
						LOG.warning("Company id wrong type [%s]".formatted(healthInsurance.getCompanyId()));
					}

					if (companyCode != null) {
						return I18NUtility.getMessageForLanguage(companyCode, getRecordLanguage());
					} else {
						return "";
					}
				}
			});

			errorInsuranceCompany.textProperty().bind(insuranceCompany.textProperty());

			// Joins ct1 and ct2 with a slash and, when ct1 ends in "1", adds the
			// mandatorythirdpayer message; ct1 "A1" and ct2 "B" give "A1/B" followed by that text.
			// It recomputes only when ct1 or ct2 changes.
			ct1Ct2.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(healthInsurance.ct1Property()));
					bind(SyncProperties.sync(healthInsurance.ct2Property()));
				}

				@Override
				protected String computeValue() {
					final StringBuilder sb = new StringBuilder().append(healthInsurance.getCt1()).append("/").append(healthInsurance.getCt2());

					if (StringUtils.endsWith(healthInsurance.getCt1(), "1")) {
						sb.append(" ").append(I18NUtility.getMessageForLanguage("Insurance.overview.ct1ct2information.mandatorythirdpayer", getRecordLanguage()));

					}
					return sb.toString();
				}
			});

			// Stays empty unless both percentages are present, so half a pair is never shown.
			percentageGovernmentPercentagePatientOther.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(healthInsurance.percentageGovernmentProperty()));
					bind(SyncProperties.sync(healthInsurance.percentagePatientProperty()));
				}

				@Override
				protected String computeValue() {
					if (healthInsurance.getPercentageGovernment() != null && healthInsurance.getPercentagePatient() != null) {
						return I18NUtility.getMessageForLanguage("Insurance.overview.government", getRecordLanguage()) + " " + healthInsurance.getPercentageGovernment() + "% / "
								+ I18NUtility.getMessageForLanguage("Insurance.overview.patient", getRecordLanguage()) + " " + healthInsurance.getPercentagePatient() + "%";
					} else {
						return "";
					}
				}
			});

			// For PCSW the id is followed by a translated label and the registration version;
			// other types show the id alone.
			registrationId.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(healthInsurance.registrationIdProperty()));
					bind(SyncProperties.sync(healthInsurance.registrationVersionProperty()));
				}

				@Override
				protected String computeValue() {
					if ((healthInsurance.getType() != null) && (healthInsurance.getType() == InsuranceType.PCSW)) {
						return healthInsurance.getRegistrationId() + " " + I18NUtility.getMessageForLanguage("Insurance.overview.RegistrationVersion", getRecordLanguage()) + " "
								+ healthInsurance.getRegistrationVersion();
					}
					return healthInsurance.getRegistrationId();
				}
			});

			errorRegistrationId.textProperty().bind(registrationId.textProperty());

			// The period text comes from the utility, which also receives the physio-tenant flag;
			// it recomputes when the start or end date changes.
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

			// The tooltip shows the raw approval value, while the label only says yes or no
			// depending on whether that value is non-empty.
			final Tooltip tooltip = new Tooltip();
			tooltip.textProperty().bind(healthInsurance.paymentApprovalProperty());
			paymentApproval.setTooltip(tooltip);

			paymentApproval.textProperty().bind(new StringBinding() {
				{
					bind(SyncProperties.sync(healthInsurance.paymentApprovalProperty()));
				}

				@Override
				protected String computeValue() {
					return StringUtils.isNotEmpty(healthInsurance.getPaymentApproval())
							? I18NUtility.getMessageForLanguage("general.yes", getRecordLanguage())
							: I18NUtility.getMessageForLanguage("general.no", getRecordLanguage());
				}
			});
		}
	}

	/**
	 * Visibility follows the WMH attestation property; unbindInsuranceCompanyCurrentData hides the
	 * grid again when the binding is removed.
	 */
	private void bindInsuranceCurrentDataProperties(final FXInsuranceCurrentData insuranceCurrentData) {
		if (insuranceCurrentData != null) {
			wmhGridPane.visibleProperty().bind(SyncProperties.sync(insuranceCurrentData.wmhAttestationProperty()));
		}
	}

	private Label getChronicPatientValue() {
		if (chronicPatient == null) {
			chronicPatient = new Label();
			final Tooltip tooltip = new Tooltip();
			tooltip.textProperty().bind(chronicPatient.textProperty());
			chronicPatient.setTooltip(tooltip);
			chronicPatient.setWrapText(true);
		}
		return chronicPatient;
	}

	/**
	 * Failed facet: a warning in error style. Empty set: the "no" message. Otherwise the "yes"
	 * message with the years newest first, so {2021, 2023} gives "(2023, 2021)".
	 */
	private void bindChronicYearsProperties(final Set<Year> chronicYears, final boolean facetSuccess) {
		if (chronicYears != null) {
			if (!facetSuccess) {
				getChronicPatientValue().getStyleClass().add("error-text");
			} else {
				getChronicPatientValue().getStyleClass().removeAll("error-text");
			}

			getChronicPatientValue().textProperty().bind(new StringBinding() {
				{
					bind(recordLanguageProperty());
				}

				@Override
				protected String computeValue() {
					if (!facetSuccess) {
						return I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.chronic.failed.warning", getRecordLanguage());
					}
					if (chronicYears.isEmpty()) {
						return I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.chronic.no", getRecordLanguage());
					} else {
						return I18NUtility.getMessageForLanguage("Insurance.overview.memberdata.chronic.yes", getRecordLanguage()) + " ("
								+ chronicYears.stream().sorted(Comparator.reverseOrder()).map(Year::toString).collect(Collectors.joining(", ")) + ")";
					}

				}
			});
		}
	}

	private Label getPalliativeStatusValue() {
		if (palliativeStatus == null) {
			palliativeStatus = new Label();
			final Tooltip tooltip = new Tooltip();
			tooltip.textProperty().bind(palliativeStatus.textProperty());
			palliativeStatus.setTooltip(tooltip);
			palliativeStatus.setWrapText(true);

		}
		return palliativeStatus;
	}

	private Label getSpecialStatusValue() {
		if (specialStatus == null) {
			specialStatus = new Label();
			final Tooltip tooltip = new Tooltip();
			tooltip.textProperty().bind(specialStatus.textProperty());
			specialStatus.setTooltip(tooltip);
			specialStatus.setWrapText(true);
		}
		return specialStatus;
	}

	/**
	 * Unbinds and blanks every health-insurance label and tooltip, plus the chronic label.
	 * insuranceCompany's tooltip is set by buildMutualityDetailPane, which getContent runs, so it
	 * exists by the time this runs.
	 */
	private void unbindHealthInsuranceProperties() {
		insuranceCompany.textProperty().unbind();
		insuranceCompany.setText("");
		insuranceCompany.getTooltip().textProperty().unbind();
		insuranceCompany.getTooltip().setText("");
		errorInsuranceCompany.textProperty().unbind();
		errorInsuranceCompany.setText("");
		if (errorInsuranceCompany.getTooltip() != null) {
			errorInsuranceCompany.getTooltip().textProperty().unbind();
			errorInsuranceCompany.getTooltip().setText("");
		}
		ct1Ct2.textProperty().unbind();
		ct1Ct2.setText("");
		registrationId.textProperty().unbind();
		registrationId.setText("");
		errorRegistrationId.textProperty().unbind();
		errorRegistrationId.setText("");
		date.textProperty().unbind();
		date.setText("");
		paymentApproval.textProperty().unbind();
		paymentApproval.setText("");
		if (paymentApproval.getTooltip() != null) {
			paymentApproval.getTooltip().textProperty().unbind();
			paymentApproval.getTooltip().setText("");
		}

		getChronicPatientValue().textProperty().unbind();
		getChronicPatientValue().setText("");

	}

	/**
	 * Same reset that unbindHealthInsuranceProperties applies to the chronic label, so
	 * setChronicYears can rebind it on its own.
	 */
	private void unbindChronicYearsProperties() {
		getChronicPatientValue().textProperty().unbind();
		getChronicPatientValue().setText("");
	}

	private void unbindMediPrimaCoverageProperties() {
		percentageGovernmentPercentagePatientAmbulant.textProperty().unbind();
		percentageGovernmentPercentagePatientAmbulant.setText("");
		percentageGovernmentPercentagePatientHospitalisation.textProperty().unbind();
		percentageGovernmentPercentagePatientHospitalisation.setText("");
	}

	/**
	 * Also hides the grid directly, because unbinding alone keeps the last attested value.
	 */
	private void unbindInsuranceCurrentDataProperties() {
		wmhGridPane.visibleProperty().unbind();
		wmhGridPane.setVisible(false);
	}

	private BorderPane getInsurabilityDetailsPane() {
		return insurabilityDetailsPane;
	}

	/**
	 * Rows use a pre-incremented counter, so optional rows close up without gaps. Name, ct1/ct2,
	 * registration and period take rows 0 to 3. Payment approval is added when requested for
	 * medical house, specialist or physio tenants, and chronic status is skipped for specialists.
	 * For a specialist with approval: approval 4, palliative 5, special 6.
	 */
	private GridPane buildMutualityDetailPane(final boolean showPaymentApproval) {
		int rowIndex = 0;
		final GridPane gridPane = buildGridPane();

		// A new tooltip is bound to the company text on every build, replacing the earlier one.
		final Tooltip tooltip = new Tooltip();
		tooltip.textProperty().bind(insuranceCompany.textProperty());
		insuranceCompany.setTooltip(tooltip);

		final Label nameKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.name", recordLanguageProperty());
		nameKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(nameKeyLabel, 0, rowIndex);
		gridPane.add(insuranceCompany, 1, rowIndex);

		final Label ct1ct2KeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.ct1ct2information", recordLanguageProperty());
		ct1ct2KeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(ct1ct2KeyLabel, 0, ++rowIndex);
		gridPane.add(ct1Ct2, 1, rowIndex);

		final Label registrationIdKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.ct1ct2information.Registrationid", recordLanguageProperty());
		registrationIdKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(registrationIdKeyLabel, 0, ++rowIndex);
		gridPane.add(registrationId, 1, rowIndex);

		final Label periodKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.ct1ct2information.period", recordLanguageProperty());
		periodKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(periodKeyLabel, 0, ++rowIndex);
		gridPane.add(date, 1, rowIndex);

		if (showPaymentApproval) {
			if ((context.isMedicalHouse() || context.isSpecialist() || context.isPhysioTenant())) {
				final Label paymentApprovalKeyLabel = I18NControlDecorator.I18N(new Label(),
						"Insurance.overview.memberdata.paymentApproval",
						recordLanguageProperty());
				paymentApprovalKeyLabel.getStyleClass().add("overview-details-label");
				gridPane.add(paymentApprovalKeyLabel, 0, ++rowIndex);
				gridPane.add(paymentApproval, 1, rowIndex);
			}
		}

		if (!context.isSpecialist()) {
			final Label chronicPatientKeyLabel = I18NControlDecorator.I18N(new Label(),
					"Insurance.overview.memberdata.chronic", recordLanguageProperty());
			chronicPatientKeyLabel.getStyleClass().add("overview-details-label");
			gridPane.add(chronicPatientKeyLabel, 0, ++rowIndex);
			gridPane.add(getChronicPatientValue(), 1, rowIndex);
		}

		final Label palliativeStatusLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.palliative", recordLanguageProperty());
		palliativeStatusLabel.getStyleClass().add("overview-details-label");
		gridPane.add(palliativeStatusLabel, 0, ++rowIndex);
		gridPane.add(getPalliativeStatusValue(), 1, rowIndex);

		final Label specialStatusLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.memberdata.specialStatus", recordLanguageProperty());
		specialStatusLabel.getStyleClass().add("overview-details-label");
		gridPane.add(specialStatusLabel, 0, ++rowIndex);
		gridPane.add(getSpecialStatusValue(), 1, rowIndex);

		// Only this layout hands both buttons to updateButtons; every other layout passes just the
		// create button.
		updateButtons(getCreateInsurabilityButton(), getPrintInsurabilityButton());

		return gridPane;
	}

	/**
	 * Adds a row only for value labels that already have text, so
	 * updateOtherFirmHealthInsuranceViewData must have bound them beforehand. registrationId is
	 * filled by bindHealthInsuranceProperties, which runs before this layout is built.
	 */
	private Node buildOtherFirmDetailPane() {
		final GridPane gridPane = buildGridPane();

		final Label startDateLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.startDate");
		final Label endDateLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.endDate");
		final Label additionalInformationLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.additionalInformation");
		final Label patientIdentificationLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.patientIdentification");
		final Label contractNumberLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.contractNumber");
		final Label contractValidityDateLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.contractValidityDate");
		final Label typeLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.type");
		final Label nameKeyLabel = createOverviewDetailsLabel("Insurance.overview.name");
		final Label institutionIdLabel = createOverviewDetailsLabel("Insurance.history.institute.id");
		final Label registrationIdKeyLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.Registrationid");
		final Label addressLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.address");
		final Label contactPersonLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.contactPerson");
		final Label mobileNumberLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.mobileNumber");
		final Label phoneNumberLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.phoneNumber");
		final Label emailAddressLabel = createOverviewDetailsLabel("Insurance.overview.ct1ct2information.emailAddress");

		int row = 0;
		row = addRowToOtherFirmGridPane(gridPane, row, startDateLabel, startDateValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, endDateLabel, endDateValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, additionalInformationLabel, additionalInformationValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, patientIdentificationLabel, patientIdentificationValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, contractNumberLabel, contractNumberValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, contractValidityDateLabel, contractValidityDateValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, typeLabel, typeValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, nameKeyLabel, healthInsuranceNameValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, institutionIdLabel, institutionIdValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, registrationIdKeyLabel, registrationId);
		row = addRowToOtherFirmGridPane(gridPane, row, addressLabel, addressValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, contactPersonLabel, contactPersonValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, mobileNumberLabel, mobileNumberValueLabel);
		row = addRowToOtherFirmGridPane(gridPane, row, phoneNumberLabel, phoneNumberValueLabel);
		addRowToOtherFirmGridPane(gridPane, row, emailAddressLabel, emailAddressValueLabel);

		updateButtons(getCreateInsurabilityButton());

		return gridPane;
	}

	/**
	 * Returns the next free row, unchanged when the value is empty, so later pairs move up. For
	 * example, an empty start date puts the end date on row 0 and returns 1.
	 */
	private int addRowToOtherFirmGridPane(final GridPane gridPane, int row, final Label titleLabel, final Label valueLabel) {
		if (StringUtils.isNotEmpty(valueLabel.getText())) {
			gridPane.add(titleLabel, 0, row);
			gridPane.add(valueLabel, 1, row);
			row++;
		}
		return row;
	}

	private Label createOverviewDetailsLabel(final String textKey) {
		final Label result = I18NControlDecorator.I18N(new Label(), textKey, recordLanguageProperty());
		result.getStyleClass().add("overview-details-label");
		return result;
	}

	/**
	 * Stacks separate grids for name, the three percentage rows, the WMH row, registration and
	 * period. The shared WMH grid is cleared first because the same instance is filled again on
	 * every rebuild.
	 */
	private VBox buildPCSWInsuranceDetailPane() {
		final VBox pcswVBox = new VBox();

		final GridPane nameGridPane = buildGridPane();
		final Tooltip tooltip = new Tooltip();
		tooltip.textProperty().bind(insuranceCompany.textProperty());
		insuranceCompany.setTooltip(tooltip);
		final Label nameKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.name", recordLanguageProperty());
		nameKeyLabel.getStyleClass().add("overview-details-label");
		nameGridPane.add(nameKeyLabel, 0, 0);
		nameGridPane.add(insuranceCompany, 1, 0);

		final GridPane perGridPane = buildGridPane();
		final Label percKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.percGovPercPat", recordLanguageProperty());
		percKeyLabel.getStyleClass().add("overview-details-label");
		perGridPane.add(percKeyLabel, 0, 0);
		perGridPane.add(percentageGovernmentPercentagePatientOther, 1, 0);
		final Label percAmbulantKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.percGovPercPatAmbulant", recordLanguageProperty());
		percAmbulantKeyLabel.getStyleClass().add("overview-details-label");
		perGridPane.add(percAmbulantKeyLabel, 0, 1);
		perGridPane.add(percentageGovernmentPercentagePatientAmbulant, 1, 1);
		final Label percHospitalisationKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.percGovPercPatHospitalisation", recordLanguageProperty());
		percHospitalisationKeyLabel.getStyleClass().add("overview-details-label");
		perGridPane.add(percHospitalisationKeyLabel, 0, 2);
		perGridPane.add(percentageGovernmentPercentagePatientHospitalisation, 1, 2);

		wmhGridPane.getChildren().clear();
		final Label wmh = I18NControlDecorator.I18N(new Label(), "Insurance.overview.WMH", recordLanguageProperty());
		GridPane.setHalignment(wmh, HPos.RIGHT);
		GridPane.setValignment(wmh, VPos.TOP);
		wmhGridPane.add(wmh, 0, 0);

		// Managed follows visible, so an unattested WMH row leaves no gap between the percentage
		// and registration grids.
		wmhGridPane.managedProperty().bind(wmhGridPane.visibleProperty());
		final Hyperlink wmhLink = I18NControlDecorator.I18N(new Hyperlink(), "Insurance.overview.WMH.download", recordLanguageProperty());
		// A click notifies every listener in registration order.
		wmhLink.setOnAction(event -> listeners.forEach(ReimbursementOverviewDetailsPaneListener::onDownloadWMHClicked));
		wmhLink.setAlignment(Pos.TOP_LEFT);
		wmhLink.setPadding(new Insets(0));
		final Label wmhYes = I18NControlDecorator.I18N(new Label(), "Insurance.overview.WMH.yes", recordLanguageProperty());
		final HBox wmhHBox = new HBox();
		wmhHBox.getChildren().addAll(wmhYes, new Label(" ("), wmhLink, new Label(")"));
		wmhHBox.setAlignment(Pos.TOP_LEFT);
		final Label wmhInfo = I18NControlDecorator.I18N(new Label(), "Insurance.overview.WMH.info", recordLanguageProperty());
		wmhInfo.setWrapText(true);
		final VBox wmhVBox = new VBox();
		wmhVBox.getChildren().addAll(wmhHBox, wmhInfo);
		wmhGridPane.add(wmhVBox, 1, 0);

		final GridPane registrationGridPane = buildGridPane();
		final Label registrationIdKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.ct1ct2information.Registrationid", recordLanguageProperty());
		registrationIdKeyLabel.getStyleClass().add("overview-details-label");
		registrationGridPane.add(registrationIdKeyLabel, 0, 0);
		registrationGridPane.add(registrationId, 1, 0);

		final GridPane periodGridPane = buildGridPane();
		final Label insuranceOverviewPcswPeriodLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.pcsw.period", recordLanguageProperty());
		insuranceOverviewPcswPeriodLabel.getStyleClass().add("overview-details-label");
		insuranceOverviewPcswPeriodLabel.setWrapText(true);
		insuranceOverviewPcswPeriodLabel.setTextAlignment(TextAlignment.RIGHT);
		periodGridPane.add(insuranceOverviewPcswPeriodLabel, 0, 0);
		periodGridPane.add(date, 1, 0);
		GridPane.setValignment(date, VPos.TOP);

		pcswVBox.getChildren().addAll(nameGridPane, perGridPane, wmhGridPane, registrationGridPane, periodGridPane);

		updateButtons(getCreateInsurabilityButton());

		return pcswVBox;
	}

	/**
	 * The error box is visible only while the PCSW error flow has children. The details box, edit
	 * button and contact box follow below; adding insuranceContactInformationBox here moves it
	 * from its earlier parent, since a JavaFX node has one parent.
	 */
	private VBox buildPCSWErrorPane() {

		final VBox errorPane = new VBox(FXConstants.PIXELS_5);

		final VBox errorBox = new VBox(getPcswErrorTextFlow());
		errorBox.getStyleClass().add("reimbursement-query-error-pane");
		errorBox.setPadding(new Insets(FXConstants.PIXELS_5));
		errorBox.managedProperty().bind(errorBox.visibleProperty());
		errorBox.visibleProperty().bind(new BooleanBinding() {
			{
				bind(getPcswErrorTextFlow().getChildren());
			}

			@Override
			protected boolean computeValue() {
				return !getPcswErrorTextFlow().getChildren().isEmpty();
			}
		});

		final VBox errorDetailsBox = new VBox(getPcswErrorDetailsTextFlow());
		errorDetailsBox.setPadding(new Insets(FXConstants.PIXELS_5));

		errorPane.getChildren().addAll(errorBox, errorDetailsBox, getEditPatientButton(), insuranceContactInformationBox);
		return errorPane;
	}

	/**
	 * Shows the no-insurance-company text and the shared period label, which keeps its binding to
	 * the current insurance's dates.
	 */
	private GridPane buildNoInsuranceDetailPane() {
		final GridPane gridPane = buildGridPane();

		final Label nameKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.name", recordLanguageProperty());
		nameKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(nameKeyLabel, 0, 0);
		gridPane.add(I18NControlDecorator.I18N(new Label(), "Insurance.overview.noinsurancecompany", recordLanguageProperty()), 1, 0);

		final Label periodKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.overview.ct1ct2information.period", recordLanguageProperty());
		periodKeyLabel.getStyleClass().add("overview-details-label");
		gridPane.add(periodKeyLabel, 0, 1);
		gridPane.add(date, 1, 1);

		updateButtons(getCreateInsurabilityButton());

		return gridPane;
	}

	/**
	 * Placeholder showing the no-insurance message; used for a missing type, a mutuality record
	 * without a start date, or a missing response.
	 */
	private Pane buildEmptyInsuranceDetailPane() {
		final BorderPane borderPane = new BorderPane();
		final Label noInsuranceKeyLabel = I18NControlDecorator.I18N(new Label(), "Insurance.error.noinsurance", recordLanguageProperty());
		noInsuranceKeyLabel.getStyleClass().add("overview-details-label");
		borderPane.setCenter(noInsuranceKeyLabel);

		updateButtons(getCreateInsurabilityButton());

		return borderPane;
	}

	/**
	 * Created lazily and hidden; only bindPCSWErrorProperties shows it, for a changed SSIN that
	 * has a value, and unbindPCSWErrorProperties hides it again.
	 */
	private Button getEditPatientButton() {
		if (editPatientButton == null) {
			final Button editPatientButton = createButton("Mediprima.changeSSIN");
			editPatientButton.setVisible(false);
			this.editPatientButton = editPatientButton;
		}
		return editPatientButton;
	}

	private BorderPane buildTemplate(final Node bodyNode) {
		final BorderPane template = new BorderPane();
		template.setCenter(bodyNode);
		return template;
	}

	private FXHealthInsurance getHealthInsurance() {
		return healthInsurance;
	}

	private FXInsuranceCurrentData getInsuranceCurrentData() {
		return insuranceCurrentData;
	}

	/**
	 * Same unbind-then-bind pattern as the other setters: a null value clears the WMH binding and
	 * hides the grid.
	 */
	private void setInsuranceCurrentData(final FXInsuranceCurrentData insuranceCurrentData) {
		if (this.insuranceCurrentData != null) {
			unbindInsuranceCurrentDataProperties();
		}
		this.insuranceCurrentData = insuranceCurrentData;
		if (insuranceCurrentData != null) {
			bindInsuranceCurrentDataProperties(insuranceCurrentData);
		} else {
			unbindInsuranceCurrentDataProperties();
		}
	}

	private TextFlow getPcswErrorTextFlow() {
		if (pcswErrorTextFlow == null) {
			final TextFlow pcswErrorTextFlow = new TextFlow();
			pcswErrorTextFlow.getStyleClass().addAll("reimbursement-query-error-textPane", "error-label-without-icon");
			this.pcswErrorTextFlow = pcswErrorTextFlow;
		}
		return pcswErrorTextFlow;
	}

	/**
	 * Works like setInsurabilityError but on the PCSW error flow: non-blank text is appended and
	 * shown, while blank text clears and hides the flow.
	 */
	public void setPcswErrorTextFlow(final String errorMessage) {
		if (StringUtils.isNotBlank(errorMessage)) {
			final Text text = new Text(errorMessage);
			text.getStyleClass().add("text");
			getPcswErrorTextFlow().getChildren().add(text);
			getPcswErrorTextFlow().setVisible(true);
		} else {
			getPcswErrorTextFlow().getChildren().clear();
			getPcswErrorTextFlow().setVisible(false);
		}
	}

	/**
	 * Created lazily without style classes, unlike the error flow, so detail text keeps the
	 * default look.
	 */
	private TextFlow getPcswErrorDetailsTextFlow() {
		if (pcswErrorDetailsTextFlow == null) {
			final TextFlow pcswErrorTextFlow = new TextFlow();
			pcswErrorDetailsTextFlow = pcswErrorTextFlow;
		}
		return pcswErrorDetailsTextFlow;
	}

	/**
	 * Unbinds first, so a null insurance leaves the other-firm labels unbound with their last
	 * text.
	 */
	private void updateOtherFirmHealthInsuranceViewData(final FXInsurabilityResponse fxInsurabilityResponse) {
		unbindOtherFirmInsurability();
		bindOtherFirmInsurability(fxInsurabilityResponse.getHealthInsurance());
	}
}
