/*
 * Shows a journal of contact entries as a paged table with a row of filter combo boxes above it. A
 * caller loads entries through setModel and addMoreData, fills the filters with setContactTypes,
 * setMedicalRoleTypes, setSpecialities and setAuthors, and hears back through the on…Selected
 * consumers, onRequestMoreData and JournalOverviewPaneListener.onEditContact. Every child control
 * is built lazily by its getter, and the whole table with its rows and columns is assembled once
 * in getPercentageTableView. The pane-wide collapsed flag, the record language and the drag and
 * collapse switches are read by the cells each time they redraw, so a change to them shows after
 * the table refreshes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.utils.FXUserUtility;
import be.seldetor.emr.client.utils.JournalPredefinedOrderComparator;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.view.JournalOverviewPaneListener;
import be.seldetor.emr.client.view.javafx.components.FxComponentFactory;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXJournalEntriesContainerData;
import be.seldetor.emr.dto.javafx.FXJournalEntryData;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.PermanentTooltipTableCell;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FXJournalOverviewPane extends VBox implements HasListeners<JournalOverviewPaneListener>
{
   /**
    * Handed, together with MAX_ROWS, to each of the five WrappableCellFactory instances below, so
    * all item columns share the same limits.
    */
   private static final int TOOLTIP_MAX_CHARS = 40;
   private static final int MAX_ROWS = 3;

   /**
    * A LinkedHashSet drops a listener added twice and keeps insertion order, so the edit button
    * notifies each registered listener once, in the order they were added.
    */
   protected final Collection<JournalOverviewPaneListener> listeners = new LinkedHashSet<>();

   /**
    * Starts collapsed. toggleCollapse copies it onto every loaded entry, each WrappableCellFactory
    * receives it, and a listener added in getPercentageTableView refreshes the table on every
    * change.
    */
   private final BooleanProperty collapsed = new SimpleBooleanProperty(this, "collapsed", true);
   private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();
   /**
    * Read together with the context's draggable flag by both the row drag handler and the drag
    * handle drawn in the external column.
    */
   private final BooleanProperty dragEnabled = new SimpleBooleanProperty(this, "dragEnabled");
   /**
    * When true the expand column shows a collapse or expand button per entry. When false it shows
    * checkboxes instead, and a click on a row toggles that entry's selected flag.
    */
   private final BooleanProperty collapseEnabled = new SimpleBooleanProperty(this, "collapseEnabled", true);
   /**
    * Starts true, is cleared by setModel only when a previous model was present, and is set again
    * whenever a row checkbox becomes checked.
    */
   private final BooleanProperty dirtyProperty = new SimpleBooleanProperty(this, "dirty", true);
   /**
    * Bound to the edit column's visible property, so the column shows or hides as this changes.
    */
   private final BooleanProperty editColumnVisibleProperty = new SimpleBooleanProperty(this, "editColumnVisible", true);

   /**
    * Keys are entries' selected properties and values the checkbox properties bound to them both
    * ways; setModel walks the map to undo these bindings before switching models. A later checkbox
    * for the same entry replaces the earlier pair, because the entry property is the key.
    */
   private final Map<Property, Property> propertiesToUnBind = new HashMap<>();

   private final Context context;

   /**
    * Reacts only when a checkbox turns on; unchecking leaves the dirty flag as it is.
    */
   private final ChangeListener<Boolean> checkboxChangeListener = (observable, oldValue, newValue) -> {
      if(newValue)
      {
         setDirty(true);
      }
   };

   private PaginatedTableView<FXJournalEntryData> paginatedContactTable;
   private PercentageTableView<FXJournalEntryData> tableView;
   /**
    * Kept for the item columns' longest-string lookups, and so setModel can tell whether a
    * previous model's checkbox bindings need undoing.
    */
   private FXJournalEntriesContainerData journalEntriesContainer;

   private HBox filtersBox;
   private FilterComboBox<ContactType> contactTypeFilterBox;
   private FilterComboBox<RoleType> roleTypeFilterBox;
   private FilterComboBox<LookupSpeciality> specialityFilterBox;
   private FilterComboBox<FXUser> authorFilterBox;

   private Consumer<List<RoleType>> onMedicalRolesSelected;
   /**
    * c.next() moves the change to its first sub-change before the list is read. The consumer
    * receives a copy of the whole current selection, not only the added or removed items, and
    * nothing happens while no consumer is set.
    */
   private final ListChangeListener<RoleType> medicalRoleChangeListener = c -> {
      c.next();

      Consumer<List<RoleType>> onMedicalRolesSelected = getOnMedicalRolesSelected();
      if(onMedicalRolesSelected != null)
      {
         onMedicalRolesSelected.accept(new ArrayList<>(c.getList()));
      }
   };

   private Consumer<List<LookupSpeciality>> onSpecialitiesSelected;
   /**
    * Same pattern as the role listener: the full speciality selection is copied and forwarded, or
    * ignored when no consumer is set.
    */
   private final ListChangeListener<? super LookupSpeciality> specialityListChangeListener = c -> {
      c.next();

      Consumer<List<LookupSpeciality>> onSpecialitiesSelected = getOnSpecialitiesSelected();
      if(onSpecialitiesSelected != null)
      {
         onSpecialitiesSelected.accept(new ArrayList<>(c.getList()));
      }
   };

   private Consumer<List<FXUser>> onAuthorsSelected;
   /**
    * Starts as an empty immutable set. The date column passes it into the author triagram text, so
    * replacing it through setPracticeNurseIds refreshes the table.
    */
   private Set<Long> practiceNurseIds = Set.of();
   /**
    * Same pattern again for the author box; this is the listener handed to FxComponentFactory when
    * that box is built.
    */
   private final ListChangeListener<? super FXUser> authorListChangeListener = c -> {
      c.next();

      Consumer<List<FXUser>> onAuthorsSelected = getOnAuthorsSelected();
      if(onAuthorsSelected != null)
      {
         onAuthorsSelected.accept(new ArrayList<>(c.getList()));
      }
   };

   private Consumer<List<ContactType>> onContactTypesSelected;
   /**
    * Forwards the full contact type selection as a copy; selectContactTypes detaches this listener
    * while it sets a selection.
    */
   private final ListChangeListener<? super ContactType> contactTypeListChangeListener = c -> {
      c.next();

      Consumer<List<ContactType>> onContactTypesSelected = getOnContactTypesSelected();
      if(onContactTypesSelected != null)
      {
         onContactTypesSelected.accept(new ArrayList<>(c.getList()));
      }
   };

   /**
    * Invoked with null by the paginated table's load-more function; Void carries no data.
    */
   private Consumer<Void> onRequestMoreData;

   public FXJournalOverviewPane(final Context context)
   {
      // Stored before the controls are built, because the row and cell code created in
      // getPercentageTableView reads it.
      this.context = context;
      setSpacing(FXConstants.PIXELS_10);
      // The filter row is added before the table so it sits above it; these getter calls are what
      // first build both.
      getChildren().addAll(getFiltersBox(), getPaginatedContactTable());

      // The table takes all spare vertical space, while the filter row keeps its preferred height.
      VBox.setVgrow(getPaginatedContactTable(), Priority.ALWAYS);
   }

   public void setModel(final FXJournalEntriesContainerData journalEntriesContainer)
   {
      // Only when a model was already set: every recorded checkbox binding is undone and dirty is
      // cleared. The first call skips this, so dirty keeps its initial true.
      if(this.journalEntriesContainer != null)
      {
         propertiesToUnBind.forEach((k, v) -> k.unbindBidirectional(v));
         propertiesToUnBind.clear();
         setDirty(false);
      }
      this.journalEntriesContainer = journalEntriesContainer;

      if(journalEntriesContainer != null)
      {
         // The table shows the container's entry list. Passing null instead clears the table data.
         getPaginatedContactTable().setData(this.journalEntriesContainer.getJournalEntries());
      }
      else if(paginatedContactTable != null)
      {
         getPaginatedContactTable().setData(null);
      }
   }

   /**
    * Appends only the new entries. The stored container is not replaced, so the item columns'
    * longest-string lookups still use the container given to setModel. Calls made before any model
    * is set are ignored.
    */
   public void addMoreData(final FXJournalEntriesContainerData newJournalEntriesContainer)
   {
      if(journalEntriesContainer != null)
      {
         getPaginatedContactTable().addData(newJournalEntriesContainer.getJournalEntries());
      }
   }

   public boolean needsMoreData()
   {
      // Delegates entirely to the paginated table.
      return getPaginatedContactTable().needsMoreData();
   }

   /**
    * Flips the pane-wide flag and copies the new value onto every loaded entry, so entries toggled
    * one by one are brought back into line. Returns the new state, for example true right after
    * collapsing.
    */
   public boolean toggleCollapse()
   {
      collapsed.set(!collapsed.get());
      getPercentageTableView().getItems().forEach(data -> data.setCollapsed(collapsed.get()));

      return collapsed.get();
   }

   public boolean isCollapsed()
   {
      return collapsed.get();
   }

   public void select(final FXContact contact)
   {
      // Matches on contact id. Each match is expanded, selected and scrolled to in list order, so
      // with several matches the last one ends up in view. With no match the selection is left as
      // it was.
      List<FXJournalEntryData> matchingEntries = getPercentageTableView().getItems()
         .filtered(journalEntryData -> journalEntryData.getContact().getId().equals(contact.getId()));
      matchingEntries.forEach(journalEntryData -> {
         journalEntryData.setCollapsed(false);
         getPercentageTableView().getSelectionModel().select(journalEntryData);
         getPercentageTableView().scrollTo(journalEntryData);
      });
   }

   public FXContact getSelectedContact()
   {
      FXJournalEntryData selectedEntry = getPercentageTableView().getSelectionModel().getSelectedItem();
      // Null when no row is selected.
      return selectedEntry == null ? null : selectedEntry.getContact();
   }

   public void selectContactTypes(final List<ContactType> contactTypes)
   {
      // The listener is detached while the selection is set and reattached afterwards, so a
      // selection pushed in by the caller does not echo back through onContactTypesSelected.
      FilterComboBox<ContactType> contactTypeFilterBox = getContactTypeFilterBox();
      contactTypeFilterBox.getSelectedItems().removeListener(contactTypeListChangeListener);
      contactTypeFilterBox.setSelectedItems(contactTypes);
      contactTypeFilterBox.getSelectedItems().addListener(contactTypeListChangeListener);
   }

   public void selectMedicalRoleTypes(final List<RoleType> medicalRoleTypes)
   {
      // Types to select that are not yet among the box's items are first appended to a copy of the
      // items. The box is then shown even if setMedicalRoleTypes had hidden it. For example, items
      // [X] with selection [X, Y] become items [X, Y]. The listener stays off for the whole
      // change, as in the other select methods.
      FilterComboBox<RoleType> roleTypeFilterBox = getRoleTypeFilterBox();
      roleTypeFilterBox.getSelectedItems().removeListener(medicalRoleChangeListener);
      List<RoleType> items = new ArrayList<>(roleTypeFilterBox.getItems());
      if(!items.containsAll(medicalRoleTypes))
      {
         List<RoleType> missingTypes =
            medicalRoleTypes.stream().filter(type -> !items.contains(type)).collect(Collectors.toList());
         items.addAll(missingTypes);
         roleTypeFilterBox.setItems(items);
         roleTypeFilterBox.setVisible(true);
      }
      roleTypeFilterBox.setSelectedItems(medicalRoleTypes);
      roleTypeFilterBox.getSelectedItems().addListener(medicalRoleChangeListener);
   }

   public void selectAuthors(final List<FXUser> authors)
   {
      // Listener off during the change, as in selectContactTypes.
      FilterComboBox<FXUser> authorFilterBox = getAuthorFilterBox();
      authorFilterBox.getSelectedItems().removeListener(authorListChangeListener);
      authorFilterBox.setSelectedItems(authors);
      authorFilterBox.getSelectedItems().addListener(authorListChangeListener);
   }

   public void selectSpecialities(final List<LookupSpeciality> specialities)
   {
      // Listener off during the change, as in selectContactTypes.
      FilterComboBox<LookupSpeciality> specialityFilterBox = getSpecialityFilterBox();
      specialityFilterBox.getSelectedItems().removeListener(specialityListChangeListener);
      specialityFilterBox.setSelectedItems(specialities);
      specialityFilterBox.getSelectedItems().addListener(specialityListChangeListener);
   }

   public void setContactTypes(final List<ContactType> contactTypes)
   {
      // Contact type choices are shown whatever their number; this box has no visibility rule.
      getContactTypeFilterBox().setItems(contactTypes);
   }

   public void setMedicalRoleTypes(final List<RoleType> roleTypes)
   {
      // The box is shown only when there are at least two role types to choose from. Null, empty
      // or a single type hides it, and because managed follows visible, a hidden box takes no
      // space in the filter row.
      FilterComboBox<RoleType> roleTypeFilterBox = getRoleTypeFilterBox();
      roleTypeFilterBox.setItems(roleTypes);
      roleTypeFilterBox.setVisible(CollectionUtils.isNotEmpty(roleTypes) && roleTypes.size() > 1);
   }

   public void setPracticeNurseIds(final Set<Long> practiceNurseIds)
   {
      // The refresh makes the date column rebuild its author text with the new ids.
      this.practiceNurseIds = practiceNurseIds;
      refreshTable();
   }

   public void setAuthors(final List<FXUser> authors)
   {
      // Same rule as for role types: the box is visible only for two or more authors.
      FilterComboBox<FXUser> authorFilterBox = getAuthorFilterBox();
      authorFilterBox.setItems(authors);
      authorFilterBox.setVisible(CollectionUtils.isNotEmpty(authors) && authors.size() > 1);
   }

   public void setSpecialities(final List<LookupSpeciality> specialities)
   {
      // Visible only for two or more specialities; managed follows visible, so a hidden box leaves
      // no gap.
      FilterComboBox<LookupSpeciality> specialityFilterBox = getSpecialityFilterBox();
      specialityFilterBox.setItems(specialities);
      specialityFilterBox.setVisible(CollectionUtils.isNotEmpty(specialities) && specialities.size() > 1);
   }

   @Override
   public void addListener(JournalOverviewPaneListener listener)
   {
      listeners.add(listener);
   }

   @Override
   public void removeListener(JournalOverviewPaneListener listener)
   {
      listeners.remove(listener);
   }

   public boolean isDragEnabled()
   {
      return dragEnabled.get();
   }

   public void setDragEnabled(final boolean dragEnabled)
   {
      this.dragEnabled.set(dragEnabled);
   }

   public boolean isCollapseEnabled()
   {
      return collapseEnabled.get();
   }

   public void setCollapseEnabled(final boolean collapseEnabled)
   {
      this.collapseEnabled.set(collapseEnabled);
   }

   public boolean isDirty()
   {
      return dirtyProperty.get();
   }

   public void setDirty(final boolean dirty)
   {
      dirtyProperty.set(dirty);
   }

   public BooleanProperty dirtyProperty()
   {
      return dirtyProperty;
   }

   public boolean isEditColumnVisible()
   {
      return editColumnVisibleProperty.get();
   }

   public BooleanProperty editColumnVisibleProperty()
   {
      return editColumnVisibleProperty;
   }

   /**
    * Drives the edit column through the binding made in getPercentageTableView.
    */
   public void setEditColumnVisibleProperty(final boolean editColumnVisible)
   {
      editColumnVisibleProperty.set(editColumnVisible);
   }

   public Language getRecordLanguage()
   {
      return recordLanguage.get();
   }

   public ObjectProperty<Language> recordLanguageProperty()
   {
      return recordLanguage;
   }

   protected PaginatedTableView<FXJournalEntryData> getPaginatedContactTable()
   {
      // Built once around the percentage table. The function given to PaginatedTableView forwards
      // to onRequestMoreData when one is set and always returns null. The two message keys are
      // passed to the I18N decorator with the record language.
      if(paginatedContactTable == null)
      {
         paginatedContactTable = I18NControlDecorator
            .I18N(new PaginatedTableView<>(getPercentageTableView(), arg -> {
               Consumer<Void> onRequestMoreData = getOnRequestMoreData();
               if(onRequestMoreData != null)
               {
                  onRequestMoreData.accept(null);
               }
               return null;
            }, 0.7), "application.message.loading", "contact.journal.endofsearchdata",
               recordLanguageProperty());
      }
      return paginatedContactTable;
   }

   protected void refreshTable()
   {
      // refresh makes the table rebuild its visible cells. This is how collapse, column width and
      // practice-nurse changes reach cells that are already shown.
      getPercentageTableView().refresh();
   }

   private Consumer<List<RoleType>> getOnMedicalRolesSelected()
   {
      return onMedicalRolesSelected;
   }

   public void setOnMedicalRolesSelected(final Consumer<List<RoleType>> onMedicalRolesSelected)
   {
      this.onMedicalRolesSelected = onMedicalRolesSelected;
   }

   private Consumer<List<LookupSpeciality>> getOnSpecialitiesSelected()
   {
      return onSpecialitiesSelected;
   }

   public void setOnSpecialitiesSelected(
      final Consumer<List<LookupSpeciality>> onSpecialitiesSelected)
   {
      this.onSpecialitiesSelected = onSpecialitiesSelected;
   }

   private Consumer<List<FXUser>> getOnAuthorsSelected()
   {
      return onAuthorsSelected;
   }

   public void setOnAuthorsSelected(final Consumer<List<FXUser>> onAuthorsSelected)
   {
      this.onAuthorsSelected = onAuthorsSelected;
   }

   private Consumer<List<ContactType>> getOnContactTypesSelected()
   {
      return onContactTypesSelected;
   }

   public void setOnContactTypesSelected(
      final Consumer<List<ContactType>> onContactTypesSelected)
   {
      this.onContactTypesSelected = onContactTypesSelected;
   }

   private Consumer<Void> getOnRequestMoreData()
   {
      return onRequestMoreData;
   }

   public void setOnRequestMoreData(final Consumer<Void> onRequestMoreData)
   {
      this.onRequestMoreData = onRequestMoreData;
   }

   private String getDisplayValue(final Enum<?> enumValue)
   {
      // With no record language set, the message comes from I18NUtility's default lookup;
      // otherwise it is looked up in the record language.
      Language language = getRecordLanguage();
      if(language == null)
      {
         return I18NUtility.getMessage(enumValue);
      }
      return I18NUtility.getMessageForLanguage(enumValue, getRecordLanguage());
   }

   private HBox getFiltersBox()
   {
      if(filtersBox == null)
      {
         // Holds the four filter boxes in a fixed order: contact type, medical role, speciality,
         // author. The bottom padding separates the row from the table.
         HBox filtersBox = new HBox(FXConstants.PIXELS_10);
         filtersBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
         filtersBox.getChildren().addAll(getContactTypeFilterBox(), getRoleTypeFilterBox(),
            getSpecialityFilterBox(), getAuthorFilterBox());
         this.filtersBox = filtersBox;
      }
      return this.filtersBox;
   }

   private FilterComboBox<ContactType> getContactTypeFilterBox()
   {
      if(contactTypeFilterBox == null)
      {
         // toString shows the enum's display text. fromString scans every ContactType value and
         // returns the first whose display text matches ignoring case, or null when none does, so
         // both directions follow the record language in force at the time.
         StringConverter<ContactType> contactTypeStringConverter = new StringConverter<>()
         {
            @Override
            public String toString(final ContactType object)
            {
               return getDisplayValue(object);
            }

            @Override
            public ContactType fromString(final String string)
            {
               return Stream.of(ContactType.values()).filter(
                  contactType -> getDisplayValue(contactType).equalsIgnoreCase(string)).findFirst()
                  .orElse(null);
            }
         };
         FilterComboBox<ContactType> contactTypeComboBox = I18NControlDecorator.I18N(
            new FilterComboBox<>(contactTypeStringConverter), "contact.journal.filter.contacttype",
            recordLanguageProperty());
         // The select-all caption is a binding, so it follows record language changes.
         contactTypeComboBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding(
            "contact.journal.filter.contacttype.selectall", recordLanguageProperty()));
         contactTypeComboBox.setPrefWidth(FXTools.scaleEmsToScreen(21.25));
         // This is the same listener instance that selectContactTypes detaches and reattaches.
         contactTypeComboBox.getSelectedItems().addListener(contactTypeListChangeListener);
         contactTypeFilterBox = contactTypeComboBox;
      }
      return contactTypeFilterBox;
   }

   private FilterComboBox<RoleType> getRoleTypeFilterBox()
   {
      if(roleTypeFilterBox == null)
      {
         // Same two-way mapping as for contact types, over all RoleType values.
         StringConverter<RoleType> roleTypeStringConverter = new StringConverter<>()
         {
            @Override
            public String toString(final RoleType object)
            {
               return getDisplayValue(object);
            }

            @Override
            public RoleType fromString(final String string)
            {
               return Stream.of(RoleType.values())
                  .filter(roleType -> getDisplayValue(roleType).equalsIgnoreCase(string)).findFirst()
                  .orElse(null);
            }
         };
         FilterComboBox<RoleType> roleTypeFilterComboBox = I18NControlDecorator.I18N(
            new FilterComboBox<>(roleTypeStringConverter), "contact.journal.filter.medicalrole",
            recordLanguageProperty());
         roleTypeFilterComboBox.selectAllTextProperty().bind(
            I18NControlDecorator.createStringBinding("contact.journal.filter.medicalrole.selectall",
               recordLanguageProperty()));
         roleTypeFilterComboBox.setPrefWidth(FXTools.scaleEmsToScreen(21.25));
         // The same instance that selectMedicalRoleTypes detaches and reattaches.
         roleTypeFilterComboBox.getSelectedItems().addListener(medicalRoleChangeListener);
         // Binding managed to visible lets setMedicalRoleTypes hide the box without leaving a gap
         // in the filter row.
         roleTypeFilterComboBox.managedProperty().bind(roleTypeFilterComboBox.visibleProperty());
         roleTypeFilterBox = roleTypeFilterComboBox;
      }
      return roleTypeFilterBox;
   }

   private FilterComboBox<LookupSpeciality> getSpecialityFilterBox()
   {
      if(specialityFilterBox == null)
      {
         StringConverter<LookupSpeciality> specialityStringConverter = new StringConverter<>()
         {
            @Override
            public String toString(final LookupSpeciality object)
            {
               // A null speciality shows as empty text; otherwise the specialist name in the
               // record language.
               return object != null ? object.getSpecialist(getRecordLanguage()) : "";
            }

            @Override
            public LookupSpeciality fromString(final String string)
            {
               // Unlike the enum converters, this searches only the items currently in the box and
               // compares exactly, case included, through the null-safe StringUtils.equals. It
               // returns null when nothing matches.
               return getSpecialityFilterBox().getItems().stream()
                  .filter(
                     speciality -> StringUtils.equals(speciality.getSpecialist(getRecordLanguage()),
                        string))
                  .findFirst().orElse(null);
            }
         };
         FilterComboBox<LookupSpeciality> specialityFilterBox = I18NControlDecorator.I18N(
            new FilterComboBox<>(specialityStringConverter), "contact.journal.filter.specialty",
            recordLanguageProperty());
         specialityFilterBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding(
            "contact.journal.filter.specialty.selectall", recordLanguageProperty()));
         specialityFilterBox.setPrefWidth(FXTools.scaleEmsToScreen(21.25));
         specialityFilterBox.getSelectedItems().addListener(specialityListChangeListener);
         // Managed follows visible so setSpecialities can hide the box without a gap.
         specialityFilterBox.managedProperty().bind(specialityFilterBox.visibleProperty());
         this.specialityFilterBox = specialityFilterBox;
      }
      return this.specialityFilterBox;
   }

   private FilterComboBox<FXUser> getAuthorFilterBox()
   {
      if(authorFilterBox == null)
      {
         // The author box comes ready-made from FxComponentFactory with authorListChangeListener
         // passed in, so selectAuthors can detach that same listener.
         authorFilterBox = FxComponentFactory.buildUserFilterBox(recordLanguageProperty(),
            authorListChangeListener);
      }
      return authorFilterBox;
   }

   private PercentageTableView<FXJournalEntryData> getPercentageTableView()
   {
      if(tableView == null)
      {
         tableView = new PercentageTableView<>();
         tableView.getStyleClass().add("journal-table");
         tableView
            .setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message",
               recordLanguageProperty()));

         // The table reuses rows, so each update adds or removes style classes to match the entry
         // it now shows rather than assuming a fresh row.
         tableView.setRowFactory(new Callback<>()
         {
            @Override
            public TableRow<FXJournalEntryData> call(final TableView<FXJournalEntryData> tableView)
            {
               return new TableRowBase<>()
               {
                  {
                     // The supplier returns the row's contact only while dragging is enabled on
                     // the pane, the context is draggable and the row holds an entry; otherwise it
                     // returns null.
                     DragHandler.installDragHandler(this, context,
                        () -> isDragEnabled() && context.isDraggable() && getItem() != null
                           ? getItem().getContact() : null);
                  }

                  @Override
                  protected void updateNonEmpty(final FXJournalEntryData journalEntry)
                  {
                     if(journalEntry.isEvenEntry())
                     {
                        // Removing before adding keeps a reused row from collecting duplicate
                        // copies of the class.
                        getStyleClass().removeAll("journal-table-evenrow");
                        getStyleClass().add("journal-table-evenrow");
                     }
                     else
                     {
                        getStyleClass().removeAll("journal-table-evenrow");
                     }

                     getStyleClass().removeAll("journal-table-noselection");
                     // With collapsing switched off, rows act as check rows: a click toggles the
                     // entry's selected flag and the noselection style is applied.
                     if(!isCollapseEnabled())
                     {
                        setOnMouseClicked(
                           event -> journalEntry.setSelected(!journalEntry.isSelected()));
                        getStyleClass().add("journal-table-noselection");
                     }
                  }

                  @Override
                  protected void updateEmpty()
                  {
                     super.updateEmpty();
                     // super.updateEmpty runs first, then the stripe is dropped so an emptied
                     // reused row does not keep it.
                     getStyleClass().removeAll("journal-table-evenrow");
                  }
               };
            }
         });

         // Any change to the pane-wide flag redraws the visible cells.
         collapsed.addListener((observable, oldValue, newValue) -> refreshTable());

         // *************** //
         // external column //
         // *************** //
         PercentageTableColumn<FXJournalEntryData, FXJournalEntryData> externalColumn =
            new PercentageTableColumn<>();
         externalColumn.getStyleClass().addAll("table-column-no-border-right");
         // The cell value is the whole entry wrapped in a new property, so the cell can read the
         // author's type itself.
         externalColumn.setCellValueFactory(w -> new SimpleObjectProperty<>(w.getValue()));
         externalColumn.setCellFactory(tableColumn -> new PermanentTooltipTableCell<>()
         {
            @Override
            protected void updateNonEmpty(FXJournalEntryData item)
            {
               super.updateNonEmpty(item);
               // The class is reset on each update and set again only for a non-empty entry whose
               // author's type is EXTERNAL; such cells also lose their padding.
               getStyleClass().removeAll("substitution-contact");
               if(!item.isEmpty())
               {
                  if(item.getAuthor().getType() == UserType.EXTERNAL)
                  {
                     setPadding(new Insets(0.0));
                     getStyleClass().add("substitution-contact");
                  }
               }

               TableRow<FXJournalEntryData> tableRow = getTableRow();
               // The drag handle shows only while its row is hovered, and is added only when the
               // context is draggable, dragging is enabled and the cell belongs to a row.
               if(context.isDraggable() && isDragEnabled() && tableRow != null)
               {
                  Label dragGraphic = FXTools.buildDragGraphic();
                  dragGraphic.visibleProperty().bind(tableRow.hoverProperty());
                  setGraphic(dragGraphic);
               }
            }

            @Override
            protected void updateEmpty()
            {
               super.updateEmpty();
               getStyleClass().removeAll("substitution-contact");
            }
         });
         // Equal min and max widths fix the column at 20 pixels whatever its percentage share.
         externalColumn.setPercentWidth(1);
         externalColumn.setMinWidth(FXConstants.PIXELS_20);
         externalColumn.setMaxWidth(FXConstants.PIXELS_20);

         // ************* //
         // expand column //
         // ************* //
         PercentageTableColumn<FXJournalEntryData, Boolean> expandColumn =
            new PercentageTableColumn<>();
         expandColumn.getStyleClass().addAll("table-column-no-border", "expand-column-padding");
         // Using each entry's own collapsed property means this cell updates whenever that entry
         // collapses or expands.
         expandColumn.setCellValueFactory(w -> w.getValue().collapsedProperty());
         expandColumn.setCellFactory(tableColumn -> new PermanentTooltipTableCell<>()
         {
            @Override
            protected void updateNonEmpty(final Boolean item)
            {
               // The entry is read from the row rather than from the Boolean item. Nothing is
               // drawn when the cell has no row or the row has no entry.
               FXJournalEntryData data =
                  getTableRow() != null ? getTableRow().getItem() : null;

               if(data != null)
               {
                  Node graphic;

                  if(isCollapseEnabled())
                  {
                     TransparentButton button = new TransparentButton();
                     Tooltip tooltip = new Tooltip();
                     button.setTooltip(tooltip);
                     // Toggles only this entry, then refreshes so its item cells redraw in the new
                     // state.
                     button.setOnAction(action -> {
                        data.setCollapsed(!data.getCollapsed());
                        refreshTable();
                     });

                     // A collapsed entry gets the expand style and expand tooltip, an expanded one
                     // the collapse style and tooltip, with the opposite class removed first.
                     // These tooltips use the default language lookup, not the record language.
                     if(data.getCollapsed())
                     {
                        button.getStyleClass().remove("collapse-button");
                        button.getStyleClass().add("expand-button");
                        tooltip.setText(I18NUtility.getMessage("contact.journal.column.expand"
                           + ".tooltip"));
                     }
                     else
                     {
                        button.getStyleClass().remove("expand-button");
                        button.getStyleClass().add("collapse-button");
                        tooltip.setText(I18NUtility.getMessage("contact.journal.column.collapse"
                           + ".tooltip"));
                     }

                     graphic = button;
                  }
                  else
                  {
                     // With collapsing disabled, a checkbox is tied both ways to the entry's
                     // selected flag, the same flag that row clicks and the space key toggle. The
                     // listener is added before the binding, so an entry that is already selected
                     // sets dirty when the binding copies its value onto the new box.
                     CheckBox checkBox = new CheckBox();
                     checkBox.setAlignment(Pos.CENTER);
                     checkBox.selectedProperty().addListener(checkboxChangeListener);
                     checkBox.selectedProperty().bindBidirectional(data.selectedProperty());
                     // Recorded so setModel can undo this binding when the model changes.
                     propertiesToUnBind.put(data.selectedProperty(), checkBox.selectedProperty());
                     graphic = checkBox;
                  }
                  setGraphic(graphic);
               }
            }
         });
         expandColumn.setPercentWidth(3);
         // Equal min and max widths fix the column at 50 pixels.
         expandColumn.setMinWidth(FXConstants.PIXELS_50);
         expandColumn.setMaxWidth(FXConstants.PIXELS_50);
         expandColumn.setSortable(false);

         // ************** //
         // data columns //
         // ************** //
         PercentageTableColumn<FXJournalEntryData, FXJournalEntryData> dateTypeColumn =
            I18NControlDecorator
               .I18N(new PercentageTableColumn<>(), "contact.journal.column.date",
                  recordLanguageProperty());
         dateTypeColumn.getStyleClass().add("table-column-no-border-left");
         dateTypeColumn.setCellValueFactory(w -> new SimpleObjectProperty<>(w.getValue()));
         dateTypeColumn.setCellFactory(tableColumn -> new PermanentTooltipTableCell<>()
         {
            @Override
            protected void updateNonEmpty(final FXJournalEntryData item)
            {
               // For a dated entry with an author, the text reads the date, then the time followed
               // by the triagram in parentheses, then the contact type, plus an AI-assisted line
               // when flagged. The tooltip carries the full date text, the author tooltip and the
               // same type and AI lines. Without an author the tooltip keeps an empty line between
               // date and type, and a blank date gives empty text and an empty tooltip.
               if(item != null)
               {
                  MaskedDate date = item.dateProperty().get();
                  ContactType contactType = item.getType();
                  boolean aiAssisted = item.getAiAssisted();

                  StringBuilder textBuilder = new StringBuilder();
                  StringBuilder tooltipBuilder = new StringBuilder();

                  if(StringUtils.isNotBlank(date.toString()))
                  {
                     textBuilder.append(date.toDateString()).append("\n")
                        .append(date.toTimeString());
                     tooltipBuilder.append(date.toString()).append("\n");

                     if(item.getAuthor() != null)
                     {
                        // practiceNurseIds goes into the triagram text, which is why
                        // setPracticeNurseIds refreshes the table.
                        textBuilder.append(" ").append("(").append(
                           FXUserUtility.getJournalTriagramText(item.getAuthor(),
                              item.getAssistant(), practiceNurseIds)).append(")");
                        tooltipBuilder.append(FXUserUtility.getTooltipTextForAuthor(item.getAuthor(),
                           item.getAssistant()));
                     }

                     textBuilder.append("\n").append(
                        I18NUtility.getMessageForLanguage(contactType, getRecordLanguage()));
                     tooltipBuilder.append("\n").append(
                        I18NUtility.getMessageForLanguage(contactType, getRecordLanguage()));
                     if(aiAssisted)
                     {
                        textBuilder.append("\n").append(
                           I18NUtility.getMessageForLanguage("Medical.Contact.ai.assisted",
                              getRecordLanguage()));
                        tooltipBuilder.append("\n").append(
                           I18NUtility.getMessageForLanguage("Medical.Contact.ai.assisted",
                              getRecordLanguage()));
                     }
                  }

                  setText(textBuilder.toString());

                  setPermanentTooltip(new Tooltip(tooltipBuilder.toString()));
               }
               else
               {
                  // A null item is drawn as an empty cell.
                  updateEmpty();
               }
            }
         });
         dateTypeColumn.setComparator((journalEntry1, journalEntry2) -> {
            MaskedDate a = journalEntry1.dateProperty().get();
            MaskedDate b = journalEntry2.dateProperty().get();

            if(a == null && b == null)
            {
               return 0;
            }
            else if(a == null || a.getDate() == null)
            {
               return -1;
            }
            else if(b == null || b.getDate() == null)
            {
               return 1;
            }

            return a.getDate().compareTo(b.getDate());
         });
         dateTypeColumn.setPercentWidth(12);
         dateTypeColumn.setSortable(false);

         // Each of the five item columns pairs a WrappableCellFactory, whose getLongestString
         // reads the matching longest string from the container set by setModel, with a value
         // factory that returns one of the entry's item lists.
         Callback<TableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>,
            TableCell<FXJournalEntryData, ObservableList<FXPatientRecordItem>>> reasonSubjCellFactory =
            new WrappableCellFactory<>(context, TOOLTIP_MAX_CHARS, MAX_ROWS,
               FXTools.scaleEmsToScreen(0.917), false, collapsed)
            {
               @Override
               public String getLongestString()
               {
                  // Reads the container held at call time, so it reflects the model given to
                  // setModel, not later addMoreData batches.
                  return journalEntriesContainer.getLongestSubjectiveReasonString();
               }
            };
         PercentageTableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>
            reasonSubjColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
               "contact.journal.column.reason", recordLanguageProperty());
         reasonSubjColumn.setCellFactory(reasonSubjCellFactory);
         reasonSubjColumn.setSortable(false);
         reasonSubjColumn.setCellValueFactory(
            param -> {
               param.getTableColumn().getWidth();

               FXJournalEntryData data = param.getValue();
               SimpleListProperty<FXPatientRecordItem> list = data.subjectiveReasonItemsProperty();

               // Sorts the entry's own list in place each time the cell value is requested, so the
               // stored order changes too, not only the displayed one.
               list.sort(new JournalPredefinedOrderComparator(4, 5));

               return list;
            });
         // A width change refreshes the table so the item cells are redrawn for the new column
         // width.
         reasonSubjColumn.widthProperty().addListener((observable, oldValue, newValue) -> {
            refreshTable();
         });
         reasonSubjColumn.setPercentWidth(17);

         Callback<TableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>,
            TableCell<FXJournalEntryData, ObservableList<FXPatientRecordItem>>> objParamCellFactory =
            new WrappableCellFactory<>(context, TOOLTIP_MAX_CHARS, MAX_ROWS,
               FXTools.scaleEmsToScreen(1.167), false, collapsed)
            {
               @Override
               public String getLongestString()
               {
                  return journalEntriesContainer.getLongestObjectiveParamString();
               }
            };
         PercentageTableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>
            objParamColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
               "contact.journal.column.objective", recordLanguageProperty());
         // Same arrangement as the reason column, over the objective items with their own
         // comparator arguments.
         objParamColumn.setCellFactory(objParamCellFactory);
         objParamColumn.setSortable(false);
         objParamColumn.setCellValueFactory(param -> {
            FXJournalEntryData data = param.getValue();
            SimpleListProperty<FXPatientRecordItem> list = data.objectiveParamItemsProperty();

            // In-place sort of the entry's list, as in the reason column.
            list.sort(new JournalPredefinedOrderComparator(2, 9));

            return list;
         });
         // Refresh on width change, as for the reason column.
         objParamColumn.widthProperty().addListener((observable, oldValue, newValue) -> {
            refreshTable();
         });
         objParamColumn.setPercentWidth(17);

         Callback<TableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>,
            TableCell<FXJournalEntryData, ObservableList<FXPatientRecordItem>>> evalCareCellFactory =
            new WrappableCellFactory<>(context, TOOLTIP_MAX_CHARS, MAX_ROWS,
               FXTools.scaleEmsToScreen(1.167), true, collapsed)
            {
               @Override
               public String getLongestString()
               {
                  return journalEntriesContainer.getLongestEvalCareElementString();
               }
            };
         PercentageTableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>
            evalCareColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
               "contact.journal.column.evaluation", recordLanguageProperty());
         // Same arrangement as the other item columns, over the evaluation items.
         evalCareColumn.setCellFactory(evalCareCellFactory);
         evalCareColumn.setSortable(false);
         evalCareColumn.setCellValueFactory(param -> {

            FXJournalEntryData data = param.getValue();
            SimpleListProperty<FXPatientRecordItem> list = data.evalCareElementItemsProperty();

            // In-place sort of the entry's list, as in the reason column.
            list.sort(new JournalPredefinedOrderComparator(1, 8));

            return list;
         });
         evalCareColumn.widthProperty().addListener((observable, oldValue, newValue) -> {
            refreshTable();
         });
         evalCareColumn.setPercentWidth(17);

         Callback<TableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>,
            TableCell<FXJournalEntryData, ObservableList<FXPatientRecordItem>>> treatMedVacCellFactory =
            new WrappableCellFactory<>(context, TOOLTIP_MAX_CHARS, MAX_ROWS,
               FXTools.scaleEmsToScreen(1.167), false, collapsed)
            {
               @Override
               public String getLongestString()
               {
                  return journalEntriesContainer.getLongestTreatMedVacString();
               }
            };
         PercentageTableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>
            treatMedVacColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
               "contact.journal.column.treatment", recordLanguageProperty());
         // Same arrangement again, over the treatment items.
         treatMedVacColumn.setCellFactory(treatMedVacCellFactory);
         treatMedVacColumn.setSortable(false);
         treatMedVacColumn.setCellValueFactory(param -> {

            FXJournalEntryData data = param.getValue();
            SimpleListProperty<FXPatientRecordItem> list = data.treatMedVacItemsProperty();

            // In-place sort with its own comparator arguments, changing the stored list order.
            list.sort(new JournalPredefinedOrderComparator(6, 13, 10, 11));

            return list;
         });
         treatMedVacColumn.widthProperty().addListener((observable, oldValue, newValue) -> {
            refreshTable();
         });
         treatMedVacColumn.setPercentWidth(17);

         Callback<TableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>,
            TableCell<FXJournalEntryData, ObservableList<FXPatientRecordItem>>> planDocCellFactory =
            new WrappableCellFactory<>(context, TOOLTIP_MAX_CHARS, MAX_ROWS,
               FXTools.scaleEmsToScreen(1.167), false, collapsed)
            {
               @Override
               public String getLongestString()
               {
                  return journalEntriesContainer.getLongestPlanDocItemsString();
               }
            };
         PercentageTableColumn<FXJournalEntryData, ObservableList<FXPatientRecordItem>>
            planDocColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(),
               "contact.journal.column.planning", recordLanguageProperty());
         // Last of the item columns, over the planning items.
         planDocColumn.setCellFactory(planDocCellFactory);
         planDocColumn.setSortable(false);
         planDocColumn.setCellValueFactory(param -> {
            FXJournalEntryData data = param.getValue();
            SimpleListProperty<FXPatientRecordItem> list = data.planDocItemsProperty();

            // In-place sort of the entry's list, as in the other item columns.
            list.sort(new JournalPredefinedOrderComparator(3, 12, 7));

            return list;
         });
         planDocColumn.widthProperty().addListener((observable, oldValue, newValue) -> {
            refreshTable();
         });
         planDocColumn.setPercentWidth(17);

         // ************** //
         // edit column //
         // ************** //
         PercentageTableColumn<FXJournalEntryData, FXJournalEntryData> editColumn =
            new PercentageTableColumn<>();
         editColumn.getStyleClass().addAll("table-column-no-border");
         editColumn.setCellValueFactory(w -> new SimpleObjectProperty<>(w.getValue()));
         editColumn.setCellFactory(tableColumn -> new PermanentTooltipTableCell<>()
         {
            @Override
            protected void updateNonEmpty(FXJournalEntryData item)
            {
               super.updateNonEmpty(item);

               TransparentButton editButton = new TransparentButton();
               editButton.getStyleClass().add("edit-button");

               // Non-editable entries get a disabled button and a tooltip in the record language.
               // Pressing an enabled button calls onEditContact with the entry's contact on every
               // registered listener.
               editButton.setDisable(!item.isEditable());
               editButton.setOnAction(action -> listeners.forEach(l -> l.onEditContact(item.getContact())));
               HBox buttonBox = new HBox(FXConstants.PIXELS_5, editButton);
               buttonBox.setAlignment(Pos.CENTER);

               if(!item.isEditable())
               {
                  Tooltip tooltip = new Tooltip();
                  tooltip.setText(I18NUtility.getMessageForLanguage("Contact.journal.edit.mouseover",
                     getRecordLanguage()));
                  setPermanentTooltip(tooltip);
               }
               else
               {
                  setPermanentTooltip(null);
               }

               setGraphic(buttonBox);
            }

            @Override
            protected void updateEmpty()
            {
               super.updateEmpty();
            }
         });
         editColumn.setPercentWidth(3);
         editColumn.setSortable(false);
         // Once bound, the column's visibility can be changed only through
         // editColumnVisibleProperty; a direct setVisible on the column would throw.
         editColumn.visibleProperty().bind(editColumnVisibleProperty);

         // This order is the display order: marker, expand, date and type, the five item columns,
         // then edit.
         tableView.getColumns().addAll(externalColumn, expandColumn, dateTypeColumn,
            reasonSubjColumn, objParamColumn, evalCareColumn, treatMedVacColumn, planDocColumn,
            editColumn);

         // Space toggles the selected flag of the selected row, which a bound checkbox then shows.
         // Nothing happens when no row is selected.
         tableView.setOnKeyPressed(e -> {
            if(e.getCode() == KeyCode.SPACE)
            {
               FXJournalEntryData item = tableView.getSelectionModel().getSelectedItem();
               if(item != null)
               {
                  item.setSelected(!item.isSelected());
               }
            }
         });
      }
      return tableView;
   }
}
