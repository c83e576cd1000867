/*
 * Abstract panel for one block of patient data, made of a title with either a last-updated line or
 * an updating indicator, a row of buttons, and a bordered center area. The constructor builds
 * these parts in that order. It asks the subclass for its buttons, its content and whether the
 * last-updated line is shown. Every text built through I18NControlDecorator with
 * recordLanguageProperty follows that property, so setting the record language relabels the title,
 * buttons, tooltips and messages. Registered listeners are told each time the panel's visibility
 * changes.
 */
package be.seldetor.emr.client.controls;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.MemberDataBoxListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * This is a general panel type that will display a set of specific data of a patient (eg. Insurance data, Social security data, Medication data, Vaccination data, ...).
 * In the title <i>title</i> is displayed. Under the title the <i>lastUpdated</i> will be shown. If there is ongoing update the indicator will be shown (animating)
 * instead of the last updated.
 * Buttons can be added to the button box of the panel. A button can be (un)visible when needed.
 * The content node will be displayed in the center.
 */
public abstract class MemberDataBox extends VBox implements HasListeners<MemberDataBoxListener> {
   
   protected static final String OVERVIEW_DETAILS_LABEL = "overview-details-label";
   private static final String EMR_BUTTON = "emr-button";
   
   protected final AccessManager accessManager;
   protected final Context context;
   
   protected final HBox buttonBox;
   
   /**
    * Insertion-ordered set: adding the same listener twice keeps one entry, and listeners are
    * notified in the order they were registered.
    */
   private final Collection<MemberDataBoxListener> memberDataBoxListeners = new LinkedHashSet<>();
   /**
    * May hold null; setLastUpdated then uses the default-language message instead of a
    * language-specific one.
    */
   private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
   private final HBox updateIndicatorBox = new HBox();
   private final Label lastUpdatedLabel;
   
