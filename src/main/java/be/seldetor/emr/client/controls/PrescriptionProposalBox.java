/*
 * Shows one prescription proposal as a two-column grid: medication name with an information
 * button, package count, posology text, a "more details" link and a warning summary.
 * setPrescriptionEntry is the entry point: it clears the widgets from the previous entry, then
 * fills them from the new one and passes its monitoring response to
 * setMedicationMonitoringResponse. That method picks one of three displays: an error box, red and
 * orange severity boxes, or a green zero-warnings box. Each severity box has a grid tooltip with
 * one row per warning, built by addTooltipContent and buildDescriptionLabel. Child widgets are
 * created lazily by getters and then reused, so every rebinding only changes their text,
 * visibility and children.
 */
package be.seldetor.emr.client.controls;

import static be.seldetor.emr.client.utils.FXMedicationUtility.buildCompletePosologyText;
import static be.seldetor.emr.client.utils.FXMedicationUtility.getContraIndicationImage;
import static be.seldetor.emr.client.utils.FXMedicationUtility.getMonitoringCategory;
import static be.seldetor.emr.client.utils.FXMedicationUtility.getNotInteractiveDescriptionKey;
import static be.seldetor.emr.client.utils.FXMedicationUtility.isNotInteractiveWarning;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_21;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.buildBidirectionalArrowGraphic;
import static be.seldetor.javafx.util.FXTools.buildLargeArrowDownGraphic;
import static be.seldetor.javafx.util.FXTools.buildLargeArrowUpGraphic;
import static be.seldetor.javafx.util.FXTools.buildSmallArrowDownGraphic;
import static be.seldetor.javafx.util.FXTools.buildSmallArrowUpGraphic;
import static be.seldetor.javafx.util.FXTools.getLabel;
import static be.seldetor.javafx.util.FXTools.scaleEmsToScreen;
import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;
import static org.apache.commons.lang3.StringUtils.startsWith;

import be.seldetor.emr.common.enums.medical.ContraIndicationConfirmationType;
import be.seldetor.emr.common.enums.medical.MedicationCodeType;
import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringAllergy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBefore;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringBreastFeeding;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringContraIndication;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteraction;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringInteractionDrug;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringIntolerance;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringPregnancy;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringTrigger;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.TooltipHelper;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.PopupWindow;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Client code sets the model only through setPrescriptionEntry and attaches behaviour through the
 * three setOn… methods; the layout is built once in the constructor.
 */
public class PrescriptionProposalBox extends GridPane {
	/**
	 * The severity labels and tooltips are created once and shared across responses; showWarnings
	 * overwrites their text and graphic each time rather than creating new ones.
	 */
	private final Label highWarningLabel = new Label();
	private final Tooltip highWarningTooltip = new Tooltip();
	private final Label moderateWarningLabel = new Label();
	private final Tooltip moderateWarningTooltip = new Tooltip();

	/**
	 * Current model and its monitoring response; both are null until an entry is bound and go back
	 * to null when the entry is cleared.
	 */
	private FXPrescriptionEntry prescriptionEntry;
	private FXMedicationMonitoringResponse monitoringResponse;

	private Label medicationNameLabel;
	private TransparentButton bcfiInformationButton;
	private HBox packagesBox;
	private Label nbrPackagesLabel;
	private Label packagesLabel;
	private Label moreDetailsLabel;
	private HBox warningBoxContainer;
	private StackPane highWarningBox;
	private StackPane moderateWarningBox;
	private StackPane noWarningBox;
	private Label simplePosologyLine;

	/**
	 * Builds the full layout at construction, so the lazy getters below have all run before any
	 * entry is bound.
	 */
	public PrescriptionProposalBox() {
		setPadding(new Insets(0.0, PIXELS_10, 0.0, PIXELS_10));

		buildContents();
	}

	public FXPrescriptionEntry getPrescriptionEntry() {
		return prescriptionEntry;
	}

	/**
	 * Clears the old entry's values before binding the new one, so no text or visibility is left
	 * over; passing null just empties the box and hides the optional parts.
	 */
	public void setPrescriptionEntry(final FXPrescriptionEntry prescriptionEntry) {
		FXPrescriptionEntry oldModel = getPrescriptionEntry();
		if (oldModel != null) {
			unbindProperties(oldModel);
		}

		// The field must be assigned before bindProperties, because the tooltip code reached
		// through setMedicationMonitoringResponse reads getPrescriptionEntry() to find the
		// prescribed medication.
		this.prescriptionEntry = prescriptionEntry;

		if (prescriptionEntry != null) {
			bindProperties(prescriptionEntry);
		}
	}

