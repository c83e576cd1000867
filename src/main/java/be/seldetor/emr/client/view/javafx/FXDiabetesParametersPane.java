/*
 * Shows parameter groups as four side-by-side columns: a target column of result code labels, a
 * read-only column for the group before the current one, an editable column for the current group,
 * and a column for the next group whose date stays editable. A single index, currentPaneIndex,
 * selects the current group. Changing it asks the caller to load missing group entries through a
 * callback, then rebinds the three group panes. Blood pressure rows follow one chosen side (left,
 * right or none), which toggle buttons in the target column push into every pane. validate checks
 * the editable rows and the order of group and entry dates, and moves the view to the first
 * failing group.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DateMaskStringConverter;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.ResultEnumValueUtils;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.view.DiabetesFormPart;
import be.seldetor.emr.client.view.DiabetesPartPaneListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.CustomTextFieldType;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.util.TooltipHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.lang3.StringUtils;

public class FXDiabetesParametersPane extends FXDiabetesPartListenerLayout implements DiabetesFormPart {
	
	/** The width for the value fields. */
	private static final double FIELD_WIDTH = 80.0;
	/**
	 * Pixel width for the enumeration combo boxes. Text fields and calendars take FIELD_WIDTH
	 * instead.
	 */
	private static final double FIELD_WIDTH_PX = FXConstants.PIXELS_80;
	/**
	 * Date fields and their containers are capped at the value width plus 30 pixels.
	 */
	private static final double DATE_FIELD_WIDTH = FIELD_WIDTH_PX + FXConstants.PIXELS_30;
	/**
	 * Used by the target, last, current and next column headers, so the four headers line up.
	 */
	private static final double HEADER_HEIGHT = FXConstants.PIXELS_45;
	/**
	 * Every target row gets this as its minimum height and every entry row as its fixed height.
	 * This keeps each code label level with its values in the other columns.
	 */
	private static final double ROW_HEIGHT = FXConstants.PIXELS_22;
	private static final double TARGET_PANE_WIDTH = FXConstants.PIXELS_260;
	private static final double READONLY_PANE_WIDTH = FXConstants.PIXELS_120;
	
	private static final Insets CONTENT_PADDING = new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_8, FXConstants.PIXELS_5, FXConstants.PIXELS_5);
	
	/**
	 * Result code ids that createValueField compares against, to register the weight, height and
	 * BMI fields in bmiMap.
	 */
	private static final long WEIGHT_ID = 1L;
	private static final long HEIGHT_ID = 3L;
	private static final long BMI_ID = 7L;
	
	private static final JexlEngine jexl = new JexlEngine();
	static {
		jexl.setCache(512);   //NOPMD
		jexl.setLenient(false);   //NOPMD
		jexl.setSilent(false);   //NOPMD
	}
	
	private final Context context;
	private final long parameterSetId;
	/**
	 * Each label container holds one code label at a time. setBloodPressureSide swaps in the label
	 * of the chosen side. The maps keep every side's result code and label as filled by
	 * buildTargetPane.
	 */
	private final StackPane systolicCodeLabelContainer            = new StackPane();
	private final HBox     systolicBloodPressurePane             = buildBloodPressurePane(systolicCodeLabelContainer);
	private final Map<BloodPressureSide, ResultCode> systolicResultCodes = new HashMap<BloodPressureSide, ResultCode>();
	private final Map<BloodPressureSide, Node>       systolicNodes         = new HashMap<BloodPressureSide, Node>();
	private final StackPane diastolicCodeLabelContainer                    = new StackPane();
	private final HBox diastolicBloodPressurePane = buildBloodPressurePane(diastolicCodeLabelContainer);
	private final Map<BloodPressureSide, ResultCode> diastolicResultCodes = new HashMap<BloodPressureSide, ResultCode>();
	private final Map<BloodPressureSide, Node>               diastolicNodes = new HashMap<BloodPressureSide, Node>();
	/**
	 * Value fields keyed by WEIGHT_ID, HEIGHT_ID and BMI_ID. A later row with the same code
	 * overwrites the earlier field. Cleared whenever a new model replaces an old one.
	 */
	private final Map<Long, Node> bmiMap = new HashMap<Long, Node>();
	
	/**
	 * Added to the weight and height text fields, so every edit recomputes the BMI.
	 * CurrentParameterGroupEntryRow.setModel removes it from the old field before the row is
	 * rebuilt.
	 */
	private final ChangeListener<String> bmiListener= new ChangeListener<String>() {
		
		@Override
		public void changed(final ObservableValue<? extends String> arg0, final String oldValue, final String newValue) {
			setBMI();
		}
	};
	
	/**
	 * Fixed-width column holding the header and one label row per result code.
	 */
	private final VBox targetPane;
	private final LastParameterGroupPane leftPane;
	private final CurrentParameterGroupPane centerPane;
	private final NextParameterGroupPane rightPane;
	/**
	 * Position, in model key order, of the group shown in the center pane; -1 means no model. Its
	 * listener drives all navigation.
	 */
	private final SimpleIntegerProperty currentPaneIndex = new SimpleIntegerProperty(-1); //instantiate before model is set
	/**
	 * Bound to the prompt text of every height field. setBMI falls back to that prompt when no
	 * height is typed.
	 */
	private final StringProperty previousHeightProperty   = new SimpleStringProperty();
	/** The left button toggle button collection. */
	private final List<ToggleButton> leftBPToggleButtons = new ArrayList<ToggleButton>();
	/** The right button toggle button collection. */
	private final List<ToggleButton> rightBPToggleButtons = new ArrayList<ToggleButton>();
	/** The systolic toggle group. */
	private final ToggleGroup systolicToggleGroup  = new ToggleGroup();
	/** The diastolic toggle group. */
	private final ToggleGroup diastolicToggleGroup = new ToggleGroup();
	/**
	 * Rebuilt by each validate call and filled with the nodes that failed. focusOnFirstField
	 * scrolls to the first one.
	 */
	private List<Node> errorNodes;
	/**
	 * The row whose add button was pressed last. setNewParameterEntry gives it the entry the
	 * listeners supply.
	 */
	private CurrentParameterGroupEntryRow activeCurrentEntryRow;
	/**
	 * Groups in display order, each mapped to its entries by code. A null value marks a group
	 * whose entries are not loaded yet. Only the first entry of each list is shown or checked.
	 */
	private Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> model;
	/**
	 * Receives a pair of group positions whose entries must be loaded. At the edges the pair may
	 * reach -1 or one past the last group.
	 */
	private Callback<Integer[], Void> requestAdditionalEntriesCallBack    = null;
	
	private LoadingMask loadingMask;
	/**
	 * Action date of the first group when setModel ran. It is the lowest day accepted for entry
	 * dates in buildDate and the floor for the first group in validate.
	 */
	private Date plannedItemStartDate;
	
	/**
	 * Constructor.
	 * @param context The context.
	 * @param parameterSetId  The parameterSet id for this part.
	 *
	 */
	public FXDiabetesParametersPane(final Context context, final long parameterSetId) {
		this.context        = context;
		this.parameterSetId = parameterSetId;
		targetPane = new VBox();
		targetPane.setMaxWidth(TARGET_PANE_WIDTH);
		targetPane.setMinWidth(TARGET_PANE_WIDTH);
		leftPane   = new LastParameterGroupPane();
		centerPane = new CurrentParameterGroupPane();
		rightPane  = new NextParameterGroupPane();
		// Column order is target, last, current, next. Only the center pane grows with the window.
		HBox layout = new HBox(targetPane, leftPane, centerPane, rightPane);
		layout.getStyleClass().add("diabetes-table-layout");
		HBox.setHgrow(centerPane, Priority.ALWAYS);
		StackPane stackPane = new StackPane(getLoadingMask(), layout);
		super.setContent(stackPane);
		// The index > -1 guard skips the reset to -1 in setModel, so model is always set when the
		// body runs. Example with five groups and index 4: the left arrow is enabled and the right
		// arrow disabled, then shiftParameters loads or shows the groups around position 4.
		currentPaneIndex.addListener(new ChangeListener<Number>() {
			@Override
			public void changed(final ObservableValue<? extends Number> arg0, final Number oldIndex, final Number index) {
				if (index.intValue() > -1) {
					centerPane.disableLeftArrow(index.intValue() == 0);
					centerPane.disableRightArrow(index.intValue() == model.size() - 1);
					shiftParameters(oldIndex == null ? -1 : oldIndex.intValue(), index.intValue());
				}
			}
		});
	}

	/**
	 * Sets the model.
	 *
	 * @param requestAdditionalEntriesCallback
	 * @param parameterGroupsMap the new model
	 * @param parameterCodeSetLinks  The list of result codes/parameter codes to show in target pane
	 */
	public void setModel(final Callback<Integer[], Void> requestAdditionalEntriesCallback, final Map<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap, final List<BuiltInParameterCodeSetLink> parameterCodeSetLinks) {
		// Resets before replacing the model. Clearing the panes unbinds them from the old groups.
		// Setting the index to -1 makes the later set always fire the index listener as a fresh
		// load, even when the new index equals the old one.
		if (model != null) {
			plannedItemStartDate = null;
			currentPaneIndex.set(-1);
			bmiMap.clear();
			leftPane.setModel(null);
			centerPane.setModel(null);
			rightPane.setModel(null);
			leftBPToggleButtons.forEach(toggle -> toggle.setToggleGroup(null));
			rightBPToggleButtons.forEach(toggle -> toggle.setToggleGroup(null));
			leftBPToggleButtons.clear();
			rightBPToggleButtons.clear();
			systolicBloodPressurePane.getChildren().retainAll(systolicCodeLabelContainer);
			diastolicBloodPressurePane.getChildren().retainAll(diastolicCodeLabelContainer);
			systolicResultCodes.clear();
			systolicNodes.clear();
			diastolicResultCodes.clear();
			diastolicNodes.clear();
		}
		model = parameterGroupsMap;
		requestAdditionalEntriesCallBack = requestAdditionalEntriesCallback;

		if (model != null) {
			// Requires at least two groups, a callback and a code list. These checks run only when
			// assertions are enabled.
			assert(!parameterGroupsMap.isEmpty() && parameterGroupsMap.size() >= 2);
			assert(requestAdditionalEntriesCallback != null);
			assert(parameterCodeSetLinks != null);
			List<ResultCode> resultCodes = new ArrayList<ResultCode>();
			for (BuiltInParameterCodeSetLink codeSetLink : parameterCodeSetLinks) {
				resultCodes.add(codeSetLink.getParameterCode());
			}
			buildTargetPane(resultCodes);
			// The first group's date becomes the floor for later dates; see buildDate and
			// validate.
			plannedItemStartDate = parameterGroupsMap.entrySet().iterator().next().getKey().getActionDate();
			// Counts the leading groups dated on a day before today and stops at the first group
			// dated today or later. The current group is the last counted one. Example: days D-2,
			// D-1, D, D+1 with today D give a count of 2, so the index is 1 (D-1). With no group
			// before today the index is 0.
			Iterator<FXParameterGroup> iterator = model.keySet().iterator();
			Date startOfToday = DateTimeUtils.removeTimePortion(new Date());
			int currentIndexCandidate = 0;
			while (iterator.hasNext()) {
				Date startOfReferenceDay = DateTimeUtils.removeTimePortion(iterator.next().getActionDate());
				if (!startOfToday.after(startOfReferenceDay)) {
					break;
				} else {
					currentIndexCandidate++;
				}
			}
			currentPaneIndex.set(Math.max(0, currentIndexCandidate - 1));
		}
	}

	/**
	 * Sets the previous height.
	 *
	 * @param previousHeight the new previous height
	 */
	public void setPreviousHeight(final String previousHeight) {
		// Feeds the prompt text of every height field through previousHeightProperty.
		previousHeightProperty.set(previousHeight);
	}
	
	/**
	 * Update parts of the model after refresh is called on the complete form.
	 *
	 * @param parameterGroupsMap the map with updated, sublist of parameter groups
	 */
	public void updateModel(final Map<Integer, Map<Long, List<FXParameterGroupEntry>>> parameterGroupsMap) {
		// Maps each incoming position to the key at that position in the model's key order and
		// replaces that group's entries. Positions must lie within the model, or get throws. The
		// panes are then rebuilt for the current index.
		List<FXParameterGroup> modelKeysList = new ArrayList<>(model.keySet());
		for (Integer index : parameterGroupsMap.keySet()) {
			FXParameterGroup key = modelKeysList.get(index);
			model.put(key, parameterGroupsMap.get(index));
		}
		setParameterPanes();
	}

	/**
	 * Sets the new parameter entries.
	 *
	 * @param newEntry the new parameter group entries
	 */
	public void setNewParameterEntry(final FXParameterGroupEntry newEntry) {
		// Valid only after an add button has set activeCurrentEntryRow. The row rebinds to the new
		// entry, and the BMI is recomputed because the new entry may be weight or height.
		assert(activeCurrentEntryRow != null);
		activeCurrentEntryRow.setModel(newEntry);

		setBMI();
	}
	
	/**
	 * Method to validate this part's controls.
	 *
	 * @return true, if validation is successful
	 */
	@Override
	public boolean validate() {
		// errorNodes starts empty on every call. The center pane's rows are checked first. Only
		// when they pass are the group and entry dates checked across the whole model.
		errorNodes = new ArrayList<Node>();
		boolean flag = true;
				
		if (centerPane.validate()) {
			List<FXParameterGroup> parameterGroups = new ArrayList<>(model.keySet());
			for (int i = 0; i < parameterGroups.size() && flag; i++) {
				// Groups whose entries are not loaded (null) are skipped entirely.
				Map<Long, List<FXParameterGroupEntry>> groupEntries  = model.get(parameterGroups.get(i));
				if (groupEntries != null) {
					// The first group is compared with plannedItemStartDate and the others with
					// the group before them. The last group has no next date.
					Date previousPGroupActionDate = i == 0 ? plannedItemStartDate : parameterGroups.get(i-1).getActionDate();
					Date nextPGroupActionDate     = i == parameterGroups.size() - 1 ? null : parameterGroups.get(i+1).getActionDate();
					Date paramGroupActionDate     = parameterGroups.get(i).getActionDate();
					// A group dated on a day before its predecessor marks the center pane and
					// moves the view to that group.
					if (DateTimeUtils.isLessThanExcludingTime(paramGroupActionDate, previousPGroupActionDate)) {
						errorNodes.add(centerPane);
						setIndexAndShowError(i, centerPane);
						flag = false;
						break;
					} else if (nextPGroupActionDate == null && !DateTimeUtils.isFuture(paramGroupActionDate)) {
						errorNodes.add(rightPane);
						setIndexAndShowError(i - 1, rightPane);
						flag = false;
						break;
					} else {
						// An entry is checked only when it is a result value with a code, a
						// non-empty value and a date. It must not be dated on a day before its own
						// group (skipped for the first group) or after the next group's day.
						for (Map.Entry<Long, List<FXParameterGroupEntry>> paramMapEntry : groupEntries.entrySet()) {
							FXParameterGroupEntry groupEntry = paramMapEntry.getValue().get(0);
							FXResultEntry         resultEntry = groupEntry.getEntry();
							if (resultEntry instanceof FXResultValue) {
								FXResultValue resultValue = (FXResultValue)resultEntry;
								if (resultEntry.getResultCode() != null && resultValue.getValue() != null && !resultValue.getValue().isEmpty()
										&& groupEntry.getActionDate() != null) {
									if (i != 0 && DateTimeUtils.isLessThanExcludingTime(groupEntry.getActionDate(), paramGroupActionDate)) {
										errorNodes.add(centerPane);
										setIndexAndShowError(i, centerPane);
										flag = false;
										break;
									} else if (nextPGroupActionDate != null && DateTimeUtils.isLessThanExcludingTime(nextPGroupActionDate, groupEntry.getActionDate())) {
										errorNodes.add(centerPane);
										setIndexAndShowError(i, centerPane);
										flag = false;
										break;
									}
								}
							}
						}
					}
				}
			}
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * @see be.seldetor.emr.client.view.DiabetesFormPart#focusOnFirstField()
	 */
	@Override
	public void focusOnFirstField() {
		// Must follow a validate call that failed. Otherwise errorNodes is null or empty and
		// get(0) throws.
		super.ensureVisible(errorNodes.get(0));
	}

	/**
	 * Show loading mask.
	 */
	public void showLoadingMask() {
		// The mask is created in the constructor, so show and hide always act on the same
		// instance.
		getLoadingMask().showMask();
	}

	/**
	 * Hide loading mask.
	 */
	public void hideLoadingMask() {
		getLoadingMask().hideMask();
	}

	/**
	 * Sets the bMI.
	 */
	protected void setBMI() {
		// Does nothing until a BMI field is registered, and also needs both a weight and a height
		// field. Typed height wins. When it is empty, the prompt text carrying the previous height
		// is used, else an empty string. The result of calculateBMI replaces the BMI text.
		if (bmiMap.get(BMI_ID) != null) {
			TextField bmiField    = (TextField)bmiMap.get(BMI_ID);
			TextField heightField = (TextField)bmiMap.get(HEIGHT_ID);
			TextField weightField = (TextField)bmiMap.get(WEIGHT_ID);
			if (heightField != null && weightField != null) {
				String height = StringUtils.isNotEmpty(heightField.getText()) ? heightField.getText() :
									(StringUtils.isNotEmpty(heightField.getPromptText()) ? heightField.getPromptText() : "");
				String bmi = FXParametersUtility.calculateBMI(weightField.getText(), height);
				bmiField.setText(bmi);
			}
		}
	}

	/**
	 * Shift parameters, gets called from listener after current parameter group index is increased/decreased.
	 *
	 * @param oldIndex 
	 * @param newIndex 
	 */
	private void shiftParameters(final int oldIndex, final int newIndex) {
		// The first index after a model (old index -1) requests both neighbours at once; for
		// example, index 1 requests {0, 2}. Moving right needs only the new right neighbour, and
		// moving left only the new left one.
		int minIndex = newIndex - 1;
		int maxIndex = newIndex + 1;
		if (oldIndex < 0) {        //means it started loading
			requestAdditionalEntriesCallBack.call(new Integer[] {minIndex, maxIndex});
		} else if (oldIndex < newIndex) {
			updateSingleModelEntry(maxIndex);
		} else {
			updateSingleModelEntry(minIndex);
		}	
	}

	/**
	 * Update single model entry.
	 *
	 * @param indexToUpdate the index to update
	 */
	private void updateSingleModelEntry(final int indexToUpdate) {
		// Requests a single position only when it exists and its entries are still null. In every
		// other case, including positions past either edge, the panes are shown at once. After a
		// request, panes are refreshed here only by updateModel.
		List<FXParameterGroup> modelKeysList = new ArrayList<>(model.keySet());
		if (indexToUpdate >= 0 && indexToUpdate < modelKeysList.size() && model.get(modelKeysList.get(indexToUpdate)) == null) {
			requestAdditionalEntriesCallBack.call(new Integer[] { indexToUpdate, indexToUpdate });
		} else {
			setParameterPanes();
		}
	}

	/**
	 * Sets the parameter panes.
	 */
	@SuppressWarnings("unchecked")
	private void setParameterPanes() {
		// Walks the model once and picks the entries at index - 1, index and index + 1. At the
		// first or last position one of them stays null and that pane is cleared. Example: index 0
		// leaves the left pane empty.
		int index = currentPaneIndex.intValue();
		Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>  previousMapEntry = null;
		Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>  currentMapEntry  = null;
		Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>>  nextMapEntry     = null;
		int i = 0;
		for (Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> mapEntry : model.entrySet()) {
			if (i == index - 1) {
				previousMapEntry = mapEntry;
			} else if (i == index) {
				currentMapEntry = mapEntry;
			} else if (i == index + 1) {
				nextMapEntry = mapEntry;
			}
			i++;
		}

		leftPane.setModel(previousMapEntry);
		centerPane.setModel(currentMapEntry);
		rightPane.setModel(nextMapEntry);
		// After rebinding, the side derived from the center pane's latest blood pressure entry is
		// pushed into the labels, the toggles and all three panes.
		BloodPressureSide latestSide = centerPane.getBloodPressureSide();
		setBloodPressureSide(latestSide);
	}

	/**
	 * Builds the target pane.
	 *
	 * @param resultCodes 
	 */
	private void buildTargetPane(final List<ResultCode> resultCodes) {
		// Rebuilds the target column: a header at the common header height, then one grid row per
		// result code in list order.
		ObservableList<Node> targetChildren = targetPane.getChildren();
		targetChildren.clear();
		GridPane header = buildTargetGridPane();
		Label label = new Label("");
		label.getStyleClass().add("bold-text");
		header.addRow(0, new Region(), label);
		StackPane diabetesHeader = new StackPane(wrapInGroup(header));
		diabetesHeader.getStyleClass().add("diabetes-table-header");
		diabetesHeader.setPrefHeight(HEADER_HEIGHT);
		diabetesHeader.setMinHeight(HEADER_HEIGHT);
		diabetesHeader.setAlignment(Pos.BOTTOM_RIGHT);
		diabetesHeader.setPadding(new Insets(0, 0, FXConstants.PIXELS_8, 0));
		targetChildren.add(diabetesHeader);
		GridPane content = buildTargetGridPane();
		content.setPadding(CONTENT_PADDING);
		int row = 0;
		for (ResultCode resultCode : resultCodes) {
			Long code = resultCode.getId();
			// The label and its tooltip use the French description for FR and the Dutch one
			// otherwise.
			String codeLabelText = getRecordLanguage() == Language.FR ? resultCode.getDescriptionFR() : resultCode.getDescriptionNL();
			Label codeLabel = new Label(codeLabelText);
			codeLabel.getStyleClass().add("bold-text");
			codeLabel.setTooltip(new Tooltip(codeLabelText));
			// Systolic codes share one row, and so do diastolic codes. The first such code adds
			// the row with its left/right toggles. Later ones only register their side, result
			// code and label. The container shows the label registered last until
			// setBloodPressureSide picks a side.
			if (FXParametersUtility.isSystolicCode(code)) {
				if (systolicNodes.isEmpty()) {
					content.addRow(row ++, createLeftRightButton(code, systolicBloodPressurePane, systolicToggleGroup));
				}
				BloodPressureSide side = FXParametersUtility.getSide(code);
				systolicResultCodes.put(side, resultCode);
				systolicNodes.put(side, codeLabel);
				systolicCodeLabelContainer.getChildren().clear();
				systolicCodeLabelContainer.getChildren().add(codeLabel);
			} else if (FXParametersUtility.isDiastolicCode(code)) {
				if (diastolicNodes.isEmpty()) {
					content.addRow(row ++, createLeftRightButton(code, diastolicBloodPressurePane, diastolicToggleGroup));
				}
				BloodPressureSide side = FXParametersUtility.getSide(code);
				diastolicResultCodes.put(side, resultCode);
				diastolicNodes.put(side, codeLabel);
				diastolicCodeLabelContainer.getChildren().clear();
				diastolicCodeLabelContainer.getChildren().add(codeLabel);
			} else {
				content.addRow(row ++, codeLabel);
			}
			// A minimum-height constraint per code keeps rows at ROW_HEIGHT, like the entry rows
			// beside them.
			RowConstraints rc = new RowConstraints();
			rc.setMinHeight(ROW_HEIGHT);
			content.getRowConstraints().add(rc);
		}
		StackPane sp = new StackPane(content);
		sp.getStyleClass().add("diabetes-table-content");
		targetChildren.add(sp);
	}
	
	/**
	 * Creates the left right button.
	 *
	 * @param code the code
	 * @param toggleGroup 
	 * @param bloodPressurePane 
	 * @return 
	 */
	private Node createLeftRightButton(final Long code, final HBox bloodPressurePane, final ToggleGroup toggleGroup) {
		// Both toggles join the given group, so at most one side is selected per row. They are
		// also kept in the side lists, so setBloodPressureSide can select the same side on the
		// systolic and diastolic rows together.
		ToggleButton leftToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.left", recordLanguageProperty());
		leftToggle.setToggleGroup(toggleGroup);
		leftToggle.getStyleClass().add("bloodpressure-toggle-button");
		leftToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.left.mouseover", recordLanguageProperty()));
		leftBPToggleButtons.add(leftToggle);
		ToggleButton rightToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.right", recordLanguageProperty());
		rightToggle.setToggleGroup(toggleGroup);
		rightToggle.getStyleClass().add("bloodpressure-toggle-button");
		rightToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.right.mouseover", recordLanguageProperty()));
		rightBPToggleButtons.add(rightToggle);
		
		// The initial selection follows the code's side. It is made before the listener is added,
		// so building the pane does not call onBloodPressureSideChosen.
		if (FXParametersUtility.isBloodPressureLeft(code)) {
			toggleGroup.selectToggle(leftToggle);
		} else if (FXParametersUtility.isBloodPressureRight(code)) {
			toggleGroup.selectToggle(rightToggle);
		}
		// Selecting a toggle spreads its side to every pane. Leaving neither selected reports
		// NONE.
		toggleGroup.selectedToggleProperty().addListener((ChangeListener<Toggle>)(observable, oldToggle, newToggle) -> {
				if (leftToggle.getToggleGroup() != toggleGroup) {
					return;
				}
				if (newToggle == leftToggle) {
					onBloodPressureSideChosen(BloodPressureSide.LEFT);
				} else if (newToggle == rightToggle) {
					onBloodPressureSideChosen(BloodPressureSide.RIGHT);
				} else {
					onBloodPressureSideChosen(BloodPressureSide.NONE);
				}
		});
		HBox leftRightBtn = new HBox(leftToggle, rightToggle);
		leftRightBtn.setAlignment(Pos.CENTER);
		bloodPressurePane.getChildren().add(leftRightBtn);
		return bloodPressurePane;
	}

	/**
	 * On the blood pressure side chosen.
	 *
	 * @param side the blood pressure side
	 */
	private void onBloodPressureSideChosen(final BloodPressureSide side) {
		setBloodPressureSide(side);
	}
	
	/**
	 * Sets the blood pressure side in this pane and the child panes.
	 *
	 * @param side the side of this blood pressure
	 */
	private void setBloodPressureSide(final BloodPressureSide side) {
		// Only a side with a registered code swaps the label, so an unregistered side leaves the
		// shown label as it is.
		if (systolicResultCodes.containsKey(side)) {
			systolicCodeLabelContainer.getChildren().clear();
			systolicCodeLabelContainer.getChildren().add(systolicNodes.get(side));
		}
		if (diastolicResultCodes.containsKey(side)) {
			diastolicCodeLabelContainer.getChildren().clear();
			diastolicCodeLabelContainer.getChildren().add(diastolicNodes.get(side));   //transfer to the target panel
		}
		// Each pane applies the side to its own rows. The current pane also rewrites the codes of
		// its latest blood pressure entries.
		if (rightPane != null) {
			rightPane.setBloodpressureSide(side);
		}
		if (leftPane  != null) {
			leftPane.setBloodpressureSide(side);
		}
		if (centerPane != null) {
			centerPane.setBloodpressureSide(side);
		}
		// Mirrors the side on both toggle groups. Selecting an already selected toggle changes
		// nothing, so the group listeners fire at most once more and the re-entry ends. NONE
		// clears both groups.
		switch (side) {
			case LEFT :
				leftBPToggleButtons.forEach(toggle -> toggle.setSelected(true));
				break;
			case RIGHT :
				rightBPToggleButtons.forEach(toggle -> toggle.setSelected(true));
				break;
			case NONE:
				systolicToggleGroup.selectToggle(null);
				diastolicToggleGroup.selectToggle(null);
				break;
		}
	}
	
	/**
	 * Builds the target grid pane.
	 *
	 * @return the grid pane
	 */
	private GridPane buildTargetGridPane() {
		// A single right-aligned column that grows, so labels and toggle panes sit against the
		// edge next to the value columns.
		GridPane result = new GridPane();
		result.setVgap(FXConstants.PIXELS_5);
		result.setHgap(FXConstants.PIXELS_5);
		result.setPadding(new Insets(0, FXConstants.PIXELS_8, 0, 0));
		ColumnConstraints cc = new ColumnConstraints();
		cc.setHalignment(HPos.RIGHT);
		cc.setHgrow(Priority.ALWAYS);
		result.getColumnConstraints().add(cc);
		return result;
	}

	/**
	 * Builds the blood pressure pane.
	 * @param codeLabelContainer The container for the code label
	 *
	 * @return the h box
	 */
	private HBox buildBloodPressurePane(final Node codeLabelContainer) {
		HBox bloodPressurePane = new HBox(FXConstants.PIXELS_5, codeLabelContainer);
		bloodPressurePane.setAlignment(Pos.CENTER_RIGHT);
		return bloodPressurePane;
	}

	/**
	 * Sets the index value of the properties parameter and show error on the specified pane.
	 *
	 * @param index the index to set
	 * @param pane the pane with errors to show
	 */
	private void setIndexAndShowError(final int index, final ParameterGroupErrorPane pane) {
		// Deferred with Platform.runLater, so the index change, which rebinds the panes through
		// the listener, runs after validate has finished iterating the model. The date error is
		// then shown on the given pane.
		Platform.runLater(
				new Runnable() {
					@Override
					public void run() {
						currentPaneIndex.set(index);
						if (pane != null) {
							pane.showDateError();
						}
					}
				}
			);
	}

	/**
	 * Gets the loading mask. Lazy initialized
	 *
	 * @return the loading mask
	 */
	private LoadingMask getLoadingMask() {
		// Created on first use. The constructor already calls this, so later calls return the same
		// mask.
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	/**
	 * Builds and initializes the date field for 
	 * the parameters top row and the parameter entry rows.
	 *
	 * @return the date picker
	 */
	private FXCalendar buildDateField() {
		// Shared by the current header, the next header and every entry row, so all date fields
		// are built and sized alike.
		FXCalendar date = I18NControlDecorator.I18N(FXApplicationUtility.buildCalenderField(FIELD_WIDTH), context, recordLanguageProperty());
		date.setMinHeight(FXConstants.PIXELS_22);
		date.getStyleClass().add("diabetes-field");
		date.setMaxWidth(DATE_FIELD_WIDTH);
		return date;
	}

	/**
	 * The Interface ParameterGroupErrorPane used for the current and next parameter group.
	 */
	interface ParameterGroupErrorPane {
		/**
		 * Show date error in this parameter group pane.
		 */
		public void showDateError();
	}
	
	/**
	 * The Class CurrentParameterGroupPane.
	 * What's in a name: to the user, creating a new parameter group means creating individual entries.
	 */
	class CurrentParameterGroupPane extends VBox implements ParameterGroupErrorPane {
		/**
		 * Validates the group's action date, registered under "actionDate" each time a model is
		 * set.
		 */
		private final FormValidator<FXParameterGroup>     formValidator;
		private final FormFieldContainerHelper            formFieldContainerHelper    = new FormFieldContainerHelper();
		private final VBox  layout;
		/**
		 * The arrow buttons. The outer index listener disables them at the first and last group.
		 */
		private final StackPane lastBtn   = new StackPane();
		private final StackPane nextBtn   = new StackPane();
		private FXCalendar actionDate;
		private FormFieldContainer                                 actionDateContainer;
		private Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> model;
		/**
		 * One shared row each for systolic and diastolic pressure. Each is created the first time
		 * an entry of that kind is met and bound to the chosen latest entry after the loop.
		 */
		private CurrentParameterGroupEntryRow systolicRow;
		private CurrentParameterGroupEntryRow diastolicRow;
		/**
		 * The blood pressure entries being edited. setBloodpressureSide rewrites their codes, and
		 * getBloodPressureSide reads the side back from them.
		 */
		private FXParameterGroupEntry latestSystolicEntry;
		private FXParameterGroupEntry latestDiastolicEntry;

		/**
		 * Constructor.
		 */
		public CurrentParameterGroupPane() {
			layout = new VBox();
			layout.setPadding(CONTENT_PADDING);
			layout.setSpacing(FXConstants.PIXELS_5);
			createButtons();
			getChildren().addAll(buildHeader(), buildContent());
			formValidator = I18NControlDecorator.I18N(new FormValidator<FXParameterGroup>(), recordLanguageProperty());
			formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
		}

		/**
		 * Gets the blood pressure side from this pane.
		 *
		 * @return 
		 */
		public BloodPressureSide getBloodPressureSide() {
			// The systolic entry decides when present, else the diastolic one. With neither, null
			// is passed to getSide.
			Long code = latestSystolicEntry != null ? latestSystolicEntry.getEntry().getCode() : (latestDiastolicEntry != null ? latestDiastolicEntry.getEntry().getCode() : null);
			return FXParametersUtility.getSide(code);
		}

		/**
		 * Sets the blood pressure side in this pane by adjusting the codes
		 * of the latest blood pressure entries to the chosen side.
		 *
		 * @param side the side to set
		 */
		public void setBloodpressureSide(final BloodPressureSide side) {
			// Changes the codes in place rather than replacing the entries, so the same entry
			// objects stay bound to their rows.
			switch (side) {
				case NONE :
					if (latestSystolicEntry != null) {
						latestSystolicEntry.getEntry().setCode(FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
					}
					if (latestDiastolicEntry != null) {
						latestDiastolicEntry.getEntry().setCode(FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE);
					}
					break;
				case LEFT :
					if (latestSystolicEntry != null) {
						latestSystolicEntry.getEntry().setCode(FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_LEFT);
					}
					if (latestDiastolicEntry != null) {
						latestDiastolicEntry.getEntry().setCode(FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_LEFT);
					}
					break;
				case RIGHT:
					if (latestSystolicEntry != null) {
						latestSystolicEntry.getEntry().setCode(FXParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE_RIGHT);
					}
					if (latestDiastolicEntry != null) {
						latestDiastolicEntry.getEntry().setCode(FXParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE_RIGHT);
					}
					break;
			}
		}

		/**
		 * Validate.
		 *
		 * @return  true when all nodes are without error
		 */
		public boolean validate() {
			// The group date is checked first. If it fails, the rows are skipped, the pane itself
			// is reported, and auto-validating is switched on. Every layout child must be a
			// CurrentParameterGroupEntryRow.
			boolean flag = true;
			if (formValidator.validate()) {
				CurrentParameterGroupEntryRow systolicBloodPressureRow  = null;
				CurrentParameterGroupEntryRow diastolicBloodPressureRow = null;
				for (Node entryRowNode : layout.getChildren()) {
					CurrentParameterGroupEntryRow entryRow = (CurrentParameterGroupEntryRow)entryRowNode;
					if (!entryRow.validate()) {
						errorNodes.add(entryRow);
						flag = false;
					}
					// Rows are found by the general systolic and diastolic codes of
					// ParametersUtility.
					if (entryRow.getEntryCode().equals(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE)) {
						systolicBloodPressureRow = entryRow;
					}
					if (entryRow.getEntryCode().equals(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE)) {
						diastolicBloodPressureRow = entryRow;
					}
				}
				
				String systolicBloodPressureValue = systolicBloodPressureRow == null ? null : systolicBloodPressureRow.getValue();
				String diastolicBloodPressure     = diastolicBloodPressureRow == null ? null : diastolicBloodPressureRow.getValue();
				// Both values must be non-blank and parse as integers. A systolic value below the
				// diastolic one fails (for example 80 against 120) and marks the systolic row.
				if (StringUtils.isNotBlank(systolicBloodPressureValue) && StringUtils.isNotBlank(diastolicBloodPressure)) {
					Integer systolicNumber = Integer.valueOf(systolicBloodPressureValue);
					Integer diastolicNumber = Integer.valueOf(diastolicBloodPressure);
					if (systolicNumber < diastolicNumber) {
						errorNodes.add(systolicBloodPressureRow);
						FXApplicationUtility.showOrHideValidationError(true, systolicBloodPressureRow.getValueContainer(), "validation.error.systolicblood");
						flag = false;
					}
				}
			} else {
				errorNodes.add(this);
				formValidator.setAutoValidating(true);
				flag = false;
			}
			return flag;
		}
		
		/**
		 * Disable the right arrow depending on boolean.
		 * @param disable The disable state of the arrow
		 */
		public void disableRightArrow(final boolean disable) {
			nextBtn.setDisable(disable);
		}
		
		/**
		 * Disable the left arrow depending on boolean.
		 * @param disable The disable state of the arrow
		 */
		public void disableLeftArrow(final boolean disable) {
			lastBtn.setDisable(disable);
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void showDateError() {
			showOrHideError(true, actionDateContainer, "validation.error.date.valid", getRecordLanguage());
		}
		
		/**
		 * Creates the navigation arrow buttons.
		 */
		private void createButtons() {
			// The left arrow is the same button shape rotated by 180 degrees.
			lastBtn.setPrefHeight(FXConstants.PIXELS_17);
			lastBtn.setPrefWidth(FXConstants.PIXELS_9);
			lastBtn.setMaxHeight(FXConstants.PIXELS_17);
			lastBtn.setMaxWidth(FXConstants.PIXELS_9);
			lastBtn.getStyleClass().add("diabetes-parameters-arrow-button");
			lastBtn.setRotate(180);
			lastBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(final MouseEvent paramT) {
					// Going back checks the current pane and the next pane's date; going forward
					// checks only the current pane. Either move changes currentPaneIndex by one
					// and lets its listener load and rebind.
					if (validate() && validateRightPane()) {
						currentPaneIndex.set(currentPaneIndex.get() - 1);
					}
				}
			});
			nextBtn.setPrefHeight(FXConstants.PIXELS_17);
			nextBtn.setPrefWidth(FXConstants.PIXELS_9);
			nextBtn.setMaxHeight(FXConstants.PIXELS_17);
			nextBtn.setMaxWidth(FXConstants.PIXELS_9);
			nextBtn.getStyleClass().add("diabetes-parameters-arrow-button");
			nextBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(final MouseEvent paramT) {
					if (validate()) {
						currentPaneIndex.set(currentPaneIndex.get() + 1);
					}
				}
			});
		}

		/**
		 * Validate the right pane.
		 *
		 * @return false when a validation error took place in rightPane
		 */
		private boolean validateRightPane() {
			return rightPane.validate();
		}

		/**
		 * Builds the header.
		 *
		 * @return 
		 */
		private StackPane buildHeader() {
			// Places the editable group date between the two arrows. The date container is kept
			// for showDateError.
			actionDateContainer = getFormFieldContainerHelper().get(getActionDate());
			actionDateContainer.setMaxWidth(DATE_FIELD_WIDTH);
			actionDateContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
			StackPane actionDatePane = new StackPane(actionDateContainer);
			actionDatePane.setAlignment(Pos.CENTER);
			HBox pane = new HBox(lastBtn, actionDatePane, nextBtn);
			pane.setSpacing(FXConstants.PIXELS_15);
			pane.setPadding(new Insets(5));
			pane.setAlignment(Pos.CENTER);
			HBox.setHgrow(actionDatePane, Priority.ALWAYS);
			StackPane stackPane = new StackPane(pane);
			stackPane.getStyleClass().add("diabetes-table-header");
			stackPane.setPrefHeight(HEADER_HEIGHT);
			stackPane.setMinHeight(HEADER_HEIGHT);
			stackPane.setAlignment(Pos.CENTER);
			return stackPane;
		}

		/**
		 * Builds the content.
		 *
		 * @return 
		 */
		private StackPane buildContent() {
			StackPane pane = new StackPane(layout);
			pane.getStyleClass().add("diabetes-table-content");
			VBox.setVgrow(pane, Priority.ALWAYS);
			return pane;
		}

		/*
		 * Getters and setters
		 */

		private FXCalendar getActionDate() {
			// Created once and reused across models, with a listener that hides the date error on
			// any change.
			if (this.actionDate == null) {
				FXCalendar actionDate = buildDateField();
				actionDate.valueProperty().addListener(new ChangeListener<Date>() {
					@Override
					public void changed(final ObservableValue<? extends Date> arg0, final Date arg1, final Date arg2) {
						showOrHideError(false, actionDateContainer, null);
					}
				});
				this.actionDate = actionDate;
			}
			return this.actionDate;
		}

		/**
		 * Gets the form field container helper.
		 *
		 * @return the formFieldContainerHelper
		 */
		private FormFieldContainerHelper getFormFieldContainerHelper() {
			return formFieldContainerHelper;
		}
		
		/**
		 * Gets the model.
		 *
		 * @return the model
		 */
		private Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> getModel() {
			return model;
		}

		/**
		 * Sets the model.
		 *
		 * @param object the model
		 */
		private void setModel(final Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> object) {
			// Undoes the old bindings first. The date field leaves the old group, every row is
			// unbound through setModel(null), and the validator is cleared, so no control keeps
			// writing into the previous group.
			Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> oldModel =  getModel();
			if (oldModel != null) {
				getActionDate().valueProperty().unbindBidirectional(SyncProperties.sync(oldModel.getKey().actionDateProperty()));
				getActionDate().dateFormatProperty().unbindBidirectional(SyncProperties.sync(oldModel.getKey().actionDateMaskProperty()));
				for (Node entryRow : layout.getChildren()) {
					((CurrentParameterGroupEntryRow)entryRow).setModel(null);    //unbind and dispose
				}
				systolicRow          = null;
				diastolicRow         = null;
				latestSystolicEntry  = null;
				latestDiastolicEntry = null;
				layout.getChildren().clear();
				formValidator.clear();
				formValidator.setAutoValidating(false);
			}
			model = object;
			if (model != null) {
				FXParameterGroup parameterGroup = model.getKey();
				formValidator.setModel(parameterGroup);
				getActionDate().valueProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateProperty()));
				getActionDate().dateFormatProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
				if (model.getValue() != null) {
					// Entries other than blood pressure get a row each. Blood pressure entries
					// share one row per kind. Once the other kind already has a latest entry, only
					// an entry on the same side replaces the held one, keeping both rows on one
					// side. Until then the choice is made by comparing action dates.
					for (Map.Entry<Long, List<FXParameterGroupEntry>> mapEntry : model.getValue().entrySet()) {
						FXParameterGroupEntry groupEntry = mapEntry.getValue().get(0);
						Long code = groupEntry.getEntry().getCode();
						if (FXParametersUtility.isSystolicCode(code)) { //NOPMD
							if (latestDiastolicEntry != null) {
								if (FXParametersUtility.getSide(latestDiastolicEntry.getEntry().getCode()).equals(FXParametersUtility.getSide(code))) {
									latestSystolicEntry = groupEntry;
								}
								
							} else if (latestSystolicEntry == null || latestSystolicEntry.getActionDate().before(groupEntry.getActionDate())) {
								latestSystolicEntry = groupEntry;
							}
							if (systolicRow == null) {
								systolicRow = new CurrentParameterGroupEntryRow();
								layout.getChildren().add(systolicRow);
							}
						} else if (FXParametersUtility.isDiastolicCode(code)) {
							if (latestSystolicEntry != null) {
								if (FXParametersUtility.getSide(latestSystolicEntry.getEntry().getCode()).equals(FXParametersUtility.getSide(code))) {
									latestDiastolicEntry = groupEntry;
								}
								
							} else if (latestDiastolicEntry == null || latestDiastolicEntry.getActionDate().before(groupEntry.getActionDate())) {
								latestDiastolicEntry = groupEntry;
							}
							if (diastolicRow == null) {
								diastolicRow = new CurrentParameterGroupEntryRow();
								layout.getChildren().add(diastolicRow);
							}
						} else { //other panels than blood pressure
							CurrentParameterGroupEntryRow entryRow = new CurrentParameterGroupEntryRow();
							entryRow.setModel(groupEntry);
							layout.getChildren().add(entryRow);
						}
					}
					// The shared rows are bound only after the loop, once the latest entries are
					// known.
					if (latestSystolicEntry != null) {
						systolicRow.setModel(latestSystolicEntry);
					}
					if (latestDiastolicEntry != null) {
						diastolicRow.setModel(latestDiastolicEntry);
					}
				}
				// Recomputes the BMI from the newly built weight and height fields, then registers
				// the date field for validation.
				setBMI();
				formValidator.registerFormField("actionDate", getFormFieldContainerHelper().get(getActionDate()));
			}
		}		
	}
	
	/**
	 * The Class CurrentParameterGroupEntryRow handling an individual parameterGroupEntry.
	 */
	class CurrentParameterGroupEntryRow extends BorderPane {
		private final FormValidator<FXParameterGroupEntry> formValidator;
		private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
		/**
		 * isBMI marks the BMI row, and isEditRecord marks a non-transient, non-BMI entry. Together
		 * they drive the disabled state of the fields and whether the add button is visible.
		 */
		private final SimpleBooleanProperty isBMI        = new SimpleBooleanProperty();
		private final SimpleBooleanProperty isEditRecord = new SimpleBooleanProperty();
		/**
		 * Built once per row and reused for every entry the row shows. valueField is rebuilt on
		 * each setModel.
		 */
		private final FXCalendar dateField;
		private Node valueField;
		private Button addButton;
		private FXParameterGroupEntry model;
		private FormFieldContainer actionDateContainer;
		private FormFieldContainer valueContainer;
		
		/**
		 * Constructor.
		 */
		public CurrentParameterGroupEntryRow() {
			this.dateField = buildDate();
			setMinHeight(ROW_HEIGHT);
			setMaxHeight(ROW_HEIGHT);
			formValidator = I18NControlDecorator.I18N(new FormValidator<FXParameterGroupEntry>(), recordLanguageProperty());
			formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
		}
		
		/**
		 * Sets this row's modelentry.
		 * @param groupEntry The model entry to set in this row
		 */
		public void setModel(final FXParameterGroupEntry groupEntry) {
			// Tears the old entry down before binding the new one: bindings removed, cells
			// cleared, flags reset, and the BMI listener taken off the old field.
			if (model != null) {
				unbindProperties();
				setCenter(null);
				setRight(null);
				isEditRecord.set(false);
				isBMI.set(false);
				if (valueField instanceof TextField) {
					((TextField)valueField).textProperty().removeListener(bmiListener);
				}
			}
			model = groupEntry;
			if (model != null) {
				// Only result values are accepted; any other entry type throws. An entry without a
				// result code gets no cells.
				if (groupEntry.getEntry() instanceof FXResultValue) {
					FXResultValue resultValue = (FXResultValue)groupEntry.getEntry();
					if (resultValue.getResultCode() != null) {
						// createValueField runs first because it sets isBMI, which the edit check
						// below reads.
						valueField = createValueField(resultValue);
						valueContainer = getFormFieldContainerHelper().get(valueField);
						// The unit text follows the record language: French description for FR,
						// Dutch otherwise, empty without a unit.
						Function<Language, String> unitLabelTextFunction = language -> {
							if (resultValue.getResultUnit() == null) {
								return "";
							}
							return (language == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL());
						};
						Label unitLabel = I18NControlDecorator.I18N(new Label(), unitLabelTextFunction, recordLanguageProperty());
						actionDateContainer = getFormFieldContainerHelper().get(dateField);
						actionDateContainer.setMaxWidth(DATE_FIELD_WIDTH);
						actionDateContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
						// Non-transient entries open with their value locked; the add button is
						// offered for them instead.
						if (!isBMI.get() && !groupEntry.isTransient()) { //edit enabled for not-transient items
							isEditRecord.set(true);
						}
						// A disabled control gets no mouse events, so the combo's tooltip is
						// installed on a wrapping pane where it can still show.
						if (valueField instanceof ComboBox && isEditRecord.get()) {
							@SuppressWarnings("unchecked")
							ComboBox<ResultEnumValue> comboBox = (ComboBox<ResultEnumValue>)valueField;
							StackPane wrapPane = new StackPane(valueContainer);
							Tooltip comboTooltip = comboBox.getTooltip();
							if (comboTooltip != null) {
								TooltipHelper.install(wrapPane, comboTooltip);
							}
							HBox hbox = new HBox(wrapPane, unitLabel);
							hbox.setSpacing(FXConstants.PIXELS_5);
							setCenter(hbox);
						} else {
							HBox hbox = new HBox(valueContainer, unitLabel);
							hbox.setSpacing(FXConstants.PIXELS_5);
							setCenter(hbox);
						}
						setRight(new HBox(actionDateContainer, getAddButton()));
					}
				} else {
					throw new IllegalArgumentException("Invalid data >> ResultEntry is not of type ResultValue");
				}
				bindProperties();
			}
		}
		
		/**
		 * Gets the value container (necessary for validation of the systoleToDiastole)
		 *
		 * @return the value container
		 */
		public FormFieldContainer getValueContainer() {
			return valueContainer;
		}

		/**
		 * Gets the value.
		 *
		 * @return 
		 */
		public String getValue() {
			// Reads the current entry's value, so a model must be set.
			return ((FXResultValue)model.getEntry()).getValue();
		}
		
		/**
		 * Gets the entry code.
		 *
		 * @return the entry code
		 */
		public Long getEntryCode() {
			return model.getEntry().getCode();
		}

		/**
		 * Creates the value field.
		 *
		 * @param value the model result value
		 * @return the node
		 */
		private Node createValueField(final FXResultValue value) {
			// The result code's data type picks the control: empty or "t" gives plain text, "i"
			// positive integers, "f" positive numbers, and "e" a combo of the code's enum values.
			// Surrounding spaces are ignored, null counts as empty, and any other type throws.
			String dataType = value.getResultCode().getDataType();
			if (dataType == null) {
				dataType = "";
			}
			Node valueField;
			switch (dataType.trim()) {
				case "" :
				case "t" :
					valueField = buildTextField(FIELD_WIDTH, false);
					break;
				case "i" : valueField = buildCustomTextField(CustomTextFieldType.POSITIVE_INTEGER_ONLY, FIELD_WIDTH, false); break;
				case "f" : valueField = buildCustomTextField(CustomTextFieldType.POSITIVE_NUMERIC_ONLY, FIELD_WIDTH, false); break;
				case "e" :
					ComboBox<Long> enumField = ResultEnumValueUtils.buildResultEnumComboBox(value.getResultCode().getResultEnumValues(), getRecordLanguage());
					enumField.setPrefWidth(FIELD_WIDTH_PX);
					enumField.setMaxWidth(FIELD_WIDTH_PX);
					enumField.setMinWidth(FIELD_WIDTH_PX);
					// The combo writes the selected id as text into the result value. Clearing the
					// selection leaves the stored value as it is.
					enumField.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Long>() {
						@Override
						public void changed(final ObservableValue<? extends Long> arg0, final Long oldValue, final Long newValue) {
							if (newValue != null) {
								value.setValue(newValue.toString());
							}
						}
					});
					valueField = enumField;
					break;
				default : throw new IllegalArgumentException("Datatype not supported" + value.getResultCode().getDataType());
			}
			// Weight, height and BMI fields register in bmiMap and are cast to TextField, so these
			// codes cannot use type "e". Weight and height edits recompute the BMI, and the height
			// field shows the previous height as its prompt.
			long resultCodeId = value.getResultCode().getId();
			if (resultCodeId == WEIGHT_ID) {
				bmiMap.put(WEIGHT_ID, valueField);
				TextField weightField = (TextField)valueField;
				weightField.textProperty().addListener(bmiListener);
			} else 
			if (resultCodeId == HEIGHT_ID) {
				bmiMap.put(HEIGHT_ID, valueField);
				TextField heightField = (TextField)valueField;
				heightField.textProperty().addListener(bmiListener);
				heightField.promptTextProperty().bind(previousHeightProperty);
			} else 
			if (resultCodeId == BMI_ID) {
				isBMI.set(true);
				bmiMap.put(BMI_ID, valueField);
			}
			return valueField;
		}

		/**
		 * Bind properties.
		 */
		@SuppressWarnings("unchecked")
		private void bindProperties() {
			FXResultValue resultValue = (FXResultValue)model.getEntry();
			if (valueField instanceof TextField) {
				final TextField valueTextField = (TextField)valueField;
				valueTextField.textProperty().bindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
				// The date is disabled while the value is empty or the entry is an edit record.
				// Whenever it turns disabled it is reset to now. Example: typing into an empty new
				// entry enables the date, and clearing the text disables it and resets the date.
				dateField.disableProperty().bind(new BooleanBinding() {
							{
								bind(isEditRecord, valueTextField.textProperty());
							}
							@Override
							protected boolean computeValue() {
								String txt = valueTextField.getText();
								boolean disable = (txt == null || txt.isEmpty() || isEditRecord.get());
								if (disable) {
									dateField.setValue(new Date());
								}
								return disable;
							}
						}
						);
			} else if (valueField instanceof ComboBox) {
				ComboBox<Long> valueComboBox = (ComboBox<Long>)valueField;
				// Stored values are enum ids in text form; a blank value selects nothing.
				if (StringUtils.isNotBlank(resultValue.getValue())) {
					valueComboBox.getSelectionModel().select(Long.valueOf(resultValue.getValue()));
				} else {
					valueComboBox.getSelectionModel().select(null);
				}
				
				dateField.disableProperty().bind(new BooleanBinding() {
							{
								bind(isEditRecord, valueComboBox.valueProperty());
							}
							
							@Override
							protected boolean computeValue() {
								boolean disable = valueComboBox.getValue() == null || isEditRecord.get();
								if (disable) {
									dateField.setValue(new Date());
								}
								return disable;
							}
						});
			}
			// The value is locked for the BMI row and for edit records.
			valueField.disableProperty().bind(new BooleanBinding() {
						{
							bind(isEditRecord, isBMI);
						}
						
						@Override
						protected boolean computeValue() {
							return isBMI.get() || isEditRecord.get();
						}
					});
			// Date and mask follow the entry, and the validator checks the entry's date under
			// "actionDate".
			dateField.valueProperty().bindBidirectional(SyncProperties.sync(model.actionDateProperty()));
			dateField.dateFormatProperty().bindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()), DateMaskStringConverter.getInstance());
			formValidator.setModel(model);
			formValidator.registerFormField("actionDate", getFormFieldContainerHelper().get(dateField));
		}

		/**
		 * Gets the form field container helper.
		 *
		 * @return the formFieldContainerHelper
		 */
		private FormFieldContainerHelper getFormFieldContainerHelper() {
			return formFieldContainerHelper;
		}

		/**
		 * Unbind properties.
		 */
		private void unbindProperties() {
			// Mirrors bindProperties; the combo has no bidirectional binding to undo.
			FXResultValue resultValue = (FXResultValue)model.getEntry();
			if (valueField instanceof TextField) {
				TextField valueTextField = (TextField)valueField;
				valueTextField.textProperty().unbindBidirectional(SyncProperties.sync(resultValue.valueProperty()));
			}
			valueField.disableProperty().unbind();
			dateField.valueProperty().unbindBidirectional(SyncProperties.sync(model.actionDateProperty()));
			dateField.dateFormatProperty().unbindBidirectional(SyncProperties.sync(model.actionDateMaskProperty()));
			dateField.disableProperty().unbind();
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}

		/**
		 * Builds and initializes the date field control.
		 *
		 * @return the control
		 */
		private FXCalendar buildDate() {
			// On each change the date error is hidden, then shown again when the new date falls on
			// a day before plannedItemStartDate, for example one day before the first group's
			// date.
			FXCalendar actionDate = buildDateField();
			actionDate.valueProperty().addListener(new ChangeListener<Date>() {
				@Override
				public void changed(final ObservableValue<? extends Date> arg0, final Date arg1, final Date date) {
					showOrHideError(false, actionDateContainer, null, getRecordLanguage());
					if (date != null && DateTimeUtils.isLessThanExcludingTime(date, plannedItemStartDate)) {
						showOrHideError(true, actionDateContainer, "validation.error.date.valid", getRecordLanguage());
					}
				}
			});
			return actionDate;
		}

		/**
		 * Gets the add button.
		 *
		 * @return the add button
		 */
		private Button getAddButton() {
			// Built once per row. Pressing it records this row as activeCurrentEntryRow and passes
			// the entry, the center group's entries and parameterSetId to every listener. The new
			// entry comes back through setNewParameterEntry. The button shows only for non-BMI
			// edit records.
			if (this.addButton == null) {
				Button addButton = new TransparentButton();
				addButton.getStyleClass().add("add-button");
				addButton.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(final ActionEvent paramT) {
						activeCurrentEntryRow = CurrentParameterGroupEntryRow.this;
						for (DiabetesPartPaneListener listener : listeners) {
							listener.onNewParameterGroupEntry(model, centerPane.getModel().getValue(), parameterSetId);
						}
					}
				});
				addButton.visibleProperty().bind(new BooleanBinding() {
							{
								bind(isEditRecord, isBMI);
							}
							@Override
							protected boolean computeValue() {
								return !isBMI.get() && isEditRecord.get();
							}
						});
				this.addButton = addButton;
			}
			return this.addButton;
		}
		
		/**
		 * Validate this row.
		 *
		 * @return true when all nodes are without error
		 */
		private boolean validate() {
			// A failed row leaves auto-validating on and is added to errorNodes by the caller.
			boolean flag = formValidator.validate();
			if (!flag) {
				formValidator.setAutoValidating(true);
			}
			return flag;
		}
	}
	
	/**
	 * The Class LastParameterGroupPane.
	 */
	class LastParameterGroupPane extends VBox {
		private final Label dateLabel = new Label();
		private final VBox  layout = new VBox();
		/**
		 * Entries of the shown group per blood pressure side, so setBloodpressureSide can swap
		 * which one the shared rows display.
		 */
		private final Map<BloodPressureSide, FXParameterGroupEntry> systolicParameterGroupEntries = new HashMap<BloodPressureSide, FXParameterGroupEntry>();
		private final Map<BloodPressureSide, FXParameterGroupEntry> diastolicParameterGroupEntries = new HashMap<BloodPressureSide, FXParameterGroupEntry>();
		private ReadOnlyParameterGroupEntryRow systolicRow;
		private ReadOnlyParameterGroupEntryRow diastolicRow;
		private Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> model;
		
		/**
		 * Constructor.
		 */
		public LastParameterGroupPane() {
			layout.setPadding(CONTENT_PADDING);
			layout.setSpacing(FXConstants.PIXELS_5);
			getChildren().addAll(buildHeader(), buildContent());
		}
		
		/**
		 * Sets the blood pressure side in this pane and the entry rows.
		 *
		 * @param side the side to set
		 */
		public void setBloodpressureSide(final BloodPressureSide side) {
			// A side without an entry in this group leaves the rows unchanged.
			if (systolicParameterGroupEntries.containsKey(side)) {
				systolicRow.setModel(systolicParameterGroupEntries.get(side));
			}
			if (diastolicParameterGroupEntries.containsKey(side)) {
				diastolicRow.setModel(diastolicParameterGroupEntries.get(side));
			}
		}

		/**
		 * Builds the header.
		 *
		 * @return the stack pane
		 */
		private StackPane buildHeader() {
			StackPane result = new StackPane(dateLabel);
			result.getStyleClass().add("diabetes-table-header");
			result.setPrefHeight(HEADER_HEIGHT);
			result.setMinHeight(HEADER_HEIGHT);
			result.setAlignment(Pos.CENTER);
			result.setPrefWidth(READONLY_PANE_WIDTH);
			result.setMinWidth(READONLY_PANE_WIDTH);
			return result;
		}

		/**
		 * Builds the content.
		 *
		 * @return the stack pane
		 */
		private StackPane buildContent() {
			StackPane pane = new StackPane(layout);
			pane.setPrefWidth(READONLY_PANE_WIDTH);
			pane.setMinWidth(READONLY_PANE_WIDTH);
			pane.getStyleClass().add("diabetes-table-content");
			VBox.setVgrow(pane, Priority.ALWAYS);
			return pane;
		}
		
		/**
		 * Sets the model.
		 *
		 * @param object 
		 */
		private void setModel(final Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> object) {
			// Passing the same entry again returns early, so an unchanged neighbour is not unbound
			// and rebuilt when setParameterPanes runs.
			if (model == object) {
				return;
			}
			if (model != null) {
				dateLabel.textProperty().unbind();
				dateLabel.setText("");
				for (Node entryRow : layout.getChildren()) {
					((ReadOnlyParameterGroupEntryRow)entryRow).setModel(null);    //unbind and dispose
				}
				layout.getChildren().clear();
				systolicParameterGroupEntries.clear();
				diastolicParameterGroupEntries.clear();
			}
			model = object;
			if (model != null) {
				FXParameterGroup parameterGroup = model.getKey();
				// The header shows the group date through MaskedDate with the group's mask, and
				// updates when either changes.
				dateLabel.textProperty().bind(new StringBinding() {
					{
						bind(SyncProperties.sync(parameterGroup.actionDateProperty()), SyncProperties.sync(parameterGroup.actionDateMaskProperty()));
					}
					
					@Override
					protected String computeValue() {
						MaskedDate maskDate = new MaskedDate(parameterGroup.getActionDate(), parameterGroup.getActionDateMask());
						return maskDate.toDateString();
					}
				});
				// Other entries get a row each. For blood pressure, a new shared row is made when
				// none exists or the reset above emptied the old one. Each entry of that kind is
				// bound to it in turn, so the last one iterated shows until a side is chosen.
				for (Map.Entry<Long, List<FXParameterGroupEntry>> mapEntry : model.getValue().entrySet()) {
					FXParameterGroupEntry groupEntry = mapEntry.getValue().get(0);
					Long code = groupEntry.getEntry().getCode();
					if (FXParametersUtility.isSystolicCode(code)) {
						systolicParameterGroupEntries.put(FXParametersUtility.getSide(code), groupEntry);
						if (systolicRow == null || systolicRow.isEmpty()) {
							systolicRow = new ReadOnlyParameterGroupEntryRow();
							layout.getChildren().add(systolicRow);
						} else if (FXParametersUtility.isSystolicCodeGeneral(code) && !layout.getChildren().contains(systolicRow)) {
							layout.getChildren().add(systolicRow);
						}
						systolicRow.setModel(groupEntry);
					} else if (FXParametersUtility.isDiastolicCode(code)) {
						diastolicParameterGroupEntries.put(FXParametersUtility.getSide(code), groupEntry);
						if (diastolicRow == null || diastolicRow.isEmpty()) {
							diastolicRow = new ReadOnlyParameterGroupEntryRow();
							layout.getChildren().add(diastolicRow);
						} else if (FXParametersUtility.isDiastolicCodeGeneral(code) && !layout.getChildren().contains(diastolicRow)) {
							layout.getChildren().add(diastolicRow);
						}
						diastolicRow.setModel(groupEntry);
					} else {
						ReadOnlyParameterGroupEntryRow entryRow = new ReadOnlyParameterGroupEntryRow();
						entryRow.setModel(groupEntry);
						layout.getChildren().add(entryRow);
					}
				}
			}
		}
	}

	/**
	 * The Class NextParameterGroupPane.
	 * 
	 */
	class NextParameterGroupPane extends VBox implements ParameterGroupErrorPane {
		private final FormValidator<FXParameterGroup>     formValidator;
		private final FormFieldContainerHelper            formFieldContainerHelper    = new FormFieldContainerHelper();
		private final VBox                                layout                      = new VBox();
		/**
		 * Entries of the next group per blood pressure side, read by setBloodpressureSide.
		 */
		private final Map<BloodPressureSide, FXParameterGroupEntry> systolicParameterGroupEntries   = new HashMap<BloodPressureSide, FXParameterGroupEntry>();
		private final Map<BloodPressureSide, FXParameterGroupEntry> diastolicParameterGroupEntries = new HashMap<BloodPressureSide, FXParameterGroupEntry>();
		private FXCalendar actionDate;
		private FormFieldContainer actionDateContainer;
		private Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> model;
		private ReadOnlyParameterGroupEntryRow systolicRow;
		private ReadOnlyParameterGroupEntryRow diastolicRow;

		/**
		 * Constructor.
		 */
		public NextParameterGroupPane() {
			layout.setPadding(CONTENT_PADDING);
			layout.setSpacing(FXConstants.PIXELS_5);
			getChildren().addAll(buildHeader(), buildContent());
			formValidator = I18NControlDecorator.I18N(new FormValidator<FXParameterGroup>(), recordLanguageProperty());
			formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
		}
		
		/**
		 * Sets the blood pressure side in this pane and the entry rows.
		 *
		 * @param side the side to set
		 */
		public void setBloodpressureSide(final BloodPressureSide side) {
			// A side without an entry in this group leaves the rows unchanged.
			if (systolicParameterGroupEntries.containsKey(side)) {
				systolicRow.setModel(systolicParameterGroupEntries.get(side));
			}
			if (diastolicParameterGroupEntries.containsKey(side)) {
				diastolicRow.setModel(diastolicParameterGroupEntries.get(side));
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void showDateError() {
			// Shown by the outer validate when the last group's date is not in the future.
			showOrHideError(true, actionDateContainer, "error.incorrectplanningdateperiod", getRecordLanguage());
		}
		
		/**
		 * Validate.
		 *
		 * @return  true when all nodes are without error
		 */
		public boolean validate() {
			boolean flag = true;
			// With no next group there is nothing to check.
			if (model != null && !formValidator.validate()) {
				flag = false;
				formValidator.setAutoValidating(true);
			}
			return flag;
		}
		
		/**
		 * Builds the header.
		 *
		 * @return the stack pane
		 */
		private StackPane buildHeader() {
			actionDateContainer = getFormFieldContainerHelper().get(getActionDate());
			actionDateContainer.setMaxWidth(DATE_FIELD_WIDTH);
			actionDateContainer.setMessageTarget(ValidationMessageTarget.TOOLTIP_WITHOUT_ICON);
			StackPane result = new StackPane(actionDateContainer);
			result.getStyleClass().add("diabetes-table-header-last");
			result.setPrefHeight(HEADER_HEIGHT);
			result.setMinHeight(HEADER_HEIGHT);
			result.setAlignment(Pos.CENTER);
			result.setPrefWidth(READONLY_PANE_WIDTH);
			result.setMinWidth(READONLY_PANE_WIDTH);
			return result;
		}

		/**
		 * Builds the content.
		 *
		 * @return the stack pane
		 */
		private StackPane buildContent() {
			StackPane pane = new StackPane(layout);
			pane.setPrefWidth(READONLY_PANE_WIDTH);
			pane.setMinWidth(READONLY_PANE_WIDTH);
			VBox.setVgrow(pane, Priority.ALWAYS);
			return pane;
		}
		
		/**
		 * Gets the form field container helper.
		 *
		 * @return the formFieldContainerHelper
		 */
		private FormFieldContainerHelper getFormFieldContainerHelper() {
			return formFieldContainerHelper;
		}
		
		/*
		 * Getters and setters
		 */

		private FXCalendar getActionDate() {
			if (this.actionDate == null) {
				FXCalendar actionDate = buildDateField();
				actionDate.valueProperty().addListener(new ChangeListener<Date>() {
					@Override
					public void changed(final ObservableValue<? extends Date> arg0, final Date arg1, final Date arg2) {
						showOrHideError(false, actionDateContainer, null);
					}
				});
				this.actionDate = actionDate;
			}
			return this.actionDate;
		}
		/**
		 * Sets the model.
		 *
		 * @param object the new model
		 */
		private void setModel(final Map.Entry<FXParameterGroup, Map<Long, List<FXParameterGroupEntry>>> object) {
			// Same early return as in LastParameterGroupPane. On reset the date is unbound,
			// cleared, disabled and its error hidden, so an empty right pane at the last group
			// shows a blank, locked date.
			if (model == object) {
				return;
			}
			if (model != null) {
				getActionDate().valueProperty().unbindBidirectional(SyncProperties.sync(model.getKey().actionDateProperty()));
				for (Node entryRow : layout.getChildren()) {
					((ReadOnlyParameterGroupEntryRow)entryRow).setModel(null); //unbind and dispose
				}
				layout.getChildren().clear();
				getActionDate().setValue(null);
				getActionDate().setDisable(true);
				systolicParameterGroupEntries.clear();
				diastolicParameterGroupEntries.clear();
				systolicRow  = null;
				diastolicRow = null;
				showOrHideError(false, actionDateContainer, null);
				formValidator.clear();
				formValidator.setAutoValidating(false);
			}
			model = object;
			if (model != null) {
				FXParameterGroup parameterGroup = model.getKey();
				formValidator.setModel(parameterGroup);
				// The date is editable and written straight into the next group.
				getActionDate().setDisable(false);
				getActionDate().valueProperty().bindBidirectional(SyncProperties.sync(parameterGroup.actionDateProperty()));
				// Blood pressure entries share one row per kind, created once and rebound to each
				// entry in turn.
				for (Map.Entry<Long, List<FXParameterGroupEntry>> mapEntry : model.getValue().entrySet()) {
					FXParameterGroupEntry groupEntry = mapEntry.getValue().get(0);
					Long code = groupEntry.getEntry().getCode();
					if (FXParametersUtility.isSystolicCode(code)) {
						systolicParameterGroupEntries.put(FXParametersUtility.getSide(code), groupEntry);
						if (systolicRow == null) {
							systolicRow = new ReadOnlyParameterGroupEntryRow();
							layout.getChildren().add(systolicRow);
						}
						systolicRow.setModel(groupEntry);
					} else if (FXParametersUtility.isDiastolicCode(code)) {
						diastolicParameterGroupEntries.put(FXParametersUtility.getSide(code), groupEntry);
						if (diastolicRow == null) {
							diastolicRow = new ReadOnlyParameterGroupEntryRow();
							layout.getChildren().add(diastolicRow);
						}
						diastolicRow.setModel(groupEntry);
					} else {
						ReadOnlyParameterGroupEntryRow entryRow = new ReadOnlyParameterGroupEntryRow();
						entryRow.setModel(groupEntry);
						layout.getChildren().add(entryRow);
					}
				}
				formValidator.registerFormField("actionDate", getFormFieldContainerHelper().get(getActionDate()));
			}
		}		
	}
	
	/**
	 * The Class ReadOnlyParameterGroupEntryRow.
	 * Represents a read-only row showing a parameter group entry.
	 */
	class ReadOnlyParameterGroupEntryRow extends BorderPane {
		/**
		 * valueToolTip mirrors the value text, and dateToolTip carries the entry date.
		 */
		private final Tooltip valueToolTip = new Tooltip();
		private final Label valueLabel = new Label();
		private final StackPane valuePane = new StackPane(valueLabel);
		private final Tooltip dateToolTip = new Tooltip();
		private final Label dateLabel = new Label();
		private FXParameterGroupEntry model;
		
		/**
		 * Constructor (readonly).
		 */
		public ReadOnlyParameterGroupEntryRow() {
			valueLabel.setTooltip(valueToolTip);
			valuePane.setAlignment(Pos.CENTER_LEFT);
			dateLabel.setTooltip(dateToolTip);
			dateLabel.getStyleClass().add("diabetes-param-entry-date");
			setMinHeight(ROW_HEIGHT);
			setMaxHeight(ROW_HEIGHT);
		}
		
		/**
		 * Check if this row is empty.
		 *
		 * @return true when no model is set
		 */
		public boolean isEmpty() {
			return model == null;
		}

		/**
		 * Sets the model.
		 *
		 * @param groupEntry the group entry to show
		 */
		public void setModel(final FXParameterGroupEntry groupEntry) {
			// The same entry needs no rebinding.
			if (model == groupEntry) {
				return;
			}
			if (model != null) {
				valueLabel.textProperty().unbind();
				valueToolTip.textProperty().unbind();
				dateToolTip.textProperty().unbind();
				setCenter(null);
				setRight(null);
			}
			model = groupEntry;
			if (model != null) {
				FXResultEntry resultEntry = model.getEntry();
				if (resultEntry instanceof FXResultValue) {
					FXResultValue resultValue = (FXResultValue)model.getEntry();
					// An entry without a code or with an empty value leaves the row blank, yet
					// isEmpty then reports false.
					if (resultEntry.getResultCode() != null && resultValue.getValue() != null && !resultValue.getValue().isEmpty()) {
						// The text is the formatted value plus the unit, recomputed when the entry
						// object is replaced, using the record language at that moment. Units use
						// the French description for FR and the Dutch one otherwise.
						valueLabel.textProperty().bind(new StringBinding() {
							{
								bind(SyncProperties.sync(model.entryProperty()));
							}
							@Override
							protected String computeValue() {
								FXResultValue resultValue = (FXResultValue)model.getEntry();
								String unitLabelText;
								if (resultValue.getResultUnit() == null) {
									unitLabelText = "";
								} else {
									unitLabelText = (getRecordLanguage() == Language.FR ? resultValue.getResultUnit().getDescriptionFR() : resultValue.getResultUnit().getDescriptionNL());
								}
								String value = FXParametersUtility.getFormattedValue(resultValue, getRecordLanguage());
								return (value == null ? "" : value) + " " + unitLabelText;
							}
						});
						valueToolTip.textProperty().bind(valueLabel.textProperty());
						// The tooltip shows the entry date through MaskedDate and follows changes
						// to the date or its mask.
						dateToolTip.textProperty().bind(new StringBinding() {
							{
								bind(SyncProperties.sync(model.actionDateProperty()) , SyncProperties.sync(model.actionDateMaskProperty()));
							}
							@Override
							protected String computeValue() {
								MaskedDate maskDate = new MaskedDate(model.getActionDate(), model.getActionDateMask());
								return maskDate.toDateString();
							}
						});
						setCenter(valuePane);
						setRight(dateLabel);
					}
				} else {
					throw new IllegalArgumentException("Invalid data >> ResultEntry is not of type ResultValue");
				}
			}
		}
	}
}
