/*
 * Shows a read-only details panel for one planned item: a title bar with a confidentiality icon, a
 * scrollable grid of labelled properties, an optional table of sent letters, and a bottom row of
 * send-letter, edit and delete buttons. The whole layout is built once in the constructor, and the
 * pieces that may appear or disappear are created lazily and then reused. setModel swaps the
 * displayed item: it detaches the assistant row and the reminder table, unbinds the previous item,
 * and then binds the label texts of the new one. Episodes, health approaches and the record
 * language are read while binding, so callers set them before setModel for them to affect the
 * linked health approaches and the translated recurrence and status text.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.emr.client.utils.FXUserUtility.getUserNameString;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.buildLinkedHealthApproachBox;
import static be.seldetor.emr.client.view.javafx.FXApplicationUtility.updateConfidentialityIcon;
import static be.seldetor.emr.client.view.javafx.FXUtils.buildNonBlurryScrollPane;
import static be.seldetor.emr.common.utils.I18NUtility.getMessageForLanguage;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_100;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_155;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_50;
import static be.seldetor.javafx.util.FXConstants.PIXELS_55;
import static be.seldetor.javafx.util.FXTools.getLabel;
import static javafx.collections.FXCollections.observableList;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;

import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.javafx.vaccination.FXVaccinationSchemaBox;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.util.FXConstants;

import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Circle;

import org.apache.commons.lang3.StringUtils;

/**
 * Lives as long as the view and is reused across items, so every binding made for one item is
 * undone in unbindProperties before the next item is bound.
 */
public class FXPlanningOverviewDetailsPane extends BorderPane {

   /**
    * Drives every I18N-decorated label, column header and tooltip. It is declared first, but no
    * field initializer below reads it; only the constructor and lazy getters do, once it exists.
    */
   private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

   private final Label titleLabel = buildTitleLabel();
   private final Label confidentiality = buildConfidentiality();
   private final Label typeLabel = buildTypeLabel();
   private final Label plannedDateLabel = buildPlannedDateLabel();
   private final Label completionDateLabel = buildCompletionDateLabel();
   private final Label additionalInfoLabel = buildAdditionalInfoLabel();
   private final Label recurrenceLabel = buildRecurrenceLabel();
   private final Label authorLabel = buildAuthorLabel();
   private final Label statusLabel = buildStatusLabel();
   private final Label ownerLabel = buildOwnerLabel();

   /**
    * Holds the statusIcon circle as its graphic, set by the status binding each time it
    * recomputes.
    */
   private final Label statusIconlabel = new Label();
   private final Label assistantLabel = new Label();

   /**
    * One shared circle, restyled by FXPlanningOverview.buildStatusTypeIcon whenever the status
    * changes.
    */
   private final Circle statusIcon = new Circle(PIXELS_5);
   /**
    * Empty until the first reminder arrives, then holds the reminder table layout; setModel
    * empties it again.
    */
   private final StackPane reminderPane = new StackPane();

   /**
    * The false argument is passed as given; the box receives its entries from setModel and its
    * language from setRecordLanguage.
    */
   private final FXVaccinationSchemaBox vaccinationSchemaBox = new FXVaccinationSchemaBox(false);

   /**
    * Both lists are only read inside bindProperties, to build the linked health approach boxes.
    */
   private final ListProperty<FXEpisode> episodes = new SimpleListProperty<>(this, "episodes");
   private final ListProperty<FXHealthApproach> healthApproaches = new SimpleListProperty<>(this, "healthApproaches");

   private HBox statusBox;
   private HBox ownerHBox;
   private VBox linkBox;

   private Button sendLetterButton;
   private Button editButton;
   private Button deleteButton;

   private GridPane reminderTableLayout;
   private TableView<FXReminderOnPlannedItem> reminderTable;

   private GridPane completionDateRow;
   private GridPane vaccinationSchemaRow;