	public void setOnBCFIInformation(final EventHandler<ActionEvent> onBCFIInformationHandler) {
		getBCFIInformationButton().setOnAction(onBCFIInformationHandler);
	}

	public void setOnMoreDetailsClicked(final EventHandler<MouseEvent> onMoreDetailsClickedHandler) {
		getMoreDetailsLabel().setOnMouseClicked(onMoreDetailsClickedHandler);
	}

	/**
	 * The lambdas read the response field at click time, so after a rebind the consumer receives
	 * the current response, not the one present when the handler was set. Only the red and orange
	 * boxes react; the green box and the error box have no click handler.
	 */
	public void setOnTheramidResponseClicked(final Consumer<FXMedicationMonitoringResponse> onTheramidResponseClicked) {
		getHighWarningBox().setOnMouseClicked(event -> onTheramidResponseClicked.accept(getMedicationMonitoringResponse()));
		getModerateWarningBox().setOnMouseClicked(event -> onTheramidResponseClicked.accept(getMedicationMonitoringResponse()));
	}

	/**
	 * Column 0 takes 55% of the width and column 1 takes 45%; row 0 holds the title and packages,
	 * row 1 the posology, row 2 the details link and the warnings.
	 */
	private void buildContents() {
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(55);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(45);

		HBox titleBCFIBox = new HBox(PIXELS_15, getMedicationNameLabel());
		titleBCFIBox.setAlignment(Pos.CENTER_LEFT);

		setVgap(PIXELS_10);
		setHgap(PIXELS_10);
		setPadding(new Insets(PIXELS_10, 0.0, PIXELS_10, 0.0));

		getColumnConstraints().addAll(column1, column2);
		addRow(0, titleBCFIBox, getPackagesBox());
		add(getSimplePosologyLine(), 0, 1);
		addRow(2, getMoreDetailsLabel(), buildWarningBox());
	}

	/**
	 * The information button is the label's graphic and sits to the right of the name, so it moves
	 * with the text.
	 */
	private Label getMedicationNameLabel() {
		if (medicationNameLabel == null) {
			Label label = new Label();

			label.getStyleClass().addAll("bold-text");
			label.setGraphic(getBCFIInformationButton());
			label.setContentDisplay(ContentDisplay.RIGHT);

			medicationNameLabel = label;
		}

		return medicationNameLabel;
	}

	/**
	 * Starts hidden; bindProperties shows it only for CNK-coded medications, and unbindProperties
	 * hides it again.
	 */
	private Button getBCFIInformationButton() {
		if (bcfiInformationButton == null) {
			TransparentButton button = new TransparentButton();

			button.getStyleClass().add("information-button");
			button.setVisible(false);
			bcfiInformationButton = button;
		}

		return bcfiInformationButton;
	}

	private HBox getPackagesBox() {
		if (packagesBox == null) {
			HBox packagesBox = new HBox(PIXELS_5, getNbrPackagesLabel(), getPackagesLabel());

			packagesBox.setVisible(false);
			packagesBox.setAlignment(Pos.CENTER_LEFT);
			// Binding managed to visible means a hidden packages box takes no layout space, unlike
			// the warning container, which keeps its space while hidden.
			packagesBox.managedProperty().bind(packagesBox.visibleProperty());
			this.packagesBox = packagesBox;
		}

		return packagesBox;
	}

	private Label getNbrPackagesLabel() {
		if (nbrPackagesLabel == null) {
			nbrPackagesLabel = new Label();
		}
		return nbrPackagesLabel;
	}

	private Label getPackagesLabel() {
		if (packagesLabel == null) {
			packagesLabel = new Label(I18NUtility.getMessage("Medication.Properties.Packages2"));
		}
		return packagesLabel;
	}

	private Label getSimplePosologyLine() {
		if (simplePosologyLine == null) {
			simplePosologyLine = new Label();
		}
		return simplePosologyLine;
	}

	private HBox buildWarningBox() {
		HBox warningBox = new HBox(PIXELS_15, getWarningBoxContainer());

		warningBox.setAlignment(Pos.CENTER_RIGHT);

		return warningBox;
	}

