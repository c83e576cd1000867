/*
 * Builds the physio journal overview screen: a row of filters on top (health approach, OKIDO type,
 * physio) and a journal overview pane in the centre. Controls and the pane are created lazily by
 * their getters, and init assembles them into the layout on the first attach. A user change in any
 * filter reaches every registered PhysioJournalViewListener through the three listener fields.
 * Events from the overview pane are relayed to the same listeners. The programmatic select and set
 * methods unhook those listeners while they change a control, so only user actions produce
 * notifications. The record language property drives prompt texts, labels and converters.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.PhysioJournalOverviewPaneListener;
import be.seldetor.emr.client.view.PhysioJournalView;
import be.seldetor.emr.client.view.PhysioJournalViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FilterComboBox;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.shape.Circle;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One shared instance, so attach and detach may run many times on the same object and its
 * controls.
 */
@Singleton
public class FXPhysioJournalView extends BorderPane implements PhysioJournalView, PhysioJournalOverviewPaneListener {

  /**
   * Bound into the overview pane and the i18n bindings, so setting it relabels everything. A null
   * value makes getDisplayValue fall back to the default message.
   */
  private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
  /**
   * Insertion order fixes the notification order, and adding the same listener twice still
   * notifies it once.
   */
  private final Set<PhysioJournalViewListener> listeners = new LinkedHashSet<>();
  private final ViewManager viewManager;
  /**
   * Fires for every value change, including null when the selection is cleared.
   */
  private final ChangeListener<FXHealthApproach> healthApproachChangeListener = (observable, oldValue, newValue) -> listeners.forEach(l -> l.onHealthApproachSelected(newValue));
  /**
   * Only the first change chunk is advanced. The listeners always receive a copy of the whole
   * current selection, not the delta, so later selection changes cannot alter a list a listener
   * kept.
   */
  private final ListChangeListener<? super FXUser> physioListChangeListener = c -> {
    c.next();
    listeners.forEach(l -> l.onPhysioFilter(new ArrayList<>(c.getList())));
  };
  /**
   * Same snapshot rule as the physio listener, for the OKIDO type selection.
   */
  private final ListChangeListener<OKIDOType> okidoTypeListChangeListener = c -> {
    c.next();
    listeners.forEach(l -> l.onOKIDOTypeFilter(new ArrayList<>(c.getList())));
  };
  /**
   * Null until setEpisodes is called. The health approach converters read it to label approaches.
   */
  private List<FXEpisode> episodes;
  private FXPhysioJournalOverviewPane overviewPane;
  private AutoFillComboBox<FXHealthApproach> healthApproachComboBox;
  private FilterComboBox<FXUser> physioFilterBox;
  private FilterComboBox<OKIDOType> okidoTypeFilterBox;

  @Inject
  public FXPhysioJournalView(final ViewManager viewManager) {
    this.viewManager = viewManager;
  }

