/*
 * A table of incapacity periods with a selection checkbox column and read-only columns for period
 * type, reason, start date, end date and inability percentage, whose headers and placeholder are
 * labelled in the record language. Each checkbox is bound two ways to its period's selected
 * property. The shared listener marks the pane dirty whenever a checkbox becomes checked. The
 * dirty flag starts as true, and here only a setDirty(false) call clears it. Pressing Space
 * toggles the selected state of the highlighted row.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;

import java.util.Arrays;
import java.util.Date;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;

public class FXAddIncapacityPeriodDetailsPane extends PercentageTableView<FXPeriod> {

   /**
    * Nothing binds this property here; callers set it through setRecordLanguage. The headers, the
    * placeholder and the translated cell text read it.
    */
   private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
   /**
    * Starts as true, so the pane counts as dirty before any checkbox is touched.
    */
   private final BooleanProperty dirtyProperty = new SimpleBooleanProperty(this, "dirty", true);

   /**
    * One listener is shared by every row checkbox. Only a change to checked sets dirty; unchecking
    * leaves the flag as it is.
    */
   private final ChangeListener<Boolean> checkboxChangeListener = (observable, oldValue, newValue) -> {
      if (newValue) {
         setDirty(true);
      }
   };

   public FXAddIncapacityPeriodDetailsPane() {
      buildTableView();
   }

   public Language getRecordLanguage() {
      return recordLanguageProperty.get();
   }

   public void setRecordLanguage(final Language recordLanguage) {
      this.recordLanguageProperty.set(recordLanguage);
   }

   public boolean isDirty() {
      return dirtyProperty.get();
   }

   public void setDirty(final boolean dirty) {
      dirtyProperty.set(dirty);
   }

   public BooleanProperty dirtyProperty() {
      return dirtyProperty;
   }

   protected ObjectProperty<Language> recordLanguageProperty() {
      return recordLanguageProperty;
   }

   private void buildTableView() {

      PercentageTableColumn<FXPeriod, FXPeriod> checkBoxColumn = new PercentageTableColumn<>();
      // The cell value is the row item itself, so the cell can bind its checkbox to that item's
      // selected property.
      checkBoxColumn.setCellValueFactory(cellData -> new SimpleObjectProperty<>(cellData.getValue()));
      checkBoxColumn.setCellFactory(column -> new TableCellBase<FXPeriod, FXPeriod>() {
         @Override
         public void updateNonEmpty(final FXPeriod item) {
            super.updateNonEmpty(item);
            // A new checkbox is made and bound each time the cell is updated with an item, and it
            // is kept out of focus traversal so Space goes to the table's key handler.
            CheckBox checkBox = new CheckBox();
            checkBox.setFocusTraversable(false);
            checkBox.selectedProperty().addListener(checkboxChangeListener);
            bindBidirectional(checkBox.selectedProperty(), item.selectedProperty());
            setGraphic(checkBox);
         }
      });
      // The column widths are 3, 15, 23, 23, 23 and 10 percent, which add up to 97 percent.
      checkBoxColumn.setPercentWidth(3.0d);
      checkBoxColumn.setSortable(false);

      PercentageTableColumn<FXPeriod, String> sickLeavePeriodTypeColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                                    "lettertemplates.incapacityPeriod.popup.title.table.sickLeavePeriodType",
                                                                                                    recordLanguageProperty());
      sickLeavePeriodTypeColumn.setCellValueFactory(cellData -> {
         SickLeavePeriodType sickLeavePeriodType = cellData.getValue().getSickLeavePeriodType();
         // A period without a type shows an empty cell and skips the translation lookup.
         if (sickLeavePeriodType == null) {
            return new SimpleStringProperty();
         }
         // The type is translated with the record language that applies when the cell value is
         // created.
         SimpleStringProperty simpleStringProperty = new SimpleStringProperty(I18NUtility.getMessageForLanguage(sickLeavePeriodType,
                                                                                                                getRecordLanguage()));
         return SyncProperties.sync(simpleStringProperty);
      });
      sickLeavePeriodTypeColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
      sickLeavePeriodTypeColumn.setPercentWidth(15d);
      sickLeavePeriodTypeColumn.setSortable(false);

      PercentageTableColumn<FXPeriod, String> reasonColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                       "lettertemplates.incapacityPeriod.popup.title.table.reason",
                                                                                       recordLanguageProperty());
      reasonColumn.setCellValueFactory(cellData -> {
         SimpleStringProperty simpleStringProperty = new SimpleStringProperty(I18NUtility.getMessageForLanguage(cellData.getValue()
                                                                                                                        .getReason(),
                                                                                                                 getRecordLanguage()));
         return SyncProperties.sync(simpleStringProperty);
      });
      reasonColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
      reasonColumn.setPercentWidth(23);
      reasonColumn.setSortable(false);

      PercentageTableColumn<FXPeriod, Date> startDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                        "lettertemplates.incapacityPeriod.popup.title.table.startDate",
                                                                                        recordLanguageProperty());
      // The start date comes from actionDateProperty and the end date from dateToProperty.
      startDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().actionDateProperty()));
      startDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
      startDateColumn.setPercentWidth(23);
      startDateColumn.setSortable(false);



      PercentageTableColumn<FXPeriod, Date> endDateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                      "lettertemplates.incapacityPeriod.popup.title.table.endDate",
                                                                                      recordLanguageProperty());
      endDateColumn.setCellValueFactory(cellData -> SyncProperties.sync(cellData.getValue().dateToProperty()));
      endDateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateCell());
      endDateColumn.setPercentWidth(23);
      endDateColumn.setSortable(false);


      PercentageTableColumn<FXPeriod, String> percentageColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
                                                                                           "lettertemplates.incapacityPeriod.popup.title.table.inability",
                                                                                           recordLanguageProperty());
      percentageColumn.setCellValueFactory(cellData -> {
         // The percentage is shown with a percent sign, so 50 appears as "50%"; a null value gives
         // an empty cell.
         if (cellData.getValue().getInabilityPercentage() != null) {
            return SyncProperties.sync(new SimpleStringProperty(cellData.getValue().getInabilityPercentage() + "%"));
         }
         return SyncProperties.sync(new SimpleStringProperty());
      });
      percentageColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
      percentageColumn.setPercentWidth(10);
      percentageColumn.setSortable(false);

      getColumns().addAll(Arrays.asList(checkBoxColumn,
                                        sickLeavePeriodTypeColumn,
                                        reasonColumn,
                                        startDateColumn,
                                        endDateColumn,
                                        percentageColumn));

      setPlaceholder(I18NControlDecorator.I18N(new Label(),
                                               "application.table.empty.message",
                                               recordLanguageProperty()));

      // Space flips the selected flag of the highlighted row. When that row's checkbox is showing,
      // the bidirectional binding passes the change to it, and a change to checked marks the pane
      // dirty.
      setOnKeyPressed(e -> {
         if (e.getCode() == KeyCode.SPACE) {
            // The selection model holds FXPeriod rows, which are used here through the
            // FXPatientRecordItem type; when no row is selected the result is null and the key
            // press is ignored.
            FXPatientRecordItem item = getSelectionModel().getSelectedItem();
            if (item != null) {
               item.setSelected(!item.getSelected());
            }
         }
      });
   }

}