   public MemberDataBox(final String title, final AccessManager accessManager, final Context context) {
      // Double.NEGATIVE_INFINITY is the value of Region.USE_PREF_SIZE, so the panel never grows
      // taller than its preferred height.
      this.setMaxHeight(Double.NEGATIVE_INFINITY);
      this.accessManager = accessManager;
      this.context = context;
      
      Label titleLabel = I18NControlDecorator.I18N(new Label(), title, recordLanguageProperty());
      titleLabel.getStyleClass().add("insurance-overview-template-title-label");
      
      updateIndicatorBox.setSpacing(FXConstants.PIXELS_5);
      updateIndicatorBox.setVisible(false);
      
      buttonBox = new HBox();
      
      lastUpdatedLabel = new Label();
      lastUpdatedLabel.getStyleClass().addAll("italic-text");
      
      HBox lastUpdated = buildLastUpdatedBox(updateIndicatorBox, lastUpdatedLabel);
      
      // An invisible node stays managed, so the hidden line still keeps its layout space.
      if (!isLastUpdatedDisplayed()) {
         lastUpdated.setVisible(false);
      }
      
      BorderPane titlePane = new BorderPane();
      VBox vBox = new VBox(titleLabel, lastUpdated);
      titlePane.setLeft(vBox);
      titlePane.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
      
      getChildren().add(titlePane);
      
      BorderPane bottomPane = buildBottomPane();
      getChildren().add(bottomPane);
      
      BorderPane centerPane = new BorderPane();
      centerPane.getStyleClass().add("grey-border");
      centerPane.setPadding(new Insets(FXConstants.PIXELS_5, 0, FXConstants.PIXELS_5, 0));
      // getContent, like getButtons and isLastUpdatedDisplayed, runs while this constructor is
      // executing and before any subclass constructor body. Implementations therefore cannot rely
      // on fields that the subclass sets in its own constructor.
      centerPane.setCenter(getContent());
      getChildren().add(centerPane);
      
      this.setPadding(new Insets(FXConstants.PIXELS_5, FXConstants.PIXELS_15, FXConstants.PIXELS_5, FXConstants.PIXELS_15));
      
      // Fires on every change of this panel's own visible flag; a parent's visibility does not
      // trigger it.
      visibleProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> memberDataBoxListeners.forEach(listener -> listener.onVisibilityChanged()));
   }
   
   public Language getRecordLanguage() {
      return recordLanguageProperty.get();
   }
   
   public void setRecordLanguage(final Language recordLanguage) {
      recordLanguageProperty.set(recordLanguage);
   }
   
   /**
    * Shows either the updating indicator or the last-updated label, never both. The spinner's
    * visibility is bound to the indicator box, so it is shown only while the box is.
    */
   public void setUpdateIndicatorVisible(final boolean visible) {
      updateIndicatorBox.setVisible(visible);
      this.lastUpdatedLabel.setVisible(!visible);
   }
   
   public void setLastUpdated(final Date lastUpdated) {
      // With a date, the label text is bound through I18NControlDecorator to a function of the
      // record language. For example, with a null language the text is the default-language
      // message followed by the date in European format.
      if (lastUpdated != null) {
         Function<Language, String> textFunction = language -> {
            if (language == null) {
               return I18NUtility.getMessage("Insurance.overview.lastupdated") + " " + DateTimeUtils.toEuropeanDate(lastUpdated, null);
            } else {
               return I18NUtility.getMessageForLanguage("Insurance.overview.lastupdated", language) + " " + DateTimeUtils.toEuropeanDate(lastUpdated, null);
            }
         };
         
         I18NControlDecorator.I18N(getLastUpdatedLabel(), textFunction, recordLanguageProperty());
      }
      else {
         // The text may still be bound from an earlier date, and a bound text property rejects
         // setText, so it is unbound first.
         getLastUpdatedLabel().textProperty().unbind();
         getLastUpdatedLabel().setText("");
      }
   }
   
   public void addListener(final MemberDataBoxListener listener) {
      memberDataBoxListeners.add(listener);
   }
   
   public void removeListener(final MemberDataBoxListener listener) {
      memberDataBoxListeners.remove(listener);
   }
   
   protected BorderPane buildBottomPane() {
      // Button pane
      BorderPane bottomPane = new BorderPane();
      // The subclass supplies its buttons once, at construction; updateButtons replaces them
      // later.
      buttonBox.setAlignment(Pos.CENTER_RIGHT);
      buttonBox.setSpacing(FXConstants.PIXELS_5);
      List<Button> buttons = getButtons();
      buttonBox.getChildren().addAll(buttons);
      
      bottomPane.setLeft(buttonBox);
      bottomPane.setPadding(new Insets(0, 0, FXConstants.PIXELS_5, 0));
      return bottomPane;
   }
   
   protected GridPane buildGridPane() {
      // Two-column form layout: the first column is 45% wide and right-aligns its cells, and the
      // second takes the remaining 55%.
      ColumnConstraints col1 = new ColumnConstraints();
      col1.setHalignment(HPos.RIGHT);
      col1.setPercentWidth(45);
      
      ColumnConstraints col2 = new ColumnConstraints();
      col2.setPercentWidth(55);
      
      GridPane gridPane = new GridPane();
      gridPane.setHgap(FXConstants.PIXELS_15);
      gridPane.setVgap(FXConstants.PIXELS_15);
      gridPane.setPadding(new Insets(FXConstants.PIXELS_15, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_5));
      gridPane.getColumnConstraints().addAll(col1, col2);
      
      return gridPane;
   }
   
   protected Button createButton(final String labelTranslationKey) {
      Button button = I18NControlDecorator.I18N(new Button(), labelTranslationKey, recordLanguageProperty());
      button.getStyleClass().addAll(EMR_BUTTON);
      button.setPrefHeight(FXConstants.PIXELS_26);
      button.setMaxHeight(FXConstants.PIXELS_26);
      // Because managed is bound to visible, a hidden button gives up its space in the row instead
      // of leaving a gap.
      button.managedProperty().bind(button.visibleProperty());
      // The tooltip shows the same translated text as the button label.
      button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), labelTranslationKey, recordLanguageProperty()));
      return button;
   }
   
   protected abstract boolean isLastUpdatedDisplayed();
   
   protected abstract List<Button> getButtons();
   
   /**
    * Clears the whole row first, so callers must pass the complete set of buttons to show.
    */
   protected void updateButtons(final Button... buttons) {
      buttonBox.getChildren().clear();
      buttonBox.getChildren().addAll(buttons);
   }
   
   protected abstract Node getContent();
   
   protected ObjectProperty<Language> recordLanguageProperty() {
      return recordLanguageProperty;
   }
   
   protected Label buildMissingDataLabel(final String key) {
      // This text follows later changes of the record language.
      final Label label = I18NControlDecorator.I18N(new Label(), key, recordLanguageProperty());
      label.setPadding(new Insets(FXConstants.PIXELS_5));
      label.setWrapText(true);
      return label;
   }
   
   protected Label buildDataErrorLabel(final String key) {
      final Label errorLabel = new Label();
      errorLabel.getStyleClass().add("error-text");
      // Unlike buildMissingDataLabel, this text is resolved once, with the record language at call
      // time, and does not follow later language changes.
      errorLabel.setText(I18NUtility.getMessageForLanguage(key, getRecordLanguage()));
      errorLabel.setPadding(new Insets(FXConstants.PIXELS_5));
      errorLabel.setWrapText(true);
      return errorLabel;
   }
   
   private HBox buildLastUpdatedBox(final HBox updateIndicatorBox, final Label lastUpdatedLabel) {
      // Last updated box
      
      Tooltip lastUpdatedTooltip = new Tooltip();
      // The tooltip mirrors the label text, so it always shows the current last-updated text.
      lastUpdatedTooltip.textProperty().bind(lastUpdatedLabel.textProperty());
      lastUpdatedLabel.setTooltip(lastUpdatedTooltip);
      
      FXProgressIndicator progressIndicator = new FXProgressIndicator();
      progressIndicator.setMaxSize(20, 20);
      progressIndicator.visibleProperty().bind(updateIndicatorBox.visibleProperty());
      
      updateIndicatorBox.getChildren().addAll(
            progressIndicator,
            I18NControlDecorator.I18N(new Label(), "Insurance.overview.updating", recordLanguageProperty()));
      
      HBox lastUpdatedBox = new HBox();
      lastUpdatedBox.setAlignment(Pos.CENTER_RIGHT);
      lastUpdatedBox.setPadding(new Insets(0, 0, 0, FXTools.scaleEmsToScreen(5.0 / 3)));
      // The indicator box and the label share one row, and setUpdateIndicatorVisible decides which
      // of them is visible.
      lastUpdatedBox.getChildren().addAll(
            new ClipContainer(updateIndicatorBox),
            new ClipContainer(lastUpdatedLabel));
      
      return lastUpdatedBox;
   }
   
   private Label getLastUpdatedLabel() {
      return lastUpdatedLabel;
   }
}