  @Override
  public void attach() {
    // The layout must exist before the view manager places the view.
    init();
    viewManager.attach(this, ViewLocation.JOURNAL_OVERVIEW);
  }

  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.JOURNAL_OVERVIEW);
  }

  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    // This view hosts no child views, so both child methods always throw.
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void done() {
    // Re-enables the whole pane after disable, including the filters and the overview.
    setDisable(false);
  }

  @Override
  public void disable() {
    setDisable(true);
  }

  @Override
  public void setModel(final List<FXJournalEntry> model) {
    getOverviewPane().setModel(model);
  }

  @Override
  public boolean needsMoreData() {
    // Paging is decided entirely by the overview pane.
    return getOverviewPane().needsMoreData();
  }

  @Override
  public void addMoreData(final List<FXJournalEntry> journalEntriesContainers) {
    getOverviewPane().addData(journalEntriesContainers);
  }

  @Override
  public void selectHealthApproach(final FXHealthApproach healthApproach) {
    // The listener is detached so a programmatic selection does not notify the view listeners
    getHealthApproachComboBox().valueProperty().removeListener(healthApproachChangeListener);
    getHealthApproachComboBox().setValue(healthApproach);
    // Re-attached so later user selections notify the listeners again.
    getHealthApproachComboBox().valueProperty().addListener(healthApproachChangeListener);
  }

  @Override
  public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
    getOverviewPane().setHealthApproaches(healthApproaches);
    // The listener stays off while the items are cleared and refilled, so neither the clearing nor
    // setRecords reports a selection.
    getHealthApproachComboBox().valueProperty().removeListener(healthApproachChangeListener);
    getHealthApproachComboBox().getItems().clear();
    // A null list leaves the combo empty, while the overview pane still receives the null.
    if (healthApproaches != null) {
      getHealthApproachComboBox().setRecords(healthApproaches);
    }
    getHealthApproachComboBox().valueProperty().addListener(healthApproachChangeListener);
  }

  @Override
  public void setSubContactContactMap(final Map<FXSubContact, FXContact> subContactContactMap) {
    getOverviewPane().setSubContactContactMap(subContactContactMap);
  }

  @Override
  public void selectOKIDOTypes(final List<OKIDOType> okidoTypes) {
    final FilterComboBox<OKIDOType> filterBox = getOKIDOTypeFilterBox();
    filterBox.getSelectedItems().removeListener(okidoTypeListChangeListener);
    // Detaching around the update keeps the new selection from echoing back as onOKIDOTypeFilter.
    filterBox.setSelectedItems(okidoTypes);
    filterBox.getSelectedItems().addListener(okidoTypeListChangeListener);
  }

  @Override
  public void setPatient(final FXPatient patient) {
    getOverviewPane().setPatient(patient);
  }

  @Override
  public void addListener(final PhysioJournalViewListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(final PhysioJournalViewListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onRequestMoreData() {
    listeners.forEach(l -> l.onRequestMoreData());
  }

  @Override
  public void onLetterLink(final FXLetter letter) {
    listeners.forEach(l -> l.onLetterLink(letter));
  }

  @Override
  public void onEditSubContact(final FXJournalEntry item) {
    listeners.forEach(l -> l.onEditSubContact(item));
  }

  @Override
  public void onDeleteSubContact(final FXJournalEntry item) {
    listeners.forEach(l -> l.onDeleteSubContact(item));
  }

  @Override
  public void selectPhysios(final List<FXUser> physios) {
    final FilterComboBox<FXUser> filterBox = getPhysioFilterBox();
    filterBox.getSelectedItems().removeListener(physioListChangeListener);
    filterBox.setSelectedItems(physios);
    filterBox.getSelectedItems().addListener(physioListChangeListener);
  }

  @Override
  public void setPhysios(final List<FXUser> physios) {
    final FilterComboBox<FXUser> filterBox = getPhysioFilterBox();
    filterBox.setItems(physios);
    // Shown only with two or more physios, because zero or one leave nothing to filter. Since
    // managed follows visible, a hidden box takes no space.
    filterBox.setVisible(CollectionUtils.isNotEmpty(physios) && physios.size() > 1);
  }

  @Override
  public void setOKIDOTypes(final List<OKIDOType> okidoTypes) {
    final FilterComboBox<OKIDOType> okidoTypeFilterBox1 = getOKIDOTypeFilterBox();
    okidoTypeFilterBox1.setItems(okidoTypes);
    // Shown only when there are at least two types to choose between.
    okidoTypeFilterBox1.setVisible(CollectionUtils.isNotEmpty(okidoTypes) && okidoTypes.size() > 1);
  }

  private void init() {
    // A null centre means the layout was never built. Later attaches reuse the controls that
    // already exist.
    if (getCenter() == null) {
      // The filters run left to right as health approach, OKIDO type, then physio, spaced 10
      // pixels apart.
      final HBox filterBoxes = new HBox(FXConstants.PIXELS_10, getHealthApproachComboBox(), getOKIDOTypeFilterBox(), getPhysioFilterBox());
      filterBoxes.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0));
      setTop(filterBoxes);
      setCenter(getOverviewPane());
    }
  }

  /**
   * May return null if setEpisodes has not run yet.
   */
  private List<FXEpisode> getEpisodes() {
    return episodes;
  }

  @Override
  public void setEpisodes(final List<FXEpisode> episodes) {
    this.episodes = episodes;
    getOverviewPane().setEpisodes(episodes);
    // A null list keeps the previous converter. Otherwise the converter is rebuilt with the new
    // episodes and the current language, with the listener unhooked meanwhile.
    if (episodes != null) {
      getHealthApproachComboBox().valueProperty().removeListener(healthApproachChangeListener);
      getHealthApproachComboBox().setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(episodes, getHealthApproachComboBox(), getRecordLanguage())));
      getHealthApproachComboBox().valueProperty().addListener(healthApproachChangeListener);
    }
  }

  private FXPhysioJournalOverviewPane getOverviewPane() {
    // Created by whichever call needs it first, which may be setModel or setPatient before attach.
    if (this.overviewPane == null) {
      final FXPhysioJournalOverviewPane overviewPane = new FXPhysioJournalOverviewPane();
      // The pane's language follows this view's record language.
      overviewPane.recordLanguageProperty().bind(recordLanguageProperty());
      overviewPane.setExtendedView(true);
      // The pane reports back through this view's overview-pane listener methods, which forward
      // each event.
      overviewPane.addListener(this);
      this.overviewPane = overviewPane;
    }
    return this.overviewPane;
  }

  private AutoFillComboBox<FXHealthApproach> getHealthApproachComboBox() {
    if (this.healthApproachComboBox == null) {
      final AutoFillComboBox<FXHealthApproach> healthApproachComboBox = new AutoFillComboBox<>();
      healthApproachComboBox.setPrefHeight(FXConstants.PIXELS_26);
      healthApproachComboBox.promptTextProperty().bind(I18NControlDecorator.createStringBinding("physioprescription.overview.filter.emptyfill", recordLanguageProperty()));
      // getEpisodes may still be null here. setEpisodes installs a converter built on real
      // episodes later.
      healthApproachComboBox.setConverter(new NullSafeStringConverter<>(FXApplicationUtility.getHealthApproachConverter(getEpisodes(), healthApproachComboBox, getRecordLanguage())));
      // Typed text cannot create a value outside the listed approaches.
      healthApproachComboBox.setOnlyAllowPredefinedItems(true);
      healthApproachComboBox.valueProperty().addListener(healthApproachChangeListener);
      // Each cell shows a circle styled by the approach status, next to the converter text.
      healthApproachComboBox.setCellFactory(listView -> new ListCellBase<FXHealthApproach>() {
        @Override
        protected void updateNonEmpty(final FXHealthApproach physioApproach) {
          final Circle linkStatusIcon = new Circle(FXConstants.PIXELS_5PT5);
          FXApplicationUtility.updateStatusStyleClass(linkStatusIcon, physioApproach.getStatus());
          // A converter is built on every cell update, so the label uses the current episodes and
          // language rather than those captured at creation.
          setText(FXApplicationUtility.getHealthApproachConverter(getEpisodes(), healthApproachComboBox, getRecordLanguage()).toString(physioApproach));
          setGraphic(linkStatusIcon);
        }
      });
      // The combo takes the row's spare width, and the two filter boxes keep their preferred
      // widths.
      HBox.setHgrow(healthApproachComboBox, Priority.ALWAYS);
      this.healthApproachComboBox = healthApproachComboBox;
    }
    return this.healthApproachComboBox;
  }

  private Language getRecordLanguage() {
    return recordLanguage.get();
  }

  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguage.set(recordLanguage);
  }

  private SimpleObjectProperty<Language> recordLanguageProperty() {
    return recordLanguage;
  }

  private FilterComboBox<FXUser> getPhysioFilterBox() {
    if (physioFilterBox == null) {
      final StringConverter<FXUser> userStringConverter = new StringConverter<FXUser>() {
        @Override
        public String toString(final FXUser object) {
          if (object != null) {
            final FXPerson person = object.getPerson();
            // The person's display name is preferred. The triagram is used when the user has no
            // person.
            return person != null ? person.getDisplayName() : object.getTriagram();
          }
          return null;
        }

        @Override
        public FXUser fromString(final String string) {
          // The reverse lookup applies the same name rule to the current items. When two users
          // share a label the first listed wins, and null means no match.
          return getPhysioFilterBox().getItems().stream().filter(user -> user.getPerson() != null ? StringUtils.equals(user.getPerson().getDisplayName(), string) : StringUtils.equals(user.getTriagram(), string)).findFirst().orElse(null);
        }
      };
      final FilterComboBox<FXUser> userFilterBox = I18NControlDecorator.I18N(new FilterComboBox<>(userStringConverter), "contact.journal.filter.physio", recordLanguageProperty());
      userFilterBox.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("contact.journal.filter.physio.selectall", recordLanguageProperty()));
      userFilterBox.getCheckComboBox().setPrefHeight(FXConstants.PIXELS_26);
      userFilterBox.getSelectedItems().addListener(physioListChangeListener);
      // The hidden box is left out of layout, so the remaining filters close up.
      userFilterBox.managedProperty().bind(userFilterBox.visibleProperty());
      physioFilterBox = userFilterBox;
    }
    return physioFilterBox;
  }

  private FilterComboBox<OKIDOType> getOKIDOTypeFilterBox() {
    if (this.okidoTypeFilterBox == null) {
      final StringConverter<OKIDOType> okidoTypeStringConverter = new StringConverter<OKIDOType>() {
        @Override
        public String toString(final OKIDOType object) {
          return getDisplayValue(object);
        }

        @Override
        public OKIDOType fromString(final String string) {
          // Searches every OKIDO type, not only the offered items, comparing labels
          // case-insensitively in the current language.
          return Stream.of(OKIDOType.values()).filter(contactType -> getDisplayValue(contactType).equalsIgnoreCase(string)).findFirst().orElse(null);
        }
      };
      final FilterComboBox<OKIDOType> okidoTypeFilterBox1 = I18NControlDecorator.I18N(new FilterComboBox<>(okidoTypeStringConverter), "physio.journal.filter.okido", recordLanguageProperty());
      okidoTypeFilterBox1.selectAllTextProperty().bind(I18NControlDecorator.createStringBinding("physio.journal.filter.okido.selectAll", recordLanguageProperty()));
      okidoTypeFilterBox1.getCheckComboBox().setPrefHeight(FXConstants.PIXELS_26);
      okidoTypeFilterBox1.getSelectedItems().addListener(okidoTypeListChangeListener);
      okidoTypeFilterBox1.managedProperty().bind(okidoTypeFilterBox1.visibleProperty());
      okidoTypeFilterBox = okidoTypeFilterBox1;
    }
    return this.okidoTypeFilterBox;
  }

  private String getDisplayValue(final Enum<?> enumValue) {
    final Language language = getRecordLanguage();
    // Without a record language the default message for the enum value is used.
    if (language == null) {
      return I18NUtility.getMessage(enumValue);
    }
    return I18NUtility.getMessageForLanguage(enumValue, getRecordLanguage());
  }
}