   /**
    * Wraps optionalGridPane so that the assistant row can be removed from the view and added back
    * for each model.
    */
   private ClipContainer assitantClipContainer;

   private GridPane optionalGridPane;

   /**
    * The item currently bound, or null; setModel compares it by reference to skip rebinding the
    * same instance.
    */
   private FXPlannedItem model;

   public FXPlanningOverviewDetailsPane() {
      getStyleClass().add("overview-details-contentspane");
      // Caps the title at 36 pixels (25 plus 11), so a long title cannot push the header taller.
      titleLabel.setMaxHeight(25d + 11d);
      this.setTop(new BorderPane(titleLabel, null, confidentiality, null, null));
      BorderPane.setAlignment(titleLabel, Pos.CENTER_LEFT);
      // Building the button box here also creates the three lazy buttons, so their getters return
      // the same instances the layout shows.
      this.setBottom(buildButtonBox());

      // buildPropertyPane must run before any setModel call, because it creates
      // assitantClipContainer and optionalGridPane, which setModel dereferences.
      VBox centerBox = new VBox(buildPropertyPane(), reminderPane);
      ScrollPane centerPane = buildNonBlurryScrollPane();
      centerPane.setContent(centerBox);
      centerPane.getStyleClass().add("scroll-pane-transparentbg");
      // Fitting to both sizes stretches the content to the viewport, so the grid keeps its full
      // width.
      centerPane.setFitToHeight(true);
      centerPane.setFitToWidth(true);
      this.setCenter(centerPane);
   }

   /**
    * Lazy, so the first caller (the constructor, through buildButtonBox) creates it and callers
    * after that receive the same button to attach actions to.
    */
   public Button getEditButton() {
      if (editButton == null) {
         Button button = new Button();
         button.getStyleClass().addAll("overview-action-button", "edit-button");
         button.setTooltip(I18N(new Tooltip(), "planning.details.edit", recordLanguageProperty()));
         editButton = button;
      }

      return editButton;
   }

   public Button getSendLetterButton() {
      if (sendLetterButton == null) {
         // The caption and the tooltip use the same message key and follow recordLanguageProperty
         // together.
         Button button = I18N(new Button(), "planning.overview.details.sendletter", recordLanguageProperty());
         button.getStyleClass().addAll("emr-button");
         button.setGraphic(getLabel("ui-icon-send"));
         button.setPrefHeight(PIXELS_30);
         button.setGraphicTextGap(10);
         button.setTooltip(I18N(new Tooltip(), "planning.overview.details.sendletter", recordLanguageProperty()));

         sendLetterButton = button;
      }

      return sendLetterButton;
   }

   public Button getDeleteButton() {
      if (deleteButton == null) {
         Button button = new Button();
         // The fixed id lets styling or lookups find the delete button by id.
         button.setId("DELETE_BUTTON");
         button.getStyleClass().addAll("overview-action-button", "delete-button");
         button.setTooltip(I18N(new Tooltip(), "planning.details.delete", recordLanguageProperty()));

         deleteButton = button;
      }

      return deleteButton;
   }

   /**
    * Passing the same instance again is a no-op, so a repeated call does not tear down and rebuild
    * the bindings. Passing null clears the view and leaves nothing bound.
    */
   public void setModel(final FXPlannedItem plannedItem) {
      if (model == plannedItem) {
         return;
      }

      // Removed on every switch; bindProperties puts it back only when the new item has an
      // assistant, so the row is hidden for items without one.
      assitantClipContainer.getChildren().remove(optionalGridPane);

      // Drops the reminder table from view, while its items stay until setReminders or addReminder
      // changes them; the next non-empty setReminders or any addReminder shows it again.
      reminderPane.getChildren().clear();
      vaccinationSchemaBox.setModel(null);

      // Unbinding first also clears the link box; without it the new item's links would be
      // appended after the old ones.
      if (model != null) {
         unbindProperties();
      }
      model = plannedItem;
      if (plannedItem != null) {
         bindProperties(plannedItem);
         // The box gets the new entries only after bindProperties, which has already set the row's
         // visibility from the same list.
         vaccinationSchemaBox.setModel(plannedItem.getRepetitionSchemeEntries());
      } else {
         for (Label label : Arrays.asList(titleLabel, typeLabel, plannedDateLabel, completionDateLabel, additionalInfoLabel, recurrenceLabel, authorLabel, statusLabel, ownerLabel, assistantLabel)) {
            label.setText(null);
         }
         statusIconlabel.setGraphic(null);
      }

   }