	/**
	 * Hidden by default; setMedicationMonitoringResponse refills it and makes it visible only for
	 * a non-null response with an empty license URL.
	 */
	private HBox getWarningBoxContainer() {
		if (warningBoxContainer == null) {
			HBox box = new HBox();

			box.setAlignment(Pos.CENTER);
			box.setMaxHeight(PIXELS_20);
			box.getStyleClass().add("bottom-right-grey-border");
			box.setVisible(false);
			warningBoxContainer = box;
		}

		return warningBoxContainer;
	}

	/**
	 * Stacks a background pane under the centred count label; the tooltip is installed once, and
	 * its graphic is replaced later by addTooltipContent.
	 */
	private StackPane getHighWarningBox() {
		if (highWarningBox == null) {
			HBox labelContainer = new HBox(highWarningLabel);
			labelContainer.setAlignment(Pos.CENTER);

			StackPane box = new StackPane(buildWarningBackground(), labelContainer);

			box.setMinWidth(PIXELS_100);
			box.getStyleClass().addAll("compact-medication-warning-box-red", "monitor-row-red");
			TooltipHelper.install(box, highWarningTooltip);
			highWarningBox = box;
		}

		return highWarningBox;
	}

	private StackPane getModerateWarningBox() {
		if (moderateWarningBox == null) {
			HBox labelContainer = new HBox(moderateWarningLabel);
			labelContainer.setAlignment(Pos.CENTER);

			StackPane box = new StackPane(buildWarningBackground(), labelContainer);

			box.setMinWidth(PIXELS_100);
			box.getStyleClass().addAll("compact-medication-warning-box-orange", "monitor-row-orange");
			TooltipHelper.install(box, moderateWarningTooltip);
			moderateWarningBox = box;
		}

		return moderateWarningBox;
	}

	/**
	 * Its text is fixed as "0" plus the plural message, so it never needs updating; it has no
	 * tooltip and no click handler.
	 */
	private StackPane getNoWarningBox() {
		if (noWarningBox == null) {
			HBox labelContainer = new HBox(new Label("0 " + I18NUtility.getMessage("medication.TheramidI.warnings")));
			labelContainer.setAlignment(Pos.CENTER);

			StackPane box = new StackPane(buildWarningBackground(), labelContainer);

			box.setMinWidth(PIXELS_100);
			box.getStyleClass().addAll("compact-medication-warning-box-green");
			noWarningBox = box;
		}

		return noWarningBox;
	}

	private StackPane buildWarningBackground() {
		StackPane bg = new StackPane();
		bg.getStyleClass().add("compact-medication-warning-box-bg");
		return bg;
	}

	private Label getMoreDetailsLabel() {
		if (moreDetailsLabel == null) {
			Label moreDetailsLabel = new Label(I18NUtility.getMessage("medication.new.simple.more"));
			moreDetailsLabel.getStyleClass().add("underline");
			this.moreDetailsLabel = moreDetailsLabel;
		}

		return moreDetailsLabel;
	}

	/**
	 * Expects a non-null medication and medication entry on the prescription entry; both are
	 * dereferenced without checks.
	 */
	private void bindProperties(final FXPrescriptionEntry prescriptionEntry) {
		FXMedication medication = prescriptionEntry.getMedication();

		getMedicationNameLabel().setText(medication.getName());
		// A blank name gives no tooltip instead of an empty one.
		getMedicationNameLabel().setTooltip(StringUtils.isNotBlank(medication.getName()) ? new Tooltip(medication.getName()) : null);
		getBCFIInformationButton().setVisible(medication.getMedicationCodeType() == MedicationCodeType.CNK);
		// Shows the packages box only when a count is present and never hides it here; a null
		// count relies on unbindProperties having already hidden the box.
		if (prescriptionEntry.getNbrPackages() != null) {
			getNbrPackagesLabel().setText(prescriptionEntry.getNbrPackages().toString());
			getPackagesBox().setVisible(true);
		}
		// The posology line is always shown for a bound entry, even if the text built from the
		// posology is empty.
		getSimplePosologyLine().setText(buildCompletePosologyText(prescriptionEntry.getPosology()));
		getSimplePosologyLine().setVisible(true);
		setMedicationMonitoringResponse(prescriptionEntry.getMedicationEntry().getMonitoringResponse());
	}

