/*
 * Shows a modal form where a list of parameter entries is edited as one row per value, with bold
 * headings between groups, and reports Save, Cancel, lab request and blood pressure side choices
 * to registered listeners. setModel builds the rows and attaches value listeners; attach builds
 * the dialog frame once, sizes it to the owner window and opens it. Each value change enables
 * Save, recomputes calculated rows and shows or hides child rows. The children of the parameter
 * box are the only record of the rows, so every lookup by code scans them. disable and done cover
 * the form with a loading mask and remove it again.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.ParameterRow;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.LabResultUtils;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.HealthApproachParameterPopupView;
import be.seldetor.emr.client.view.HealthApproachParameterPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.parameter.BloodPressureSide;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultTitle;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.controls.calendar.FXCalendar;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.DoubleBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One injected instance is reused for every opening: setModel rebuilds the rows each time, while
 * the buttons, loading mask, scroll frame and lab request menu are created once and kept.
 */
@Singleton
public class FXHealthApproachParameterPopupView extends ModalDialog implements HealthApproachParameterPopupView
{


  protected final Logger LOG = Logger.getLogger(FXHealthApproachParameterPopupView.class.getName());
  /**
   * A LinkedHashSet notifies listeners in the order they were added, and registering the same
   * listener twice still gives one notification per event.
   */
  protected final Collection<HealthApproachParameterPopupViewListener> listeners = new LinkedHashSet<>();
  /**
   * Every I18N-decorated control here observes this property, so setting it relabels buttons,
   * toggles, tooltips and menu items; when it is null, calculations use the user's language
   * instead.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
  private final Context context;
  /**
   * Holds only rows whose entry names a calculation class that could be instantiated; keys are
   * weak, so an entry here does not by itself keep a row alive.
   */
  private final Map<ParameterRow, ParameterCalculation> parameterCalculations= new WeakHashMap<>();
  /**
   * Keeps the exact child-visibility listener added to each row, because each lambda is a separate
   * object and removeListener needs that same instance.
   */
  private final Map<ParameterRow, ChangeListener<String>> listenersToRemove = new LinkedHashMap<>();
  /**
   * Filled by createLeftRightButton with one toggle per blood pressure row, and emptied by
   * setModel before the rows are rebuilt.
   */
  private final List<ToggleButton> leftBPToggleButtons = new ArrayList<>();
  private final List<ToggleButton> rightBPToggleButtons = new ArrayList<>();
  private List<FXParameterGroupEntry> model;
  private VBox parameterBox;
  private Button saveButton;
  private Button cancelButton;
  private LoadingMask loadingMask;
  private List<String> labRequestExecutables;
  private ContextMenu labRequestMenu;
  private FXPatient patient;

  /**
   * One shared instance is added to every row's value property, so unbindProperties can remove it
   * again; any edit enables Save and recomputes all calculated rows.
   */
  private final InvalidationListener resultValueListener = observable -> {
    getSaveButton().setDisable(false);
    setCalculatedValues();
  };

  @Inject
  public FXHealthApproachParameterPopupView(@Root final Stage root, final Context context)
  {
    super(root);
    this.context = context;
    setTitleVisible(true);
    setCloseVisible(true);
    setAutoFix(true);
    // Closing the dialog from its own close control is reported to listeners the same way as
    // pressing Cancel.
    setOnDialogClosed(event -> {
      listeners.forEach(l -> {
        l.onCancel();
      });
    });
    setTitleAlignment(Pos.CENTER_LEFT);
  }

  public Language getRecordLanguage()
  {
    return recordLanguageProperty.get();
  }

  @Override
  public void setRecordLanguage(Language recordLanguage)
  {
    // Also forwarded to the rows that already exist, which do not observe this property
    // themselves.
    this.recordLanguageProperty.set(recordLanguage);
    getParameterBox().getChildren().forEach(node -> {
      if (node instanceof ParameterRow) {
        ParameterRow row = (ParameterRow) node;
        row.setRecordLanguage(recordLanguage);
      }
    });
  }