   /**
    * Replaces the table contents. A null list leaves the table empty, and an empty list never
    * attaches the layout, although a layout already attached stays visible with the placeholder
    * message.
    */
   public void setReminders(final List<FXReminderOnPlannedItem> reminders) {
      TableView<FXReminderOnPlannedItem> table = getRemindersTable();
      table.getItems().clear();

      if (reminders != null) {
         table.getItems().addAll(reminders);
         // The emptiness check on the pane stops the layout from being added twice when reminders
         // are set repeatedly for the same item.
         if (!reminders.isEmpty() && reminderPane.getChildren().isEmpty()) {
            reminderPane.getChildren().add(getReminderTableLayout());
         }
      }
   }

   public void addReminder(final FXReminderOnPlannedItem reminder) {
      // Inserts at index 0 so the newest reminder shows at the top, before any sorting the user
      // applies.
      this.getRemindersTable().getItems().add(0, reminder);
      // Unlike setReminders, this attaches the layout even when the table held nothing before.
      if (reminderPane.getChildren().isEmpty()) {
         reminderPane.getChildren().add(getReminderTableLayout());
      }
   }

   public List<FXEpisode> getEpisodes() {
      return episodes.get();
   }

   public void setEpisodes(final List<FXEpisode> episodes) {
      // FXCollections.observableList wraps the given list rather than copying it, so later changes
      // to the caller's list show through; null clears the property.
      this.episodes.set(episodes != null ? observableList(episodes) : null);
   }

   public ListProperty<FXEpisode> episodesProperty() {
      return episodes;
   }

   public List<FXHealthApproach> getHealthApproaches() {
      return healthApproaches.get();
   }