	/**
	 * Undoes every visible effect of bindProperties; passing a null response also hides and
	 * empties the warning container.
	 */
	private void unbindProperties(final FXPrescriptionEntry prescriptionEntry) {
		getMedicationNameLabel().setText("");
		getMedicationNameLabel().setTooltip(null);
		getBCFIInformationButton().setVisible(false);
		getPackagesBox().setVisible(false);
		getSimplePosologyLine().setVisible(false);
		getNbrPackagesLabel().setText("");
		getSimplePosologyLine().setText("");
		setMedicationMonitoringResponse(null);
	}

	private FXMedicationMonitoringResponse getMedicationMonitoringResponse() {
		return monitoringResponse;
	}

	/**
	 * Stores the response first, then chooses what to show: an error message takes priority over
	 * warnings, warnings take priority over the green box, and a non-empty license URL or a null
	 * response shows nothing at all.
	 */
	private void setMedicationMonitoringResponse(final FXMedicationMonitoringResponse response) {
		HBox warningBoxContainer = getWarningBoxContainer();

		// Hiding and clearing first stops boxes from a previous response from piling up when the
		// method is called again.
		warningBoxContainer.setVisible(false);
		warningBoxContainer.getChildren().clear();

		monitoringResponse = response;
		if (response != null && StringUtils.isEmpty(response.getLicenseUrl())) {
			if (StringUtils.isNotBlank(response.getErrorMessage())) {
				showErrorMessage(response);
			} else if (CollectionUtils.isNotEmpty(response.getMedicationMonitoringResponseEntries())) {
				showWarnings(response.getMedicationMonitoringResponseEntries());
			} else {
				warningBoxContainer.getChildren().add(getNoWarningBox());
			}

			// Reached for each of the three display branches, so the container becomes visible
			// only when one child has been added.
			warningBoxContainer.setVisible(!warningBoxContainer.getChildren().isEmpty());
		}
	}

	/**
	 * The short error text appears inline in a fixed 60-pixel-high flow, while the full error
	 * message is available only in the tooltip.
	 */
	private void showErrorMessage(final FXMedicationMonitoringResponse response) {
		Text text = new Text(response.getErrorMessageShort());
		TextFlow textFlow = new TextFlow(text);

		text.getStyleClass().add("text");
		textFlow.getStyleClass().addAll("medication-error-box");
		textFlow.setPrefHeight(FXConstants.PIXELS_60);
		TooltipHelper.install(textFlow, new Tooltip(response.getErrorMessage()));

		getWarningBoxContainer().getChildren().add(textFlow);
	}

	/**
	 * Partitions entries by severity; only HIGH and MEDIUM are counted, so entries with any other
	 * severity appear in neither box. For example, entries HIGH, HIGH, MEDIUM give a red box "2 "
	 * plus the plural message and an orange box "1 " plus the singular one. The red box is always
	 * added before the orange one.
	 */
	private void showWarnings(final List<FXMedicationMonitoringResponseEntry> monitoringEntries) {
		List<FXMedicationMonitoringResponseEntry> highWarnings = monitoringEntries.stream()
		                                                                          .filter(entry -> entry.getSeverityType() == MedicationMonitoringSeverityType.HIGH)
		                                                                          .collect(toList());
		if (CollectionUtils.isNotEmpty(highWarnings)) {
			// Picks the plural message key only for more than one entry; a count of one uses the
			// singular key.
			String warningKey = highWarnings.size() > 1 ? "medication.TheramidI.warnings" : "medication.TheramidI.warning";

			highWarningLabel.setText(highWarnings.size() + " " + I18NUtility.getMessage(warningKey));
			addTooltipContent(highWarnings, highWarningTooltip);
			getWarningBoxContainer().getChildren().add(getHighWarningBox());
		}

		List<FXMedicationMonitoringResponseEntry> mediumWarnings = monitoringEntries.stream()
		                                                                            .filter(entry -> entry.getSeverityType() == MedicationMonitoringSeverityType.MEDIUM)
		                                                                            .collect(toList());
		if (CollectionUtils.isNotEmpty(mediumWarnings)) {
			String warningKey = mediumWarnings.size() > 1 ? "medication.TheramidI.warnings" : "medication.TheramidI.warning";

			moderateWarningLabel.setText(mediumWarnings.size() + " " + I18NUtility.getMessage(warningKey));
			addTooltipContent(mediumWarnings, moderateWarningTooltip);
			getWarningBoxContainer().getChildren().add(getModerateWarningBox());
		}
	}

