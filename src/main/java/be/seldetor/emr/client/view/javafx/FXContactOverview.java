/*
 * Shows one patient's contact records in a paginated four-column table beside a details area, with
 * filter combo boxes laid over the top left. Selecting a row runs updateDetailsPane. It clears
 * every lazily built details pane, then puts the pane matching the row's SubContactItemType into
 * the scroll pane, and for some types it asks listeners to supply the detail data. The view
 * handles no user action itself: context menu items, pane buttons and combo box changes are
 * forwarded to every registered ContactOverviewListener. Shared boolean properties feed the edit
 * and delete buttons of all panes at once. attach must run first, because it calls init, which
 * builds the layout.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.SubContactItemType;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.FXVaccinationUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.AbsenceCertificateOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.ContactOverview;
import be.seldetor.emr.client.view.ContactOverviewListener;
import be.seldetor.emr.client.view.LetterOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.enums.management.PrintPreferenceType;
import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXContactOverviewData;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactData;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ListCellBase;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.calendar.FXCalendarUtility;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXContactOverview extends StackPane
    implements ContactOverview,
        AbsenceCertificateOverviewDetailsPaneListener,
        LetterOverviewDetailsPaneListener {

  /**
   * Style class that marks rows whose data reports isEvenContact. It is added only while
   * showColoring is true, and it is removed explicitly by the row factory, by empty rows and by
   * onSortTriggered, so a reused row never keeps a stale class.
   */
  private static final String EVEN_CONTACT_ROW = "even-contact-row";
  /**
   * Prefix joined with a status enum name to form a circle's style class; a status constant named
   * ACTIVE, for example, yields "status-circle-ACTIVE". Combo box cells for health approaches,
   * episodes and prescriptions share it.
   */
  private static final String STATUS_CIRCLE = "status-circle-";
  protected final ViewManager viewManager;
  protected final Context context;
  /**
   * Every registered listener receives each forwarded event. The LinkedHashSet notifies in
   * registration order and ignores a second add of the same listener instance.
   */
  protected final Collection<ContactOverviewListener> listeners = new LinkedHashSet<>();
  /**
   * Source of every i18n text in this view: prompts, column headers, menu items and placeholders
   * bind to it, and converters read it when they format. Setting it through setRecordLanguage
   * relabels the view and pushes the value to the details panes.
   */
  private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
  private final Stage root;
  /**
   * Set by the table's selection listener to true whenever the selection holds anything other than
   * exactly one row, including zero rows. It is bound into edit, print, send and download controls
   * so they act on a single item only.
   */
  private final BooleanProperty isMultiSelect = new SimpleBooleanProperty(false);
  /**
   * isEditDisabled and isDeleteDisabled are written only by setEditDisabled and setDeleteDisabled.
   * Each pane's edit and delete button binds to them, so one call changes every pane's buttons
   * together.
   */
  private final BooleanProperty isEditDisabled = new SimpleBooleanProperty(false);
  private final BooleanProperty isDeleteDisabled = new SimpleBooleanProperty(false);
  /**
   * Copied from the vault configuration on each attach. Together with the two hub flags below and
   * selectedIsCovidVaccination, it drives the vaccination pane's edit lock.
   */
  private final BooleanProperty vaccinnetUpload = new SimpleBooleanProperty(false);
  private final BooleanProperty isRswHub = new SimpleBooleanProperty(false);
  private final BooleanProperty isRsbHub = new SimpleBooleanProperty(false);
  /**
   * True only when exactly one row is selected and its item is an FXVaccination that
   * FXVaccinationUtility reports as a Covid-19 vaccination. Recomputed on every selection change.
   */
  private final BooleanProperty selectedIsCovidVaccination = new SimpleBooleanProperty(false);
  private final FXLetterUtility letterUtility;
  private final PreviewBrowserEngine previewBrowserEngine;
  /**
   * The four combo box change listeners only forward the new value to all listeners. The select
   * and set methods below remove them around programmatic changes, so listeners hear only
   * selections the user makes.
   */
  private final ChangeListener<FXEpisode> episodeChangeListener =
      (observable, oldValue, newValue) -> {
        listeners.forEach(l -> l.onEpisodeChanged(newValue));
      };
  private final ChangeListener<FXHealthApproach> healthApproachChangeListener =
      (observable, oldValue, newValue) -> {
        listeners.forEach(l -> l.onHealthApproachChanged(newValue));
      };
  private final ChangeListener<FXSubContactData> contactChangeListener =
      (observable, oldValue, newValue) -> listeners.forEach(l -> l.onSubContactChanged(newValue));
  private final ChangeListener<FXPhysioPrescription> prescriptionChangeListener =
      (observable, oldValue, newValue) ->
          listeners.forEach(l -> l.onPhysioPrescriptionChanged(newValue));
  /**
   * Assigned in the constructor and added to all four columns' sort type properties. A change in
   * sort direction therefore also switches row coloring off.
   */
  private final ChangeListener<TableColumn.SortType> sortTypeListener;
  private ScrollPane detailsPane;
  private StackPane detailsStackPane;
  private LoadingMask loadingMask;
  private LoadingMask detailsPaneLoadingMask;
  private ComboBox<FXEpisode> careElementComboBox;
  private ComboBox<FXHealthApproach> healthApproachComboBox;
  private ComboBox<FXSubContactData> contactsComboBox;
  private ComboBox<FXPhysioPrescription> physioPrescriptionComboBox;
  private PaginatedTableView<FXContactOverviewData> paginatedContactTable;
  /**
   * Shared by every details pane's delete button. It deletes the whole current table selection,
   * not just the item shown in the pane.
   */
  private final EventHandler<ActionEvent> deleteHandler =
      actionEvent -> deleteSubContactItemRecords();
  private FXSOEPRuleDetailsPane soepRulePane;
  private FXLetterOverviewDetailsPane letterPane;
  private FXAbsenceCertificateOverviewDetailsPane absenceCertificatePane;
  private FXLabResultDetailsPane labResultPane;
  private FXTreatmentOverviewDetailsPane treatmentPane;
  private FXVaccinationOverviewDetailsPane vaccinationPane;
  private FXMedicationOverviewDetailsPane medicationPane;
  private FXContactPersonOverviewDetailsPane contactPersonPane;
  private FXRiskInfoOverviewDetailsPane socialInformationPane;
  private FXFamilyHistoryOverviewDetailsPane familyHistoryPane;
  private FXChapterIVConsultDetailsPane consultPane;
  private FXAskOverviewDetailsPane askPane;
  private FXConsentOverviewDetailsPane consentPane;
  private FXNoteOverviewDetailsPane notePane;
  private FXPlanningOverviewDetailsPane planningPane;
  private FXPeriodOverviewDetailsPane periodPane;
  private FXContraIndicationOverviewDetailsPane contraIndicationPane;
  private FXParametersOverviewDetailsPane parametersPane;
  private FXOKIDORuleDetailsPane okidoRulePane;
  /**
   * Set to true by setModel and to false by onSortTriggered. The row factory checks it before
   * applying the even-contact style, so shading appears only until the user sorts.
   */
  private boolean showColoring = true;
  /**
   * Reads the selection when clicked and sends the selected row's item. The send button is
   * disabled under multi-selection, so exactly one row is expected here.
   */
  private final EventHandler<ActionEvent> sendEventHandler =
      actionEvent ->
          listeners.forEach(
              l ->
                  l.onDocumentSend(
                      (getContactOverviewTable().getSelectionModel().getSelectedItem())
                          .getSubContactItem()));
  /**
   * Opens a directory chooser titled from an i18n key in the record language. If the user cancels,
   * the dialog returns null and no listener is called. Otherwise each listener gets the selected
   * item and the chosen folder.
   */
  private final EventHandler<ActionEvent> downloadEventHandler =
      actionEvent -> {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle(
            I18NUtility.getMessageForLanguage("tab.title.integratedbonus", getRecordLanguage()));
        File selectedDirectory = directoryChooser.showDialog(getScene().getWindow());
        if (selectedDirectory != null)
          listeners.forEach(
              l ->
                  l.onDocumentDownload(
                      getContactOverviewTable().getSelectionModel().getSelectedItem().getSubContactItem(),
                      selectedDirectory));
      };
  /**
   * Reads the single selected row when clicked, not when the handler is built, so every pane's
   * edit button acts on the current selection.
   */
  private final EventHandler<ActionEvent> editHandler =
      actionEvent -> {
        FXContactOverviewData overviewData =
            getContactOverviewTable().getSelectionModel().getSelectedItem();
        listeners.forEach(l -> l.onSubContactItemEdit(overviewData.getSubContactItem()));
      };
  /**
   * Casts the selected item to FXLabResult. This handler is wired only to the lab result pane's
   * details button, and that pane is shown only for LAB_RESULT rows.
   */
  private final EventHandler<ActionEvent> labResultDetailsHandler =
      actionEvent -> {
        FXContactOverviewData overviewData =
            getContactOverviewTable().getSelectionModel().getSelectedItem();
        listeners.forEach(
            l -> l.onLabResultDetailsClicked((FXLabResult) overviewData.getSubContactItem()));
      };
  /**
   * Acts only when FXLetterUtility.isRetractableLetter accepts the selected item; for any other
   * item the click does nothing. The cast to FXLetter happens only after that check.
   */
  private final EventHandler<ActionEvent> retractionEventHandler =
      e -> {
        FXSubContactItem subContactItem =
            getContactOverviewTable().getSelectionModel().getSelectedItem().getSubContactItem();
        if (FXLetterUtility.isRetractableLetter(subContactItem)) {
          listeners.forEach(l -> l.onRetract((FXLetter) subContactItem));
        }
      };
  /**
   * Uses the same isRetractableLetter check as retraction, so resend and retraction act on the
   * same set of letters.
   */
  private final EventHandler<ActionEvent> resendEventHandler =
      e -> {
        FXSubContactItem subContactItem =
            getContactOverviewTable().getSelectionModel().getSelectedItem().getSubContactItem();
        if (FXLetterUtility.isRetractableLetter(subContactItem)) {
          listeners.forEach(l -> l.onResend((FXLetter) subContactItem));
        }
      };
  /**
   * Last list passed to setEpisodes. Physio-tenant health approach cells use it to build their
   * titles; getEpisodes returns an empty list until the first call.
   */
  private List<FXEpisode> episodes;

  /**
   * Runs once, because the class is a singleton. It only stores dependencies and creates the sort
   * listener. No child node exists until attach calls init.
   */
  @Inject
  public FXContactOverview(
      @Root final Stage root,
      final ViewManager viewManager,
      final Context context,
      final FXLetterUtility letterUtility,
      final PreviewBrowserEngine previewBrowserEngine) {
    this.viewManager = viewManager;
    this.context = context;
    this.letterUtility = letterUtility;
    this.root = root;
    this.previewBrowserEngine = previewBrowserEngine;

    // Keeps the filter combo container, which is added as a second child by init, pinned to the
    // top left over the overview layout.
    setAlignment(Pos.TOP_LEFT);
    sortTypeListener = (observable, oldValue, newValue) -> onSortTriggered();
  }

  /**
   * All work is deferred to the FX thread. The combo's change listener is removed while the items
   * are replaced, so clearing and refilling never reaches listeners as a user choice. The combo
   * leaves out approaches of type DEFAULT, and collecting to a Set drops duplicates without
   * keeping the input order. The details panes still receive the full, unfiltered list. Example:
   * input [DEFAULT, A, B] shows A and B in the combo while the panes get all three. A null or
   * empty list only empties the combo.
   */
  @Override
  public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
    ComboBox<FXHealthApproach> comboBox = getHealthApproachComboBox();
    Platform.runLater(
        () -> {
          comboBox.valueProperty().removeListener(healthApproachChangeListener);
          comboBox.getItems().clear();
          if (CollectionUtils.isNotEmpty(healthApproaches)) {
            comboBox.getItems().setAll(healthApproaches.stream().filter(ha -> ha.getApproachType()!= HealthApproachType.DEFAULT).collect(
                Collectors.toSet()));
          }
          comboBox.valueProperty().addListener(healthApproachChangeListener);
          getLabResultPane().setHealthApproaches(healthApproaches);
          getSoepRulePane().setHealthApproaches(healthApproaches);
          getTreatmentPane().setHealthApproaches(healthApproaches);
          getAbsenceCertificateOverviewDetailsPane().setHealthApproaches(healthApproaches);
          getConsentPane().setHealthApproaches(healthApproaches);
          getContactPersonPane().setHealthApproaches(healthApproaches);
          getContraIndicationPane().setHealthApproaches(healthApproaches);
          getRiskInfoDetailsPane().setHealthApproaches(healthApproaches);
          getFamilyHistoryDetailsPane().setHealthApproaches(healthApproaches);
          getLetterPane().setHealthApproaches(healthApproaches);
          getPlanningPane().setHealthApproaches(healthApproaches);
          getVaccinationPane().setHealthApproaches(healthApproaches);
          getMedicationPane().setHealthApproaches(healthApproaches);
        });
  }

  /**
   * Same detach, replace and reattach sequence as the health approaches, on the FX thread. A null
   * or empty list leaves the combo empty. Otherwise setItems installs a new observable list copied
   * from the input, replacing the combo's previous list instead of refilling it.
   */
  @Override
  public void setSubContactDataList(final List<FXSubContactData> allSubContacts) {
    ComboBox<FXSubContactData> comboBox = getContactsComboBox();
    Platform.runLater(
            () -> {
              comboBox.valueProperty().removeListener(contactChangeListener);
              comboBox.getItems().clear();
              if (CollectionUtils.isNotEmpty(allSubContacts)) {
                comboBox.setItems(FXCollections.observableArrayList(allSubContacts));
              }
              comboBox.valueProperty().addListener(contactChangeListener);
            });
  }

  /**
   * Mirrors setSubContactDataList for the physio prescription combo. The combo is created here
   * even where the layout doesn't show it, so items can be set before init.
   */
  @Override
  public void setPrescriptions(final List<FXPhysioPrescription> prescriptions) {
    ComboBox<FXPhysioPrescription> prescriptionComboBox = getPhysioPrescriptionComboBox();
    Platform.runLater(
        () -> {
          prescriptionComboBox.valueProperty().removeListener(prescriptionChangeListener);
          prescriptionComboBox.getItems().clear();
          if (CollectionUtils.isNotEmpty(prescriptions)) {
            prescriptionComboBox.setItems(FXCollections.observableArrayList(prescriptions));
          }
          prescriptionComboBox.valueProperty().addListener(prescriptionChangeListener);
        });
  }

  /**
   * Unlike the select methods, these two keep the change listener attached, so any value change
   * that clearing causes reaches the listeners. They also run directly rather than through
   * runLater.
   */
  @Override
  public void clearHealthApproachSelection() {
    getHealthApproachComboBox().getSelectionModel().clearSelection();
  }

  @Override
  public void clearSubContactDataSelection() {
    getContactsComboBox().getSelectionModel().clearSelection();
  }

  /**
   * Locks the whole view and shows both loading masks. The absence certificate pane is also
   * disabled on its own. done reverses each of these steps and then moves focus to the table, so
   * the two calls are meant to be paired.
   */
  @Override
  public void disable() {
    setDisable(true);
    getLoadingMask().showMask();
    getDetailsPaneLoadingMask().showMask();
    getAbsenceCertificateOverviewDetailsPane().setDisable(true);
  }

  @Override
  public void done() {
    setDisable(false);
    getLoadingMask().hideMask();
    getDetailsPaneLoadingMask().hideMask();
    getContactOverviewTable().requestFocus();
    getAbsenceCertificateOverviewDetailsPane().setDisable(false);
  }

  /**
   * This view hosts no child views: both attachChild and detachChild throw
   * UnsupportedOperationException.
   */
  @Override
  public void attachChild(final Object subView, final ViewLocation location) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void detachChild(final Object subView) {
    throw new UnsupportedOperationException();
  }

  /**
   * init builds the layout only on the first call. The vaccinnet flag is re-read on every attach.
   * The letter pane's advanced option and the RSB/RSW hub flags change only when a user
   * configuration exists; otherwise they keep their previous values. Registration with the view
   * manager comes last, after the content exists.
   */
  @Override
  public void attach() {
    init();
    FXUserConfiguration userConfiguration = context.getUserConfiguration();
    vaccinnetUpload.set(context.getVaultConfiguration().getVaccinnetUpload());
    if (userConfiguration != null) {
      getLetterPane()
          .setAdvancedOptionAvailable(
              LetterCreationPreferenceType.ADVANCED.equals(
                  userConfiguration.getLetterCreationPref()));
      isRsbHub.set(context.isRSBConfigured());
      isRswHub.set(context.isRSWConfigured());
    }
    viewManager.attach(this, ViewLocation.CONTACT_OVERVIEW);
  }

  /**
   * Requires a selected row: it passes that row's item to every listener, and with nothing
   * selected getSelectedItem returns null.
   */
  @Override
  public void onHelenaExportRequest() {
    listeners.forEach(
        l ->
            l.onHelenaExportRequest(
                getContactOverviewTable().getSelectionModel().getSelectedItem().getSubContactItem()));
  }

  /**
   * After deregistering from the view manager, updateDetailsPane(null) empties the details area
   * and clears every pane's model, so no record stays on screen for the next attach.
   */
  @Override
  public void detach() {
    viewManager.detach(this, ViewLocation.CONTACT_OVERVIEW);
    updateDetailsPane(null);
  }

  @Override
  public void addListener(final ContactOverviewListener listener) {
    listeners.add(listener);
  }

  /**
   * Sets button visibility before the model and content, then puts the letter pane straight into
   * the details scroll pane. It skips updateDetailsPane, so the other panes keep whatever models
   * they hold.
   */
  @Override
  public void setLetterDetailPaneContent(
          final boolean isSendButtonVisible,
          final boolean isDownloadButtonVisible,
          final boolean isPrintButtonVisible,
          final FXLetter letter,
          final FXLetterContent letterContent) {
    FXLetterOverviewDetailsPane pane = getLetterPane();
    pane.setSendButtonVisible(isSendButtonVisible);
    pane.setDownloadButtonVisible(isDownloadButtonVisible);
    pane.setPrintButtonVisible(isPrintButtonVisible);
    pane.setModel(letter);
    pane.setLetterContent(letterContent);
    getDetailsPane().setContent(pane);
  }

  @Override
  public void removeListener(final ContactOverviewListener listener) {
    listeners.remove(listener);
  }

  @Override
  public boolean needsMoreData() {
    // Delegates to the paginated table. Callers typically use it before feeding another page
    // through addMoreData.
    return getPaginatedContactTable().needsMoreData();
  }

  public void showDetailsPaneLoadingMask() {
    getDetailsPaneLoadingMask().showMask();
  }

  /**
   * Returns early in two cases. The first is when the table has never been built and there is no
   * data, so the table is not created just to stay empty. The second is when the same list
   * instance is already the table's items; the check compares references, so passing the same list
   * again keeps the current selection. Otherwise the details are cleared, coloring is turned back
   * on, the data is set and the first row is selected.
   */
  @Override
  public void setModel(final List<FXContactOverviewData> subContacts) {

    if (paginatedContactTable == null && subContacts == null) {
      return;
    }

    if (getContactOverviewTable().getItems() == subContacts) {
      return;
    }

    updateDetailsPane(null);

    setShowColoring(true);
    getPaginatedContactTable().setData(subContacts);

    getContactOverviewTable().getSelectionModel().selectFirst();
  }

  /**
   * Created anew for each row update, with that row's data captured. The three items are edit,
   * delete and create care element. Their enabled and visible states are decided in onShowing
   * rather than here, so they reflect the selection and permissions at the moment the menu opens.
   */
  private ContextMenu buildContextMenu(
      final TableView<FXContactOverviewData> contactTable,
      final FXContactOverviewData contactOverviewData) {
    ContextMenu actionMenu = new ContextMenu();
    List<MenuItem> menuItems = actionMenu.getItems();
    MenuItem editMenuItem =
        I18NControlDecorator.I18N(
            new MenuItem(), "treatments.rightclick.edit", recordLanguageProperty());
    editMenuItem.setGraphic(FXTools.getLabel("ui-icon-edit"));
    editMenuItem.setOnAction(
        actionEvent ->
            listeners.forEach(l -> l.onSubContactItemEdit(contactOverviewData.getSubContactItem())));

    MenuItem deleteMenuItem =
        I18NControlDecorator.I18N(
            new MenuItem(), "treatments.rightclick.delete", recordLanguageProperty());
    deleteMenuItem.setGraphic(FXTools.getLabel("ui-icon-delete"));
    deleteMenuItem.setOnAction(actionEvent -> deleteSubContactItemRecords());
    MenuItem createEpisodeMenuItem =
        I18NControlDecorator.I18N(
            new MenuItem(), "rightclick.menu.createcareelement", recordLanguageProperty());
    createEpisodeMenuItem.setGraphic(FXTools.getLabel("ui-icon-care-element"));
    createEpisodeMenuItem.setOnAction(actionEvent -> createEpisodeFromSelection());
    menuItems.add(editMenuItem);
    menuItems.add(deleteMenuItem);
    menuItems.add(createEpisodeMenuItem);

    // In MULTIPLE selection mode, selecting the right-clicked row adds it to any existing
    // selection rather than replacing it. With more than one row selected, edit is disabled and
    // care element creation is hidden, matching the single-item handlers.
    actionMenu.setOnShowing(
        windowEvent -> {
          contactTable.getSelectionModel().select(contactOverviewData);
          if (contactTable.getSelectionModel().getSelectedItems().size() > 1) {
            isMultiSelect.set(true);
            editMenuItem.setDisable(true);
            createEpisodeMenuItem.setVisible(false);
          } else {
            isMultiSelect.set(false);

            // Care element creation starts hidden for every single row. Only NOTE and EVALUATION
            // rows are passed to the view manager with MEDICAL_EPISODE create rights and the HIDE
            // action. createEpisodeFromSelection handles only FXNote and FXSOEPRule items.
            createEpisodeMenuItem.setVisible(false);
            if (contactOverviewData.getType() == SubContactItemType.NOTE
                || contactOverviewData.getType() == SubContactItemType.EVALUATION) {
              viewManager.applyAccessAttributes(
                  createEpisodeMenuItem,
                  new AccessAttributesBuilder()
                      .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                      .crudTypes(CRUDType.CREATE)
                      .build(),
                  ViewAccessAction.HIDE);
            }

            // Delete and edit are checked against the module domain mapped from the row's type,
            // using the DISABLE action. getModuleDomainForSubContactItemType throws for any type
            // it does not list, so opening the menu on such a row fails.
            viewManager.applyAccessAttributes(
                deleteMenuItem,
                new AccessAttributesBuilder()
                    .moduleDomain(
                        getModuleDomainForSubContactItemType(contactOverviewData.getType()))
                    .crudTypes(CRUDType.DELETE)
                    .build(),
                ViewAccessAction.DISABLE);
            viewManager.applyAccessAttributes(
                editMenuItem,
                new AccessAttributesBuilder()
                    .moduleDomain(
                        getModuleDomainForSubContactItemType(contactOverviewData.getType()))
                    .crudTypes(CRUDType.UPDATE)
                    .build(),
                ViewAccessAction.DISABLE);
            // Vaccination rows get their edit item recomputed from the context each time the menu
            // opens. It is disabled when vaccinnet upload is on and neither RSB nor RSW is
            // configured, or when upload is on and the vaccination is Covid-19. Example: upload on
            // with RSW configured gives enabled for a non-Covid vaccination and disabled for a
            // Covid one. This matches the vaccination pane's edit binding.
            if (contactOverviewData.getType() == SubContactItemType.VACCINATION) {
              FXVaccination vaccination = (FXVaccination) contactOverviewData.getSubContactItem();
              boolean vaccinnetUpload = context.getVaultConfiguration().getVaccinnetUpload();
              editMenuItem.setDisable(
                  (vaccinnetUpload && !context.isRSBConfigured() && !context.isRSWConfigured())
                      || (vaccinnetUpload && FXVaccinationUtility.isCovid19Vaccination(vaccination)));
            }
            // For letter rows, types that isMultEMediattLetterType accepts can never be edited
            // from the menu. A MULT_EMEDIATT_ATTESTATION letter keeps its delete item hidden until
            // its review state is PRINTED.
            if (contactOverviewData.getType() == SubContactItemType.LETTER) {
              FXSubContactItem subContactItem = contactOverviewData.getSubContactItem();
              if (subContactItem instanceof FXLetter letter) {
                if (FXLetterUtility.isMultEMediattLetterType(letter.getType())) {
                  editMenuItem.setDisable(true);
                }
                if (letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION
                    && letter.getReviewState() != LetterStatusOUTType.PRINTED) {
                  deleteMenuItem.setVisible(false);
                }
              }
            }
          }
        });
    return actionMenu;
  }

  /**
   * Appends a page to the paginated table. It answers the onRequestMoreData call the table's
   * loader sends to all listeners.
   */
  @Override
  public void addMoreData(final List<FXContactOverviewData> subContacts) {
    getPaginatedContactTable().addData(subContacts);
  }

  /**
   * Fills the lab result pane after listeners respond to onLabResultSelected. updateDetailsPane
   * has already put that pane into the details area.
   */
  @Override
  public void setLabResultDetails(
      final FXLabResult labResult,
      final List<FXLabResultEntry> entries,
      final FXLetterContent letterContent) {
    getLabResultPane().setModel(labResult, entries, letterContent);
  }

  /**
   * onDocumentPrint and onGeneratePDF both forward the single selected row's item and require that
   * a row is selected.
   */
  @Override
  public void onDocumentPrint() {
    listeners.forEach(
        l ->
            l.onDocumentPrint(
                getContactOverviewTable().getSelectionModel().getSelectedItem().getSubContactItem()));
  }

  @Override
  public void onGeneratePDF() {
    listeners.forEach(
        l ->
            l.onGeneratePDF(
                getContactOverviewTable().getSelectionModel().getSelectedItem().getSubContactItem()));
  }

  @Override
  public void onCreateCareElement(String selectedText) {}

  /**
   * One switch for every edit button bound to isEditDisabled, including the OKIDO pane and,
   * together with its other conditions, the vaccination pane.
   */
  @Override
  public void setEditDisabled(final boolean disabled) {
    isEditDisabled.setValue(disabled);
  }

  /**
   * The pane's title is unbound first. It keeps the last shown value but is no longer tied to the
   * parameter group chosen in updateDetailsPane. Then the entries listeners loaded after
   * onParameterGroupSelected or onParameterGroupEntrySelected are shown.
   */
  @Override
  public void setParameterGroupEntries(
      final Collection<FXParameterGroupEntry> parameterGroupEntries) {
    getParametersPane().titleProperty().unbind();
    getParametersPane().setModel(parameterGroupEntries);
  }

  /**
   * Deletes every selected row through the same path as the pane delete buttons.
   */
  @Override
  public void delete() {
    deleteSubContactItemRecords();
  }

  @Override
  public void updateContactPersonDetailsPane(final FXContactPerson contactPerson) {
    // Completes a CONTACT_PERSON or GMD selection. updateDetailsPane only shows the empty pane and
    // notifies listeners, which then call back here with the person.
    getContactPersonPane().setModel(contactPerson);
  }

  @Override
  public void updatePeriodDetailsPane(final FXPeriod period) {
    // Completes a PERIOD selection the same way: updateDetailsPane shows the empty period pane,
    // and listeners supply the model here.
    getPeriodPane().setModel(period);
  }

  @Override
  public FXContactOverviewData getSelectedRecord() {
    // In multiple selection mode this is the most recently selected row, not the whole selection.
    // deleteSubContactItemRecords uses the full list instead.
    return getContactOverviewTable().getSelectionModel().getSelectedItem();
  }

  /**
   * Runs on the FX thread. Removing the listener around setValue keeps a programmatic selection
   * from being reported back as onEpisodeChanged.
   */
  @Override
  public void selectEpisode(final FXEpisode episode) {
    Platform.runLater(
            () -> {
      getCareElementComboBox().valueProperty().removeListener(episodeChangeListener);
              getCareElementComboBox().setValue(episode);
      getCareElementComboBox().valueProperty().addListener(episodeChangeListener);
            }
    );
  }

  public Language getRecordLanguage() {
    return recordLanguageProperty.get();
  }

  /**
   * Stores the language for bindings and then pushes it to each pane one by one. The OKIDO pane is
   * absent from the list because it binds to recordLanguageProperty when it is created. Calling
   * this also forces creation of every pane listed.
   */
  @Override
  public void setRecordLanguage(final Language recordLanguage) {
    this.recordLanguageProperty.set(recordLanguage);

    getSoepRulePane().setRecordLanguage(recordLanguage);
    getLetterPane().setRecordLanguage(recordLanguage);
    getAbsenceCertificateOverviewDetailsPane().setRecordLanguage(recordLanguage);
    getLabResultPane().setRecordLanguage(recordLanguage);
    getTreatmentPane().setRecordLanguage(recordLanguage);
    getVaccinationPane().setRecordLanguage(recordLanguage);
    getMedicationPane().setRecordLanguage(recordLanguage);
    getContactPersonPane().setRecordLanguage(recordLanguage);
    getRiskInfoDetailsPane().setRecordLanguage(recordLanguage);
    getFamilyHistoryDetailsPane().setRecordLanguage(recordLanguage);
    getConsultPane().setRecordLanguage(recordLanguage);
    getAskPane().setRecordLanguage(recordLanguage);
    getConsentPane().setRecordLanguage(recordLanguage);
    getNotePane().setRecordLanguage(recordLanguage);
    getPlanningPane().setRecordLanguage(recordLanguage);
    getPeriodPane().setRecordLanguage(recordLanguage);
    getContraIndicationPane().setRecordLanguage(recordLanguage);
    getParametersPane().setRecordLanguage(recordLanguage);
  }

  /**
   * Built once on first use, like every pane getter. Edit is disabled under multi-selection or
   * isEditDisabled, delete follows isDeleteDisabled, and both use the shared handlers. Its record
   * language follows the view's property through a binding.
   */
  private FXOKIDORuleDetailsPane getOkidoRulePane() {
    if (okidoRulePane == null) {
      FXOKIDORuleDetailsPane pane = new FXOKIDORuleDetailsPane(viewManager);
      pane.recordLanguageProperty().bind(recordLanguageProperty());
      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.setOnEditPressed(editHandler);
      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.setOnDeletePressed(deleteHandler);
      okidoRulePane = pane;
    }
    return okidoRulePane;
  }

  /**
   * Registers this view as the pane's listener, so letter callbacks such as onLetterUpdated,
   * onUpdateSummary, onOpenAttachment and onOpenTrio arrive here and are forwarded. Print, send
   * and download are disabled under multi-selection. Edit is driven twice: through the bound
   * disable property and through setEditButtonDisabled whenever isMultiSelect changes. Users
   * without MEDICAL_COMMUNICATION update or delete rights have those buttons hidden.
   */
  protected FXLetterOverviewDetailsPane getLetterPane() {
    if (letterPane == null) {
      final FXLetterOverviewDetailsPane pane =
          new FXLetterOverviewDetailsPane(context, letterUtility, root, previewBrowserEngine);
      pane.addListener(this);
      pane.getPrintControl().disableProperty().bind(isMultiSelect);
      pane.getSendButton().disableProperty().bind(isMultiSelect);
      pane.getSendButton().setOnAction(sendEventHandler);

      isMultiSelect.addListener((observable, oldValue, newValue) -> pane.setEditButtonDisabled(newValue));
      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      pane.getResendButton().setOnAction(resendEventHandler);
      pane.getRetractionButton().setOnAction(retractionEventHandler);

      pane.getDownloadButton().disableProperty().bind(isMultiSelect);
      pane.getDownloadButton().setOnAction(downloadEventHandler);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.DELETE);
      this.letterPane = pane;
    }
    return letterPane;
  }

  @Override
  public void onLetterUpdated() {
    // Reports the current selected row, not the letter object, as the changed document.
    listeners.forEach(l -> l.onDocumentChanged(getSelectedRecord()));
  }

  @Override
  public void onCreateNote(String selectedText) {}

  @Override
  public void onCreateTreatment(String selectedText) {}

  /**
   * Built on first use. getDetailsStackPane stacks it above the details scroll pane, and disable,
   * done and showDetailsPaneLoadingMask toggle it.
   */
  protected LoadingMask getDetailsPaneLoadingMask() {
    if (this.detailsPaneLoadingMask == null) {
      this.detailsPaneLoadingMask = new LoadingMask();
    }
    return detailsPaneLoadingMask;
  }

  /**
   * Period, consent, parameters, treatment, risk, family history, contact person,
   * contra-indication and planning panes share one wiring pattern. Edit is bound to isMultiSelect
   * or isEditDisabled, delete to isDeleteDisabled, both use the shared handlers, and buttons the
   * user has no rights for in the pane's module domain are hidden.
   */
  protected FXPeriodOverviewDetailsPane getPeriodPane() {
    if (periodPane == null) {
      FXPeriodOverviewDetailsPane pane = new FXPeriodOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_PERIODS, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_PERIODS, CRUDType.DELETE);

      this.periodPane = pane;
    }
    return periodPane;
  }

  protected FXConsentOverviewDetailsPane getConsentPane() {
    if (consentPane == null) {
      FXConsentOverviewDetailsPane pane = new FXConsentOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_CONSENT, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_CONSENT, CRUDType.DELETE);

      this.consentPane = pane;
    }
    return consentPane;
  }

  @Override
  public void onUpdateSummary(final FXLetterContent letterContent) {
    // Pure forwarding of letter pane callbacks to every listener. onOpenTrio reaches listeners as
    // onOpenUrlWithSso.
    listeners.forEach(l -> l.onUpdateSummary(letterContent));
  }

  @Override
  public void onOpenAttachment(String title, byte[] attachmentBytes) {
    listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
  }

  @Override
  public void onOpenTrio(String trioUrl) {
    listeners.forEach(l -> l.onOpenUrlWithSso(trioUrl));
  }

  /**
   * Builds the layout only while the view has no children, so repeated attach calls reuse it. The
   * layout gets the table, the details stack and a callback that shows a row's details. Children
   * are added in order: layout, combo box container, loading mask. In a StackPane later children
   * draw on top, so the mask covers everything. The combo container is capped at half the layout's
   * width.
   */
  protected void init() {
    if (getChildren().isEmpty()) {
      OverviewLayout<FXContactOverviewData> overviewLayout =
          new OverviewLayout<>(
              getPaginatedContactTable(),
              getDetailsStackPane(),
              contactOverviewData -> {
                updateDetailsPane(contactOverviewData);
                return null;
              });
      I18NControlDecorator.I18N(
          overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
      GridPane comboBoxContainer = buildComboBoxContainer(overviewLayout);
      comboBoxContainer.maxWidthProperty().bind(overviewLayout.widthProperty().divide(2));
      getChildren()
          .addAll(
              overviewLayout,
              comboBoxContainer,
              getLoadingMask());
    }
  }

  /**
   * Same pattern as selectEpisode: a programmatic selection on the FX thread with the change
   * listener detached, so it is not echoed to listeners. selectSubContactData and
   * selectPrescription below do the same for their combos.
   */
  @Override
  public void selectHealthApproach(final FXHealthApproach selectedHealthApproach) {
    Platform.runLater(
        () -> {
          getHealthApproachComboBox().valueProperty().removeListener(healthApproachChangeListener);
          getHealthApproachComboBox().setValue(selectedHealthApproach);
          getHealthApproachComboBox().valueProperty().addListener(healthApproachChangeListener);
        });
  }

  @Override
  public void selectSubContactData(final FXSubContactData selectedSubContactData) {
    Platform.runLater(
        () -> {
          getContactsComboBox().valueProperty().removeListener(contactChangeListener);
          getContactsComboBox().setValue(selectedSubContactData);
          getContactsComboBox().valueProperty().addListener(contactChangeListener);
        });
  }

  @Override
  public void selectPrescription(final FXPhysioPrescription selectedPrescription) {
    Platform.runLater(
        () -> {
          getPhysioPrescriptionComboBox().valueProperty().removeListener(prescriptionChangeListener);
          getPhysioPrescriptionComboBox().setValue(selectedPrescription);
          getPhysioPrescriptionComboBox().valueProperty().addListener(prescriptionChangeListener);
        });
  }

  @Override
  public void onToContactsSearch(String key) {
    listeners.forEach(l -> l.onToContactsSearch(key));
  }

  /**
   * Uses the field rather than the lazy getter, so it relies on the letter pane having been
   * created earlier, for example by setRecordLanguage, attach or updateDetailsPane.
   */
  @Override
  public void setLetterLocations(final List<FXLetterReceiver> letterLocations) {
    letterPane.setLetterLocations(letterLocations);
  }

  /**
   * Registers this view as a listener of the absence certificate pane and disables its print
   * control under multi-selection. Edit and delete follow the shared pattern, with access checked
   * against MEDICAL_COMMUNICATION, the same domain as letters.
   */
  protected FXAbsenceCertificateOverviewDetailsPane getAbsenceCertificateOverviewDetailsPane() {
    if (absenceCertificatePane == null) {
      FXAbsenceCertificateOverviewDetailsPane pane =
          new FXAbsenceCertificateOverviewDetailsPane(context);
      pane.addListener(this);
      pane.getPrintControl().disableProperty().bind(isMultiSelect);

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.DELETE);

      this.absenceCertificatePane = pane;
    }
    return absenceCertificatePane;
  }

  /**
   * Edit and delete follow the shared bindings and handlers. Here only the delete button gets an
   * access check, against MEDICAL_MEDICATION.
   */
  protected FXMedicationOverviewDetailsPane getMedicationPane() {
    if (medicationPane == null) {
      FXMedicationOverviewDetailsPane pane =
          new FXMedicationOverviewDetailsPane(viewManager);
      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);
      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_MEDICATION, CRUDType.DELETE);
      this.medicationPane = pane;
    }
    return medicationPane;
  }

  /**
   * Prompt text follows the record language. The converter shows the approach title, and because
   * the combo is not made editable there is no typed input to parse, so fromString returns null.
   */
  private ComboBox<FXHealthApproach> getHealthApproachComboBox() {
    if (healthApproachComboBox == null) {
      ComboBox<FXHealthApproach> healthApproachCombo = new ComboBox<>();
      healthApproachCombo
          .promptTextProperty()
          .bind(
              I18NControlDecorator.createStringBinding(
                  "contact.overview.filter.careapproach", recordLanguageProperty()));
      healthApproachCombo.setPrefHeight(FXConstants.PIXELS_26);
      healthApproachCombo.setConverter(
          new NullSafeStringConverter<>(
              new StringConverter<>() {
                @Override
                public String toString(final FXHealthApproach healthApproach) {
                  return healthApproach.getTitle();
                }

                @Override
                public FXHealthApproach fromString(final String healthApproach) {
                  return null;
                }
              }));
      // Each cell keeps one HBox, label, spacer and circle and rebuilds the HBox's children on
      // every update, because cells are reused for different approaches. Physio tenants get the
      // label from FXApplicationUtility using the current episodes and record language; others get
      // the plain title. Transient approaches show no status circle. The circle's style classes
      // are cleared first so a reused cell doesn't combine two statuses.
      healthApproachCombo.setCellFactory(
          listView ->
              new ListCellBase<FXHealthApproach>() {
                final HBox hBox = new HBox();
                final Label label = new Label();
                final Region spacer = new Region();
                final Circle circle = new Circle(FXConstants.PIXELS_5PT5);

                @Override
                protected void updateNonEmpty(final FXHealthApproach healthApproach) {
                  hBox.setAlignment(Pos.CENTER_LEFT);
                  hBox.getChildren().clear();
                  spacer.setPrefWidth(FXConstants.PIXELS_12);
                  label.setText(
                          context.isPhysioTenant()
                                  ? FXApplicationUtility.getHealthApproachTitle(healthApproach,getEpisodes(),getRecordLanguage())
                                  : healthApproach.getTitle());
                  if (!healthApproach.isTransient()) {
                    circle.getStyleClass().clear();
                    circle.getStyleClass().add(STATUS_CIRCLE + healthApproach.getStatus().name());
                    hBox.getChildren().add(circle);
                    hBox.getChildren().add(spacer);
                  }
                  hBox.getChildren().add(label);
                  setGraphic(hBox);
                }

                @Override
                protected void updateEmpty() {
                  super.updateEmpty();
                  setText(null);
                  setGraphic(null);
                }
              });

      // Attached when the combo is created. setHealthApproaches and selectHealthApproach detach it
      // only briefly.
      healthApproachCombo.valueProperty().addListener(healthApproachChangeListener);

      healthApproachComboBox = healthApproachCombo;
    }
    return healthApproachComboBox;
  }

  /**
   * Items take one of three forms, in both the converter and the cells. The default entry shows
   * the "all sub contacts" text. A contact shows its translated type, then its action date
   * formatted with its date mask. Any other sub contact shows its title, or a "no title" text when
   * the title is blank.
   */
  private ComboBox<FXSubContactData> getContactsComboBox() {
    if (contactsComboBox == null) {
      ComboBox<FXSubContactData> contactsCombo = new ComboBox<>();
      contactsCombo
          .promptTextProperty()
          .bind(
              I18NControlDecorator.createStringBinding(
                  "contact.overview.filter.subcontact", recordLanguageProperty()));
      contactsCombo.setPrefHeight(FXConstants.PIXELS_26);
      contactsCombo.setConverter(
          new NullSafeStringConverter<>(
              new StringConverter<>() {
                @Override
                public String toString(final FXSubContactData subContact) {
                  if (subContact.isDefault()) {
                    return I18NUtility.getMessageForLanguage(
                        "Contact.overview.dropdown.allsubcontacts", getRecordLanguage());
                  } else if (subContact.isContact()) {
                    return I18NUtility.getMessageForLanguage(
                            subContact.getContact().getType(), getRecordLanguage())
                        + "  "
                        + DateTimeUtils.toEuropeanDate(
                            subContact.getContact().getActionDate(),
                            subContact.getContact().getActionDateMask());
                  } else {
                    return StringUtils.defaultIfBlank(
                        subContact.getSubContact().getTitle(),
                        I18NUtility.getMessageForLanguage(
                            "contact.overview.filter.subcontact.notitle", getRecordLanguage()));
                  }
                }

                @Override
                public FXSubContactData fromString(String string) {
                  return null;
                }
              }));
      // Contact rows are drawn as two bold labels, a 110-pixel type label followed by the date
      // formatted by FXCalendarUtility. Plain sub contacts are indented by a 40-pixel spacer,
      // which sets them apart from the contact rows. Empty cells clear both text and graphic, so a
      // recycled cell shows nothing.
      contactsCombo.setCellFactory(
          items ->
              new ListCellBase<FXSubContactData>() {
                final Region spacer = new Region();

                {
                  this.spacer.setPrefWidth(FXConstants.PIXELS_40);
                }

                @Override
                protected void updateNonEmpty(final FXSubContactData subContact) {
                  if (subContact.isDefault()) {
                    setGraphic(
                        I18NControlDecorator.I18N(
                            new Label(),
                            "Contact.overview.dropdown.allsubcontacts",
                            recordLanguageProperty()));
                  } else if (subContact.isContact()) {
                    FXContact contact = subContact.getContact();

                    Label titleLabel =
                        buildBoldLabel(
                            I18NUtility.getMessageForLanguage(contact.getType(), getRecordLanguage()));
                    titleLabel.setPrefWidth(FXConstants.PIXELS_110);

                    Label dateLabel =
                        buildBoldLabel(
                            FXCalendarUtility.getFormattedDate(
                                contact.getActionDate(), contact.getActionDateMask().getLiteral()));

                    setGraphic(new HBox(titleLabel, dateLabel));
                  } else {
                    String subContactTitle =
                        StringUtils.defaultIfBlank(
                            subContact.getSubContact().getTitle(),
                            I18NUtility.getMessageForLanguage(
                                "contact.overview.filter.subcontact.notitle", getRecordLanguage()));
                    setGraphic(new HBox(spacer, new Label(subContactTitle)));
                  }
                }

                @Override
                protected void updateEmpty() {
                  super.updateEmpty();
                  setText(null);
                  setGraphic(null);
                }

                private Label buildBoldLabel(final String text) {
                  Label label = new Label(text);
                  label.getStyleClass().add("bold-text");
                  return label;
                }
              });
      contactsCombo.valueProperty().addListener(contactChangeListener);
      this.contactsComboBox = contactsCombo;
    }
    return contactsComboBox;
  }

  @Override
  public void setDeleteDisabled(final boolean disabled) {
    isDeleteDisabled.setValue(disabled);
  }

  /**
   * Re-runs updateDetailsPane for the current selection, so panes whose data listeners load on
   * selection are reset and requested again. With no selection it does nothing.
   */
  @Override
  public void refreshSelectedItem() {
    FXContactOverviewData selectedItem = getPaginatedContactTable().getTable().getSelectionModel().getSelectedItem();
    if (selectedItem != null) {
      updateDetailsPane(selectedItem);
    }
  }

  /**
   * Uses the field rather than the getter, so the consent pane must already exist, as it does
   * after setRecordLanguage, setEpisodes or any details update.
   */
  @Override
  public void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes) {
    this.consentPane.setCodedConsentSubTypes(codedConsentSubTypes);
  }

  /**
   * Besides the shared wiring, this pane's title is bound and unbound per selection by
   * updateDetailsPane and setParameterGroupEntries.
   */
  protected FXParametersOverviewDetailsPane getParametersPane() {
    if (parametersPane == null) {
      final FXParametersOverviewDetailsPane pane = new FXParametersOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_PARAMETER, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_PARAMETER, CRUDType.DELETE);

      this.parametersPane = pane;
    }
    return parametersPane;
  }

  protected LoadingMask getLoadingMask() {
    if (this.loadingMask == null) {
      this.loadingMask = new LoadingMask();
    }
    return loadingMask;
  }

  /**
   * Builds the table on first use: type, title, date and author columns at 10, 55, 20 and 15
   * percent, which adds up to 100. Every column's sort direction and the table's sort order both
   * lead to onSortTriggered. Selection is MULTIPLE. Reaching the paginated loader asks every
   * listener for more data.
   */
  protected PaginatedTableView<FXContactOverviewData> getPaginatedContactTable() {
    if (paginatedContactTable == null) {
      // Type
      final Callback<TableColumn<FXContactOverviewData, SubContactItemType>, TableCell<FXContactOverviewData, SubContactItemType>>
          typeCellFactory =
              column -> {
                final TableCell<FXContactOverviewData, SubContactItemType> cell =
                    new TableCellBase<>() {
                      private final Label lbl = new Label();
                      private final Label graphicLbl = new Label();

                      // SOEP-style types and OKIDO types show translated text; OKIDO types also
                      // get a tooltip from the key "contact.overview.<TYPE>.tooltip". Every other
                      // type shows only an icon styled "subcontact-type-<TYPE>"; a VACCINATION
                      // row, for example, gets "subcontact-type-VACCINATION". graphicLbl's classes
                      // are cleared first because a reused cell may still carry another type's
                      // class.
                      @Override
                      protected void updateNonEmpty(SubContactItemType item) {
                        graphicLbl.getStyleClass().clear();
                        lbl.setTooltip(null);
                        switch (item) {
                          case EVALUATION: // no break
                          case OBJECTIVE: // no break
                          case PLANNING: // no break
                          case REASON: // no break
                          case SUBJECTIVE: // no break
                          case TREATMENT_ITEM:
                            lbl.setGraphic(null);
                            lbl.setText(
                                I18NUtility.getMessageForLanguage(item, getRecordLanguage()));
                            break;
                          case OKIDO_DELIBERATION: // no break
                          case OKIDO_CLOSURE: // no break
                          case OKIDO_ANAMNESE: // no break
                          case OKIDO_CAREPLAN: // no break
                          case OKIDO_DIAGNOSE: // no break
                          case OKIDO_TREATMENT: // no break
                          case OKIDO_EVALUATION: // no break
                          case OKIDO_EXAMINATION:
                            lbl.setGraphic(null);
                            lbl.setText(
                                    I18NUtility.getMessageForLanguage(item, getRecordLanguage()));
                            lbl.setTooltip(new Tooltip(I18NUtility.getMessageForLanguage("contact.overview."+ item.name()+".tooltip", getRecordLanguage())));
                            break;
                          default:
                            // use default icons for the respecive types
                            lbl.setText(null);
                            graphicLbl
                                .getStyleClass()
                                .addAll("label", "subcontact-type-" + item.name());
                            lbl.setGraphic(graphicLbl);
                            break;
                        }
                        setGraphic(lbl);
                      }
                    };
                cell.setAlignment(Pos.CENTER);
                return cell;
              };

      final PercentageTableColumn<FXContactOverviewData, SubContactItemType> typeColumn =
          I18NControlDecorator.I18N(
              new PercentageTableColumn<>(), "contact.overview.type", recordLanguageProperty());
      // Returns the row's own type property, so a change to the type redraws the cell. A null row
      // gets no value.
      typeColumn.setCellValueFactory(
          p -> {
            FXContactOverviewData data = p.getValue();
            return data != null
                ? data.typeProperty()
                : null;
          });
      typeColumn.setCellFactory(typeCellFactory);
      typeColumn.setPercentWidth(10);
      typeColumn.setMinWidth(FXConstants.PIXELS_50);
      typeColumn.sortTypeProperty().addListener(sortTypeListener);

      // Title
      final PercentageTableColumn<FXContactOverviewData, String> valueColumn =
          I18NControlDecorator.I18N(
              new PercentageTableColumn<>(), "contact.overview.value", recordLanguageProperty());
      // CONTACT_PERSON rows whose therapeutic link is GMD show the translated "gmr.title" instead
      // of their title. That text is a fresh constant property, so it doesn't follow later title
      // changes. All other rows return their live title property.
      valueColumn.setCellValueFactory(
          p -> {
            FXContactOverviewData data = p.getValue();
            if (data != null) {
              if (data.getType() == SubContactItemType.CONTACT_PERSON) {
                FXContactPerson contactPerson = (FXContactPerson) data.getSubContactItem();
                if (contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
                  return new SimpleStringProperty(
                      I18NUtility.getMessageForLanguage("gmr.title", getRecordLanguage()));
                }
              }
              return data.titleProperty();
            } else {
              return null;
            }
          });
      valueColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
      valueColumn.setPercentWidth(55);
      valueColumn.setMinWidth(FXConstants.PIXELS_100);
      valueColumn.sortTypeProperty().addListener(sortTypeListener);

      // Date
      final PercentageTableColumn<FXContactOverviewData, MaskedDate> dateColumn =
          I18NControlDecorator.I18N(
              new PercentageTableColumn<>(), "contact.overview.date", recordLanguageProperty());
      // Combines a synced copy of the action date with the row's date mask into one MaskedDate.
      // Sorting uses MaskedDateComparator instead of the column's default comparator.
      dateColumn.setCellValueFactory(
          w ->
              new MaskedDateBinding(
                  SyncProperties.sync(w.getValue().actionDateProperty()),
                  w.getValue().actionDateMaskProperty()));
      dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
      dateColumn.setPercentWidth(20);
      dateColumn.setMinWidth(FXConstants.PIXELS_70);
      dateColumn.sortTypeProperty().addListener(sortTypeListener);
      dateColumn.setComparator(new MaskedDateComparator());

      // Author
      final PercentageTableColumn<FXContactOverviewData, FXContactOverviewData> authorColumn =
          I18NControlDecorator.I18N(
              new PercentageTableColumn<>(), "contact.overview.author", recordLanguageProperty());
      // The cell value is the whole row, because the author cell and its comparator need more than
      // one field of FXContactOverviewData.
      authorColumn.setCellValueFactory(p -> new SimpleObjectProperty<>(p.getValue()));
      authorColumn.setCellFactory(column -> QuaroMexCellFactories.createAuthorFXAuthorDataCell());
      authorColumn.setComparator(QuaroMexCellFactories.getAuthorFXAuthorDataCellComparator());
      authorColumn.setPercentWidth(15);
      authorColumn.setMinWidth(FXConstants.PIXELS_30);
      authorColumn.sortTypeProperty().addListener(sortTypeListener);

      final PercentageTableView<FXContactOverviewData> tableView =
          new PercentageTableView<>();
      tableView.setPlaceholder(
          I18NControlDecorator.I18N(
              new Label(), "application.table.empty.message", recordLanguageProperty()));
      tableView.getColumns().addAll(typeColumn, valueColumn, dateColumn, authorColumn);
      // Acts only when the sort order list is non-empty after the change. Removing all sort
      // columns therefore does not restore coloring, which stays off until the next setModel.
      tableView
          .getSortOrder()
          .addListener(
              (ListChangeListener<TableColumn<FXContactOverviewData, ?>>)
                  colList -> {
                    if (colList != null && !colList.getList().isEmpty()) {
                      onSortTriggered();
                    }
                  });

      // On each non-empty update the even-contact class is removed and then added only if coloring
      // is on and the row is an even contact, so the class is never present twice. A new context
      // menu is built for the row's current item each time.
      tableView.setRowFactory(
          contactTable ->
              new TableRowBase<>() {
                @Override
                protected void updateNonEmpty(final FXContactOverviewData subContactItem) {
                  if (isShowColoring() && subContactItem.isEvenContact()) {
                    getStyleClass().removeAll(EVEN_CONTACT_ROW);
                    getStyleClass().add(EVEN_CONTACT_ROW);
                  } else {
                    getStyleClass().removeAll(EVEN_CONTACT_ROW);
                  }
                  ContextMenu menu = buildContextMenu(contactTable, subContactItem);
                  setContextMenu(menu);
                }

                @Override
                protected void updateEmpty() {
                  super.updateEmpty();
                  getStyleClass().removeAll(EVEN_CONTACT_ROW);
                }
              });

      // Runs on every selection change. isMultiSelect becomes true for zero or two-plus rows: 1
      // row gives false, 0 gives true, 3 gives true. The Covid flag is recomputed from the single
      // selected item, and listeners receive the live selected-items list.
      tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
      tableView.getSelectionModel().getSelectedItems().addListener((ListChangeListener<FXContactOverviewData>) observable -> {
        isMultiSelect.set(observable.getList().size() != 1);
        selectedIsCovidVaccination.set(observable.getList().size() == 1 && observable.getList().get(0).getSubContactItem() instanceof FXVaccination && FXVaccinationUtility.isCovid19Vaccination((FXVaccination) observable.getList().get(0).getSubContactItem()));
        listeners.forEach(l -> l.onSelectionChanged(observable.getList()));
      });
      tableView.setId("CONTACT_OVERVIEW_TABLE");
      // The loader callback asks all listeners for another page. The end-of-data and loading texts
      // follow the record language.
      paginatedContactTable = new PaginatedTableView<>(tableView, (t) -> {
        listeners.forEach(ContactOverviewListener::onRequestMoreData);
        return null;
      });
      paginatedContactTable
              .noMoreDataProperty()
              .bind(
                      I18NControlDecorator.createStringBinding(
                              "contact.journal.endofsearchdata", recordLanguageProperty()));
      paginatedContactTable
              .loadingTextProperty()
              .bind(
                      I18NControlDecorator.createStringBinding(
                              "application.message.loading", recordLanguageProperty()));


    }
    return paginatedContactTable;
  }

  protected StackPane getDetailsStackPane() {
    if (detailsStackPane == null) {
      // Stacks the details loading mask over the scroll pane, so masking details leaves the table
      // usable.
      detailsStackPane = new StackPane(getDetailsPane(), getDetailsPaneLoadingMask());
    }
    return detailsStackPane;
  }

  /**
   * Fitting to both dimensions and never showing a horizontal scroll bar makes each details pane
   * take the scroll pane's width and scroll only vertically.
   */
  protected ScrollPane getDetailsPane() {
    if (this.detailsPane == null) {
      ScrollPane pane = new ScrollPane();
      pane.setFitToHeight(true);
      pane.setFitToWidth(true);
      pane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
      pane.getStyleClass().add("scrollpane-box");
      this.detailsPane = pane;
    }
    return detailsPane;
  }

  /**
   * Shared by all SOEP-style row types; updateDetailsPane passes it the whole row data rather than
   * the sub contact item. Access is checked against MEDICAL_CONTACT.
   */
  protected FXSOEPRuleDetailsPane getSoepRulePane() {
    if (soepRulePane == null) {
      FXSOEPRuleDetailsPane pane = new FXSOEPRuleDetailsPane();

      pane.getEditButton().setOnAction(editHandler);
      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));

      pane.getDeleteButton().setOnAction(deleteHandler);
      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_CONTACT, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_CONTACT, CRUDType.DELETE);

      this.soepRulePane = pane;
    }
    return soepRulePane;
  }

  /**
   * Maps a row type to the module domain the context menu checks for edit and delete rights.
   * Several types share a domain: LAB_RESULT and LETTER both map to MEDICAL_COMMUNICATION, and
   * every OKIDO type maps to MEDICAL_CONTACT. Any type not listed throws IllegalArgumentException,
   * so a new row type has to be added here before its menu can open.
   */
  private ModuleDomainEnum getModuleDomainForSubContactItemType(
      SubContactItemType subContactItemType) {
    switch (subContactItemType) {
      case CHAPTER_IV_ASK_RESPONSE:
        return ModuleDomainEnum.MEDICAL_CHAPTER_IV;
      case CHAPTER_IV_ASK_REQUEST:
        return ModuleDomainEnum.MEDICAL_CHAPTER_IV;
      case CHAPTER_IV_CONSULT:
        return ModuleDomainEnum.MEDICAL_CHAPTER_IV;
      case CONSENT:
        return ModuleDomainEnum.MEDICAL_CONSENT;
      case CONTACT_PERSON:
        return ModuleDomainEnum.MEDICAL_CONTACT_PERSON;
      case CONTRAINDICATION:
        return ModuleDomainEnum.MEDICAL_CONTRA_INDICATION;
      case EVALUATION:
        return ModuleDomainEnum.MEDICAL_CONTACT;
      case FAMILY_HISTORY:
        return ModuleDomainEnum.MEDICAL_FAMILY_HISTORY;
      case GMD:
        return ModuleDomainEnum.MEDICAL_GMR;
      case LAB_RESULT:
        return ModuleDomainEnum.MEDICAL_COMMUNICATION;
      case LETTER:
        return ModuleDomainEnum.MEDICAL_COMMUNICATION;
      case MEDICATION:
        return ModuleDomainEnum.MEDICAL_MEDICATION;
      case NOTE:
        return ModuleDomainEnum.MEDICAL_NOTE;
      case OBJECTIVE:
        return ModuleDomainEnum.MEDICAL_CONTACT;
      case PARAMETER:
      case PARAMETER_ENTRY:
        return ModuleDomainEnum.MEDICAL_PARAMETER;
      case PERIOD:
        return ModuleDomainEnum.MEDICAL_PERIODS;
      case PLANNED_ITEM:
        return ModuleDomainEnum.MEDICAL_PLANNING;
      case PLANNING:
        return ModuleDomainEnum.MEDICAL_PLANNING;
      case REASON:
        return ModuleDomainEnum.MEDICAL_CONTACT;
      case SOCIAL_INFORMATION:
        return ModuleDomainEnum.MEDICAL_RISK_INFORMATION;
      case SUBJECTIVE:
        return ModuleDomainEnum.MEDICAL_CONTACT;
      case TREATMENT:
        return ModuleDomainEnum.MEDICAL_TREATMENTS;
      case TREATMENT_ITEM:
        return ModuleDomainEnum.MEDICAL_TREATMENTS;
      case VACCINATION:
        return ModuleDomainEnum.MEDICAL_VACCINATION;
      case OKIDO_DELIBERATION: // no break
      case OKIDO_CLOSURE: // no break
      case OKIDO_ANAMNESE: // no break
      case OKIDO_CAREPLAN: // no break
      case OKIDO_DIAGNOSE: // no break
      case OKIDO_TREATMENT: // no break
      case OKIDO_EVALUATION: // no break
      case OKIDO_EXAMINATION:
        return ModuleDomainEnum.MEDICAL_CONTACT;
      default:
        throw new IllegalArgumentException("Not a valid type : " + subContactItemType);
    }
  }

  /**
   * Works on the most recently selected row. FXNote items go to onCreateEpisodeFromNote and
   * FXSOEPRule items to onCreateEpisodeFromSOEPRule; any other item is ignored. A selected row is
   * required.
   */
  protected void createEpisodeFromSelection() {
    FXContactOverviewData overviewData =
            getContactOverviewTable().getSelectionModel().getSelectedItem();
    FXSubContactItem subContactItem = overviewData.getSubContactItem();
    if (subContactItem instanceof FXNote note) listeners.forEach(l -> l.onCreateEpisodeFromNote(note));
    else if (subContactItem instanceof FXSOEPRule rule)
      listeners.forEach(l -> l.onCreateEpisodeFromSOEPRule(rule));
  }

  /**
   * Empties the scroll pane, then calls every pane getter, creating panes not yet built, and sets
   * each model to null so no pane keeps a previous record. The parameter title is unbound before
   * its model is cleared. A null argument stops here and leaves the details empty, which is how
   * setModel and detach reset the view.
   */
  private void updateDetailsPane(final FXContactOverviewData contactOverviewData) {
    ScrollPane currentDetailsPane = getDetailsPane();
    currentDetailsPane.setContent(null);

    FXSOEPRuleDetailsPane currentSoepRulePane = getSoepRulePane();
    FXLetterOverviewDetailsPane currentLetterPane = getLetterPane();
    FXAbsenceCertificateOverviewDetailsPane absenceCertificateOverviewDetailsPane =
        getAbsenceCertificateOverviewDetailsPane();
    FXLabResultDetailsPane labResultDetailsPane = getLabResultPane();
    FXTreatmentOverviewDetailsPane currentTreatmentPane = getTreatmentPane();
    FXVaccinationOverviewDetailsPane currentVaccinationPane = getVaccinationPane();
    FXContactPersonOverviewDetailsPane currentContactPersonPane = getContactPersonPane();
    FXFamilyHistoryOverviewDetailsPane currentFamilyHistoryPane = getFamilyHistoryDetailsPane();
    FXRiskInfoOverviewDetailsPane riskInfoPane = getRiskInfoDetailsPane();
    FXChapterIVConsultDetailsPane currentConsultPane = getConsultPane();
    FXAskOverviewDetailsPane currentAskPane = getAskPane();
    FXConsentOverviewDetailsPane currentConsentPane = getConsentPane();
    FXMedicationOverviewDetailsPane currentMedicationPane = getMedicationPane();
    FXNoteOverviewDetailsPane currentNotePane = getNotePane();
    FXPlanningOverviewDetailsPane currentPlanningPane = getPlanningPane();
    FXPeriodOverviewDetailsPane currentPeriodPane = getPeriodPane();
    FXContraIndicationOverviewDetailsPane currentContraIndicationPane = getContraIndicationPane();
    FXParametersOverviewDetailsPane parametersDetailsPane = getParametersPane();
    FXOKIDORuleDetailsPane currentOkidoRulePane = getOkidoRulePane();

    currentSoepRulePane.setModel(null);
    currentLetterPane.setModel(null);
    absenceCertificateOverviewDetailsPane.setModel(null);
    labResultDetailsPane.setModel(null, null, null);
    currentTreatmentPane.setModel(null);
    currentVaccinationPane.setModel(null);
    currentContactPersonPane.setModel(null);
    currentFamilyHistoryPane.setModel(null);
    riskInfoPane.setModel(null);
    currentConsultPane.setModel(null);
    currentAskPane.setRequest(null);
    currentAskPane.setResponse(null);
    currentConsentPane.setModel(null);
    currentMedicationPane.setModel(null);
    currentNotePane.setModel(null);
    currentPlanningPane.setModel(null);
    currentPeriodPane.setModel(null);
    currentContraIndicationPane.setModel(null);
    parametersDetailsPane.titleProperty().unbind();
    parametersDetailsPane.setModel(null);
    currentOkidoRulePane.setModel(null);
    // A row of a kind without a type of its own (a pregnancy follow-up entry) has no pane either.
    if (contactOverviewData == null || contactOverviewData.getType() == null) {
      return;
    }

    // Most types set their pane's model here directly. CONTACT_PERSON, GMD, LAB_RESULT, PARAMETER,
    // PARAMETER_ENTRY and PERIOD only show their pane and notify listeners, which fill it later
    // through the matching update or set method. A type with no case leaves the details area
    // empty.
    switch (contactOverviewData.getType()) {
      case CHAPTER_IV_ASK_RESPONSE:
        currentAskPane.setResponse((FXChapterIVAskResponse) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentAskPane);
        break;
      case CHAPTER_IV_ASK_REQUEST:
        currentAskPane.setRequest((FXChapterIVAskRequest) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentAskPane);
        break;
      case CHAPTER_IV_CONSULT:
        currentConsultPane.setModel(
            (FXChapterIVConsultResponse) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentConsultPane);
        break;
      case CONSENT:
        currentConsentPane.setModel((FXConsent) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentConsentPane);
        break;
      // GMD rows carry an FXContactPerson too, so both types share the contact person pane and its
      // listener event.
      case CONTACT_PERSON:
      case GMD:
        currentDetailsPane.setContent(currentContactPersonPane);
        listeners.forEach(
            l -> l.onContactPersonSelected((FXContactPerson) contactOverviewData.getSubContactItem()));
        break;
      case CONTRAINDICATION:
        currentContraIndicationPane.setModel(
            (FXContraIndication) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentContraIndicationPane);
        break;
      case EVALUATION: // no break
      case OBJECTIVE: // no break
      case PLANNING: // no break
      case REASON: // no break
      case SUBJECTIVE: // no break
      case TREATMENT_ITEM:
        currentSoepRulePane.setModel(contactOverviewData);
        currentDetailsPane.setContent(currentSoepRulePane);
        break;
      case FAMILY_HISTORY:
        currentFamilyHistoryPane.setModel(
            (FXFamilyHistory) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentFamilyHistoryPane);
        break;
      // The lab pane is shown empty and sized to the scroll pane. Its content arrives when a
      // listener answers onLabResultSelected with setLabResultDetails.
      case LAB_RESULT:
        currentDetailsPane.setContent(labResultDetailsPane);
        FXApplicationUtility.bindSize(labResultDetailsPane, currentDetailsPane);
        listeners.forEach(
            l -> l.onLabResultSelected((FXLabResult) contactOverviewData.getSubContactItem()));
        break;
      // LETTER rows hold either an FXLetter, shown in the letter pane with listeners notified, or
      // an item cast to FXSickLeave, shown in the absence certificate pane with no listener event.
      case LETTER:
        if (contactOverviewData.getSubContactItem() instanceof FXLetter letter) {
          currentLetterPane.setModel(letter);
          currentDetailsPane.setContent(currentLetterPane);
          listeners.forEach(l -> l.onLetterSelected(letter));
        } else {
          absenceCertificateOverviewDetailsPane.setModel(
              (FXSickLeave) contactOverviewData.getSubContactItem());
          currentDetailsPane.setContent(absenceCertificateOverviewDetailsPane);
        }
        break;
      case MEDICATION:
        currentMedicationPane.setModel(
            (FXMedicationEntry) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentMedicationPane);
        break;
      case NOTE:
        currentNotePane.setModel((FXNote) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentNotePane);
        break;
      // The pane's title follows the group's title through a synced binding. This is the binding
      // that updateDetailsPane and setParameterGroupEntries unbind before touching the pane.
      case PARAMETER:
        parametersDetailsPane
            .titleProperty()
            .bind(
                SyncProperties.sync(
                    ((FXParameterGroup) contactOverviewData.getSubContactItem()).titleProperty()));
        currentDetailsPane.setContent(parametersDetailsPane);
        listeners.forEach(
            l -> l.onParameterGroupSelected((FXParameterGroup) contactOverviewData.getSubContactItem()));
        break;
      // An entry row binds the title to its parent group's title, so a group and its entries show
      // the same heading.
      case PARAMETER_ENTRY:
        parametersDetailsPane
            .titleProperty()
            .bind(
                SyncProperties.sync(
                    ((FXParameterGroupEntry) contactOverviewData.getSubContactItem())
                        .getParameterGroup()
                        .titleProperty()));
        currentDetailsPane.setContent(parametersDetailsPane);
        listeners.forEach(
            l ->
                l.onParameterGroupEntrySelected(
                    (FXParameterGroupEntry) contactOverviewData.getSubContactItem()));
        break;
      case PERIOD:
        currentDetailsPane.setContent(currentPeriodPane);
        listeners.forEach(l -> l.onPeriodSelected((FXPeriod) contactOverviewData.getSubContactItem()));
        break;
      case PLANNED_ITEM:
        currentPlanningPane.setModel((FXPlannedItem) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentPlanningPane);
        break;
      case SOCIAL_INFORMATION:
        riskInfoPane.setModel((FXRiskInformation) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(riskInfoPane);
        break;
      case TREATMENT:
        currentTreatmentPane.setModel((FXTreatment) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentTreatmentPane);
        break;
      case VACCINATION:
        currentVaccinationPane.setModel((FXVaccination) contactOverviewData.getSubContactItem());
        currentDetailsPane.setContent(currentVaccinationPane);
        break;
      // Like the SOEP pane, the OKIDO pane gets the whole row data for all eight OKIDO types.
      case OKIDO_DELIBERATION:
      case OKIDO_CLOSURE:
      case OKIDO_ANAMNESE:
      case OKIDO_CAREPLAN:
      case OKIDO_DIAGNOSE:
      case OKIDO_TREATMENT:
      case OKIDO_EVALUATION:
      case OKIDO_EXAMINATION:
        currentOkidoRulePane.setModel(contactOverviewData);
        currentDetailsPane.setContent(currentOkidoRulePane);
    }
  }

  /**
   * Edit and delete follow the shared pattern. The details button's disable state is bound both
   * ways with isMultiSelect. The print control's action is disabled whenever isMultiSelect changes
   * to true. Only delete gets an access check, against MEDICAL_COMMUNICATION.
   */
  protected FXLabResultDetailsPane getLabResultPane() {
    if (labResultPane == null) {
      FXLabResultDetailsPane pane = new FXLabResultDetailsPane(context, previewBrowserEngine);
      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDetailsButton().disableProperty().bindBidirectional(isMultiSelect);
      pane.getDetailsButton().setOnAction(labResultDetailsHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      isMultiSelect.addListener((observable, oldValue, newValue) -> pane.getPrintControl().setDisableAction(newValue));
      // Dispatches on the preference chosen in the print control: HELENA goes to
      // onHelenaExportRequest, PRINT to onLabResultPrint and PDF to onLabResultPDF, each with the
      // selected lab result. A null preference throws NullPointerException, and any other value
      // throws IllegalStateException.
      pane.getPrintControl()
              .setOnAction(
                      actionEvent -> {
                        FXLabResult labResult =
                                (FXLabResult)
                                        getContactOverviewTable()
                                                .getSelectionModel()
                                                .getSelectedItem()
                                                .getSubContactItem();
                        PrintPreferenceType preference =
                                pane.getPrintControl().getSelectedValue();
                        if (preference == null) {
                          throw new NullPointerException(
                                  "Shouldn't be able to press the button without selecting a preference");
                        }

                        switch (preference) {
                          case HELENA:
                            listeners.forEach(l -> l.onHelenaExportRequest(labResult));
                            break;
                          case PRINT:
                            listeners.forEach(l -> l.onLabResultPrint(labResult));
                            break;
                          case PDF:
                            listeners.forEach(l -> l.onLabResultPDF(labResult));
                            break;
                          default:
                            throw new IllegalStateException(
                                    "Unsupported preference selected : " + preference);
                        }
                      });
      applyAccessAttributes(
              pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_COMMUNICATION, CRUDType.DELETE);
      this.labResultPane = pane;
    }
    return labResultPane;
  }

  protected FXTreatmentOverviewDetailsPane getTreatmentPane() {
    if (treatmentPane == null) {
      FXTreatmentOverviewDetailsPane pane = new FXTreatmentOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_TREATMENTS, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_TREATMENTS, CRUDType.DELETE);
      this.treatmentPane = pane;
    }
    return treatmentPane;
  }

  /**
   * Edit is disabled if any one holds: multi-selection, offline, vaccinnet upload on with neither
   * RSW nor RSB configured, upload on with a Covid-19 vaccination selected, or isEditDisabled.
   * Example: online, one non-Covid vaccination, upload on, RSB configured gives every term false,
   * so edit is enabled. Delete is also disabled while offline.
   */
  protected FXVaccinationOverviewDetailsPane getVaccinationPane() {
    if (vaccinationPane == null) {
      FXVaccinationOverviewDetailsPane pane = new FXVaccinationOverviewDetailsPane(context);

      pane.getEditButton()
          .disableProperty()
          .bind(
              isMultiSelect
                  .or(context.onlineProperty().not())
                  .or(vaccinnetUpload.and(Bindings.not(isRswHub)).and(Bindings.not(isRsbHub)))
                  .or(vaccinnetUpload.and(selectedIsCovidVaccination))
                  .or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled.or(context.onlineProperty().not()));
      pane.getDeleteButton().setOnAction(deleteHandler);

      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_VACCINATION, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_VACCINATION, CRUDType.DELETE);

      this.vaccinationPane = pane;
    }
    return vaccinationPane;
  }

  /**
   * Passes the context to the pane and applies the shared wiring; access is checked against
   * MEDICAL_CONTACT_PERSON. Its model comes from updateContactPersonDetailsPane.
   */
  protected FXContactPersonOverviewDetailsPane getContactPersonPane() {
    if (contactPersonPane == null) {
      final FXContactPersonOverviewDetailsPane pane =
          new FXContactPersonOverviewDetailsPane(context);

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_CONTACT_PERSON, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_CONTACT_PERSON, CRUDType.DELETE);

      this.contactPersonPane = pane;
    }
    return contactPersonPane;
  }

  protected FXRiskInfoOverviewDetailsPane getRiskInfoDetailsPane() {
    if (socialInformationPane == null) {
      FXRiskInfoOverviewDetailsPane pane = new FXRiskInfoOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_RISK_INFORMATION, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_RISK_INFORMATION, CRUDType.DELETE);
      this.socialInformationPane = pane;
    }
    return socialInformationPane;
  }

  protected FXFamilyHistoryOverviewDetailsPane getFamilyHistoryDetailsPane() {
    if (familyHistoryPane == null) {
      FXFamilyHistoryOverviewDetailsPane pane = new FXFamilyHistoryOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_FAMILY_HISTORY, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_FAMILY_HISTORY, CRUDType.DELETE);
      this.familyHistoryPane = pane;
    }
    return familyHistoryPane;
  }

  /**
   * The consult and ask panes are display-only: they get no edit or delete wiring and no access
   * checks.
   */
  protected FXChapterIVConsultDetailsPane getConsultPane() {
    if (consultPane == null) {
      consultPane = new FXChapterIVConsultDetailsPane();
    }
    return consultPane;
  }

  protected FXAskOverviewDetailsPane getAskPane() {
    if (askPane == null) {
      askPane = new FXAskOverviewDetailsPane();
    }
    return askPane;
  }

  /**
   * Edit and delete follow the shared bindings and handlers; no access attributes are applied to
   * this pane here.
   */
  protected FXNoteOverviewDetailsPane getNotePane() {
    if (notePane == null) {
      FXNoteOverviewDetailsPane pane = new FXNoteOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);

      this.notePane = pane;
    }
    return notePane;
  }

  /**
   * Besides the shared wiring, the pane's send-letter button is always hidden in this view.
   */
  protected FXPlanningOverviewDetailsPane getPlanningPane() {
    if (planningPane == null) {
      final FXPlanningOverviewDetailsPane pane = new FXPlanningOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      pane.getSendLetterButton().setVisible(false);

      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_PLANNING, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_PLANNING, CRUDType.DELETE);

      this.planningPane = pane;
    }
    return planningPane;
  }

  protected FXContraIndicationOverviewDetailsPane getContraIndicationPane() {
    if (contraIndicationPane == null) {
      FXContraIndicationOverviewDetailsPane pane = new FXContraIndicationOverviewDetailsPane();

      pane.getEditButton().disableProperty().bind(isMultiSelect.or(isEditDisabled));
      pane.getEditButton().setOnAction(editHandler);

      pane.getDeleteButton().disableProperty().bind(isDeleteDisabled);
      pane.getDeleteButton().setOnAction(deleteHandler);
      applyAccessAttributes(
          pane.getEditButton(), ModuleDomainEnum.MEDICAL_CONTRA_INDICATION, CRUDType.UPDATE);
      applyAccessAttributes(
          pane.getDeleteButton(), ModuleDomainEnum.MEDICAL_CONTRA_INDICATION, CRUDType.DELETE);

      this.contraIndicationPane = pane;
    }
    return contraIndicationPane;
  }

  protected ObjectProperty<Language> recordLanguageProperty() {
    return recordLanguageProperty;
  }

  /**
   * Non-physio tenants get one row of three equal columns: episode, health approach and sub
   * contact. All three prefer the width of the episode combo's wrapper, and the table is pushed
   * down 35 pixels. Physio tenants get a 2x2 grid at 60/40: episode and prescription on top,
   * health approach and sub contact below. Each combo sits in its own wrapper, and the table is
   * pushed down 70 pixels to match the taller container.
   */
  private GridPane buildComboBoxContainer(
          final OverviewLayout<FXContactOverviewData> overviewLayout) {
    ComboBox<FXEpisode> episodeCombo = getCareElementComboBox();
    ComboBox<FXHealthApproach> healthApproachCombo = getHealthApproachComboBox();
    ComboBox<FXSubContactData> contactCombo = getContactsComboBox();

    GridPane pane = new GridPane();
    pane.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_10, 0, 0));

    if (!context.isPhysioTenant()) {
      StackPane episodeComboPane = new StackPane(episodeCombo);
      episodeCombo.prefWidthProperty().bind(episodeComboPane.widthProperty());
      healthApproachCombo.prefWidthProperty().bind(episodeComboPane.widthProperty());
      contactCombo.prefWidthProperty().bind(episodeComboPane.widthProperty());
      ColumnConstraints columnConstraints1 = new ColumnConstraints();
      columnConstraints1.setPercentWidth(33.33);
      ColumnConstraints columnConstraints2 = new ColumnConstraints();
      columnConstraints2.setPercentWidth(33.33);
      ColumnConstraints columnConstraints3 = new ColumnConstraints();
      columnConstraints3.setPercentWidth(33.33);
      pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
      pane.addRow(0, episodeComboPane, healthApproachCombo, contactCombo);

      pane.setHgap(FXConstants.PIXELS_10);
      pane.setMaxHeight(FXConstants.PIXELS_35);

      overviewLayout.setPaddingToTableView(FXConstants.PIXELS_35, LengthUnit.PX);
    } else {
      ComboBox<FXPhysioPrescription> comboBox = getPhysioPrescriptionComboBox();
      ColumnConstraints columnConstraints1 = new ColumnConstraints();
      columnConstraints1.setPercentWidth(60);
      ColumnConstraints columnConstraints2 = new ColumnConstraints();
      columnConstraints2.setPercentWidth(40);
      pane.getColumnConstraints().addAll(columnConstraints1, columnConstraints2);
      pane.addRow(0, buildGridPaneItemContainer(episodeCombo), buildGridPaneItemContainer(comboBox));
      pane.addRow(1, buildGridPaneItemContainer(healthApproachCombo), buildGridPaneItemContainer(contactCombo));

      pane.setHgap(FXConstants.PIXELS_20);
      pane.setVgap(FXConstants.PIXELS_10);
      pane.setMaxHeight(FXConstants.PIXELS_70);

      overviewLayout.setPaddingToTableView(FXConstants.PIXELS_70, LengthUnit.PX);
    }

    return pane;
  }

  /**
   * Wraps a combo in a StackPane and binds the combo's preferred width to it, so the combo
   * stretches to fill its grid cell.
   */
  private Node buildGridPaneItemContainer(final ComboBox<?> node) {
    StackPane stackPane = new StackPane(node);
    node.prefWidthProperty().bind(stackPane.widthProperty());
    return stackPane;
  }

  /**
   * The converter shows the episode title. Cells add a freshly built status circle for
   * non-transient episodes, with a 12-pixel gap before the text, and remove the graphic for
   * transient ones, so a reused cell drops an old circle.
   */
  private ComboBox<FXEpisode> getCareElementComboBox() {
    if (careElementComboBox == null) {
      ComboBox<FXEpisode> episodeCombo = new ComboBox<>();
      episodeCombo
              .promptTextProperty()
              .bind(
                      I18NControlDecorator.createStringBinding(
                              "contact.overview.filter.careelement", recordLanguageProperty()));
      episodeCombo.setPrefHeight(FXConstants.PIXELS_26);
      episodeCombo.setConverter(
              new NullSafeStringConverter<>(
                      new StringConverter<>() {
                        @Override
                        public String toString(final FXEpisode episode) {
                          return episode.getTitle();
                        }

                        @Override
                        public FXEpisode fromString(String string) {
                          return null;
                        }
                      }));
      episodeCombo.setCellFactory(
              listView ->
                      new ListCellBase<FXEpisode>() {
                        @Override
                        protected void updateNonEmpty(final FXEpisode episode) {
                          setText(episode.getTitle());
                          if (!episode.isTransient()) {
                            Circle circle =
                                    new Circle(FXConstants.PIXELS_5PT5);
                            circle
                                    .getStyleClass()
                                    .add(
                                            STATUS_CIRCLE
                                                    + episode.getStatus().name());
                            HBox graphic = new HBox(circle);
                            graphic.setAlignment(Pos.CENTER_LEFT);
                            setGraphic(graphic);
                            setGraphicTextGap(FXConstants.PIXELS_12);
                          } else {
                            setGraphic(null);
                          }
                        }

                        @Override
                        protected void updateEmpty() {
                          super.updateEmpty();
                          setText(null);
                          setGraphic(null);
                        }
                      });

      episodeCombo.valueProperty().addListener(episodeChangeListener);

      careElementComboBox = episodeCombo;
    }
    return careElementComboBox;
  }

  /**
   * A prescription with a null id is shown with the text for the ".default" key in both the
   * converter and the cells, and gets no status circle. Any other prescription shows its
   * prescription date in European format plus a circle for its status.
   */
  private ComboBox<FXPhysioPrescription> getPhysioPrescriptionComboBox() {
    if (physioPrescriptionComboBox == null) {
      ComboBox<FXPhysioPrescription> comboBox = new ComboBox<>();
      comboBox
              .promptTextProperty()
              .bind(
                      I18NControlDecorator.createStringBinding(
                              "contact.overview.filter.physioprescription", recordLanguageProperty()));
      comboBox.setPrefHeight(FXConstants.PIXELS_26);
      comboBox.setConverter(new StringConverter<>() {
        @Override
        public String toString(FXPhysioPrescription object) {
          return object.getId() == null ? I18NUtility.getMessage("contact.overview.filter.physioprescription.default", getRecordLanguage()) : DateTimeUtils.toEuropeanDate(object.getPrescriptionDate(), null);
        }

        @Override
        public FXPhysioPrescription fromString(String string) {
          return null;
        }
      });
      comboBox.setCellFactory(listView -> new ListCellBase<FXPhysioPrescription>() {

        @Override
        protected void updateNonEmpty(FXPhysioPrescription item) {
          HBox hBox = new HBox();
          hBox.setAlignment(Pos.CENTER_LEFT);
          Region spacer = new Region();
          spacer.setPrefWidth(FXConstants.PIXELS_12);
          Label label = new Label();
          if (item.getId() != null) {
            Circle circle =
                    new Circle(FXConstants.PIXELS_5PT5);
            label.setText(
                    DateTimeUtils.toEuropeanDate(item.getPrescriptionDate(), null));

            circle.getStyleClass().add(STATUS_CIRCLE + item.getStatus().name());
            hBox.getChildren().add(circle);
            hBox.getChildren().add(spacer);
          } else {
            label.setText(I18NUtility.getMessage("contact.overview.filter.physioprescription.default", getRecordLanguage()));
          }
          hBox.getChildren().add(label);
          setGraphic(hBox);
        }

        @Override
        protected void updateEmpty() {
          super.updateEmpty();
          setText(null);
          setGraphic(null);
        }
      });
      comboBox.valueProperty().addListener(prescriptionChangeListener);
      physioPrescriptionComboBox = comboBox;
    }
    return physioPrescriptionComboBox;
  }

  /**
   * Creates an empty list on first use, so physio health approach cells never receive null before
   * setEpisodes runs.
   */
  private List<FXEpisode> getEpisodes() {
    if (episodes == null) {
      episodes = new ArrayList<>();
    }
    return episodes;
  }

  /**
   * The field is stored at once on the calling thread, so getEpisodes sees the new list
   * immediately. The combo refill and the pane updates run later on the FX thread, with the change
   * listener detached so the refill is not reported as a user choice.
   */
  @Override
  public void setEpisodes(final List<FXEpisode> episodes) {
    this.episodes = episodes;
    ComboBox<FXEpisode> comboBox = getCareElementComboBox();

    Platform.runLater(
        () -> {
          comboBox.valueProperty().removeListener(episodeChangeListener);
          comboBox.getItems().clear();
          if (CollectionUtils.isNotEmpty(episodes)) {
            comboBox.getItems().setAll(episodes);
          }
          comboBox.valueProperty().addListener(episodeChangeListener);

          getLabResultPane().setEpisodes(episodes);
          getSoepRulePane().setEpisodes(episodes);
          getTreatmentPane().setEpisodes(episodes);
          getAbsenceCertificateOverviewDetailsPane().setEpisodes(episodes);
          getConsentPane().setEpisodes(episodes);
          getContactPersonPane().setEpisodes(episodes);
          getContraIndicationPane().setEpisodes(episodes);
          getRiskInfoDetailsPane().setEpisodes(episodes);
          getFamilyHistoryDetailsPane().setEpisodes(episodes);
          getLetterPane().setEpisodes(episodes);
          getPlanningPane().setEpisodes(episodes);
          getVaccinationPane().setEpisodes(episodes);
          getMedicationPane().setEpisodes(episodes);
        });
  }

  private TableView<FXContactOverviewData> getContactOverviewTable() {
    return getPaginatedContactTable().getTable();
  }

  /**
   * Turns coloring off and strips the even-contact class from the row cells already in the table.
   * lookupAll finds only rows currently in the scene graph. Rows updated afterwards skip the class
   * because isShowColoring now returns false.
   */
  private void onSortTriggered() {
    setShowColoring(false);
    TableView<FXContactOverviewData> tableView = getContactOverviewTable();

    Set<Node> rows = tableView.lookupAll(".table-row-cell");
    for (Node node : rows) {
      if (node instanceof TableRow<?> row) {
        row.getStyleClass().removeAll(EVEN_CONTACT_ROW);
      }
    }
  }

  /**
   * Pane buttons always use the HIDE action, so buttons the user lacks rights for disappear. The
   * context menu instead disables its edit and delete items.
   */
  private void applyAccessAttributes(
          final Object control, final ModuleDomainEnum moduleDomain, final CRUDType... crudTypes) {
    viewManager.applyAccessAttributes(
            control,
            new AccessAttributesBuilder().moduleDomain(moduleDomain).crudTypes(crudTypes).build(),
            ViewAccessAction.HIDE);
  }

  /**
   * Passes the table's live selected-items list, so one listener call covers every selected row;
   * three selected rows arrive as one list of three.
   */
  private void deleteSubContactItemRecords() {
    List<FXContactOverviewData> overviewDataList = getContactOverviewTable().getSelectionModel().getSelectedItems();
    listeners.forEach(l -> l.onDeleteSubContactItems(overviewDataList));
  }

  private boolean isShowColoring() {
    return showColoring;
  }

  private void setShowColoring(boolean showColoring) {
    this.showColoring = showColoring;
  }
}
