/*
 * Shows a patient's letters and sick-leave certificates as a paged, multi-select table, with
 * status, type and search filters above it and a details pane beside it. Filter changes, searches,
 * row selections and button or menu actions are turned into calls on every registered
 * DocumentOverviewListener; the listener side answers by calling setters such as setModel,
 * setDetailsModel or setLetterContent. Most child controls are created lazily by getters and wired
 * to shared handler fields, so the same handler instance can be detached and reattached whenever
 * values are set from code. attach must run first, because init builds the layout and the filter
 * combos.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.utils.FXLetterUtility;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.maskeddate.MaskedDate;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateBinding;
import be.seldetor.emr.client.utils.maskeddate.MaskedDateComparator;
import be.seldetor.emr.client.view.AbsenceCertificateOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.DocumentOverview;
import be.seldetor.emr.client.view.DocumentOverviewListener;
import be.seldetor.emr.client.view.LetterOverviewDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.LetterCreationPreferenceType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.LetterStatusOUTType;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.animation.PauseTransition;
import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Circle;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXDocumentOverview extends StackPane implements DocumentOverview, AbsenceCertificateOverviewDetailsPaneListener, LetterOverviewDetailsPaneListener
{
	
	/**
	 * Registers this view and applies access attributes to buttons and menu items.
	 */
	private final ViewManager viewManager;
	private final Context context;
	private final Stage root;
	private final PreviewBrowserEngine browserEngine;
	private final FXLetterUtility letterUtility;
	/**
	 * Insertion-ordered set: listeners are notified in registration order, and adding the same
	 * listener twice has no effect.
	 */
	private final Collection<DocumentOverviewListener> listeners = new LinkedHashSet<>();
	/**
	 * Drives every I18N binding in the view, and its change listener refills the filter combos.
	 */
	private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<Language>(this,"recordLanguage");
	/**
	 * One of the conditions for a row to offer its letter to the drag handler.
	 */
	private final BooleanProperty dragEnabled = new SimpleBooleanProperty(this, "dragEnabled");
	
	/**
	 * Handlers are kept in fields so the exact same instances can be removed and re-added when
	 * filter or search values are set from code.
	 */
	private final EventHandler<ActionEvent> deleteEventHandler;
	private final ChangeListener<LetterType> documentTypeChangeListener;
	private final ChangeListener<String> searchChangeListener;
	private final ChangeListener<DocumentStatus> documentStatusChangeListener;
	private final EventHandler<ActionEvent> editEventHandler;
	private final EventHandler<ActionEvent> sendEventHandler;
	private final EventHandler<ActionEvent> downloadEventHandler;
	private final EventHandler<ActionEvent> retractionEventHandler;
	private final EventHandler<ActionEvent> resendEventHandler;
	private final EventHandler<KeyEvent> keyPressedChangeListener;
	private final EventHandler<ActionEvent> searchOnActionListener;
	/**
	 * Listens to the synced online property from attach until detach.
	 */
	private final ChangeListener<Boolean> isOnlineListener;
	
	private PaginatedTableView<FXDocumentOverviewData> paginatedDocumentTable;
	private LoadingMask loadingMask;
	private LoadingMask detailsPaneLoadingMask;
	private ScrollPane detailsPane;
	private StackPane detailsStackPane;
	private FXLetterOverviewDetailsPane letterDetailsPane;
	private FXAbsenceCertificateOverviewDetailsPane absenceCertificateOverviewDetailsPane;
	private ComboBox<DocumentStatus> statusComboBox;
	private ComboBox<LetterType> typeComboBox;
	private Dropup<FXDocumentOverviewData> searchField;
	private FXPatient patient;
	/**
	 * Choices offered in each row's confidentiality submenu. setConfidentialities replaces this
	 * list.
	 */
	private List<ConfidentialityType> confidentialities = new ArrayList<>();
	
	@Inject
	public FXDocumentOverview(final ViewManager viewManager, 
			final Context context, 
			final FXLetterUtility letterUtility, 
			@Root final Stage root, 
			final PreviewBrowserEngine browserEngine)
	{
		this.viewManager = viewManager;
		this.context = context;
		this.browserEngine = browserEngine;
		this.letterUtility = letterUtility;
		this.root = root;
		
		setAlignment(Pos.TOP_LEFT);
		
		// On every language change the combo items are reset, so their converters render the text
		// again in the new language. The type list is reset to the set that matches the selected
		// status and the tenant.
		recordLanguageProperty().addListener(((property, oldValue, newValue) -> {
			getLetterDetailsPane().setRecordLanguage(newValue);
			DocumentStatus selectedStatus = getStatusComboBox().getValue();
			getStatusComboBox().getItems().setAll(DocumentStatus.ANY, DocumentStatus.INCOMING, DocumentStatus.OUTGOING);
			ObservableList<LetterType> letterTypes = FXCollections.observableArrayList();
			addLetterTypes(selectedStatus, letterTypes);
			getTypeComboBox().getItems().setAll(letterTypes);
			getAbsenceCertificateOverviewDetailsPane().setRecordLanguage(newValue);
		}));
		
		// Delete acts on whatever the listeners take as the current selection, so the selected
		// item is not passed along.
		deleteEventHandler = (event) -> {
			listeners.forEach(DocumentOverviewListener::onDelete);
		};
		
		documentTypeChangeListener = (observable, oldValue, newValue) -> {
			listeners.forEach(l -> l.onFilterLetterTypeChange(newValue));
		};
		
		// Only a blank text starts a search, with null, which resets the search when the field is
		// cleared. Typed text is searched only on Enter or on action.
		searchChangeListener = (observable, oldValue, newValue) -> {
			if(StringUtils.isBlank(newValue))
			{
				listeners.forEach(l -> l.onDocumentSearch(null));
			}
		};
		
		// The type listener is detached while the type list is rebuilt, so clearing it and
		// selecting the first entry does not send a stray onFilterLetterTypeChange. Only the
		// status change is reported. Example: in a default tenant, picking OUTGOING fills ANY,
		// SICK_LEAVE, ANONYMOUS, HELENA_MESSAGE and the three MULT_EMEDIATT types, then selects
		// ANY.
		documentStatusChangeListener = (observable, oldValue, newValue) -> {
			getTypeComboBox().valueProperty().removeListener(documentTypeChangeListener);
			ObservableList<LetterType> items = getTypeComboBox().getItems();
			items.clear();
			addLetterTypes(newValue, items);
			getTypeComboBox().getSelectionModel().selectFirst();
			getTypeComboBox().valueProperty().addListener(documentTypeChangeListener);
			
			listeners.forEach(l -> l.onFilterDocumentStatusChange(newValue));
		};
		
		editEventHandler = (event) -> {
			listeners.forEach(l -> l.onDocumentEdit(getDocumentTable().getTable().getSelectionModel().getSelectedItem()));
		};
		
		sendEventHandler = (event) -> {
			listeners.forEach(l -> l.onDocumentSend(getDocumentTable().getTable().getSelectionModel().getSelectedItem()));
		};
		
		downloadEventHandler = (event) -> {
			// If the chooser is cancelled, showDialog returns null and no listener is called.
			DirectoryChooser directoryChooser = new DirectoryChooser();
		    directoryChooser.setTitle(I18NUtility.getMessageForLanguage("tab.title.integratedbonus", getRecordLanguage()));
		    File selectedDirectory = directoryChooser.showDialog(getScene().getWindow());
		    if(selectedDirectory != null)
		    {
		    	listeners.forEach(l -> l.onDocumentDownload(getDocumentTable().getTable().getSelectionModel().getSelectedItem(), selectedDirectory));
		    }
		};
		
		retractionEventHandler = (event) -> {
			FXSubContactItem subContactItem = getDocumentTable().getTable().getSelectionModel().getSelectedItem().getSubContactItem();
			// The cast to FXLetter is reached only after the utility accepts the item as
			// retractable.
			if(FXLetterUtility.isRetractableLetter(subContactItem))
			{
				listeners.forEach(l -> l.onRetract((FXLetter)subContactItem));
			}
		};
		
		resendEventHandler = (event) -> {
			FXSubContactItem subContactItem = getDocumentTable().getTable().getSelectionModel().getSelectedItem().getSubContactItem();
			// As with retraction, the cast happens only once the item is accepted as resendable.
			if(FXLetterUtility.isResendableLetter(subContactItem))
			{
				listeners.forEach(l -> l.onResend((FXLetter)subContactItem));
			}
		};
		
		keyPressedChangeListener = (event) -> {
			// Enter in the search textbox is consumed and starts a search with the current text.
			// The selection is cleared first, so no stale row stays selected against the new
			// results.
			if(event.getSource() == searchField.getTextbox() && event.getCode() == KeyCode.ENTER)
			{
				event.consume();
				getDocumentTable().getTable().getSelectionModel().clearSelection();
				listeners.forEach(l -> l.onDocumentSearch(searchField.getTextbox().getText()));
			}
		};
		
		searchOnActionListener = (event) -> {
			getDocumentTable().getTable().getSelectionModel().clearSelection();
			listeners.forEach(l -> l.onDocumentSearch(searchField.getTextbox().getText()));
		};
		
		this.isOnlineListener = (observable, oldValue, newValue) -> 
		{
			// refresh table data
			List<FXDocumentOverviewData> list = new ArrayList<>(getDocumentTable().getTable().getItems());
			
			getDocumentTable().setData(null);
			getDocumentTable().setData(list);
		};
	}

	/**
	 * A non-letter row, such as a sick leave, is always editable. Helena messages and every type
	 * the utility counts as mult-eMediatt are not.
	 */
	private static boolean isEditable(FXDocumentOverviewData item)
	{
		if(item.getSubContactItem() instanceof FXLetter)
		{
			FXLetter letter = (FXLetter)item.getSubContactItem();
			if(letter.getType() == LetterType.HELENA_MESSAGE)
				return false;
			return !FXLetterUtility.isMultEMediattLetterType(letter.getType());
		}
		return true;
	}

	/**
	 * Only a mult-eMediatt attestation whose review state is SENT is kept from deletion; every
	 * other row is deletable.
	 */
	private static boolean isDeletable(FXDocumentOverviewData item)
	{
		if(item.getSubContactItem() instanceof FXLetter)
		{
			FXLetter letter = (FXLetter)item.getSubContactItem();
			return !((letter.getType() == LetterType.MULT_EMEDIATT_ATTESTATION) && (letter.getReviewState() == LetterStatusOUTType.SENT));
		}
		return true;
	}

	@Override
	public void attach()
	{
		// init builds the layout only when this pane has no children, so attaching again does not
		// duplicate it.
		init();
		
		SyncProperties.sync(context.onlineProperty()).addListener(isOnlineListener);
		
		FXUserConfiguration userConfiguration = context.getUserConfiguration();
		// With no user configuration the letter pane keeps its default advanced-option setting.
		if(userConfiguration != null)
		{
			getLetterDetailsPane().setAdvancedOptionAvailable(LetterCreationPreferenceType.ADVANCED.equals(userConfiguration.getLetterCreationPref()));
		}
		
		viewManager.attach(this, ViewLocation.DOCUMENT_OVERVIEW);
	}

	@Override
	public void detach()
	{
		// Removes the same listener instance from the synced online property that attach added.
		SyncProperties.sync(context.onlineProperty()).removeListener(isOnlineListener);
		viewManager.detach(this, ViewLocation.DOCUMENT_OVERVIEW);
		getLetterDetailsPane().close();
	}

	/**
	 * Sets the filters from code without reporting them to listeners. statusComboBox is read from
	 * its field, so init must already have built it.
	 */
	@Override
	public void setStatusComboBoxValue(DocumentStatus status)
	{
		statusComboBox.valueProperty().removeListener(documentStatusChangeListener);
		// A null status clears the combo but leaves the type list as it is.
		if(status != null)
		{
			getTypeComboBox().valueProperty().removeListener(documentTypeChangeListener);
			ObservableList<LetterType> items = getTypeComboBox().getItems();
			items.clear();
			addLetterTypes(status, items);
			getTypeComboBox().getSelectionModel().selectFirst();
			getTypeComboBox().valueProperty().addListener(documentTypeChangeListener);
		}
		
		statusComboBox.setValue(status);
		statusComboBox.valueProperty().addListener(documentStatusChangeListener);
	}

	@Override
	public void setTypeComboBoxValue(LetterType type)
	{
		ComboBox<LetterType> typeComboBox = getTypeComboBox();
		typeComboBox.valueProperty().removeListener(documentTypeChangeListener);
		typeComboBox.setValue(type);
		typeComboBox.valueProperty().addListener(documentTypeChangeListener);
	}

	/**
	 * Writes the text with all three named search hooks detached, so the text change and its blank
	 * check do not start a search.
	 */
	@Override
	public void setSearchText(String text)
	{
		Dropup<FXDocumentOverviewData> searchField = getSearchField();
		searchField.textProperty().removeListener(searchChangeListener);
		searchField.setOnAction(null);
		searchField.getTextbox().removeEventFilter(KeyEvent.KEY_PRESSED, keyPressedChangeListener);
		
		searchField.setText(text);
		
		searchField.getTextbox().addEventFilter(KeyEvent.KEY_PRESSED, keyPressedChangeListener);
		searchField.textProperty().addListener(searchChangeListener);
		searchField.setOnAction(searchOnActionListener);
	}

	/**
	 * Both models and the scroll content are cleared first, so the previous document never stays
	 * visible. A null document leaves the pane empty.
	 */
	@Override
	public void updateDetailsPane(FXDocumentOverviewData document)
	{
		ScrollPane detailsPane = getDetailsPane();
		FXAbsenceCertificateOverviewDetailsPane absenceCertificateOverviewDetailsPane = getAbsenceCertificateOverviewDetailsPane();
		FXLetterOverviewDetailsPane letterOverviewDetailsPane = getLetterDetailsPane();
		
		detailsPane.setContent(null);
		letterOverviewDetailsPane.setModel(null);
		absenceCertificateOverviewDetailsPane.setModel(null);
		
		if(document == null)
		{
			return;
		}
		switch (document.getType())
		{
			case LETTER:
			{
				// A letter row with no sub-contact item shows nothing, and no listener is told it
				// was selected.
				if (document.getSubContactItem() != null)
				{
					detailsPane.setContent(letterOverviewDetailsPane);
					letterOverviewDetailsPane.setModel((FXLetter)document.getSubContactItem());
					listeners.forEach(l -> l.onLetterSelected(document));
				}
				break;
			}
			case SICK_LEAVE:
			{
				// Sick leaves are shown without any listener notification, unlike letters.
				FXSickLeave sickLeave = (FXSickLeave)document.getSubContactItem();
				
				detailsPane.setContent(absenceCertificateOverviewDetailsPane);
				absenceCertificateOverviewDetailsPane.setModel(sickLeave);
				break;
			}
			// Other document types leave the details pane empty.
			default:
			{
				break;
			}
		}
	}

	/**
	 * Created lazily. Its edit and delete buttons share the view's handlers, and it is bound to
	 * the current patient, if one is set, at creation time.
	 */
	public FXAbsenceCertificateOverviewDetailsPane getAbsenceCertificateOverviewDetailsPane()
	{
		if(absenceCertificateOverviewDetailsPane == null)
		{
			FXAbsenceCertificateOverviewDetailsPane detailsPane = new FXAbsenceCertificateOverviewDetailsPane(context);
			detailsPane.addListener(this);
			detailsPane.setPadding(new Insets(15));
			
			detailsPane.getEditButton().setOnAction(editEventHandler);
			detailsPane.getDeleteButton().setOnAction(deleteEventHandler);
			
			bindAbsenceCertificatePanePatientProperties(detailsPane, getPatient());

			// Without update or delete rights on medical communication, these buttons are hidden
			// rather than disabled.
			viewManager.applyAccessAttributes(detailsPane.getEditButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(detailsPane.getDeleteButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.HIDE);
			
			absenceCertificateOverviewDetailsPane = detailsPane;
		}
		return absenceCertificateOverviewDetailsPane;
	}

	@Override
	public void disable()
	{
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void done()
	{
		setDisable(false);
		getLoadingMask().hideMask();
		// Also signals completion to the absence-certificate pane.
		getAbsenceCertificateOverviewDetailsPane().done();
	}

	/**
	 * This view hosts no child views; attaching or detaching one always throws.
	 */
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
	public void addListener(DocumentOverviewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(DocumentOverviewListener listener)
	{
		listeners.remove(listener);
	}

	public FXPatient getPatient()
	{
		return patient;
	}

	/**
	 * Bindings move from the old patient to the new one. A details pane that does not exist yet is
	 * skipped and binds itself to getPatient() when it is first created. Example: calling with
	 * patient A before any row is shown binds nothing, and the first getLetterDetailsPane call
	 * then binds to A.
	 */
	@Override
	public void setPatient(FXPatient patient)
	{
		unbindLetterDetailsPanePatientProperties(letterDetailsPane, this.patient);
		unbindAbsenceCertificateDetailsPanePatientProperties(absenceCertificateOverviewDetailsPane, this.patient);
		
		this.patient = patient;
		
		bindAbsenceCertificatePanePatientProperties(absenceCertificateOverviewDetailsPane, this.patient);
		bindLetterPanePatientProperties(letterDetailsPane, this.patient);
	}

	@Override
	public void setModel(List<FXDocumentOverviewData> list)
	{
		// The details pane is cleared before the rows are replaced, so it never shows a document
		// that is no longer in the table.
		updateDetailsPane(null);
		getDocumentTable().setData(list);
	}
	
	@Override
	public void selectFirst()
	{
		getDocumentTable().getTable().getSelectionModel().selectFirst();
	}

	@Override
	public void setShowAdvancedContextMenu(boolean showAdvancedContextMenu)
	{
		getLetterDetailsPane().setShowAdvancedContextMenu(showAdvancedContextMenu);
	}

	@Override
	public void setDetailsModel(FXDocumentOverviewData details)
	{
		updateDetailsPane(details);
	}

	@Override
	public void addMoreData(List<FXDocumentOverviewData> list)
	{
		// Appends a page to the rows the paginated table already holds.
		getDocumentTable().addData(list);
	}

	@Override
	public void onDocumentPrint()
	{
		// With no selected row, nothing is printed and no listener is called. The next two actions
		// follow the same rule.
		FXDocumentOverviewData selectedItem = getDocumentTable().getTable().getSelectionModel().getSelectedItem();
		if(selectedItem != null)
			listeners.forEach(l -> l.onDocumentPrint(selectedItem));
	}

	@Override
	public void onGeneratePDF()
	{
		FXDocumentOverviewData selectedItem = getDocumentTable().getTable().getSelectionModel().getSelectedItem();
		if(selectedItem != null)
			listeners.forEach(l -> l.onGeneratePDF(selectedItem));
	}

	@Override
	public void onHelenaExportRequest()
	{
		FXDocumentOverviewData selectedItem = getDocumentTable().getTable().getSelectionModel().getSelectedItem();
		if(selectedItem != null)
			listeners.forEach(l -> l.onHelenaExportRequest(selectedItem));
	}

	@Override
	public void setLetterContent(FXLetterContent letterContent)
	{
		getLetterDetailsPane().setLetterContent(letterContent);
	}

	@Override
	public void setSendButtonVisible(boolean isVisible)
	{
		getLetterDetailsPane().setSendButtonVisible(isVisible);
	}

	@Override
	public void setDownloadButtonVisible(boolean isVisible)
	{
		getLetterDetailsPane().setDownloadButtonVisible(isVisible);
	}

	@Override
	public void setPrintButtonVisible(boolean isVisible)
	{
		getLetterDetailsPane().setPrintButtonVisible(isVisible);
	}

	@Override
	public void setEditButtonVisible(boolean isVisible)
	{
		getLetterDetailsPane().setEditButtonVisible(isVisible);
	}

	@Override
	public FXDocumentOverviewData getSelectedRecord()
	{
		return getDocumentTable().getTable().getSelectionModel().getSelectedItem();
	}

	@Override
	public boolean needsMoreData()
	{
		return getDocumentTable().needsMoreData();
	}

	@Override
	public List<FXDocumentOverviewData> getSelectedRecords()
	{
		return getDocumentTable().getTable().getSelectionModel().getSelectedItems();
	}

	@Override
	public void onLetterUpdated()
	{
		listeners.forEach(l -> l.onLetterUpdated(getSelectedRecord()));
	}

	@Override
	public void onCreateNote(String selectedText)
	{
		listeners.forEach(l -> l.onCreateNote(selectedText));
	}

	@Override
	public void onCreateTreatment(String selectedText)
	{
		listeners.forEach(l -> l.onCreateTreatment(selectedText));
	}

	@Override
	public void onCreateCareElement(String selectedText)
	{
		listeners.forEach(l -> l.onCreateCareElement(selectedText));
	}

	@Override
	public void onUpdateSummary(FXLetterContent letterContent)
	{
		// Assumes the letter content's source entity is the overview row it was loaded for.
		listeners.forEach(l -> l.onUpdateSummary((FXDocumentOverviewData)letterContent.getSourceEntity(), letterContent.getConclusionText()));
	}

	@Override
	public void onOpenAttachment(String title, byte[] attachmentBytes)
	{
		listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
	}

	@Override
	public void onOpenTrio(String trioUrl)
	{
		// A Trio link is forwarded as a generic SSO URL request.
		listeners.forEach(l -> l.onOpenUrlWithSso(trioUrl));
	}

	@Override
	public void selectLetter(FXDocumentOverviewData letter)
	{
		// Under MULTIPLE selection mode the selection is cleared first, so only the given row ends
		// up selected.
		getDocumentTable().getTable().getSelectionModel().clearSelection();
		getDocumentTable().getTable().getSelectionModel().select(letter);
		getDocumentTable().getTable().scrollTo(letter);
	}

	@Override
	public void onToContactsSearch(String key)
	{
		listeners.forEach(l -> l.onToContactsSearch(key));
	}

	@Override
	public void setLetterLocations(List<FXLetterReceiver> letterLocations)
	{
		// Uses the field directly, so the letter pane must already have been created.
		letterDetailsPane.setLetterLocations(letterLocations);
	}

	public Language getRecordLanguage()
	{
		return recordLanguage.get();
	}

	@Override
	public void setRecordLanguage(Language recordLanguage)
	{
		this.recordLanguage.set(recordLanguage);
	}
	
	@Override
	public SelectionState getSelectionState()
	{
		// Captures the table's selection so it can later be restored through setSelectionState.
		return SelectionModelHelper.getSelectionState(getDocumentTable().getTable().getSelectionModel());
	}

	@Override
	public void setSelectionState(SelectionState selectionState)
	{
		// A null state is ignored. Otherwise the selection is restored, the table scrolls to the
		// focused index and the details pane is rebuilt for the selected row.
		if(selectionState != null)
		{
			// Only states produced by getSelectionState are accepted, since the state is cast to
			// FXSelectionState.
			SelectionModelHelper.setSelectionState(getDocumentTable().getTable().getSelectionModel(), (SelectionModelHelper.FXSelectionState)selectionState);
			getDocumentTable().getTable().scrollTo(getDocumentTable().getTable().getSelectionModel().getFocusedIndex());
			updateDetailsPane(getSelectedRecord());
		}
	}

	@Override
	public void disableDetailsPane()
	{
		getDetailsPane().setDisable(true);
		getDetailsPaneLoadingMask().showMask();
	}

	@Override
	public void doneDetailsPane()
	{
		getDetailsPane().setDisable(false);
		getDetailsPaneLoadingMask().hideMask();
	}

	@Override
	public boolean isDragEnabled()
	{
		return dragEnabled.get();
	}
	
	@Override
	public void setDragEnabled(boolean dragEnabled)
	{
		this.dragEnabled.set(dragEnabled);
	}

	/**
	 * Built once. Sets up five columns, a row factory for dragging and context menus, selection
	 * tracking and paging that asks listeners for more data.
	 */
	protected PaginatedTableView<FXDocumentOverviewData> getDocumentTable()
	{
		if(paginatedDocumentTable == null)
		{
			Callback<TableColumn<FXDocumentOverviewData, DocumentStatus>, TableCell<FXDocumentOverviewData, DocumentStatus>> statusCellFactory =
		            new Callback<TableColumn<FXDocumentOverviewData, DocumentStatus>, TableCell<FXDocumentOverviewData, DocumentStatus>>(){
		                @Override
		                public TableCell<FXDocumentOverviewData, DocumentStatus> call(TableColumn<FXDocumentOverviewData, DocumentStatus> column){
		                	TableCellBase<FXDocumentOverviewData, DocumentStatus> tableCellBase = new TableCellBase<FXDocumentOverviewData, DocumentStatus>()
		                	{
		                        @Override
								public void updateNonEmpty(DocumentStatus item)
								{
		                        	// A fresh button and circle are built on each update, colored
		                        	// from the status, with a tooltip that follows the record
		                        	// language.
		                        	TransparentButton btn = new TransparentButton();
									Circle circle = new Circle();
									circle.setRadius(FXConstants.PIXELS_5);
									circle.setFill(item.getColor());
									circle.setStroke(item.getColor());
									
									circle.getStyleClass().add(item.getSelectedStyleClass());
									
									btn.setGraphic(circle);
									setGraphic(btn);
									setTooltip(I18NControlDecorator.I18N(new Tooltip(), item.getTooltipKey(), recordLanguageProperty()));
								}
		                    };
		                    return tableCellBase;
		                }
		            };
		           
			PercentageTableColumn<FXDocumentOverviewData, DocumentStatus> dragColumn = new PercentageTableColumn<>();
			dragColumn.setText("");
			// The percentage widths add up to 100: 2 + 4 + 39 + 39 + 16. Min and max widths keep
			// the two narrow columns fixed in pixels.
			dragColumn.setPercentWidth(2.0);
			dragColumn.setMinWidth(FXConstants.PIXELS_20);
			dragColumn.setMaxWidth(FXConstants.PIXELS_20);
			
			PercentageTableColumn<FXDocumentOverviewData, DocumentStatus> statusColumn = new PercentageTableColumn<>();
			statusColumn.setText("");
			statusColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().statusProperty()));
			statusColumn.setCellFactory(statusCellFactory);
			statusColumn.setPercentWidth(4.0);
			statusColumn.setMinWidth(FXConstants.PIXELS_30);
			statusColumn.setMaxWidth(FXConstants.PIXELS_30);
			
			PercentageTableColumn<FXDocumentOverviewData, String> subjectColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "letters.overview.subject", recordLanguageProperty());
			subjectColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().subjectProperty()));
			subjectColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			subjectColumn.setPercentWidth(39.0);
			
			PercentageTableColumn<FXDocumentOverviewData, String> toFromColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "letters.overview.tofrom", recordLanguageProperty());
			toFromColumn.setCellValueFactory(w -> SyncProperties.sync(w.getValue().toFromProperty()));
			toFromColumn.setCellFactory(column -> QuaroMexCellFactories.createSimpleTooltipCell());
			toFromColumn.setPercentWidth(39.0);
			
			PercentageTableColumn<FXDocumentOverviewData, MaskedDate> dateColumn = I18NControlDecorator.I18N(new PercentageTableColumn<>(), "letters.overview.date", recordLanguageProperty());
			// Combines the row's date with its date mask, and the comparator sorts on the masked
			// values.
			dateColumn.setCellValueFactory(w -> new MaskedDateBinding(SyncProperties.sync(w.getValue().dateProperty()), w.getValue().dateMaskProperty()));
			dateColumn.setCellFactory(column -> QuaroMexCellFactories.createMaskedDateCell());
			dateColumn.setPercentWidth(16.0);
			dateColumn.setMinWidth(FXConstants.PIXELS_40);
			dateColumn.setComparator(new MaskedDateComparator());
			
			PercentageTableView<FXDocumentOverviewData> documentTable = new PercentageTableView<>();
			documentTable.getColumns().addAll(Arrays.asList(dragColumn, statusColumn, subjectColumn, toFromColumn, dateColumn));
			documentTable.setPlaceholder(I18NControlDecorator.I18N(new Label(), "application.table.empty.message", recordLanguageProperty()));
			documentTable.setRowFactory(table ->{
				
				return new TableRowBase<FXDocumentOverviewData>()
				{
					{
						// The supplier hands the row's letter to the drag handler only when
						// dragging is enabled, the context allows it and the row holds a letter.
						// Otherwise it returns null.
						DragHandler.installDragHandler(this, 
								context, 
								() -> 
								{
									return (isDragEnabled() 
													&& FXDocumentOverview.this.context.isDraggable() 
													&& getItem() != null 
													&& getItem().getSubContactItem() instanceof FXLetter) ? getItem().getSubContactItem() : null;
								});
					}
					
					@Override
					protected void updateEmpty()
					{
						// Empty rows lose the drag style and the context menu, because rows are
						// reused as the table scrolls.
						getStyleClass().remove("draggable");
						setContextMenu(null);
					}
					
					@Override
					protected void updateNonEmpty(FXDocumentOverviewData item)
					{
						if(isDragEnabled() && FXDocumentOverview.this.context.isDraggable() && item.getSubContactItem() instanceof FXLetter)
						{
							// The contains check keeps the style class from being added again each
							// time a reused row is updated.
							if(!getStyleClass().contains("draggable"))
							{
								getStyleClass().add("draggable");
							}
						}else
						{
							getStyleClass().remove("draggable");
						}
						
						// A new context menu is built on every update, so its entries always match
						// the current row's item.
						ContextMenu menu = new ContextMenu();
						
						final MenuItem editMenuItem = buildMenuItem("letters.rightclick.edit", "ui-icon-edit", editEventHandler);
						final MenuItem deleteMenuItem = buildMenuItem("letters.rightclick.delete", "ui-icon-delete", deleteEventHandler);
						
						final Menu confidentialityMenuItem = I18NControlDecorator.I18N(new Menu(), "careapproach.overview.rightclick.confidentiality",recordLanguageProperty());
						confidentialityMenuItem.setGraphic(FXApplicationUtility.getConfidentialityImage(item.getSubContactItem().getConfidentiality()));
						
						final ChoiceMenu<ConfidentialityType> choiceMenu = getConfidentialityMenu(this);
						
						confidentialityMenuItem.getItems().addAll(choiceMenu.getItems());
						
						// Edit and delete entries are added only when the row allows them. The
						// confidentiality submenu is always present.
						if(FXDocumentOverview.isEditable(item))
							menu.getItems().add(editMenuItem);
						if(FXDocumentOverview.isDeletable(item))
							menu.getItems().add(deleteMenuItem);
						menu.getItems().addAll(confidentialityMenuItem);
						
						// Missing rights disable these menu entries, while the matching
						// details-pane buttons are hidden instead.
						viewManager.applyAccessAttributes(editMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
						viewManager.applyAccessAttributes(deleteMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.DISABLE);
						viewManager.applyAccessAttributes(confidentialityMenuItem, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
					
						// When the menu opens with more than one selected row, editing, printing,
						// sending and changing confidentiality are disabled. Delete is re-enabled
						// every time the menu opens.
						menu.setOnShowing(windowEvent -> {
							boolean isMultiSelect = getTableView().getSelectionModel().getSelectedItems().size() > 1;
							getAbsenceCertificateOverviewDetailsPane().getEditButton().setDisable(isMultiSelect);
							getAbsenceCertificateOverviewDetailsPane().getPrintControl().setDisable(isMultiSelect);
							getLetterDetailsPane().setEditButtonDisabled(!FXDocumentOverview.isEditable(item) || isMultiSelect);
							getLetterDetailsPane().getPrintControl().setDisableAction(isMultiSelect);
							getLetterDetailsPane().getSendButton().setDisable(isMultiSelect);
							editMenuItem.setDisable(isMultiSelect);
							confidentialityMenuItem.setDisable(isMultiSelect);
							deleteMenuItem.setDisable(false);
						});
						
						setContextMenu(menu);
					}
				};
			});
			
			documentTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
			// Unlike the context menu, which checks for more than one row, this check also counts
			// zero rows as a multi-select. Example: clearing the selection disables edit, print,
			// download and send.
			documentTable.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
				boolean isMultiSelect = documentTable.getSelectionModel().getSelectedItems().size() !=1;
				getAbsenceCertificateOverviewDetailsPane().getEditButton().setDisable(isMultiSelect);
				getAbsenceCertificateOverviewDetailsPane().getPrintControl().setDisable(isMultiSelect);
				getLetterDetailsPane().setEditButtonDisabled(isMultiSelect);
				getLetterDetailsPane().getPrintControl().setDisableAction(isMultiSelect);
				getLetterDetailsPane().getDownloadButton().setDisable(isMultiSelect);
				getLetterDetailsPane().getSendButton().setDisable(isMultiSelect);
			});
			
			paginatedDocumentTable = I18NControlDecorator.I18N(new PaginatedTableView<>(documentTable, 
					(callback) ->
					{
						// More data is requested from listeners; the callback returns no value.
						listeners.forEach(DocumentOverviewListener::onRequestMoreData);
						return null;
					}), 
					"application.message.loading", 
					"contact.journal.endofsearchdata", 
					recordLanguageProperty());
		}
		return paginatedDocumentTable;
	}
	
	protected LoadingMask getLoadingMask()
	{
		if(loadingMask == null)
		{
			loadingMask = new LoadingMask(recordLanguageProperty());
		}
		return loadingMask;
	}
	
	protected LoadingMask getDetailsPaneLoadingMask()
	{
		if(detailsPaneLoadingMask == null)
		{
			detailsPaneLoadingMask = new LoadingMask(recordLanguageProperty());
		}
		return detailsPaneLoadingMask;
	}
	
	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguage;
	}
	
	/**
	 * Builds the view only on the first call, when it has no children.
	 */
	protected void init()
	{
		if(getChildren().isEmpty())
		{
			// Selections are debounced by 500 ms on one reused transition. Each selection replaces
			// the finish handler and restarts the timer, so picking three rows within half a
			// second reports only the last one.
			PauseTransition debounce = new PauseTransition(Duration.millis(500));
			OverviewLayout<FXDocumentOverviewData> overviewLayout = new OverviewLayout<>(getDocumentTable(), getDetailsStackPane(), (document) ->{
				debounce.setOnFinished(event -> {
					listeners.forEach(l -> l.onDocumentSelected(document));
				});
				debounce.playFromStart();
				return null;
			});
			I18NControlDecorator.I18N(overviewLayout.getMessageLabel(), "Medical.noitemselected", recordLanguageProperty());
			overviewLayout.setPaddingToTableView(2.917, LengthUnit.EM);
			GridPane filtersContainer = buildFiltersContainer();
			// The filter bar is capped at half the overview width.
			filtersContainer.maxWidthProperty().bind(overviewLayout.widthProperty().divide(2));
			// and keeps its own height above the table, so the table's rows take the clicks
			filtersContainer.setMaxHeight(USE_PREF_SIZE);
			
			// The loading mask is added last so it stacks on top of the layout and the filters.
			getChildren().addAll(overviewLayout, filtersContainer, getLoadingMask());
		}
	}

	protected List<ConfidentialityType> getConfidentialities()
	{
		return confidentialities;
	}
	
	@Override
	public void setConfidentialities(List<ConfidentialityType> confidentialities)
	{
		this.confidentialities = confidentialities;
	}
	
	private void addLetterTypes(DocumentStatus status, ObservableList<LetterType> items)
	{
		// Physio tenants get a shorter type list for each status.
		if(context.isPhysioTenant())
		{
			addLetterTypesPhysio(status, items);
		} else
		{
			addLetterTypesDefault(status, items);
		}
	}
	
	private void addLetterTypesPhysio(DocumentStatus status, ObservableList<LetterType> items)
	{
		// For physio tenants, outgoing offers only ANY, while incoming or any other status adds
		// RADIOLOGY.
		if (status == DocumentStatus.OUTGOING)
		{
			items.addAll(LetterType.ANY);
		} else
		{
			items.addAll(LetterType.ANY, LetterType.RADIOLOGY);
		}
	}
	
	private void addLetterTypesDefault(DocumentStatus status, ObservableList<LetterType> items)
	{
		if (status == DocumentStatus.INCOMING)
		{
			// ANY is always first, so selectFirst after a refill resets the type filter to ANY.
			items.addAll(LetterType.ANY,
					LetterType.NORMAL_LETTER,
					LetterType.RADIOLOGY,
					LetterType.ANONYMOUS);
	
		} else if (status == DocumentStatus.OUTGOING)
		{
			items.addAll(LetterType.ANY,
					LetterType.SICK_LEAVE,
					LetterType.ANONYMOUS,
					LetterType.HELENA_MESSAGE,
					LetterType.MULT_EMEDIATT_ATTESTATION,
					LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL,
					LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION);
	
		} else
		{
			items.addAll(
					LetterType.ANY,
					LetterType.NORMAL_LETTER,
					LetterType.SICK_LEAVE,
					LetterType.RADIOLOGY,
					LetterType.ANONYMOUS,
					LetterType.HELENA_MESSAGE,
					LetterType.MULT_EMEDIATT_ATTESTATION,
					LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_INITIAL,
					LetterType.MULT_EMEDIATT_PATIENT_CONFIRMATION_RETRACTION);
		}
	}

	private ComboBox<LetterType> getTypeComboBox()
	{
		if(this.typeComboBox == null)
		{
			ComboBox<LetterType> typeComboBox = new ComboBox<>();
			// The item list is still empty when the combo is created; the record language listener
			// fills it.
			typeComboBox.setConverter(new NullSafeStringConverter<LetterType>(new StringConverter<LetterType>() {

				@Override
				public String toString(LetterType type) {
					return I18NUtility.getMessageForLanguage(type, getRecordLanguage());
				}

				@Override
				public LetterType fromString(String type) {
					// Parses an enum constant name, not the translated label that toString
					// produces.
					return type != null ? LetterType.valueOf(type) : null;
				}
			}));
			
			typeComboBox.getSelectionModel().selectFirst();
			typeComboBox.valueProperty().addListener(documentTypeChangeListener);
			
			this.typeComboBox = typeComboBox;
		}
		return this.typeComboBox;
	}
	
	private Dropup<FXDocumentOverviewData> getSearchField()
	{
		if(this.searchField == null)
		{
			Dropup<FXDocumentOverviewData> searchField = new Dropup<>(root);
			searchField.searchPromptTextProperty().bind(I18NControlDecorator.createStringBinding("documents.overview.search", recordLanguageProperty()));

			// These are the named instances that setSearchText detaches and reattaches.
			searchField.getTextbox().addEventFilter(KeyEvent.KEY_PRESSED, keyPressedChangeListener);
			searchField.textProperty().addListener(searchChangeListener);
			searchField.setOnAction(searchOnActionListener);
			
			this.searchField = searchField;
		}
		return this.searchField;
	}
	
	private StackPane getDetailsStackPane()
	{
		if(detailsStackPane == null)
		{
			// The details loading mask is stacked over the scroll pane, so disableDetailsPane can
			// cover only this side.
			detailsStackPane = new StackPane(getDetailsPane(), getDetailsPaneLoadingMask());
		}
		return detailsStackPane;
	}
	
	private ScrollPane getDetailsPane()
	{
		if(this.detailsPane == null)
		{
			ScrollPane detailsPane = new ScrollPane();
			detailsPane.setFitToHeight(true);
			detailsPane.setFitToWidth(true);
			// Content is fitted to the viewport, so no horizontal scroll bar is needed.
			detailsPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			detailsPane.getStyleClass().add("scrollpane-box");
			this.detailsPane = detailsPane;
		}
		return this.detailsPane;
	}
	
	private FXLetterOverviewDetailsPane getLetterDetailsPane()
	{
		if(letterDetailsPane == null)
		{
			// Created lazily. Its six action buttons share the view's handlers, and it is bound to
			// the patient known at creation time.
			FXLetterOverviewDetailsPane detailsPane = new FXLetterOverviewDetailsPane(context, letterUtility, root, browserEngine);
			detailsPane.addListener(this);
			detailsPane.setPadding(new Insets(15d));
			
			detailsPane.getEditButton().setOnAction(editEventHandler);
			detailsPane.getSendButton().setOnAction(sendEventHandler);
			detailsPane.getDeleteButton().setOnAction(deleteEventHandler);
			detailsPane.getDownloadButton().setOnAction(downloadEventHandler);
			detailsPane.getResendButton().setOnAction(resendEventHandler);
			detailsPane.getRetractionButton().setOnAction(retractionEventHandler);
			
			bindLetterPanePatientProperties(detailsPane, getPatient());
			
			viewManager.applyAccessAttributes(detailsPane.getEditButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
			viewManager.applyAccessAttributes(detailsPane.getDeleteButton(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.DELETE).build(), ViewAccessAction.HIDE);
			// Each create entry in the letter content menu is checked against its own module, and
			// is disabled without create rights.
			viewManager.applyAccessAttributes(detailsPane.getLetterContentDetailsPane().getCreateNoteMenuItem(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_NOTE).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.DISABLE);
			viewManager.applyAccessAttributes(detailsPane.getLetterContentDetailsPane().getCreateTreatmentMenuItem(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_TREATMENTS).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.DISABLE);
			viewManager.applyAccessAttributes(detailsPane.getLetterContentDetailsPane().getCreateCareElementMenuItem(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.DISABLE);
			viewManager.applyAccessAttributes(detailsPane.getLetterContentDetailsPane().getCreateSummaryMenuItem(), new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.DISABLE);
			
			letterDetailsPane = detailsPane;
		}
		return letterDetailsPane;
	}
	
	private ChoiceMenu<ConfidentialityType> getConfidentialityMenu(TableRow<FXDocumentOverviewData> tableCell)
	{
		final FXDocumentOverviewData documentData = tableCell.getItem();
		
		// The menu offers the configured confidentiality types, with the row's current value
		// preselected. An empty list leaves the submenu with no choices.
		final ConfidentialityType[] confidentialityTypes = getConfidentialities().toArray(new ConfidentialityType[0]);
		
		ChoiceMenuBuilder<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<>(confidentialityTypes, FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()));
		
		final ChoiceMenu<ConfidentialityType> menu = choiceMenu.buildMenu(documentData.getSubContactItem().getConfidentiality());
		
		// store the chosen confidentiality on the document and notify the listeners
		menu.selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			// A null value from the menu is ignored, so only an actual choice is stored on the
			// row's item and reported.
			if(newValue != null)
			{
				documentData.getSubContactItem().setConfidentiality(newValue);
				listeners.forEach(l -> l.onUpdateConfidentiality(documentData));
			}
		});
		return menu;
	}
	
	private MenuItem buildMenuItem(String messageKey, String imagePath, EventHandler<ActionEvent> eventHandler)
	{
		// The text follows the record language. The icon is a label built from the given image
		// key.
		MenuItem result = I18NControlDecorator.I18N(new MenuItem(), messageKey, recordLanguageProperty());
		result.setGraphic(FXTools.getLabel(imagePath));
		result.setOnAction(eventHandler);
		
		return result;
	}
	
	private void unbindLetterDetailsPanePatientProperties(FXLetterOverviewDetailsPane letterOverviewDetailsPane, FXPatient patient)
	{
		// Nothing is done if the pane was never created or no patient was bound.
		if (letterOverviewDetailsPane != null && patient != null)
		{
			letterOverviewDetailsPane.episodesProperty().unbind();
			// After unbinding, the values are reset to null so the pane does not keep the previous
			// patient's episodes and health approaches.
			letterOverviewDetailsPane.setEpisodes(null);
			letterOverviewDetailsPane.healthApproachesProperty().unbind();
			letterOverviewDetailsPane.setHealthApproaches(null);
		}
	}
	
	private void unbindAbsenceCertificateDetailsPanePatientProperties(FXAbsenceCertificateOverviewDetailsPane absenceCertificateOverviewDetailsPane, FXPatient patient)
	{
		if (absenceCertificateOverviewDetailsPane != null && patient != null)
		{
			absenceCertificateOverviewDetailsPane.episodesProperty().unbind();
			absenceCertificateOverviewDetailsPane.setEpisodes(null);
			absenceCertificateOverviewDetailsPane.healthApproachesProperty().unbind();
			absenceCertificateOverviewDetailsPane.setHealthApproaches(null);
		}
	}
	
	private void bindLetterPanePatientProperties(FXLetterOverviewDetailsPane letterPane, FXPatient patient)
	{
		// A missing pane or patient leaves the pane unbound.
		if(letterPane != null && patient != null)
		{
			// The pane's episodes and health approaches follow this patient's context for as long
			// as the binding lasts.
			final Context.PatientContext patientContext = context.getPatientContext(patient);
			letterPane.episodesProperty().bind(patientContext.episodesProperty());
			letterPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}
	
	private void bindAbsenceCertificatePanePatientProperties(FXAbsenceCertificateOverviewDetailsPane absenceCertificatePane, FXPatient patient)
	{
		if(absenceCertificatePane != null && patient != null)
		{
			final Context.PatientContext patientContext = context.getPatientContext(patient);
			absenceCertificatePane.episodesProperty().bind(patientContext.episodesProperty());
			absenceCertificatePane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}

	private GridPane buildFiltersContainer()
	{
		GridPane pane = new GridPane();
		pane.getStyleClass().add("documents-overview-filters");
		
		ComboBox<DocumentStatus> statusCombo = getStatusComboBox();
		ComboBox<LetterType> typeCombo = getTypeComboBox();
		Dropup<FXDocumentOverviewData> searchField = getSearchField();
		
		StackPane statusPane = new StackPane(statusCombo);
		
		// All three filters take the width of the first cell. Since the three columns are each
		// 33.33 percent, they come out equal.
		statusCombo.prefWidthProperty().bind(statusPane.widthProperty());
		typeCombo.prefWidthProperty().bind(statusPane.widthProperty());
		searchField.prefWidthProperty().bind(statusPane.widthProperty());
		
		ColumnConstraints columnConstraintsStatus = new ColumnConstraints();
		ColumnConstraints columnConstraintsType = new ColumnConstraints();
		ColumnConstraints columnConstraintsSearch = new ColumnConstraints();
		
		columnConstraintsStatus.setPercentWidth(33.33);
		columnConstraintsType.setPercentWidth(33.33);
		columnConstraintsSearch.setPercentWidth(33.33);

		pane.getColumnConstraints().addAll(columnConstraintsStatus, columnConstraintsType, columnConstraintsSearch);
		pane.addRow(0, statusPane, typeCombo, searchField);
		
		return pane;
	}
	
	private ComboBox<DocumentStatus> getStatusComboBox()
	{
		if(this.statusComboBox == null)
		{
			ComboBox<DocumentStatus> statusComboBox = new ComboBox<>();
			statusComboBox.setConverter(new NullSafeStringConverter<DocumentStatus>(new StringConverter<DocumentStatus>() {

				@Override
				public String toString(DocumentStatus status) {
					// Rendering uses the status text key, while parsing below compares the message
					// looked up for the status itself.
					return I18NUtility.getMessageForLanguage(status.getTextKey(), getRecordLanguage());
				}

				@Override
				public DocumentStatus fromString(String statusString) {
					// Parsing is a linear search over all statuses; it returns null when no
					// message matches.
					for(DocumentStatus status : DocumentStatus.values())
					{
						if(I18NUtility.getMessageForLanguage(status, getRecordLanguage()).equals(statusString))
						{
							return status;
						}
					}
					return null;
				}
			}));
			statusComboBox.getSelectionModel().selectFirst();
			statusComboBox.valueProperty().addListener(documentStatusChangeListener);
			this.statusComboBox = statusComboBox;
		}
		return this.statusComboBox;
	}
}