	/**
	 * Builds a two-column grid (35% category, 65% description) and sets it as the tooltip's
	 * graphic, replacing whatever the shared tooltip showed before.
	 */
	private void addTooltipContent(final List<FXMedicationMonitoringResponseEntry> entries, final Tooltip tooltip) {
		ColumnConstraints column1 = new ColumnConstraints();
		column1.setPercentWidth(35);
		ColumnConstraints column2 = new ColumnConstraints();
		column2.setPercentWidth(65);

		GridPane content = new GridPane();
		content.setVgap(PIXELS_10);
		content.getColumnConstraints().addAll(column1, column2);

		// Needs a bound prescription entry, since interaction rows compare drug CNKs against this
		// medication's code value.
		FXMedicationEntry medicationEntry = getPrescriptionEntry().getMedicationEntry();
		List<FXMedicationMonitoringResponseEntry> interactiveEntries = entries.stream()
		                                                                      .filter(entry -> isNotInteractiveWarning(entry) == false)
		                                                                      .collect(toList());

		// Each interactive warning gets its own row, indexed by its position in the interactive
		// list; with two interactive warnings they fill rows 0 and 1, and the grouped row goes to
		// row 2.
		interactiveEntries.forEach(entry -> {
			Label category = new Label(getMonitoringCategory(entry));
			content.addRow(interactiveEntries.indexOf(entry), category, buildDescriptionLabel(entry, medicationEntry));
		});
		// non-interactive warnings are grouped in a single row below the interactive ones
		addNotInteractiveWarningRow(entries.stream()
		                                   .filter(entry -> isNotInteractiveWarning(entry))
		                                   .collect(toList()), content, interactiveEntries.size());

		// Anchoring at the window's top-right corner positions the popup by its right edge instead
		// of its default anchor.
		tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_RIGHT);
		tooltip.setGraphic(content);
	}

	/**
	 * Returns the description cell for one tooltip row, chosen by the warning's concrete type
	 * after checking the error flag; types not listed here return null.
	 */
	private Node buildDescriptionLabel(final FXMedicationMonitoringResponseEntry warning, final FXMedicationEntry entry) {
		// An errored entry shows its error message in a permanent-tooltip label, whatever its
		// subtype.
		if (warning.getError()) {
			PermanentTooltipLabel label = new PermanentTooltipLabel(warning.getErrorMessage());

			label.setPermanentTooltip(new Tooltip(warning.getErrorMessage()));
			label.getStyleClass().add("error-label");
			return label;
		}

		if (warning instanceof FXMedicationMonitoringContraIndication) {
			FXMedicationMonitoringContraIndication contraIndication = (FXMedicationMonitoringContraIndication) warning;
			Label label = new Label();
			Label graphic = getContraIndicationImage(contraIndication);

			graphic.setPadding(new Insets(0.0, scaleEmsToScreen(0.167), 0.0, 0.0));
			// Only the first confirmation type is checked, so the list must hold at least one: LAB
			// shows the description, any other type shows the justification.
			if (contraIndication.getConfirmationTypes().get(0) == ContraIndicationConfirmationType.LAB) {
				label.setText(contraIndication.getDescription());
			} else {
				label.setText(contraIndication.getJustification());
			}
			return new HBox(PIXELS_5, graphic, label);
		} else if (warning instanceof FXMedicationMonitoringInteraction) {
			FXMedicationMonitoringInteraction interaction = (FXMedicationMonitoringInteraction) warning;
			Label label = new Label();
			Label graphic;

			// Maps the effect type to an arrow: small or large, up or down, and a bidirectional
			// arrow for any other value.
			switch (interaction.getEffectType()) {
				case ELEVATED:
					graphic = buildSmallArrowUpGraphic();
					break;
				case REDUCED:
					graphic = buildSmallArrowDownGraphic();
					break;
				case STRONGLY_ELEVATED:
					graphic = buildLargeArrowUpGraphic();
					break;
				case STRONGLY_REDUCED:
					graphic = buildLargeArrowDownGraphic();
					break;
				default:
					graphic = buildBidirectionalArrowGraphic();
			}

			StringBuilder labelTxtBuilder = new StringBuilder();
			// Picks the first drug whose CNK does not start with the prescribed medication's code
			// value, i.e. the other party in the interaction; if every drug matches, this throws
			// IllegalStateException.
			FXMedicationMonitoringInteractionDrug interactingDrug = interaction.getMedicationMonitoringInteractionDrugs().stream()
			                                                                    .filter(drug -> startsWith(drug.getCnk(), entry.getMedication().getMedicationCodeValue()) == false)
			                                                                    .findFirst()
			                                                                    .orElseThrow(() -> new IllegalStateException("No interacting drug found"));
			labelTxtBuilder.append(interactingDrug.getBrandName()).append(" ");
			// The trigger whose qualifier type equals the interacting drug's adds a parenthesised
			// description, giving text like "Brand (description)"; without a match only the brand
			// name and a trailing space remain.
			Optional<FXMedicationMonitoringTrigger> optionalTrigger = interaction.getTriggers().stream()
			                                                                     .filter(trig -> trig.getQualifierType().equals(interactingDrug.getQualifierType()))
			                                                                     .findFirst();
			optionalTrigger.ifPresent(fxMedicationMonitoringTrigger -> labelTxtBuilder.append("(").append(fxMedicationMonitoringTrigger.getDescription()).append(")"));
			String labelText = labelTxtBuilder.toString();
			label.setText(labelText);
			// The text column takes 90% of the row and the arrow takes the rest; bounding the row
			// by this box's width keeps long text from widening the tooltip beyond it.
			ColumnConstraints column1 = new ColumnConstraints();
			column1.setPercentWidth(90);

			GridPane row = new GridPane();
			row.getColumnConstraints().addAll(column1, new ColumnConstraints());
			row.maxWidthProperty().bind(widthProperty());
			row.addRow(0, label, graphic);
			return row;
		} else if (warning instanceof FXMedicationMonitoringAllergy) {
			Label label = new Label(((FXMedicationMonitoringAllergy) warning).getJustification());

			// Allergy and intolerance labels have no graphic and are indented by 22 pixels
			// instead.
			label.setPadding(new Insets(0.0, 0.0, 0.0, FXConstants.PIXELS_22));
			return label;
		} else if (warning instanceof FXMedicationMonitoringIntolerance) {
			Label label = new Label(((FXMedicationMonitoringIntolerance) warning).getJustification());

			label.setPadding(new Insets(0.0, 0.0, 0.0, FXConstants.PIXELS_22));
			return label;
		} else if (warning instanceof FXMedicationMonitoringBreastFeeding) {
			Label label = new Label(((FXMedicationMonitoringBreastFeeding) warning).getJustification());
			return new HBox(PIXELS_5, label);
		} else if (warning instanceof FXMedicationMonitoringPregnancy) {
			Label label = new Label(((FXMedicationMonitoringPregnancy) warning).getJustification());

			return new HBox(PIXELS_5, label);
		} else if (warning instanceof FXMedicationMonitoringBefore) {
			Label label = new Label(((FXMedicationMonitoringBefore) warning).getDescription());

			return new HBox(PIXELS_5, getLabel("ui-icon-labresults"), label);
		}

		return null;
	}

	/**
	 * Collapses all non-interactive warnings into one row at rowIndex, below the interactive rows;
	 * an empty list adds nothing.
	 */
	private void addNotInteractiveWarningRow(final List<FXMedicationMonitoringResponseEntry> notInteractiveWarnings, final GridPane gridPane, final int rowIndex) {
		if (CollectionUtils.isNotEmpty(notInteractiveWarnings)) {
			// The category comes from the first warning only, so the row shows that one category
			// for the whole group.
			String categoryText = getMonitoringCategory(notInteractiveWarnings.get(0));
			Label categoryLabel = new Label(categoryText);
			// Warnings that resolve to the same message are shown once: three warnings giving
			// messages A, A and B produce "A, B".
			String labelText = notInteractiveWarnings.stream()
			                                         .map(warning -> I18NUtility.getMessage(getNotInteractiveDescriptionKey(warning)))
			                                         .distinct()
			                                         .collect(joining(", "));
			Label descriptionLabel = new Label(labelText);
			descriptionLabel.setPadding(new Insets(0.0, 0.0, 0.0, PIXELS_21));
			gridPane.addRow(rowIndex, categoryLabel, descriptionLabel);
		}
	}
}
