/*
 * Builds the editing pane for a statistics query, where each query line pairs a domain and an
 * element with one or more conditions. A QueryLine lays out a domain combo, an element combo, a
 * column of condition boxes and the delete and add-line buttons in a four-column grid. It keeps
 * the FXExternalQueryLine's condition list in step with the LineConditionBox widgets it shows.
 * Picking a domain fills and enables the element combo later on the FX thread, and picking an
 * element discards all conditions and starts one fresh condition. Adding or deleting a line edits
 * both the owning QueryBlock's line box and its model list.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.MedicationSearchBox;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.utils.EnumComparator;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.OKIDOCombinationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.statistics.Domain;
import be.seldetor.emr.common.enums.statistics.Element;
import be.seldetor.emr.common.enums.statistics.PatientStatus;
import be.seldetor.emr.common.enums.statistics.QueryOperator;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.common.lookup.VOS;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXExternalLineCondition;
import be.seldetor.emr.dto.javafx.FXExternalQueryLine;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.CustomTextField;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.text.Collator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.PopupWindow;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;

public class FXStatisticsDetailsPane extends VBox implements PreviewBrowserListener {
	/**
	 * Decides which domain list a query line offers: medical house first, then physio, otherwise
	 * the GP list.
	 */
	private final Context context;
	private FXStatisticsQuery model;

    /**
     * One row of a query block, tied to one FXExternalQueryLine model; lineConditionBoxes is the
     * set that validation walks to show or hide every condition's error label.
     */
    private class QueryLine extends GridPane {
		private final QueryBlock queryBlock;
		private final FXExternalQueryLine externalQueryLine;
		private final Set<LineConditionBox> lineConditionBoxes = new HashSet<>();
		private ComboBox<Element> elementComboBox;
		private ComboBox<Domain> domainCombobox;
		private VBox lineConditionLayout;
		private Button deleteButton;
		private Button addNewLineButton;

		/**
		 * Created lazily so the layout code and the listeners share one VBox; both branches of
		 * buildQueryLineLayout call this before addRow reads the lineConditionLayout field
		 * directly, which is why that field is never null there.
		 */
		public VBox getLineConditionVBox() {
			if (lineConditionLayout == null) {
				lineConditionLayout = new VBox(FXConstants.PIXELS_10);
			}
			return lineConditionLayout;
		}

		/**
		 * The combo starts disabled and only updateElementComboBox enables it, so an element can
		 * never be chosen before a domain.
		 */
		public ComboBox<Element> getElementComboBox() {
			if (this.elementComboBox == null) {
				ComboBox<Element> elementComboBox = new ComboBox<>();
				elementComboBox.setPrefWidth(FXConstants.PIXELS_200);
				elementComboBox.setMaxWidth(FXConstants.PIXELS_200);
				elementComboBox.setPromptText(I18NUtility.getMessage("Statistics.new.element.Emptyfill"));
				elementComboBox.setDisable(true);
				elementComboBox.setMinHeight(FXConstants.PIXELS_22);
				elementComboBox.setMaxHeight(FXConstants.PIXELS_22);
				// The label is resolved at render time from the current domain plus the element,
				// using the OKIDO combination text when that pair maps to one and the element's
				// own message otherwise.
				elementComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Element>() {
					@Override
					public String toString(final Element element) {
						OKIDOCombinationType okidoCombinationType = OKIDORuleUtils.toOKIDOCombinationType(getDomainComboBox().getValue(), element);
						return okidoCombinationType != null
							?
							I18NUtility.getMessage(okidoCombinationType)
							:
							I18NUtility.getMessage(element)
							;
					}

					@Override
					public Element fromString(final String paramString) {
						// Expects an enum constant name; any other non-null string makes
						// Element.valueOf throw IllegalArgumentException.
						return null != paramString ? Element.valueOf(paramString) : null;
					}
				}));
				// Only a real selection marks the query dirty, but the error style is dropped even
				// when the selection is cleared.
				elementComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
					if (newValue != null) {
						setDirty();
					}
					getElementComboBox().getStyleClass().remove("combo-box-error");
				});
				this.elementComboBox = elementComboBox;
			}
			return this.elementComboBox;
		}

		public FXExternalQueryLine getExternalQueryLine() {
			return externalQueryLine;
		}

		/**
		 * Clears old errors first, then reports only the first missing combo, domain before
		 * element, so at most one combo is flagged per call.
		 */
		public boolean validate() {
			clearValidations();
			if (getDomainComboBox().getValue() == null) {
				setComboError(getDomainComboBox(), new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
				return false;
			}
			if (getElementComboBox().getValue() == null) {
				setComboError(getElementComboBox(), new Tooltip(I18NUtility.getMessage("validation.error.notnull")));
				return false;
			}
			return true;
		}

		public Set<LineConditionBox> getLineConditionBoxes() {
			return lineConditionBoxes;
		}

		public void showDeleteButton(final boolean showDeleteButton) {
			getDeleteButton().setVisible(showDeleteButton);
		}

		public void showAddLineButton(final boolean show) {
			getAddLineButton().setVisible(show);
		}

		/**
		 * One top-aligned row whose four columns take 15, 15, 50 and 20 percent, matching the
		 * order domain, element, conditions, buttons used by addRow.
		 */
		private void configure() {
			RowConstraints rowConstraints = new RowConstraints();
			rowConstraints.setValignment(VPos.TOP);

			ColumnConstraints columnConstraints1 = new ColumnConstraints();
			columnConstraints1.setPercentWidth(15);
			columnConstraints1.setHalignment(HPos.LEFT);

			ColumnConstraints columnConstraints2 = new ColumnConstraints();
			columnConstraints2.setPercentWidth(15);
			columnConstraints2.setHalignment(HPos.LEFT);

			ColumnConstraints columnConstraints3 = new ColumnConstraints();
			columnConstraints3.setPercentWidth(50);
			columnConstraints3.setHalignment(HPos.LEFT);

			ColumnConstraints columnConstraints4 = new ColumnConstraints();
			columnConstraints4.setPercentWidth(20);
			columnConstraints4.setHalignment(HPos.LEFT);

			setHgap(FXConstants.PIXELS_15);
			setVgap(FXConstants.PIXELS_10);

			getRowConstraints().add(rowConstraints);

			getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3, columnConstraints4);

		}

		/**
		 * Builds the condition column from the model in one of three ways: a single stored
		 * condition gets no delete button so the last condition can't be removed, several stored
		 * conditions are each deletable, and an empty list gets a new blank condition that is
		 * added to the model too, keeping model and view aligned.
		 */
		private void buildQueryLineLayout() {
			final ComboBox<Element> elementComboBox = getElementComboBox();
			final ComboBox<Domain> domain = getDomainComboBox();

			bind();
			if (CollectionUtils.isNotEmpty(externalQueryLine.getExternalLineConditions())) {
				if (externalQueryLine.getExternalLineConditions().size() == 1) {
					final FXExternalLineCondition lineConditionModel= externalQueryLine.getExternalLineConditions().get(0);
					final LineConditionBox lineConditionBox = new LineConditionBox(lineConditionModel, this);
					lineConditionBox.showDeleteConditionButton(false);
					getLineConditionBoxes().add(lineConditionBox);
					getLineConditionVBox().getChildren().addAll(lineConditionBox);
				} else {
					for (final FXExternalLineCondition lineConditionModel : externalQueryLine.getExternalLineConditions()) {
						LineConditionBox lineConditionBox = new LineConditionBox(lineConditionModel, this);
						lineConditionBox.showDeleteConditionButton(true);
						getLineConditionBoxes().add(lineConditionBox);
						getLineConditionVBox().getChildren().addAll(lineConditionBox);
					}
				}
				// The add-condition button is always appended after the condition boxes so it
				// stays the last child of the column.
				final Button button = buildAddConditionButton(this);
				getLineConditionVBox().getChildren().addAll(button);
			} else {
				FXExternalLineCondition model = new FXExternalLineCondition();
				externalQueryLine.getExternalLineConditions().add(model);
				LineConditionBox lineConditionBox = new LineConditionBox(model, this);
				lineConditionBox.showDeleteConditionButton(false);
				getLineConditionBoxes().add(lineConditionBox);
				Button button = buildAddConditionButton(this);
				getLineConditionVBox().getChildren().addAll(lineConditionBox, button);
			}

			final QueryLine queryLine = this;
			// Any element change, including to null, wipes the shown boxes and the model's
			// conditions, so entered condition values are lost.
			elementComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
				getLineConditionVBox().getChildren().clear();
				externalQueryLine.getExternalLineConditions().clear();
				if (newValue != null) {
					FXExternalLineCondition model = new FXExternalLineCondition();
					// For a non-null element one fresh condition is created with its operator
					// combo enabled and filled for this domain and element.
					LineConditionBox lineConditionBox = new LineConditionBox(model, queryLine);
					lineConditionBox.showDeleteConditionButton(false);
					getLineConditionBoxes().add(lineConditionBox);
					externalQueryLine.getExternalLineConditions().add(model);
					// do we have only one query operator?
					final ComboBox<QueryOperator> operatorCombobox = lineConditionBox.getOperatorComboBox();
					operatorCombobox.setDisable(false);
					final Element element = elementComboBox.getSelectionModel().getSelectedItem();
					ObservableList<QueryOperator> operators = getQueryOperators(element);
					operatorCombobox.setItems(operators);
					// With a single allowed operator it is preselected; for example
					// ENROLLMENT_STATUS with SUBSCRIBED_AT yields only EQUALS, which is chosen at
					// once.
					if (operators.size() == 1) {
						operatorCombobox.getSelectionModel().selectFirst();

					}
					getLineConditionVBox().getChildren().addAll(lineConditionBox, buildAddConditionButton(queryLine));
				}
			});

			final HBox hBox = new HBox(getDeleteButton(), getAddLineButton());
			hBox.setAlignment(Pos.CENTER_LEFT);
			hBox.setSpacing(FXConstants.PIXELS_10);
			// The cell order here must match the four column constraints set in configure.
			this.addRow(0, domain, elementComboBox, lineConditionLayout, hBox);

		}

		/**
		 * Needs a selected domain, since its value is compared with equals; the element must be
		 * non-null for the getType calls, which holds because the caller only invokes this for a
		 * non-null selection. OKIDO domains drop both not-equal and is-empty operators,
		 * ENROLLMENT_STATUS with SUBSCRIBED_AT allows only EQUALS, and all other pairs drop only
		 * not-equal; the result is sorted with EnumComparator.
		 */
		private ObservableList<QueryOperator> getQueryOperators(final Element element) {
			ObservableList<QueryOperator> operators;
			if (Domain.isOKIDODomain(getDomainComboBox().getValue())) {
				operators =
					FXCollections.observableArrayList(QueryOperator.getOperatorsWithoutNotEqualAndIsEmpty(element.getType()));
			} else if (getDomainComboBox().getValue().equals(Domain.ENROLLMENT_STATUS) && getElementComboBox().getValue().equals(Element.SUBSCRIBED_AT)) {
				operators = FXCollections.observableArrayList(QueryOperator.EQUALS);
			} else {
				operators = FXCollections.observableArrayList(QueryOperator.getOperatorsWithoutNotEqual(element.getType()));
			}
			operators.sort(EnumComparator.getInstance());
			return operators;
		}

		private ComboBox<Domain> getDomainComboBox() {

			if (this.domainCombobox == null) {
				ComboBox<Domain> domainCombobox = new ComboBox<>();

				domainCombobox.setPrefWidth(FXConstants.PIXELS_200);
				domainCombobox.setMaxWidth(FXConstants.PIXELS_200);
				domainCombobox.setPromptText(I18NUtility.getMessage("Statistics.new.Domain.Emptyfill"));
				domainCombobox.setMinHeight(FXConstants.PIXELS_22);
				domainCombobox.setMaxHeight(FXConstants.PIXELS_22);

				final StringConverter<Domain> converter = new StringConverter<Domain>() {
					@Override
					public String toString(final Domain domain) {
						return I18NUtility.getMessage(domain);
					}

					@Override
					public Domain fromString(final String paramString) {
						return paramString != null ? Domain.valueOf(paramString) : null;
					}
				};
				domainCombobox.setConverter(new NullSafeStringConverter<>(converter));
				// Clearing errors comes first so a new domain never keeps the old red style, and
				// only a non-null domain refreshes the element list.
				domainCombobox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
					clearValidations();
					if (newValue != null) {
						setDirty();
						updateElementComboBox(newValue);
					}
				});

				this.domainCombobox = domainCombobox;
				List<Domain> domains;
				if (context.isMedicalHouse()) {
					domains = Domain.getMedicalHouseValues();
				} else if (context.isPhysioTenant()) {
					domains = Domain.getPhysioValues();
				} else {
					domains = Domain.getGPValues();
				}

				// PRIMARY strength makes the collator ignore case and accent differences, so
				// domains sort alphabetically by their localized labels as the user reads them.
				Collator instance = Collator.getInstance();
				instance.setStrength(Collator.PRIMARY);
				domains.sort(((a, b) -> instance.compare(converter.toString(a).toLowerCase(),
					converter.toString(b).toLowerCase())));
				this.domainCombobox.setItems(FXCollections.observableArrayList(domains));
			}
			return this.domainCombobox;
		}

		/**
		 * Runs on a later FX pulse, so the element items change after the domain selection event
		 * has finished.
		 */
		private void updateElementComboBox(final Domain domain) {
			Platform.runLater(() -> {
				List<Element> elements = domain.getElements();
				elements.sort(EnumComparator.getInstance());
				final ComboBox<Element> elementComboBox = getElementComboBox();
				elementComboBox.setDisable(false);
				elementComboBox.setItems(FXCollections.observableArrayList(elements));
				Element currentElement = externalQueryLine.getElement();
				// When the model's stored element is not offered by the new domain, the first
				// element is selected, which fires the element listener and replaces all
				// conditions; a null stored element leaves the combo without a selection.
				if (currentElement != null && !elements.contains(currentElement)) {
					elementComboBox.getSelectionModel().select(0);
				}
			});
		}

		private void clearValidations()  {
			getLineConditionBoxes().forEach(conditionBox -> conditionBox.getErrorLabel().setVisible(false));
			getElementComboBox().getStyleClass().remove("combo-box-error");
			getDomainComboBox().getStyleClass().remove("combo-box-error");
		}

		/**
		 * Only the given combo gets the error style, yet the tooltip and the visible error label
		 * go to every condition box of the line.
		 */
		private <T> void setComboError(final ComboBox<T> comboBox, final Tooltip tooltip) {
			comboBox.getStyleClass().add("combo-box-error");
			getLineConditionBoxes().forEach(conditionBox -> conditionBox.getErrorLabel().setTooltip(tooltip));
			getLineConditionBoxes().forEach(conditionBox -> conditionBox.getErrorLabel().setVisible(true));
		}

		private Button getDeleteButton() {
			if (this.deleteButton == null) {
				final Button deleteButton = new Button();
				deleteButton.setPrefHeight(FXConstants.PIXELS_30);
				deleteButton.setMaxHeight(FXConstants.PIXELS_20);
				// A line is removed from the model and the view only while the block has two or
				// more lines, so the block always keeps at least one. Then the last remaining line
				// gets the add button and keeps a delete button only if more than one line is
				// left. Example: deleting the middle one of three lines leaves two, and the last
				// shows both buttons; deleting one of two leaves a single line with add but no
				// delete.
				deleteButton.setOnAction((event -> {
					if (queryBlock.getQueryLinesBox().getChildren().size() >= 2) {
						FXExternalQueryLine externalQueryLine = getExternalQueryLine();
						unBind();
						queryBlock.getExternalQueryBlock().getExternalQueryLines().remove(externalQueryLine);
						queryBlock.getQueryLinesBox().getChildren().remove(this);
					}
					// the last remaining line gets the plus button back
					final QueryLine lastQueryLine = (QueryLine) queryBlock.getQueryLinesBox().getChildren().get(queryBlock.getQueryLinesBox().getChildren().size() - 1);
					lastQueryLine.showAddLineButton(true);
					lastQueryLine.showDeleteButton(queryBlock.getQueryLinesBox().getChildren().size() > 1);
				}));
				deleteButton.getStyleClass().addAll("transparent-button", "delete-button");
				deleteButton.setVisible(false);
				deleteButton.setTooltip(new Tooltip(I18NUtility.getMessage("Statistics.new.Deleteline.mouseover")));
				// Binding managed to visible lets a hidden button free its space in the HBox.
				deleteButton.managedProperty().bind(deleteButton.visibleProperty());
				this.deleteButton = deleteButton;
			}
			return this.deleteButton;
		}

		private Button getAddLineButton() {
			if (this.addNewLineButton == null) {
				final Button addNewLineButton = new Button(I18NUtility.getMessage("Statistics.new.AddLine"));
				final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Statistics.new.AddLine.mouseover"));
				tooltip.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_BOTTOM_LEFT);
				addNewLineButton.setTooltip(tooltip);
				addNewLineButton.setPrefHeight(FXConstants.PIXELS_30);
				addNewLineButton.setMaxHeight(FXConstants.PIXELS_20);
				addNewLineButton.getStyleClass().add("transparent-button");
				addNewLineButton.setGraphic(FXTools.buildAddGraphic());
				// Appends a new model line and a matching QueryLine to the block, then hides this
				// line's add button and shows its delete button, so only the last line ever offers
				// add-line.
				addNewLineButton.setOnAction((event -> {
					final FXExternalQueryLine externalQueryLineModel = new FXExternalQueryLine();
					queryBlock.getExternalQueryBlock().getExternalQueryLines().add(externalQueryLineModel);
					final QueryLine queryLine = new QueryLine(externalQueryLineModel, queryBlock);
					queryLine.showDeleteButton(true);
					queryLine.showAddLineButton(true);
					queryBlock.getQueryLinesBox().getChildren().add(queryLine);
					showAddLineButton(false);
					showDeleteButton(true);
				}));
				addNewLineButton.managedProperty().bind(addNewLineButton.visibleProperty());
				this.addNewLineButton = addNewLineButton;
			}
			return this.addNewLineButton;
		}
	}

    /**
     * One condition row bound to an FXExternalLineCondition and to its owning QueryLine; it holds
     * the optional editors for the many value kinds a condition can take, most created only when
     * needed.
     */
    private class LineConditionBox extends GridPane {

		private final FXExternalLineCondition lineConditionModel;
		private final QueryLine queryLine;

		private ComboBox<QueryOperator> operatorComboBox;
		private TextField textField;
		private CustomTextField numericField;
		private FXCalendar calendar;
		private ComboBox<StatusType> statusComboBox;

        private final ChangeListener<Domain> domainChangeListener = (observable, oldValue, newValue) -> _lambda$new$0(observable, oldValue, newValue);
        /**
         * ACTIVE and PASSIVE each get their own agreement label, while NOT_RELEVANT and
         * NOT_PRESENT share one; fromString expects a StatusType constant name and maps null to
         * null.
         */
        private final StringConverter<StatusType> agreementStatusConverter = new NullSafeStringConverter<>(new StringConverter<StatusType>() {
			@Override
			public String toString(final StatusType paramT) {
				String message;
				switch (paramT) {
					case ACTIVE:
						message = I18NUtility.getMessage("physio.agreement.status.active");
						break;
					case PASSIVE:
						message = I18NUtility.getMessage("physio.agreement.status.passive");
						break;
					case NOT_RELEVANT:
					case NOT_PRESENT:
						message = I18NUtility.getMessage("physio.agreement.status.notrelevant");
						break;
					default:
						throw new IncompatibleClassChangeError();
				}
				return message;
			}

			@Override
			public StatusType fromString(final String paramString) {
				if (null != paramString) {
					return StatusType.valueOf(paramString);
				}
				return null;
			}
		});

		/**
		 * Untyped holder for the condition's current value, since the editor in use varies by
		 * element, from text and numbers to dates, statuses and lookups.
		 */
		private final SimpleObjectProperty<Object> valueObject = new SimpleObjectProperty<>(this, "valueObject");
		/**
		 * Built as soon as the box exists, because QueryLine validation sets its tooltip and
		 * visibility on every condition box.
		 */
		private final Label errorLabel = buildErrorLabel();

		private ComboBox<StatusType> medicationStatusComboBox;
		private ComboBox<StatusType> medicationIntoleranceStatusComboBox;
		private ComboBox<PatientStatus> patientStatusComboBox;
		private ComboBox<ContactType> contactTypeCombobox;
		private ComboBox<Gender> genderComboBox;
		private ComboBox<StatusLifecycleType> statusLifecycleCombobox;
		private Dropup<FXMedicationSearchResult> brandDropup;
        final ChangeListener<String> brandQuickSearchListener = (observableValue, oldText, newText) -> _lambda$new$2(observableValue, oldText, newText);

		private AutoFillComboBox<FXVaccinationDetailData> vaccinComboBox;
		private AutoFillComboBox<VaccinIndication> indicationComboBox;
		private AutoFillComboBox<ResultCode> parameterComboBox;
		private AutoFillComboBox<VOS> substanceComboBox;
		private AutoFillComboBox<Substance> containedSubstanceComboBox;
		private MedicationSearchBox medicationSearchBox;
		private ComboBox<FXUser> authorComboBox;
		private ComboBox<StatusType> healthApproachStatusComboBox;
		private ComboBox<DocumentType> exportTypeComboBox;
		private ComboBox<ResultUnit> resultUnitComboBox;
		private ComboBox<Integer> yearComboBox;
		private AutoFillComboBox<EnrollmentType> enrollmentTypesComboBox;

	}
}