   public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
      this.healthApproaches.set(healthApproaches != null ? observableList(healthApproaches) : null);
   }

   public ListProperty<FXHealthApproach> healthApproachesProperty() {
      return healthApproaches;
   }

   public Language getRecordLanguage() {
      return recordLanguageProperty.get();
   }

   /**
    * The vaccination box keeps its own language, so it has to be pushed here as well as into the
    * property the I18N bindings follow.
    */
   public void setRecordLanguage(final Language recordLanguage) {
      recordLanguageProperty.set(recordLanguage);
      vaccinationSchemaBox.setRecordLanguage(recordLanguage);
   }

   /**
    * Lazily builds a two-row grid: a 15 pixel fixed header with the blue bottom border, and a
    * table row of at least 155 pixels that absorbs all extra height.
    */
   protected GridPane getReminderTableLayout() {
      if (reminderTableLayout == null) {
         ColumnConstraints column0 = new ColumnConstraints();
         column0.setHgrow(Priority.ALWAYS);

         RowConstraints row0 = new RowConstraints();
         row0.setMinHeight(PIXELS_15);
         row0.setMaxHeight(PIXELS_15);

         RowConstraints row1 = new RowConstraints();
         row1.setMinHeight(PIXELS_155);
         row1.setValignment(VPos.TOP);
         row1.setVgrow(Priority.ALWAYS);

         Label cabinetDataLabel = I18N(new Label(), "planning.overview.details.sentletters", recordLanguageProperty());
         cabinetDataLabel.getStyleClass().add("overview-details-label");
         HBox header = new HBox(cabinetDataLabel);
         header.getStyleClass().add("gridBottomBlueBorder");

         GridPane table = new GridPane();
         table.setPadding(new Insets(0, 0, 0, 0));
         table.getStyleClass().add("overview-details-gridpane");

         table.getColumnConstraints().add(column0);
         table.getRowConstraints().addAll(row0, row1);

         table.add(header, 0, 0);
         table.add(getRemindersTable(), 0, 1);

         reminderTableLayout = table;
      }
      return reminderTableLayout;
   }

   /**
    * Built once, wrapped in a ClipContainer by buildPropertyPane, and shown or hidden per item by
    * bindProperties depending on whether a completion date exists.
    */
   protected GridPane getCompletionDateRow() {
      if (completionDateRow == null) {
         GridPane gridPane = buildPropertyGrid(FXConstants.PIXELS_26);

         gridPane.addRow(0, buildOverviewPaneLabel("planning.overview.details.completiondate"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), completionDateLabel);

         completionDateRow = gridPane;
      }

      return completionDateRow;
   }

   /**
    * Lazily creates the sent-letters table with title, receiver and date columns, sharing it with
    * getReminderTableLayout and the reminder setters.
    */
   protected TableView<FXReminderOnPlannedItem> getRemindersTable() {
      if (reminderTable == null) {
         PercentageTableColumn<FXReminderOnPlannedItem, String> titleCol = new PercentageTableColumn<FXReminderOnPlannedItem, String>();
         I18N(titleCol, "planning.overview.details.sentletters.title", recordLanguageProperty());
         titleCol.setCellFactory(c -> QuaroMexCellFactories.createSimpleTooltipCell());
         titleCol.setPercentWidth(50.0);
         titleCol.setMinWidth(PIXELS_100);
         titleCol.setCellValueFactory(c -> {
            FXReminderOnPlannedItem plannedItem = c.getValue();

            // Returns the letter's free text property directly, so the cell follows edits to that
            // text; a reminder without a letter is not handled here.
            return plannedItem != null ? plannedItem.getLetter().freeTextContentProperty() : null;
         });

         PercentageTableColumn<FXReminderOnPlannedItem, String> receiverCol = new PercentageTableColumn<FXReminderOnPlannedItem, String>();
         I18N(receiverCol, "planning.overview.details.sentletters.receiver", recordLanguageProperty());
         receiverCol.setCellFactory(c -> QuaroMexCellFactories.createSimpleTooltipCell());
         receiverCol.setPercentWidth(50.0);
         receiverCol.setMinWidth(PIXELS_50);
         // Joins the receivers with ", " and no separator before the first. For example, two
         // receivers, one with an institution name and one with only a first and a last name, give
         // "Institution, First Last " with the trailing space from getLetterReceiverName.
         receiverCol.setCellValueFactory(c -> {
            StringBuilder sb = new StringBuilder("");
            boolean first = true;
            for (FXLetterReceiver receiver : c.getValue().getLetter().getLetterReceivers()) {
               if (!first) {
                  sb.append(", ");
               }
               sb.append(this.getLetterReceiverName(receiver.getLocation()));
               first = false;
            }
            // A new property built at call time, so the receiver text does not update if the
            // receivers change after the cell was filled.
            return new SimpleStringProperty(sb.toString());
         });

         PercentageTableColumn<FXReminderOnPlannedItem, MaskedDate> dateCol = new PercentageTableColumn<FXReminderOnPlannedItem, MaskedDate>();
         I18N(dateCol, "planning.overview.details.sentletters.date", recordLanguageProperty());
         dateCol.setCellFactory(c -> QuaroMexCellFactories.createMaskedDateCell());
         dateCol.setPercentWidth(20.0);
         dateCol.setMinWidth(PIXELS_55);
         // Sorting uses MaskedDateComparator, because the cell value is a masked date rather than
         // a plain date.
         dateCol.setComparator(new MaskedDateComparator());
         dateCol.setCellValueFactory(c -> {
            FXReminderOnPlannedItem plannedItem = c.getValue();
            // Joins the action date and its mask into one observable MaskedDate, so the cell
            // updates when either changes.
            return plannedItem != null ? new MaskedDateBinding(plannedItem.actionDateProperty(), plannedItem.actionDateMaskProperty()) : null;
         });

         // The local variable shadows the field and is stored into it only after the columns and
         // placeholder are set.
         PercentageTableView<FXReminderOnPlannedItem> reminderTable = new PercentageTableView<FXReminderOnPlannedItem>();
         reminderTable.getColumns().addAll(Arrays.asList(titleCol, receiverCol, dateCol));
         reminderTable.setPlaceholder(I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));

         this.reminderTable = reminderTable;
      }
      return reminderTable;
   }

   protected ObjectProperty<Language> recordLanguageProperty() {
      return recordLanguageProperty;
   }

   /**
    * managedProperty is bound to visible, so a hidden schema row also gives up its layout space.
    */
   private GridPane getVaccinationSchemaRow() {
      if (vaccinationSchemaRow == null) {
         GridPane gridPane = buildPropertyGrid(FXConstants.PIXELS_26);

         gridPane.addRow(0, buildOverviewPaneLabel("planning.overview.details.schema"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), vaccinationSchemaBox);
         gridPane.managedProperty().bind(gridPane.visibleProperty());
         vaccinationSchemaRow = gridPane;
      }

      return vaccinationSchemaRow;
   }

   /**
    * Stacks six sections top to bottom: type and planned date, completion date, vaccination
    * schema, description and recurrence, the assistant row and then author, owner, state and
    * links. rowCounter restarts at 0 for every new grid.
    */
   private VBox buildPropertyPane() {
      int rowCounter = 0;
      GridPane gridPane1 = buildPropertyGrid(FXConstants.PIXELS_10);
      gridPane1.addRow(rowCounter++, buildOverviewPaneLabel("planning.overview.details.type"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), typeLabel);
      gridPane1.addRow(rowCounter++, buildOverviewPaneLabel("planning.overview.details.planneddate"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), plannedDateLabel);

      rowCounter = 0;
      GridPane gridPane3 = buildPropertyGrid(FXConstants.PIXELS_26);
      gridPane3.addRow(rowCounter++, buildOverviewPaneLabel("planning.overview.details.additional"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), additionalInfoLabel);
      gridPane3.addRow(rowCounter++, buildOverviewPaneLabel("planning.overview.details.recurrence"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), recurrenceLabel);

      rowCounter = 0;
      // Kept in a field because setModel and bindProperties detach and reattach this grid on every
      // item change.
      optionalGridPane = buildPropertyGrid(FXConstants.PIXELS_26);
      optionalGridPane.addRow(rowCounter++, buildOverviewPaneLabel("overview.assistant"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), assistantLabel);

      assitantClipContainer = new ClipContainer(optionalGridPane);
      rowCounter = 0;
      final GridPane gridPane5 = buildPropertyGrid(FXConstants.PIXELS_26);
      gridPane5.addRow(rowCounter++, buildOverviewPaneLabel("planning.overview.details.author"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), authorLabel);
      gridPane5.addRow(rowCounter++, buildOverviewPaneLabel("Medical.owner"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), getOwnerHBox());
      gridPane5.addRow(rowCounter++, buildOverviewPaneLabel("planning.overview.details.state"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), getStatusBox());
      gridPane5.addRow(rowCounter++, buildOverviewPaneLabel("risks.overview.link"), FXApplicationUtility.buildHorizontalSeparator(1.0, 18.0), getLinkBox());

      // The completion and schema rows are each wrapped in their own ClipContainer, so they can be
      // hidden without rebuilding the VBox.
      return new VBox(gridPane1, new ClipContainer(getCompletionDateRow()), new ClipContainer(getVaccinationSchemaRow()), gridPane3, assitantClipContainer, gridPane5);
   }

   /**
    * Every property grid shares a 30/5/65 percent split for label, separator and value, which adds
    * up to the full width; only the top padding differs between sections.
    */
   private GridPane buildPropertyGrid(final double topPadding) {
      ColumnConstraints cc1 = new ColumnConstraints();
      cc1.setPercentWidth(30);
      cc1.setHalignment(HPos.RIGHT);

      ColumnConstraints cc2 = new ColumnConstraints();
      cc2.setPercentWidth(5);
      cc2.setHalignment(HPos.CENTER);

      ColumnConstraints cc3 = new ColumnConstraints();
      cc3.setPercentWidth(65);
      cc3.setHalignment(HPos.LEFT);

      GridPane gridPane = new GridPane();
      // The left inset of 20 pixels is fixed for every grid, which lines up the label columns of
      // all sections.
      gridPane.setPadding(new Insets(topPadding, 0, 0, PIXELS_20));
      gridPane.getStyleClass().add("overview-details-gridpane");

      gridPane.getColumnConstraints().addAll(cc1, cc2, cc3);

      return gridPane;
   }

   private Node buildButtonBox() {
      StackPane sendLetterButtonHolder = new StackPane();
      sendLetterButtonHolder.setAlignment(Pos.CENTER_LEFT);
      sendLetterButtonHolder.getChildren().add(new HBox(PIXELS_10, getSendLetterButton()));
      // The holder grows to take up all free width, which pushes the edit and delete buttons to
      // the right edge while the send-letter button stays on the left.
      HBox.setHgrow(sendLetterButtonHolder, Priority.ALWAYS);

      HBox buttonBox = new HBox();
      buttonBox.setAlignment(Pos.CENTER_RIGHT);
      buttonBox.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_5, PIXELS_10));
      buttonBox.setSpacing(PIXELS_10);
      buttonBox.getChildren().addAll(sendLetterButtonHolder, getEditButton(), getDeleteButton());

      return buttonBox;
   }

   /**
    * The labelText argument is a message key, not display text; the label retranslates when
    * recordLanguageProperty changes.
    */
   private Label buildOverviewPaneLabel(final String labelText) {
      Label label = I18N(new Label(), labelText, recordLanguageProperty());
      label.getStyleClass().add("overview-details-label");
      label.setAlignment(Pos.CENTER_RIGHT);
      return label;
   }

   /**
    * The icon label comes before the text so the coloured status circle appears to the left of the
    * status name.
    */
   private HBox getStatusBox() {
      if (statusBox == null) {
         statusBox = new HBox(PIXELS_5, statusIconlabel, statusLabel);
      }
      return statusBox;
   }

   private HBox getOwnerHBox() {
      if (ownerHBox == null) {
         ownerHBox = new HBox(ownerLabel);
      }
      return ownerHBox;
   }

   /**
    * Lazily created; bindProperties fills it with one box per linked health approach and
    * unbindProperties clears it.
    */
   private VBox getLinkBox() {
      if (linkBox == null) {
         VBox linkBox = new VBox();
         linkBox.setAlignment(Pos.TOP_LEFT);
         linkBox.setSpacing(PIXELS_5);
         this.linkBox = linkBox;
      }

      return linkBox;
   }

   /**
    * Binds each value label to the item's properties; most bindings go through sync(...), and only
    * title and description bind directly. Precondition: any earlier item was unbound, since
    * binding a bound text property again replaces the earlier binding without clearing the link
    * box.
    */
   private void bindProperties(final FXPlannedItem plannedItem) {
      // The icon is set once from the current confidentiality value and is not bound, so it
      // changes only on the next setModel.
      updateConfidentialityIcon(confidentiality, plannedItem.getConfidentiality(), getRecordLanguage());

      titleLabel.textProperty().bind(plannedItem.titleProperty());
      typeLabel.textProperty().bind(sync(plannedItem.typeProperty()));
      // Depends on both the date and its mask, so changing either one recomputes the displayed
      // text.
      plannedDateLabel.textProperty().bind(new StringBinding() {
         {
            bind(sync(plannedItem.actionDateProperty()));
            bind(sync(plannedItem.actionDateMaskProperty()));
         }

         @Override
         protected String computeValue() {
            return new MaskedDate(plannedItem.getActionDate(), plannedItem.getActionDateMask()).toDateString();
         }
      });
      completionDateLabel.textProperty().bind(new StringBinding() {
         {
            // Only the completion date is a dependency; the mask is read whenever the date
            // triggers a recompute.
            bind(sync(plannedItem.completionDateProperty()));
         }

         @Override
         protected String computeValue() {
            return DateTimeUtils.toEuropeanDate(plannedItem.getCompletionDate(), plannedItem.getCompletionDateMask());
         }
      });
      additionalInfoLabel.textProperty().bind(plannedItem.descriptionProperty());
      // Only the recurrence unit is a dependency; the value and the record language are read at
      // compute time. For example, a value of 3 with a unit key gives the translated "yes", a
      // comma, the translated "every", then "3" and the translated unit.
      recurrenceLabel.textProperty().bind(new StringBinding() {
         {
            bind(sync(plannedItem.recurrenceUnitProperty()));
         }

         @Override
         protected String computeValue() {
            StringBuilder recurrence = new StringBuilder();
            // Both unit and value must be non-null; otherwise the text is the translated "no",
            // even if one of them is set.
            if (plannedItem.getRecurrenceUnit() != null && plannedItem.getRecurrenceValue() != null) {
               recurrence.append(getMessageForLanguage("planning.new.recurrence.yes", getRecordLanguage()));
               recurrence.append(",");
               recurrence.append(" ");
               recurrence.append(getMessageForLanguage("planning.overview.details.recurrence.every", getRecordLanguage()));
               recurrence.append(" ");
               recurrence.append(plannedItem.getRecurrenceValue()).append(" ").append(getMessageForLanguage(plannedItem.getRecurrenceUnit(), getRecordLanguage()));
            } else {
               recurrence.append(getMessageForLanguage("planning.new.recurrence.no", getRecordLanguage()));

            }

            return recurrence.toString();
         }
      });
      // The assistant row is attached and bound only when an assistant exists at bind time.
      if (plannedItem.getAssistant() != null) {
         assitantClipContainer.getChildren().add(optionalGridPane);
         assistantLabel.textProperty().bind(new StringBinding() {
            {
               bind(sync(plannedItem.assistantProperty()));
            }

            @Override
            protected String computeValue() {
               return getUserNameString(plannedItem.getAssistant());
            }
         });
      }
      authorLabel.textProperty().bind(new StringBinding() {
         {
            bind(sync(plannedItem.authorProperty()));
         }

         @Override
         protected String computeValue() {
            return getUserNameString(plannedItem.getAuthor());
         }
      });
      // Recomputing the text also restyles the shared circle and sets it as the icon label's
      // graphic, so the icon follows each status change. With a null status the text is empty and
      // the circle keeps its previous styling.
      statusLabel.textProperty().bind(new StringBinding() {
         {
            bind(sync(plannedItem.statusLifecycleProperty()));
         }

         @Override
         protected String computeValue() {
            String status = StringUtils.EMPTY;
            if (plannedItem.getStatusLifecycle() != null) {
               status = getStatusLifecycleText(plannedItem.getStatusLifecycle());
               FXPlanningOverview.buildStatusTypeIcon(plannedItem.getStatusLifecycle(), statusIcon);
            }
            statusIconlabel.setGraphic(statusIcon);
            return status;
         }
      });

      // Evaluated once at bind time, not bound, so the row's visibility does not follow later
      // changes to the completion date.
      getCompletionDateRow().setVisible(plannedItem.getCompletionDate() != null);

      ownerLabel.textProperty().bind(new StringBinding() {
         {
            bind(sync(plannedItem.ownerProperty()));
         }

         @Override
         protected String computeValue() {
            return getUserNameString(plannedItem.getOwner());
         }
      });

      // For each current sub-contact revision, finds the matching health approach revisions in
      // getHealthApproaches(), with getEpisodes() passed along, and adds a link box for each. Both
      // lists must be set before this item is bound.
      for (FXSubContact subContact : Revisions.current(plannedItem.getSubContacts())) {
         for (FXHealthApproach healthApproach : Revisions.of(subContact.getHealthApproach()).in(getHealthApproaches())) {
            getLinkBox().getChildren().add(buildLinkedHealthApproachBox(healthApproach, getEpisodes(), getRecordLanguage()));
         }
      }

      // Set from the same list that setModel passes to the vaccination box just afterwards.
      getVaccinationSchemaRow().setVisible(isNotEmpty(plannedItem.getRepetitionSchemeEntries()));
   }

   /**
    * Releases every label bound in bindProperties that setModel must rebind, and empties the link
    * box so the next item starts with no links.
    */
   private void unbindProperties() {
      titleLabel.textProperty().unbind();
      typeLabel.textProperty().unbind();
      plannedDateLabel.textProperty().unbind();
      completionDateLabel.textProperty().unbind();
      additionalInfoLabel.textProperty().unbind();
      recurrenceLabel.textProperty().unbind();
      authorLabel.textProperty().unbind();
      statusLabel.textProperty().unbind();
      ownerLabel.textProperty().unbind();
      assistantLabel.textProperty().unbind();
      getLinkBox().getChildren().clear();
      getVaccinationSchemaRow().visibleProperty().unbind();
   }

   private String getStatusLifecycleText(final StatusLifecycleType status) {
      // The message key is "status.lifecycle." followed by the literal in lower case, so literals
      // differing only in case map to the same message.
      return getMessageForLanguage("status.lifecycle." + status.getLiteral().toLowerCase(), getRecordLanguage());
   }

   /**
    * An institution name that is not blank takes priority over personal names. Otherwise each
    * non-blank first or last name is appended followed by a space, so a full name ends with a
    * trailing space and a location with all three blank gives an empty string.
    */
   private String getLetterReceiverName(final FXLetterLocation location) {
      StringBuilder sb = new StringBuilder("");
      if (StringUtils.isNotBlank(location.getInstitutionName())) {
         sb.append(location.getInstitutionName());
      } else {
         if (StringUtils.isNotBlank(location.getFirstName())) {
            sb.append(location.getFirstName()).append(" ");
         }
         if (StringUtils.isNotBlank(location.getLastName())) {
            sb.append(location.getLastName()).append(" ");
         }
      }
      return sb.toString();
   }

   private Label buildTitleLabel() {
      final Label label = new Label();
      label.getStyleClass().add("module-title");
      return label;
   }

   private Label buildConfidentiality() {
      final Label label = new Label();
      // An empty tooltip is attached up front; updateConfidentialityIcon receives this label when
      // an item is bound.
      label.setTooltip(new Tooltip());
      return label;
   }

   private Label buildTypeLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }

   private Label buildPlannedDateLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }

   private Label buildCompletionDateLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }

   private Label buildAdditionalInfoLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      // Wrapping lets a long description grow over several lines inside the 65 percent value
      // column instead of being cut off.
      label.setWrapText(true);
      return label;
   }

   private Label buildRecurrenceLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }

   private Label buildAuthorLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }

   private Label buildStatusLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }

   private Label buildOwnerLabel() {
      final Label label = new Label();
      label.setAlignment(Pos.CENTER_LEFT);
      return label;
   }
}