  @Override
  public void attachChild(Object subView, ViewLocation location)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(Object subView)
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void attach()
  {
    // Order matters: the content must exist before open shows it. Enter and Escape map to Save and
    // Cancel only while the dialog is shown, and detach removes that mapping.
    init();
    bindBounds();
    open();
    getSaveButton().setDefaultButton(true);
    getCancelButton().setCancelButton(true);
  }

  @Override
  public void detach()
  {
    getSaveButton().setDefaultButton(false);
    getCancelButton().setCancelButton(false);
    hide();
  }

  @Override
  public void done()
  {
    // Counterpart of disable: removes the mask and allows input again.
    getLoadingMask().hideMask();
    setDisable(false);
  }

  @Override
  public void disable()
  {
    // Disables input and shows the mask together while listeners do their work.
    setDisable(true);
    showLoadingMask();
  }

  @Override
  public void addListener(HealthApproachParameterPopupViewListener listener)
  {
    listeners.add (listener);
  }

  @Override
  public void removeListener(HealthApproachParameterPopupViewListener listener)
  {
    listeners.remove(listener);
  }

  @Override
  public void showLoadingMask()
  {
    getLoadingMask().showMask();
  }

  @Override
  public void showLastParameterValues(List<FXSubContactItem> entries, Language language)
  {
    // A null list leaves every row unchanged; an empty list finds no match for any row.
    if (entries == null) {
      return;
    }

    getParameterBox().getChildren().forEach(node -> {
      if (node instanceof ParameterRow) {
        ParameterRow pane = (ParameterRow)node;
        // Each row looks for the newest entry whose code is its own code or a related code, so for
        // example a left-arm row can show a reading stored under another related code.
        Long currentResultCodeId = pane.getModel().getEntry().getResultCode().getId();
        List<Long> resultCodeIds = FXParametersUtility.getRelatedParameterIds(currentResultCodeId);
        // Entries are either parameter group entries or lab results, and their codes are read from
        // different places; the sort puts the newest action date first, so item 0 is the most
        // recent match.
        List<FXSubContactItem> relatedEntries = entries
            .stream()
            .filter(entry -> {
              Long resultCodeId;
              if(entry instanceof FXParameterGroupEntry) {
                FXParameterGroupEntry groupEntry = (FXParameterGroupEntry)entry;
                resultCodeId = groupEntry.getEntry().getResultCode().getId();
              }
              else {
                resultCodeId = ((FXLabResultEntry)entry).getResultEntry().getCode();
              }
              return resultCodeIds.contains(resultCodeId);
            }).sorted((p1, p2) -> p2.getActionDate().compareTo(p1.getActionDate()))
            .collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(relatedEntries)) {
          FXSubContactItem item = relatedEntries.get(0);
          pane.showLastParameterValue(item, language, ParameterRow.Visualisation.EXTENDED);
          FXResultEntry resultEntry = FXParametersUtility.getResultEntry(item);
          if(resultEntry instanceof FXResultValue) {
            FXResultValue value = (FXResultValue)resultEntry;
            //show/hide child rows depending on the value of this parent row.
            updateChildRowVisibility(value);

            //preselect the blood pressure side matching the last value
            if (FXParametersUtility.isBloodPressureLeft(currentResultCodeId)) {
              // The side comes from this row's own code, and it is applied to the toggles of every
              // blood pressure row.
              selectBPButtons(leftBPToggleButtons, true);
            }
            else if (FXParametersUtility.isBloodPressureRight(currentResultCodeId)) {
              selectBPButtons(rightBPToggleButtons, true);
            }
          }
        }
      }
    });
  }

  @Override
  public String getParameterValue(Long code)
  {
    // Returns the typed value, or the prompt text when the field is empty or only whitespace.
    ParameterRow parameterRow = findParameterRow(code);
    if (StringUtils.isBlank(parameterRow.getValue())) {
      return parameterRow.getPromptText();
    }
    return parameterRow.getValue();
  }

  protected ObjectProperty<Language> recordLanguageProperty()
  {
    return recordLanguageProperty;
  }

  protected void onBloodPressureSideChosen(BloodPressureSide side)
  {
    // Selecting a toggle in another row's group fires that group's listener, which calls this
    // method again; it stops once every group already holds the side, because an unchanged
    // selection fires nothing, so listeners can hear the same side more than once per click.
    listeners.forEach (listener -> listener.onBloodPressureSideChosen(side));
    switch (side) {
      case LEFT : selectBPButtons(leftBPToggleButtons, true);
        break;
      case RIGHT :
        selectBPButtons(rightBPToggleButtons, true);
        break;
      // NONE, sent when a toggle is deselected, clears the selection in every group on both sides.
      default :
        selectBPButtons(leftBPToggleButtons, false);
        selectBPButtons(rightBPToggleButtons, false);
        break;
    }
  }

  private void init()
  {
    // The frame is built only on the first attach; focus and lab button visibility are refreshed
    // on every attach.
    if (getContents() == null) {
      HBox buttonBar = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
      buttonBar.setAlignment(Pos.CENTER_RIGHT);
      buttonBar.setPadding(new Insets(0, FXConstants.PIXELS_10, 0,0));
      ScrollPane scroll = new ScrollPane();
      scroll.setFitToWidth(true);
      scroll.getStyleClass().add("scroll-pane-transparentbg");
      scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
      scroll.setContent(getParameterBox());
      scroll.setPadding(new Insets(FXConstants.PIXELS_20, 0,FXConstants.PIXELS_20,0));
      final BorderPane content = new BorderPane();
      content.setCenter(scroll);
      BorderPane.setMargin(scroll,new Insets(0,0,0,FXConstants.PIXELS_20));
      content.setBottom(buttonBar);
      // The mask is stacked above the form so it covers it while shown.
      setContents(new StackPane(content, getLoadingMask()));
    }
    focusOnFirstField();

    determineLabRequestButtonVisibility(context.getClientConfigurationData(), context.getUserConfiguration());

  }

  private void focusOnFirstField()
  {
    // Headings are labels, so they are skipped; if there are no rows, nothing gets focus.
    ParameterRow firstField = (ParameterRow)getParameterBox().getChildren()
                                                             .stream()
                                                             .filter(child -> child instanceof ParameterRow)
                                                             .findFirst().orElse(null);
    if (firstField != null) {
      getFocusableField(firstField).requestFocus();
    }
  }

  private Node getFocusableField(final ParameterRow parameterRow)
  {
    // A calendar field takes focus through its inner text field.
    if (parameterRow.getValueField() instanceof FXCalendar) {
      return ((FXCalendar)parameterRow.getValueField()).getTextField();
    }
    else {
      return parameterRow.getValueField();
    }
  }

  private void bindBounds()
  {
    // Width is min(65 em, visible width minus 10 em), where the visible width is the owner width
    // capped at the primary screen width; with 65 em = 780 px, 10 em = 120 px and an 800 px owner,
    // it gives min(780, 680) = 680 px.
    DoubleBinding widthBinding = new DoubleBinding() {
      {
        bind(owner.widthProperty());
      }

      @Override
      protected double computeValue()
      {
        double screenWidth = Math.min(owner.getWidth(), Screen.getPrimary().getBounds().getWidth());
        return Math.min(FXTools.scaleEmsToScreen(65), screenWidth - FXTools.scaleEmsToScreen(10));

      }
    };
    // Min and preferred width are bound together so the body keeps this exact width as the owner
    // resizes.
    body.minWidthProperty().bind(widthBinding);
    body.prefWidthProperty().bind(widthBinding);

    // Height is min(75 em, owner height minus 10 em), recomputed whenever the owner height
    // changes.
    DoubleBinding heightBinding = new DoubleBinding() {
      {
        bind(owner.heightProperty());
      }

      @Override
      protected double computeValue()
      {
        return Math.min(FXTools.scaleEmsToScreen(75), owner.getHeight() - FXTools.scaleEmsToScreen(10));
      }
    };
    body.minHeightProperty().bind(heightBinding);
    body.prefHeightProperty().bind(heightBinding);
  }

  private FXPatient getPatient() {
    return patient;
  }

  @Override
  public void setPatient(FXPatient patient) {
    this.patient = patient;
  }

  /**
   * Runs each parent row's rule once after building, so a parent that starts with a default value
   * already hides or shows its children before any edit.
   */
  private void configureChildRowVisibilty(List<FXParameterGroupEntry> entries) {
    entries.stream().filter(entry -> entry.getEntry() instanceof FXResultValue && entry.getEntry().getResultCode().getChildResultCode() != null)
                    .forEach(parentEntry -> {
                      //apply the child row visibility once, in case the parent row
                      //has a default value selected.
                      updateChildRowVisibility((FXResultValue)parentEntry.getEntry());
                    });

  }

  private List<FXParameterGroupEntry> getModel()
  {
    return model;
  }

  @Override
  public void setModel(List<FXParameterGroupEntry> model)
  {
    // Listeners are removed before the box is cleared, because unbindProperties finds rows through
    // the box; the toggle lists are emptied because createLeftRightButton only appends to them.
    if (this.model != null) {
      //remove the listeners and rows of the previous model.
      unbindProperties();
      getParameterBox().getChildren().clear();
      getSaveButton().setDisable(true);
      leftBPToggleButtons.clear();
      rightBPToggleButtons.clear();
    }

    this.model = model;
    // A null model leaves an empty form with Save disabled.
    if (model != null) {
      // Rows must exist before bindProperties and the child visibility pass, which both scan the
      // box.
      createParameterForm(model);
      bindProperties();
      configureChildRowVisibilty(model);
      determineLabRequestButtonVisibility(context.getClientConfigurationData(), context.getUserConfiguration());
      focusOnFirstField();
    }
  }
 
  private void createParameterForm(List<FXParameterGroupEntry> entries)
  {
    List<ParameterRow> rows = new ArrayList<>();
    VBox parameterbox  = getParameterBox();
    entries.forEach(entry -> {
      if (entry.getEntry() instanceof FXResultValue) {
        // Binding managed to visible makes hidden child rows take no space in the VBox.
        final ParameterRow row = new ParameterRow(entry, false, ParameterRow.Visualisation.EXTENDED);
        row.managedProperty().bind(row.visibleProperty());
        parameterbox.getChildren().add(row);

        if ( !row.isCalculatedField()) {
          rows.add(row);
        }
        else {
          // A calculated row gets a calculation only if one is named and its class loads;
          // otherwise it is never filled by setCalculatedValues.
          String calculation = entry.getEntry().getResultCode().getCalculation();
          if ( (StringUtils.isNotEmpty(calculation))){
            // the calculation is the simple name of an implementation class
            try {
              Class<?> calculationClass = Class.forName("be.seldetor.emr.common.lookup.calculations.impl." + calculation);
              // newInstance needs a public no-argument constructor; any failure is logged and the
              // row is still shown.
              ParameterCalculation parameterCalculation = (ParameterCalculation) calculationClass.newInstance();
              parameterCalculations.put(row,parameterCalculation);
            }
            catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
              LOG.log(Level.WARNING, "Cannot instantiate ParameterCalculation class " + calculation, e);
            }
          }
        }

        Button button = row.getLabRequestButton();
        // Only primary clicks act; the buttons of all rows share one menu.
        button.setOnMouseClicked(mouseEvent -> {
          if (mouseEvent.getButton() == MouseButton.PRIMARY) {
            // With exactly one executable, the button hides itself and listeners get a null path;
            // with none or several, the menu opens at the click point.
            if ( getLabRequestExecutables().size() == 1 ) {
              button.setContextMenu(null);
              button.setVisible(false);
              listeners.forEach(listener -> listener.onRunLabRequest(null));
            }
            else {
              ContextMenu labRequestMenu = getLabRequestMenu();
              // Records which button opened the menu so the chosen item can hide that button.
              labRequestMenu.setUserData(button);
              button.setContextMenu(labRequestMenu);
              button.getContextMenu().show(button, mouseEvent.getScreenX(), mouseEvent.getScreenY());
            }
          }
        });
        if ( FXParametersUtility.isAnyBloodPressure(entry) ) {
          // Each blood pressure row gets its own left/right toggle pair.
          row.addExtraControl(createLeftRightButton(entry.getEntry().getCode()));
        }

      }
      else {
        Label label = new Label(((FXResultTitle) entry.getEntry()).getTitle());
        label.getStyleClass().add("bold-text");
        label.setPadding(new Insets(FXConstants.PIXELS_15, 0,0,0));
        parameterbox.getChildren().add(label);
      }
    });
    addBloodPressureFlow();
  }

  private void addBloodPressureFlow() {
    // Both rows must exist, and the systolic field must be a plain TextField, for the auto-advance
    // to be added.
    ParameterRow systolicParameter = findParameterRow(ParametersUtility.CODE_SYSTOLIC_BLOOD_PRESSURE);
    ParameterRow diastolicParameter = findParameterRow(ParametersUtility.CODE_DIASTOLIC_BLOOD_PRESSURE);
    if ((systolicParameter != null) && (diastolicParameter != null)) {
      Node valueField = systolicParameter.getValueField();
      if(valueField instanceof TextField) {
        TextField field = (TextField)valueField;
        // Typing the third character of a systolic value, such as 120, moves focus to the
        // diastolic field; the focus check stops jumps when the text changes from code while
        // another field has focus.
        field.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
          // If we are still focused on the systolic field and 3 characters have been entered, jump to diastole
          if(valueField.isFocused() && newValue.length() == 3) {
            // Deferred so the focus change runs after the current text change finishes.
            Platform.runLater(() -> diastolicParameter.getValueField().requestFocus());
          }
        });
      }
    }

  }

  private HBox createLeftRightButton(Long code)
  {
    // A group per row allows at most one side per row; clicking the selected toggle clears it,
    // which reports NONE.
    ToggleGroup toggleGroup = new ToggleGroup();
    ToggleButton leftToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.left", recordLanguageProperty());
    leftToggle.setToggleGroup(toggleGroup);
    leftToggle.setFocusTraversable(false);
    leftToggle.getStyleClass().add("bloodpressure-toggle-button");
    leftToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.left.mouseover", recordLanguageProperty()));
    leftBPToggleButtons.add(leftToggle);
    ToggleButton rightToggle = I18NControlDecorator.I18N(new ToggleButton(), "paremeters.new.bloodpressure.right", recordLanguageProperty());
    rightToggle.setToggleGroup(toggleGroup);
    rightToggle.setFocusTraversable(false);
    rightToggle.getStyleClass().add("bloodpressure-toggle-button");
    rightToggle.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "paremeters.new.bloodpressure.right.mouseover", recordLanguageProperty()));
    rightBPToggleButtons.add(rightToggle);
    // The first selection comes from the row's own code and is made before the listener below is
    // added, so building the row notifies no one.
    if (FXParametersUtility.isBloodPressureLeft(code)) {
      toggleGroup.selectToggle(leftToggle);
    }
    else  if (FXParametersUtility.isBloodPressureRight(code)) {
      toggleGroup.selectToggle(rightToggle);
    }
    toggleGroup.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
              if (newValue == leftToggle) {
                onBloodPressureSideChosen(BloodPressureSide.LEFT);
              }
              else if (newValue == rightToggle) {
                onBloodPressureSideChosen(BloodPressureSide.RIGHT);
              }
              else {
                onBloodPressureSideChosen(BloodPressureSide.NONE);
              }
            }
    );
    HBox leftRightBtn = new HBox(leftToggle,rightToggle);
    leftRightBtn.setAlignment(Pos.CENTER_RIGHT);
    HBox.setHgrow(leftRightBtn, Priority.NEVER);
    leftRightBtn.setPadding(new Insets(0,0,0,FXConstants.PIXELS_10));
    return leftRightBtn;
  }

  /**
   * true selects each button in its own group; false clears each button's group.
   */
  private void selectBPButtons(List<ToggleButton> toggleButtons, boolean selected) {
    toggleButtons.forEach(btn -> {
      if (selected) {
        btn.getToggleGroup().selectToggle(btn);
      }
      else {
        btn.getToggleGroup().selectToggle(null);
      }
    });
  }

  private void bindProperties()
  {
    // The cast to FXResultValue holds because createParameterForm builds rows only for
    // FXResultValue entries.
    getParameterBox().getChildren().forEach(child -> {
      if (child instanceof ParameterRow) {
        ParameterRow parameter = ((ParameterRow)child);
        parameter.bindProperties();
        FXResultValue resultValue = ((FXResultValue)parameter.getModel().getEntry());
        resultValue.valueProperty().addListener(resultValueListener);
        // Added after the shared listener, so it runs after Save is enabled and calculated rows
        // are recomputed.
        ChangeListener<String> valueListener = (observable, oldValue, newValue) -> updateChildRowVisibility(resultValue);
        resultValue.valueProperty().addListener(valueListener);
        listenersToRemove.put(parameter,valueListener);
      }
    });
  }

  private void unbindProperties()
  {
    // Must run while the rows are still in the box; it removes the same two listeners that
    // bindProperties added.
    getParameterBox().getChildren().forEach(child -> {
      if (child instanceof ParameterRow) {
        ParameterRow parameter = ((ParameterRow)child);
        parameter.unbindProperties();
        FXResultValue resultValue = ((FXResultValue)parameter.getModel().getEntry());
        resultValue.valueProperty().removeListener(resultValueListener);
        resultValue.valueProperty().removeListener(listenersToRemove.remove(parameter));
      }
    });
  }

  private Button getCancelButton()
  {
    if (cancelButton == null) {
      Button button = I18NControlDecorator.I18N(new Button(), "careapproach.preplandiabetes.cancel",
          recordLanguageProperty());
      button.setPrefHeight(FXConstants.PIXELS_30);
      button.setMaxHeight(FXConstants.PIXELS_30);
      // Sends the same onCancel as closing the dialog.
      button.setOnAction(event -> {
        listeners.forEach(l -> l.onCancel());
      });
      button.getStyleClass().addAll("emr-button", "pref-width-8p5");
      button.setGraphic(FXTools.buildCancelGraphic());
      cancelButton = button;
    }
    return cancelButton;
  }

  private Button getSaveButton()
  {
    if (saveButton == null) {
      Button button = I18NControlDecorator.I18N(new Button(), "careapproach.preplandiabetes.save",
              recordLanguageProperty());
      button.setPrefHeight(FXConstants.PIXELS_30);
      button.setMaxHeight(FXConstants.PIXELS_30);
      button.setOnAction(event -> {
        listeners.forEach(l -> l.onSave());
      });
      // Starts disabled; the first value change enables it, and setModel disables it again.
      button.setDisable(true);
      button.getStyleClass().addAll("emr-button");
      button.setGraphic(FXTools.buildSaveGraphic());
      saveButton = button;
    }
    return saveButton;
  }

  private VBox getParameterBox()
  {
    // Holds rows and heading labels in model order; findParameterRow and the other scans read its
    // children.
    if (parameterBox == null) {
      VBox box = new VBox(FXConstants.PIXELS_10);
      box.setAlignment(Pos.TOP_LEFT);
      box.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
      parameterBox = box;
    }
    return parameterBox;
  }

  private void setCalculatedValues() {

    // Calculations are formatted in the record language when it is set, and in the user's language
    // otherwise.
    Locale locale = (getRecordLanguage() != null)
            ? getRecordLanguage().getLocale()
            : context.getUserLanguage().getLocale();


    // Each calculation receives every current value, including values not yet written back to the
    // model.
    for (Map.Entry<ParameterRow, ParameterCalculation> entry : parameterCalculations.entrySet())
    {
      ParameterRow parameterRow = entry.getKey();
      ParameterCalculation calculation = entry.getValue();
      try {
        // A ParseException clears the row, and so does a NoSuchElementException, raised when inputs
        // are missing.
        String value = calculation.calculate(locale, getFilteredParametersWithPreviousValues(), getPatient());
        parameterRow.setValue(value);
      } catch (ParseException | NoSuchElementException e) {
        //parse error or not all the parameters are filled, clear the calculated value
        parameterRow.setValue("");
      }

    }
  }

  /***
   * Returns clones of all result value parameters, each filled with the current field value or,
   * when that is empty, with the previous value shown as prompt text.
   */
  private List<FXParameterGroupEntry> getFilteredParametersWithPreviousValues() {
    // Headings and null entries are dropped; values are then written into the objects returned by
    // clone() rather than into the model list's entries.
    List<FXParameterGroupEntry> parameterGroupEntryClones = getModel().stream()
                          .filter(pge -> pge.getEntry() != null && pge.getEntry() instanceof FXResultValue)
                          .map(pge -> pge.clone())
                          .collect(Collectors.toList());
    //restore values of parameters the user might not have flushed the model with (when the focus did not go out)
    parameterGroupEntryClones.forEach(pge -> {
      Long currentCode = pge.getEntry().getCode();
      ParameterRow field = findParameterRow(currentCode);
      if (field != null) {
        // The field text wins, then the prompt text, then an empty string; for example, an empty
        // field with prompt 80 gives 80.
        String value = StringUtils.isNotEmpty(field.getValue()) ? field.getValue() : StringUtils.isNotEmpty(field.getPromptText()) ? field.getPromptText() : "";
        ((FXResultValue) pge.getEntry()).setValue(value);
      }
    });
    return parameterGroupEntryClones;
  }

  private ParameterRow findParameterRow(Long code) {
    // Linear scan that compares codes with equals, so boxed Longs match by value; returns the
    // first match or null.
    return getParameterBox().getChildren()
            .stream()
            .filter(n -> n instanceof ParameterRow)
            .map(n -> (ParameterRow) n)
            .filter(row -> row.getModel().getEntry().getCode().equals(code))
            .findFirst().orElse(null);
  }

  private List<String> getLabRequestExecutables() {
    // Lazily empty, so before any configuration the click handler sees a size of 0.
    if (labRequestExecutables == null) {
      labRequestExecutables = new ArrayList<>();
    }
    return labRequestExecutables;
  }

  private void setLabRequestExecutables(List<String> labRequestExecutables) {
    this.labRequestExecutables = labRequestExecutables;
    List<MenuItem> labRequestMenuItems = getLabRequestMenu().getItems();
    // The menu is rebuilt from scratch on every call, so items from earlier calls do not pile up.
    labRequestMenuItems.clear();
    for(String executablePath : labRequestExecutables) {
      String executableFileName = new File(executablePath).getName();
      // The name is the file name without its last extension; for example, /apps/lab.url gives
      // lab.
      String executableName = executableFileName.substring(0, executableFileName.lastIndexOf("."));
      LabRequestMenuItem menuItem = new LabRequestMenuItem(executableName, executablePath);

      // For .url entries, the label is translated from the message key webbasedlabrequest plus the
      // name, in the record language when set; other executables show the bare name.
      Function<Language, String> textFunction = language -> {
        if (executablePath.endsWith(".url")) {
          if (language != null) {
            return I18NUtility.getMessageForLanguage("webbasedlabrequest." + executableName, language);
          }
          else {
            return I18NUtility.getMessage("webbasedlabrequest." + executableName);
          }

        }
        else {
          return executableName;
        }
      };

      I18NControlDecorator.I18N(menuItem, textFunction, recordLanguageProperty());
      // Hides the button the menu was opened from, then passes the chosen path to listeners.
      menuItem.setOnAction(event -> {
        //hide the lab request button the menu was opened from
        if (getLabRequestMenu().getUserData() != null) {
          ((Button) getLabRequestMenu().getUserData()).setVisible(false);
        }
        listeners.forEach(listener -> listener.onRunLabRequest(executablePath));
      });
      labRequestMenu.getItems().add(menuItem);
    }
  }

  private void determineLabRequestButtonVisibility(FXClientConfigurationData clientConfigurationData, FXUserConfiguration userConfiguration) {
    List<FXParameterGroupEntry> model = getModel();
    // Does nothing until there is a non-empty model whose first entry has a patient.
    if (CollectionUtils.isNotEmpty(model) && model.get(0).getPatient() != null) {
      boolean labRequestEnabled = LabResultUtils.isLabRequestEnabled(clientConfigurationData, userConfiguration);
      if (labRequestEnabled) {
        // The folder is passed only when the client configuration enables lab requests and names a
        // non-blank folder; otherwise null is passed.
        String labRequestExecutables = (clientConfigurationData.getLabRequestEnabled() && StringUtils.isNotBlank(clientConfigurationData.getLabRequestExeFolder()))
                ? clientConfigurationData.getLabRequestExeFolder()
                : null;
        setLabRequestExecutables(LabResultUtils.getAllLabRequestApps(labRequestExecutables, userConfiguration));
      }
      // Only rows for lab values have their button shown or hidden.
      setLabRequestButtonsVisible(labRequestEnabled);
    }
  }

  private void setLabRequestButtonsVisible(boolean visible) {
    getParameterBox().getChildren().forEach(node -> {
      if (node instanceof ParameterRow) {
        ParameterRow pane = (ParameterRow)node;
        if (pane.isLabValue()) {
          pane.setLabRequestButtonVisible(visible);
        }
      }
    });
  }

  private ContextMenu getLabRequestMenu() {
    if (labRequestMenu == null) {
      labRequestMenu = new ContextMenu();
    }
    return labRequestMenu;
  }

  private LoadingMask getLoadingMask() {
    if(loadingMask == null) {
      loadingMask = new LoadingMask();
    }
    return loadingMask;
  }


  private void updateChildRowVisibility(FXResultValue resultValue) {
    ResultCode resultCode = resultValue.getResultCode();
    // A blank value falls back to the row's prompt text, so a previous value shown as the prompt
    // also decides child visibility.
    String selectedValue = StringUtils.isBlank(resultValue.getValue()) ? findParameterRow(resultCode.getId()).getPromptText() : resultValue.getValue();
    if (resultCode.getChildResultCode() != null) {
      // The children are the model entries whose parent result code equals this code.
      List<ResultCode> childResultCodes = getModel().stream()
              .filter(entry -> (entry.getEntry() instanceof FXResultValue) && resultCode.equals(entry.getEntry().getResultCode().getParentResultCode()))
              .map(entry -> entry.getEntry().getResultCode())
              .collect(Collectors.toList());
      childResultCodes.forEach(childResultCode -> {
        ParameterRow childRow = findParameterRow(childResultCode.getId());
        if (childRow != null) {
          // StringUtils.contains is a substring test, so if the parent values are 1,2 then a
          // selected value of 1 or 2 shows the child row.
          if (StringUtils.isNotBlank(selectedValue) && StringUtils.contains(childResultCode.getParentResultValues(), selectedValue)) {
            childRow.setVisible(true);
          }
          else {
            // A hidden child is also emptied, so no stale value is kept for it.
            childRow.setValue("");
            childRow.setVisible(false);
          }
        }
      });
    }
  }


}
