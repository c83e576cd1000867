/*
 * Builds the message inbox or outbox screen: a paginated message table on the left and a details
 * pane with action buttons on the right. An optional filter bar appears above the table for
 * incoming messages. Widgets are created lazily by getters and cached in fields, so any getter can
 * build its part on first use. Table selection is debounced and passed to listeners as
 * onMessageSelected. The caller then supplies loaded details through setMessageDetails, which sets
 * the details pane model and which buttons are shown or enabled. Button clicks, filter changes and
 * details-pane callbacks all go out as calls to the registered MessageOverviewListener set.
 */
package be.seldetor.emr.client.view.javafx.message;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.utils.QuaroMexCellFactories;
import be.seldetor.emr.client.utils.DragHandler;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.DragSupport;
import be.seldetor.emr.client.view.MessageDetailsPaneListener;
import be.seldetor.emr.client.view.MessageOverviewListener;
import be.seldetor.emr.client.view.javafx.FXMessageDetailsPane;
import be.seldetor.emr.client.view.javafx.NullSafeStringConverter;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.enums.communication.ExternalStatus;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageDocumentType;
import be.seldetor.emr.common.enums.communication.MessageFilterStatus;
import be.seldetor.emr.common.enums.communication.MessageReadStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.communication.MessageType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDetailsData;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.Dropup;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.PaginatedTableView;
import be.seldetor.javafx.controls.PercentageTableColumn;
import be.seldetor.javafx.controls.PercentageTableView;
import be.seldetor.javafx.controls.TableCellBase;
import be.seldetor.javafx.controls.TableRowBase;
import be.seldetor.javafx.layouts.OverviewLayout;
import be.seldetor.javafx.util.AutoFocusChangeListener;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.animation.PauseTransition;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.util.Duration;
import javafx.util.StringConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself on its FXMessageDetailsPane as a MessageDetailsPaneListener, so details-pane
 * events reach this class's listeners. DragSupport is backed by the dragEnabled property.
 */
public class FXMessageOverview extends StackPane implements MessageDetailsPaneListener, DragSupport {

	/**
	 * Applied only to rows of incoming messages whose read status is UNREAD; other rows get an
	 * empty style.
	 */
	private static final String CSS_UNREAD_ROW_STYLE = "-fx-font-weight: bold;";
	private static final String EMR_BUTTON = "emr-button";
	private static final String OVERVIEW_ACTION_BUTTON = "overview-action-button";
	private static final String MESSAGES_INBOX_DETAILS_INTEGRATE = "messages.inbox.details.integrate";
	private static final String DRAGGABLE = "draggable";
	
	/**
	 * Listeners are notified in registration order, and registering the same listener twice keeps
	 * a single entry.
	 */
	private final Set<MessageOverviewListener> listeners = new LinkedHashSet<>();
	private final Context context;
	private final Stage root;
	private final PreviewBrowserEngine previewBrowserEngine;
	/**
	 * Starts true. It drives the visibility of the advance button box, and setMessageDetails
	 * restyles the four icon buttons only while it is true.
	 */
	private final SimpleBooleanProperty advanceOptionAvailable = new SimpleBooleanProperty(true);
	/**
	 * Metadata keys that mark receipt requests, read from Configuration with fallbacks. They split
	 * receipt entries from the other metadata shown on the metadata button.
	 */
	private final String publicationReceiptKey = Configuration.getProperty("metadata.publication.receipt.key", "askPublicationReceipt");
	private final String receivedReceiptKey = Configuration.getProperty("metadata.received.receipt.key", "askReceivedReceipt");
	private final String readReceiptKey = Configuration.getProperty("metadata.read.receipt.key", "askReadReceipt");
	/**
	 * Fixes the inbox or outbox column set and the location column text for the life of this view.
	 */
	private final MessageDirectionType type;
	/**
	 * Read each time a row is rendered, so hideContextMenu affects only rows rendered afterwards;
	 * menus already set stay in place.
	 */
	private final BooleanProperty contextMenuVisible = new SimpleBooleanProperty(this, "contextMenuVisible", true);
	/**
	 * False by default. A row can be dragged only while this is true and context.isDraggable()
	 * also holds.
	 */
	private final BooleanProperty dragEnabled = new SimpleBooleanProperty(this, "dragEnabled");
	
	private Button deleteButton, integrateButton, smallIntegrateButton, recordButton, downloadButton;
	private PaginatedTableView<FXMessage> messagesTable;
	private Label integratedText;
	private HBox buttonBox, advanceButtonBox;
	private Button encryptedButton, importantButton, metadataButton, receiptButton, detailsButton, printButton;
	private ComboBox<MessageType> typeComboBox;
	private ComboBox<MessageFilterStatus> statusComboBox;
	private ReceiverFilterSettingComboBox receiverComboBox;
	private Dropup<FXMessage> searchField;
	private OverviewLayout<FXMessage> overviewLayout;
	private LoadingMask detailsLoadingMask;
	private FXMessageDetailsPane messageDetailsPane;
	private FXMessageDetailsData messageDetails;
	private Label prescriptionProposalOfflineLabel;

	/**
	 * The fields are assigned before any lazy getter runs, because getSearchField needs root,
	 * getNumberOfFilterBoxNodes needs context and getMessagesTable reads type.
	 */
	public FXMessageOverview(final Context context, final MessageDirectionType direction, final Stage root, final PreviewBrowserEngine previewBrowserEngine) {
		this.context = context;
		type = direction;
		this.root = root;
		this.previewBrowserEngine = previewBrowserEngine;
		// Forces the search Dropup to be built here, so its text box can be wired for auto focus
		// within root's scene.
		AutoFocusChangeListener autoFocusChangeListener = new AutoFocusChangeListener(getSearchField().getTextbox(), root.getScene());
		getSearchField().addAutoFocusChangeListener(autoFocusChangeListener);
		
		setAlignment(Pos.TOP_LEFT);
		setPadding(new Insets(FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
		getChildren().add(getOverviewLayout());
		// The filter bar is added after the layout, so in this top-left aligned StackPane it sits
		// on top of the layout. buildFilterBox then pads the table by the bar's height so rows are
		// not covered.
		if(direction.equals(MessageDirectionType.IN)) {
			getChildren().add(buildFilterBox());
		}
	}
	
	/**
	 * Only the details pane needs explicit closing; the table and buttons need no teardown here.
	 */
	public void close() {
		getMessageDetailsPane().close();
	}

	/**
	 * Builds the table once. Column order matters because MessageTableRow and the drag column
	 * assume the first column is the narrow drag handle.
	 */
	public PaginatedTableView<FXMessage> getMessagesTable() {
		if (messagesTable == null) {
			// Carries no value and serves as the visual drag grip, with a minimum width so it
			// never collapses.
			PercentageTableColumn<FXMessage, Void> dragColumn = new PercentageTableColumn<>();
			dragColumn.setPercentWidth(0.5);
			dragColumn.setMinWidth(FXTools.scaleEmsToScreen(0.667));
			PercentageTableColumn<FXMessage, Boolean> integratedColumn = new PercentageTableColumn<>();
			integratedColumn.setCellValueFactory(features -> SyncProperties.sync(features.getValue().integratedProperty()));
			integratedColumn.setCellFactory(column -> new MessageIntegratedCell());
			integratedColumn.setPercentWidth(4.5);
			// In the inbox the visible percent widths add up to 100: 0.5 + 4.5 + 15 + 15 + 35 + 20
			// + 10. The external status column is hidden there, and in the outbox the integrated
			// and read status columns are hidden instead.
			integratedColumn.setVisible(MessageDirectionType.IN.equals(type));
			integratedColumn.setSortable(false);
			PercentageTableColumn<FXMessage, String> messageLocationColumn = new PercentageTableColumn<>();
			// The same column shows the sender for incoming messages and the receivers for
			// outgoing ones (see buildLocationText).
			messageLocationColumn.setText(MessageDirectionType.IN.equals(type) ? I18NUtility.getMessage("messages.inbox.overview.sender") : I18NUtility.getMessage("messages.sent.overview.reciever"));
			messageLocationColumn.setCellValueFactory(features -> buildLocationText(features.getValue()));
			messageLocationColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
			messageLocationColumn.setPercentWidth(15);
			messageLocationColumn.setSortable(false);
			PercentageTableColumn<FXMessage, String> subjectColumn = new PercentageTableColumn<>();
			subjectColumn.setText(I18NUtility.getMessage("messages.inbox.overview.subject"));
			subjectColumn.setCellValueFactory(features -> SyncProperties.sync(features.getValue().subjectProperty()));
			subjectColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
			subjectColumn.setPercentWidth(15);
			subjectColumn.setSortable(false);
			PercentageTableColumn<FXMessage, String> patientColumn = new PercentageTableColumn<>();
			patientColumn.setText(I18NUtility.getMessage("messages.inbox.overview.patient"));
			patientColumn.setCellValueFactory(features -> buildPatientText(features.getValue()));
			patientColumn.setCellFactory(column -> QuaroMexCellFactories.createBaseTooltipCell());
			patientColumn.setPercentWidth(35);
			patientColumn.setSortable(false);
			PercentageTableColumn<FXMessage, Date> dateColumn = new PercentageTableColumn<>();
			dateColumn.setText(I18NUtility.getMessage("messages.inbox.overview.date"));
			dateColumn.setCellValueFactory(features -> SyncProperties.sync(features.getValue().insertDateProperty()));
			dateColumn.setCellFactory(column -> QuaroMexCellFactories.createEuropeanDateTimeCell());
			dateColumn.setPercentWidth(20);
			dateColumn.setSortable(false);
			PercentageTableColumn<FXMessage, MessageReadStatus> statusColumn = new PercentageTableColumn<>();
			statusColumn.setText(I18NUtility.getMessage("messages.overview.read.status"));
			statusColumn.setCellValueFactory(features -> SyncProperties.sync(features.getValue().readStatusProperty()));
			statusColumn.setCellFactory(column -> new MessageReadStatusCell());
			statusColumn.setPercentWidth(10);
			statusColumn.setSortable(false);
			statusColumn.setVisible(type.equals(MessageDirectionType.IN));
			PercentageTableColumn<FXMessage, ExternalStatus> externalStatusColumn = new PercentageTableColumn<>();
			externalStatusColumn.setText(I18NUtility.getMessage("Messages.overview.helenapro.sending.status"));
			externalStatusColumn.setCellValueFactory(features -> SyncProperties.sync(features.getValue().externalStatusProperty()));
			externalStatusColumn.setCellFactory(column -> new ExternalStatusIconCell());
			externalStatusColumn.setPercentWidth(10);
			externalStatusColumn.setSortable(false);
			externalStatusColumn.setVisible(type.equals(MessageDirectionType.OUT));
			TableView<FXMessage> tableView = new PercentageTableView<>();

			tableView.getColumns().addAll(Arrays.asList(dragColumn, integratedColumn, messageLocationColumn, subjectColumn, patientColumn, dateColumn, statusColumn, externalStatusColumn));
			tableView.setPlaceholder(new Label(I18NUtility.getMessage("application.table.empty.message")));
			tableView.setRowFactory(table -> new MessageTableRow());
			tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
			// Only disables the per-message buttons when more than one row is selected.
			// Re-enabling happens in setMessageDetails once a single message's details arrive.
			tableView.getSelectionModel().getSelectedIndices().addListener((InvalidationListener) observable -> {
				final List<FXMessage> messages = tableView.getSelectionModel().getSelectedItems();
				if(CollectionUtils.isNotEmpty(messages)) {
					boolean isMultiSelect = messages.size() != 1;
					if (isMultiSelect) {
						getDetailsButton().setDisable(true);
						getPrintButton().setDisable(true);
						getRecordButton().setDisable(true);
						getDownloadButton().setDisable(true);
					}
				}
			});
			// Called by the paginated table when it needs more rows. Each listener gets
			// onRequestMoreData and is expected to reply through addMoreData. The null return only
			// satisfies the function type.
			messagesTable = new PaginatedTableView<>(tableView, v -> {
				listeners.forEach(l -> l.onRequestMoreData());
				return null;
			}, I18NUtility.getMessage("application.message.loading"), I18NUtility.getMessage("contact.journal.endofsearchdata"));
		}
		return messagesTable;
	}

	/**
	 * Compact integrate button with an icon only, shown instead of the full integrate button when
	 * the message is already integrated and has letter content (see setMessageDetails).
	 */
	public Button getSmallIntegrateButton() {
		if (smallIntegrateButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll(OVERVIEW_ACTION_BUTTON, "min-width-4");
			button.setGraphic(FXTools.buildIntegrateGraphic());
			button.setTooltip(new Tooltip(I18NUtility.getMessage(MESSAGES_INBOX_DETAILS_INTEGRATE)));
			button.setMinWidth(FXConstants.PIXELS_30);
			button.setMinHeight(FXConstants.PIXELS_30);
			button.setOnAction(action -> listeners.forEach(l -> l.onMessageIntegrate(getSelectedMessage())));
			// Recomputed whenever the online flag or the selected index changes. It stays disabled
			// offline, and also when zero or several rows are selected, so getSelectedMessage
			// always names the single target.
			button.disableProperty().bind(new BooleanBinding() {
				{
					bind(SyncProperties.sync(context.onlineProperty()));
					bind(getMessagesTable().getTable().getSelectionModel().selectedIndexProperty());
				}
				@Override
				protected boolean computeValue() {
					return !context.isOnline() ||
							getMessagesTable().getTable().getSelectionModel().getSelectedIndices().size() != 1;
				}
			});
			// Showing the button puts it back into the button box just before the delete button if
			// it is missing. Hiding it removes it from the box entirely, not only from layout.
			button.visibleProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
				if (Boolean.TRUE.equals(newValue)) {
					final HBox box = getButtonBox();
					if (!box.getChildren().contains(button)) {
						// If the box holds details, print, advance box, text, clip container,
						// small integrate, download and delete, delete sits at index 7, so a
						// missing button is inserted at 7 and delete moves to 8.
						final int index = box.getChildren().indexOf(getDeleteButton());
						box.getChildren().add(index, button);
					}
				} else {
					getButtonBox().getChildren().remove(button);
				}
			});
			// Binding managed to visible makes a hidden button take no layout space. The other
			// buttons and labels here use the same pattern.
			button.managedProperty().bind(button.visibleProperty());
			smallIntegrateButton = button;
		}
		return smallIntegrateButton;
	}

	/**
	 * Full-size integrate button, enabled under the same online and single-selection rule as the
	 * small one. It shares a ClipContainer with the record button.
	 */
	public Button getIntegrateButton() {
		if (integrateButton == null) {
			Button button = new Button(I18NUtility.getMessage(MESSAGES_INBOX_DETAILS_INTEGRATE));
			button.getStyleClass().add(EMR_BUTTON);
			button.setGraphic(FXTools.buildIntegrateGraphic());
			button.setTooltip(new Tooltip(I18NUtility.getMessage(MESSAGES_INBOX_DETAILS_INTEGRATE)));
			button.setMinWidth(FXConstants.PIXELS_100);
			button.setMaxWidth(FXConstants.PIXELS_120);
			button.setOnAction(action -> listeners.forEach(l -> l.onMessageIntegrate(getSelectedMessage())));
			button.disableProperty().bind(new BooleanBinding() {
				{
					bind(SyncProperties.sync(context.onlineProperty()));
					bind(getMessagesTable().getTable().getSelectionModel().selectedIndexProperty());
				}
				@Override
				protected boolean computeValue() {
					return !context.isOnline() ||
							getMessagesTable().getTable().getSelectionModel().getSelectedIndices().size() != 1;
				}
			});
			button.managedProperty().bind(button.visibleProperty());
			integrateButton = button;
		}
		return integrateButton;
	}

	/**
	 * Opens the record of the first integrated patient in the current details; the remaining
	 * integrated patients are ignored.
	 */
	public Button getRecordButton() {
		if (recordButton == null) {
			Button button = new Button();
			button.setText(I18NUtility.getMessage("messages.overview.open.record"));
			button.getStyleClass().add(EMR_BUTTON);
			button.setGraphic(FXTools.getLabel("message-record-graphic-label"));
			button.setTooltip(new Tooltip(I18NUtility.getMessage("messages.overview.open.record")));
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setPrefWidth(FXTools.scaleEmsToScreen(10.833));
			button.setMinWidth(FXTools.scaleEmsToScreen(3.250));
			button.setOnAction(event -> {
				FXMessageDetailsData details = getMessageDetails();
				// Does nothing when no details are loaded yet or the message has no integrated
				// patients.
				if (details != null && CollectionUtils.isNotEmpty(details.getIntegratedPatients())) {
					listeners.forEach(l -> l.onRecordOpen(details.getIntegratedPatients().get(0)));
				}
			});
			button.managedProperty().bind(button.visibleProperty());
			recordButton = button;
		}
		return recordButton;
	}

	/**
	 * Label filled by setIntegratedPatients with a prefix and the list of integrated patients.
	 */
	public Label getIntegratedText() {
		if (integratedText == null) {
			Label label = new Label();
			label.managedProperty().bind(label.visibleProperty());
			integratedText = label;
		}
		return integratedText;
	}

	/**
	 * Sends every selected message to the listeners in one call, so multi-selection deletes are
	 * batched.
	 */
	public Button getDeleteButton() {
		if (deleteButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll(OVERVIEW_ACTION_BUTTON, "delete-button", "min-width-2p5");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setTooltip(new Tooltip(I18NUtility.getMessage("Messages.details.delete.mouseover")));
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setOnAction(action -> listeners.forEach(l -> l.onMessagesDelete(getSelectedMessages())));
			button.managedProperty().bind(button.visibleProperty());
			deleteButton = button;
		}
		return deleteButton;
	}

	/**
	 * Asks for a target folder and passes the single selected message with that folder to each
	 * listener.
	 */
	public Button getDownloadButton() {
		if (downloadButton == null) {
			Button button = new Button();
			button.setVisible(true);
			button.getStyleClass().addAll(OVERVIEW_ACTION_BUTTON, "download-button", "min-width-2p5");
			button.setPrefWidth(FXConstants.PIXELS_30);
			button.setPrefHeight(FXConstants.PIXELS_30);
			button.setTooltip(new Tooltip((I18NUtility.getMessage("messages.download.mouseover"))));
			button.setOnAction(action -> {
				FXMessage selectedMessage = getSelectedMessage();
				if(selectedMessage != null) {
					final DirectoryChooser directoryChooser = new DirectoryChooser();
					directoryChooser.setTitle(I18NUtility.getMessage("tab.title.telematicscontribution"));
					
					// showDialog returns null when the user cancels, and then nothing is sent.
					File selectedDirectory = directoryChooser.showDialog(getScene().getWindow());
					if(selectedDirectory != null) {
						// After each listener is told, the whole overview pane is disabled. With
						// no listeners registered the pane stays enabled.
						listeners.forEach(
								l -> {
									l.onMessageDownload(selectedMessage, selectedDirectory);
									this.setDisable(true);
								});
					}
				}
			});
			button.managedProperty().bind(button.visibleProperty());
			downloadButton = button;
		}
		return downloadButton;
	}

	/**
	 * Builds the list from selected indices rather than selected items, dropping any index outside
	 * the current item list, such as -1 or an index left over after data shrank.
	 */
	public List<FXMessage> getSelectedMessages() {
		TableView<FXMessage> table = getMessagesTable().getTable();
		ObservableList<FXMessage> items = table.getItems();
		return table.getSelectionModel().getSelectedIndices().stream()
				.filter(i -> i >= 0 && i < items.size()).map(items::get)
				.toList();
	}

	/**
	 * Listeners are stored in a LinkedHashSet, so adding one that is already present has no
	 * effect.
	 */
	public void addListener(final MessageOverviewListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final MessageOverviewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Replaces all table data, as opposed to addMoreData, which appends a page.
	 */
	public void setModel(final List<FXMessage> messages) {
		PaginatedTableView<FXMessage> paginatedTable = getMessagesTable();
		paginatedTable.setData(messages);
	}

	/**
	 * Appends a further page of rows after the current ones, normally in reply to
	 * onRequestMoreData.
	 */
	public void addMoreData(final List<FXMessage> messages) {
		getMessagesTable().addData(messages);
	}

	/**
	 * Swaps an updated copy of a message into its existing row, matching by local id, and keeps
	 * its selection state. A null message only resets the details placeholder text.
	 */
	public void setMessage(final FXMessage message) {

		if (message != null) {
			TableView<FXMessage> table = getMessagesTable().getTable();
			// Finds the row by local id, not by object identity, so a freshly loaded instance
			// replaces the old one.
			int index = table.getItems().stream().map(item -> item.getLocalId()).toList().indexOf(message.getLocalId());
			boolean selected = table.getSelectionModel().isSelected(index);
			// Selection is cleared before the swap so the replace does not change the selection
			// mid-way. It is restored below only when the row had been selected.
			table.getSelectionModel().clearSelection();

			// The new item goes in at the old index and pushes the old item down by one, which is
			// then removed. For example, with the match at index 3, the new item lands at 3 and
			// the old one is removed from 4.
			table.getItems().add(index, message);
			table.getItems().remove(index + 1);
			if (selected) {
				table.getSelectionModel().select(index);
			}
		} else {
			overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
		}
	}

	/**
	 * Affects only rows rendered after this call; existing rows keep their context menu.
	 */
	public void hideContextMenu() {
		contextMenuVisible.set(false);
	}

    /**
     * Left to right: details, print, the growing advance box, integrated text, integrate or
     * record, small integrate, download and delete. Because the advance box grows, everything
     * after it is pushed to the right edge.
     */
    public HBox getButtonBox() {
		if (buttonBox == null) {
			HBox box = new HBox();
			box.setSpacing(FXConstants.PIXELS_10);
			box.setAlignment(Pos.CENTER_LEFT);
			box.setPadding(new Insets(FXConstants.PIXELS_10, 0, FXTools.scaleEmsToScreen(0.417), 0));
			final HBox advanceBox = getAdvanceButtonBox();
			// When advance options are off, the box is hidden and unmanaged, so the integrate,
			// download and delete controls move left into its space.
			advanceBox.visibleProperty().bind(advanceOptionAvailable);
			advanceBox.managedProperty().bind(advanceBox.visibleProperty());
			HBox.setHgrow(advanceBox, Priority.ALWAYS);
			// The integrate and record buttons share one ClipContainer, and setMessageDetails
			// decides which of them is visible.
			box.getChildren().addAll(
					getDetailsButton(),
					getPrintButton(),
					advanceBox,
			getIntegratedText(),
			new ClipContainer(getIntegrateButton(), getRecordButton()),
			getSmallIntegrateButton(),
			getDownloadButton(),
			getDeleteButton());
			buttonBox = box;
		}
		return buttonBox;
	}

	public HBox getAdvanceButtonBox() {
		if (advanceButtonBox == null) {
			// Holds the four status icon buttons, whose checked style and tooltip are set per
			// message by the toggle methods.
			HBox box = new HBox(getEncryptedButton(), getImportantButton(), getMetadataButton(), getReceiptButton());
			box.setSpacing(FXConstants.PIXELS_10);
			advanceButtonBox = box;
		}
		return advanceButtonBox;
	}

	/**
	 * The four icon getters create their buttons once through buildIconButton. Their initial
	 * tooltips are replaced by toggleCheckStyle when a message's details are shown.
	 */
	public Button getEncryptedButton() {
		if (encryptedButton == null) {
			encryptedButton = buildIconButton("encrypted-button", "Medical.letters.overview.details.Encrypted.true.mouseover");
		}
		return encryptedButton;
	}

	public Button getImportantButton() {
		if (importantButton == null) {
			importantButton = buildIconButton("important-button", "Medical.letters.overview.details.Important.false.mouseover");
		}
		return importantButton;
	}

	public Button getMetadataButton() {
		if (metadataButton == null) {
			metadataButton = buildIconButton("metadata-button", "Medical.letters.overview.details.metatdata.false.mouseover");
		}
		return metadataButton;
	}

	public Button getReceiptButton() {
		if (receiptButton == null) {
			receiptButton = buildIconButton("receipt-button", "letters.new.receipts.false.mouseover");
		}
		return receiptButton;
	}

	/**
	 * Asks the listeners to show details for the current message; it carries no message argument,
	 * so listeners rely on their own notion of the selection.
	 */
	public Button getDetailsButton() {
		if (detailsButton == null) {
			Button button = new Button(I18NUtility.getMessage("lab.overview.detail.details"));
			button.getStyleClass().addAll(EMR_BUTTON);
			button.setGraphic(FXTools.buildDetailsGraphic());
			button.setCursor(Cursor.HAND);
			button.setMinWidth(FXConstants.PIXELS_100);
			button.setMaxWidth(FXConstants.PIXELS_120);
			button.setTooltip(new Tooltip(button.getText()));
			button.setOnAction(action -> listeners.forEach(l -> l.onDetails()));
			button.managedProperty().bind(button.visibleProperty());
			detailsButton = button;
		}
		return detailsButton;
	}

	/**
	 * Disables this whole overview pane before the listeners print, not just the button.
	 */
	public Button getPrintButton() {
		if (printButton == null) {
			Button button = new Button();
			button.getStyleClass().addAll(EMR_BUTTON);
			button.setGraphic(FXTools.buildPrintGraphic());
			button.setCursor(Cursor.HAND);
			button.setMinWidth(FXConstants.PIXELS_100);
			button.setMaxWidth(FXConstants.PIXELS_120);
			button.setText(I18NUtility.getMessage("letters.new.print"));
			button.setOnAction(action -> {
				this.setDisable(true);
				listeners.forEach(l -> l.onPrint());
			});
			button.managedProperty().bind(button.visibleProperty());
			printButton = button;
		}
		return printButton;
	}

	/**
	 * Created once and stacked over the details pane in buildDetailsViewBox; showing and hiding it
	 * is left to the code that loads details.
	 */
	public LoadingMask getDetailsLoadingMask() {
		if (detailsLoadingMask == null) {
			detailsLoadingMask = new LoadingMask();
		}
		return detailsLoadingMask;
	}

	/**
	 * The four details-pane callbacks below forward the event unchanged to every overview
	 * listener.
	 */
	@Override
	public void onMessageUpdated(final FXMessage message) {
		listeners.forEach(l -> l.onMessageUpdate(message));
	}

	@Override
	public void onMessageDocumentUpdated(final FXMessageDocument document) {
		listeners.forEach(l -> l.onMessageDocumentUpdated(document));
	}

	@Override
	public void onOpenAttachment(final String title, final byte[] attachmentBytes) {
		listeners.forEach(l -> l.onOpenAttachment(title, attachmentBytes));
	}

	@Override
	public void onOpenUrlWithSso(final String trioUrl) {
		listeners.forEach(l -> l.onOpenUrlWithSso(trioUrl));
	}

	/**
	 * Read by MessageTableRow both when installing the drag handler and when deciding on the
	 * draggable style class.
	 */
	@Override
	public boolean isDragEnabled() {
		return dragEnabled.get();
	}

	@Override
	public void setDragEnabled(final boolean dragEnabled) {
		this.dragEnabled.set(dragEnabled);
	}

	/**
	 * Re-enables only the delete button; the other buttons are left as they are.
	 */
	public void enableDeleteButton() {
		this.getDeleteButton().setDisable(false);
	}

	/**
	 * When offline, the details pane is disabled and the error label replaces the button box. Both
	 * sit in the same StackPane with managed bound to visible, so only one takes space.
	 */
	public void prescriptionProposalOpenedOffline(final boolean isOffline) {
		this.getMessageDetailsPane().setDisable(isOffline);
		this.getPrescriptionProposalOfflineLabel().setVisible(isOffline);
		this.getButtonBox().setVisible(!isOffline);
	}

	/**
	 * Called from the debounce in getOverviewLayout, so listeners see only the last selection made
	 * within the 500 ms window.
	 */
	protected void updateDetailsPane(final FXMessage message) {
		listeners.forEach(l -> l.onMessageSelected(message));
	}

	protected FXMessageDetailsData getMessageDetails() {
		return messageDetails;
	}

	/**
	 * Sets the details pane model first, then updates button states only for non-null details.
	 * With null details the buttons keep their previous state.
	 */
	public void setMessageDetails(final FXMessageDetailsData messageDetails) {
		this.messageDetails = messageDetails;
		getMessageDetailsPane().setModel(messageDetails);

		if (messageDetails != null) {
			FXMessage message = messageDetails.getMessage();
			List<FXMessage> messages = getMessagesTable().getTable().getSelectionModel().getSelectedItems();
			// Uses size greater than 1, so an empty selection takes the single-message branch
			// below.
			boolean isMultiSelect = messages.size() > 1;
			if (isMultiSelect) {
				getDetailsButton().setDisable(true);
				getPrintButton().setDisable(true);
				getRecordButton().setDisable(true);
				getDownloadButton().setDisable(true);
				getDeleteButton().setDisable(false);
			} else {
				// Single message: the per-message buttons are enabled first. Some of them are then
				// overridden below, such as download by the attachment check.
				getDetailsButton().setDisable(false);
				getPrintButton().setDisable(false);
				getRecordButton().setDisable(false);
				getDownloadButton().setDisable(false);
				// Icon styles are refreshed only while the advance box is available; otherwise
				// they keep whatever style the last message left.
				if (isAdvanceOptionAvailable()) {
					toggleEncryptedButtonStyle(message);
					toggleImportantButtonStyle(message);
					toggleMetaDataButtonStyle(message);
					toggleReceiptButtonStyle(message);
				}
				setIntegratedPatients(messageDetails);
				// Download stays enabled only if at least one document is an ATTACHMENT with
				// non-empty binary content. For example, a message with only an empty attachment
				// leaves it disabled.
				getDownloadButton().setDisable(messageDetails.getMessage().getDocuments()
						.stream()
						.noneMatch(d -> d.getType() == MessageDocumentType.ATTACHMENT && ArrayUtils.isNotEmpty(d.getBinaryContent())));

				// For incoming messages, an unintegrated message with letter content shows the
				// full integrate button. An integrated one with letter content shows the small
				// integrate button plus the integrated text and the record button. Outgoing
				// messages hide all of these.
				if (MessageDirectionType.IN.equals(message.getDirection())) {
					getDetailsButton().setVisible(true);
					getIntegrateButton().setVisible(!message.getIntegrated() && messageDetails.getLetterContent() != null);
					getSmallIntegrateButton().setVisible(message.getIntegrated() && messageDetails.getLetterContent() != null);
					getIntegratedText().setVisible(message.getIntegrated());
					getRecordButton().setVisible(message.getIntegrated());
				} else {
					getDetailsButton().setVisible(false);
					getIntegrateButton().setVisible(false);
					getSmallIntegrateButton().setVisible(false);
					getIntegratedText().setVisible(false);
					getRecordButton().setVisible(false);
				}
				// Print is shown only when letter content exists, for either direction.
				getPrintButton().setVisible(messageDetails.getLetterContent() != null);
				// Record and delete are enabled again at the end, after the branches above, so
				// they end up enabled whatever the branches did.
				getRecordButton().setDisable(false);
				getDeleteButton().setDisable(false);
			}
		}
	}

	protected boolean isContextMenuVisible() {
		return contextMenuVisible.get();
	}

	/**
	 * Created once. Registering this class as its listener is what lets details-pane events reach
	 * onMessageUpdated and the other forwarding methods.
	 */
	protected FXMessageDetailsPane getMessageDetailsPane() {
		if (messageDetailsPane == null) {
			FXMessageDetailsPane detailsPane = new FXMessageDetailsPane(context, previewBrowserEngine);
			detailsPane.addListener(this);
			messageDetailsPane = detailsPane;
		}
		return messageDetailsPane;
	}

	/**
	 * One-row grid in which the filter controls share 45% of the width and an empty label takes
	 * the remaining 55%, so the filters line up over the 45% table column.
	 */
	private GridPane buildFilterBox() {
		GridPane filterPane = new GridPane();
		filterPane.setHgap(FXConstants.PIXELS_10);
		filterPane.setPadding(new Insets(0, FXConstants.PIXELS_20, 0, 0));
		filterPane.setMaxHeight(FXTools.scaleEmsToScreen(2.917));
		List<Node> filterBoxNodes = new ArrayList<>(getFilterBoxNodes());
		// Each filter gets an equal share of 45%. With four nodes each column is 11.25%, and for a
		// physio tenant with two nodes each is 22.5%.
		List<ColumnConstraints> columnConstraints = Collections.nCopies(filterBoxNodes.size(), 45d/filterBoxNodes.size())
				.stream().map(this::buildColumnConstraintsWithPercentWidth)
				.collect(Collectors.toList());
		// The spacer label and its 55% constraint are appended after the equal shares are
		// computed, so they do not change the divisor.
		filterBoxNodes.add(new Label());
		columnConstraints.add(buildColumnConstraintsWithPercentWidth(55d));
		filterPane.addRow(0, filterBoxNodes.toArray(new Node[0]));
		filterPane.getColumnConstraints().addAll(columnConstraints);
		// Each time the bar's height changes, the table is padded by that many pixels so its top
		// rows stay visible below the bar.
		filterPane.heightProperty().addListener((property, oldValue, newValue) -> getOverviewLayout().setPaddingToTableView(newValue.doubleValue(), LengthUnit.PX));
		return filterPane;
	}

	/**
	 * Must stay equal to the number of nodes getFilterBoxNodes returns, since it divides the 50-em
	 * width budget. Four nodes give 12.5 ems each, two give 25.
	 */
	private int getNumberOfFilterBoxNodes() {
		if (context.isPhysioTenant()) {
			return 2;
		}
		return 4;
	}

	/**
	 * Physio tenants get only the status filter and search field; other tenants also get the type
	 * and receiver filters.
	 */
	private List<Node> getFilterBoxNodes() {
		if (context.isPhysioTenant()) {
			return List.of(getStatusComboBox(), getSearchField());
		} else {
			return List.of(getTypeComboBox(), getStatusComboBox(), getReceiverComboBox(), getSearchField());
		}
	}

	private ColumnConstraints buildColumnConstraintsWithPercentWidth(final double percentWidth) {
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(percentWidth);
		return columnConstraints;
	}

	/**
	 * Selecting a row restarts one shared 500 ms pause, and only when it finishes is the latest
	 * message passed to updateDetailsPane. Quick arrow-key scrolling therefore triggers a single
	 * details load.
	 */
	private OverviewLayout<FXMessage> getOverviewLayout() {
		if (overviewLayout == null) {
			PauseTransition debounce = new PauseTransition(Duration.millis(500));
			overviewLayout = new OverviewLayout<>(
					getMessagesTable(),
					buildDetailsViewBox(),
					message-> {
						debounce.setOnFinished(event -> updateDetailsPane(message));
						debounce.playFromStart();
						return null;
					});
			// Table and details take 45% and 55%, matching the split used by buildFilterBox.
			overviewLayout.getColumnConstraints().get(0).setPercentWidth(45);
			overviewLayout.getColumnConstraints().get(1).setPercentWidth(55);
			overviewLayout.getMessageLabel().setText(I18NUtility.getMessage("Medical.noitemselected"));
			// No row is auto-selected when data arrives, so no details load starts until the user
			// picks a message.
			overviewLayout.setSelectFirstRowByDefault(false);
		}
		return overviewLayout;
	}

	/**
	 * Details pane in the center, with the button box and offline label sharing the bottom slot.
	 * The loading mask is stacked over the whole area.
	 */
	private Node buildDetailsViewBox() {
		BorderPane detailsPane = new BorderPane();
		detailsPane.setPadding(new Insets(FXConstants.PIXELS_20, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_20));
		detailsPane.setCenter(getMessageDetailsPane());
		final StackPane bottomStackPane = new StackPane(getButtonBox(), getPrescriptionProposalOfflineLabel());
		bottomStackPane.setAlignment(Pos.CENTER_LEFT);
		detailsPane.setBottom(bottomStackPane);
		return new StackPane(detailsPane, getDetailsLoadingMask());
	}
	
	/**
	 * Returns a new, unbound property each time, so the cell does not follow later changes to the
	 * message's location fields.
	 */
	private StringProperty buildLocationText(final FXMessage message) {
		String text;

		if (MessageDirectionType.IN.equals(type)) {
			FXMessageLocation location = message.getMessageLocation();
			text = getLocationAsString(location);
		}
		else {
			// Outgoing messages list every receiver's location text, skipping blank ones and
			// joining them with a comma and space. For example, two receivers "A" and "" give "A".
			text = message.getMessageReceivers().stream().map(FXMessageReceiver::getLocation)
					.map(this::getLocationAsString).filter(s -> StringUtils.isNotBlank(s))
					.collect(Collectors.joining(", "));
		}

		return new SimpleStringProperty(text);
	}

	/**
	 * Returns an empty string for a null location. Otherwise it returns the non-empty name parts,
	 * or the INSS value alone when first name, last name and institution are all empty.
	 */
	private String getLocationAsString(final FXMessageLocation location) {
		List<String> values = new ArrayList<>();

		if(location == null) {
			return "";
		}

		if (!StringUtils.isNotEmpty(location.getFirstName()) && !StringUtils.isNotEmpty(location.getLastName()) && !StringUtils.isNotEmpty(location.getInstitutionName())) {
			values.add(location.getInss());
		} else {
			if (StringUtils.isNotEmpty(location.getFirstName())) {
				values.add(location.getFirstName());
			}
			if (StringUtils.isNotEmpty(location.getLastName())) {
				values.add(location.getLastName());
			}
			if (StringUtils.isNotEmpty(location.getInstitutionName())) {
				values.add(location.getInstitutionName());
			}
		}
		// Present parts are joined with single spaces. For example, first name "F", no last name
		// and institution "I" give "F I".
		return values.stream().collect(Collectors.joining(" "));
	}

	/**
	 * Formats last name, first name, then INSS in parentheses when present. For example, "L", "F",
	 * "N" give "L F (N)". With no names, only the INSS is shown.
	 */
	private StringProperty buildPatientText(final FXMessage message) {
		FXMessagePatient patient = message.getPatient();
		if (patient != null) {
			StringBuilder sb = new StringBuilder();
			if (StringUtils.isEmpty(patient.getFirstName()) && StringUtils.isEmpty(patient.getLastName())) {
				sb.append(patient.getInss());
			} else {
				// The trailing space is appended even when no INSS follows, so "L", "F" and an
				// empty INSS give "L F ".
				sb.append(StringUtils.defaultString(patient.getLastName())).append(" ").append(StringUtils.defaultString(patient.getFirstName())).append(" ");
				if(StringUtils.isNotEmpty(patient.getInss())) {
					sb.append("(").append(patient.getInss()).append(")");
				}
			}

			return new SimpleStringProperty(sb.toString());
		}
		// A message without a patient gets a property with no value, shown as an empty cell.
		return new SimpleStringProperty();
	}

	/**
	 * Under multiple selection this returns the selection model's single selected item, so callers
	 * that need exactly one message guard on selection size elsewhere.
	 */
	private FXMessage getSelectedMessage() {
		return getMessagesTable().getTable().getSelectionModel().getSelectedItem();
	}

	/**
	 * Hidden by default and only shown through prescriptionProposalOpenedOffline.
	 */
	private Label getPrescriptionProposalOfflineLabel() {
		if (prescriptionProposalOfflineLabel == null) {
			Label label = new Label(I18NUtility.getMessage("messages.inbox.details.prescription.proposal.offline.error"));
			label.getStyleClass().add("error-text");
			label.managedProperty().bind(label.visibleProperty());
			label.setVisible(false);
			prescriptionProposalOfflineLabel = label;
		}
		return prescriptionProposalOfflineLabel;
	}

	/**
	 * Shared factory for the four 30-pixel status icon buttons. Their tooltip is always set, which
	 * toggleCheckStyle relies on when it calls getTooltip().
	 */
	private Button buildIconButton(final String styleClass, final String mouseOverKey) {
		Button button = new Button();
		button.getStyleClass().addAll("letter-icon-button", styleClass);
		button.setCursor(Cursor.HAND);
		button.setPrefHeight(FXConstants.PIXELS_30);
		button.setPrefWidth(FXConstants.PIXELS_30);
		button.setTooltip(new Tooltip(I18NUtility.getMessage(mouseOverKey)));
		return button;
	}

	/**
	 * Mirrors the property that also binds the advance box visibility, so hiding the box and
	 * skipping icon updates always agree.
	 */
	private boolean isAdvanceOptionAvailable() {
		return advanceOptionAvailable.getValue();
	}

	public void setAdvanceOptionAvailable(final boolean advanceOptions) {
		advanceOptionAvailable.set(advanceOptions);
	}

	/**
	 * Encrypted and important map a message flag directly to the checked style, with no
	 * placeholder in the tooltip.
	 */
	private void toggleEncryptedButtonStyle(final FXMessage message) {
		toggleCheckStyle(getEncryptedButton(),
				message.getEncrypted(),
				"Messages.inbox.details.Encrypted.true.mouseover",
				"Messages.inbox.details.Encrypted.false.mouseover");

	}

	private void toggleImportantButtonStyle(final FXMessage message) {
		toggleCheckStyle(getImportantButton(),
				message.getImportant(),
				"Messages.inbox.details.Important.true.mouseover",
				"Messages.inbox.details.Important.false.mouseover");
	}

	/**
	 * Metadata counts as present only when some key is not a receipt key. The tooltip placeholder
	 * lists those non-receipt entries.
	 */
	private void toggleMetaDataButtonStyle(final FXMessage message) {
		toggleCheckStyle(getMetadataButton(),
				!areMessageMetaDataEmpty(message.getMessageMetadatas()),
				"Messages.inbox.details.metadata.true.mouseover",
				"Messages.inbox.details.metatdata.false.mouseover",
				buildMessageMetadatas(message.getMessageMetadatas()));

	}

	/**
	 * Checked when at least one receipt key has value "true". The tooltip placeholder lists the
	 * requested receipt kinds.
	 */
	private void toggleReceiptButtonStyle(final FXMessage message) {
		toggleCheckStyle(getReceiptButton(),
				!areMessageReceiptsEmpty(message.getMessageMetadatas()),
				"Messages.inbox.details.receipts.true.mouseover",
				"Messages.inbox.details.receipts.false.mouseover",
				getSelectedReceipts(message.getMessageMetadatas()));

	}

	/**
	 * Adds one translated line per receipt key whose value parses as true. Other values, including
	 * null, count as false and add nothing.
	 */
	private String getSelectedReceipts(final List<FXMessageMetadata> metadatas) {
		StringBuilder selectedReceipts = new StringBuilder();

		for (FXMessageMetadata metadata : metadatas) {
			String key = metadata.getMapkey();
			if (publicationReceiptKey.equals(key) && Boolean.parseBoolean(metadata.getMapvalue())) {
				selectedReceipts.append(I18NUtility.getMessage(
						"letters.new.requestreceipts.publicationreceipt"));
				selectedReceipts.append("\n");
			} else if (receivedReceiptKey.equals(key) && Boolean.parseBoolean(metadata.getMapvalue())) {
				selectedReceipts.append(I18NUtility.getMessage(
						"letters.new.requestreceipts.receivedreceipt"));
				selectedReceipts.append("\n");
			} else if(readReceiptKey.equals(key) && Boolean.parseBoolean(metadata.getMapvalue())) {
				selectedReceipts.append(I18NUtility.getMessage(
						"letters.new.requestreceipts.readreceipt"));
				selectedReceipts.append("\n");
			}
		}
		return selectedReceipts.toString();
	}

	/**
	 * Builds one "key : value" line per entry whose key is not a receipt key. For example, key k
	 * with value v gives "k : v" plus a newline.
	 */
	private String buildMessageMetadatas(final List<FXMessageMetadata> metadatas) {
		StringBuilder messageMetadatas = new StringBuilder();

		for (FXMessageMetadata metadata : metadatas) {
			String key = metadata.getMapkey();
			if (!publicationReceiptKey.equals(key) &&
					!receivedReceiptKey.equals(key) &&
					!readReceiptKey.equals(key)) {
				messageMetadatas.append(key).append(" ").append(":").append(" ");
				messageMetadatas.append(metadata.getMapvalue()).append("\n");
			}
		}
		return messageMetadatas.toString();
	}

	/**
	 * Variant without a placeholder, delegating with null so the present tooltip uses the plain
	 * message.
	 */
	private void toggleCheckStyle(final Button button,
								  final boolean dataPresent,
								  final String dataPresentKey,
								  final String dataNotPresentKey) {
		toggleCheckStyle(button, dataPresent, dataPresentKey, dataNotPresentKey, null);
	}

	/**
	 * Adds or removes the checked style class and swaps the tooltip text. When data is present and
	 * a placeholder is given, the placeholder is passed into the present message.
	 */
	private void toggleCheckStyle(final Button button, final boolean dataPresent, final String dataPresentKey,
								  final String dataNotPresentKey, final String placeHolderValue) {
		if (dataPresent) {
			if (!button.getStyleClass().contains("letter-checked-button")) {
				button.getStyleClass().add("letter-checked-button");
			}
			if(placeHolderValue == null) {
				button.getTooltip().setText(I18NUtility.getMessage(dataPresentKey));
			} else {
				button.getTooltip().setText(I18NUtility.getMessage(dataPresentKey, placeHolderValue));
			}

		} else {
			button.getStyleClass().remove("letter-checked-button");
			button.getTooltip().setText(I18NUtility.getMessage(dataNotPresentKey));
		}
	}

	/**
	 * True when no receipt key carries a true value. A receipt key set to "false" still counts as
	 * empty.
	 */
	private boolean areMessageReceiptsEmpty(final List<FXMessageMetadata> metadatas) {
		List<String> keys = Arrays.asList(publicationReceiptKey, receivedReceiptKey, readReceiptKey);
		return metadatas.stream().noneMatch(metadata -> keys.contains(metadata.getMapkey()) &&
				Boolean.parseBoolean(metadata.getMapvalue()));
	}

	/**
	 * allMatch is true for an empty list, so a message without metadata counts as empty. For
	 * example, only receipt keys also give true.
	 */
	private boolean areMessageMetaDataEmpty(final List<FXMessageMetadata> metadatas) {
		List<String> keys = Arrays.asList(publicationReceiptKey, receivedReceiptKey, readReceiptKey);
		return metadatas.stream().allMatch(metadata -> keys.contains(metadata.getMapkey()));
	}

	/**
	 * Clears the label first so a message without integrated patients shows no stale text. The
	 * label's visibility is decided separately in setMessageDetails.
	 */
	private void setIntegratedPatients(FXMessageDetailsData messageDetails) {
		getIntegratedText().setText("");
		List<FXPatient> filteredIntegratedPatients = messageDetails.getIntegratedPatients();
		if(CollectionUtils.isNotEmpty(filteredIntegratedPatients)) {
			getIntegratedText().setText(I18NUtility.getMessage("messages.inbox.details.integrated"));
			StringBuilder builder = new StringBuilder();
			boolean first = true;
			for(FXPatient patient : filteredIntegratedPatients) {
				if(!first) {
					builder.append(",").append(" ");
				}
				first = false;
				// Each patient is written as first name, last name and INSS in parentheses, with
				// ", " between patients.
				builder.append(patient.getPerson().getFirstName()).append(" ");
				builder.append(patient.getPerson().getLastName()).append(" ");
				builder.append("(").append(patient.getPerson().getInss()).append(")");
			}

			// The joined names are appended to the translated prefix set just above.
			getIntegratedText().setText(getIntegratedText().getText() + builder);
		}
	}

	/**
	 * Type filter shown only for non-physio tenants, offering ANY plus three message types.
	 */
	private ComboBox<MessageType> getTypeComboBox() {
		if (typeComboBox == null) {
			ComboBox<MessageType> comboBox = new ComboBox(FXCollections.observableArrayList(
					MessageType.ANY,
					MessageType.LAB_RESULT,
					MessageType.NORMAL_LETTER,
					MessageType.RADIOLOGY));
			comboBox.setPrefWidth(FXTools.scaleEmsToScreen(50d/getNumberOfFilterBoxNodes()));
			comboBox.setMinHeight(FXConstants.PIXELS_30);
			comboBox.setMaxHeight(FXConstants.PIXELS_30);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
				@Override
				public String toString(final MessageType type) {
					return I18NUtility.getMessage(type);
				}

				@Override
				public MessageType fromString(final String typeString) {
					// Maps text back by comparing each type's translated label, returning null
					// when no label matches.
					return Stream.of(MessageType.values())
							.filter(t -> I18NUtility.getMessage(t).equals(typeString)).findFirst().orElse(null);
				}
			}));
			// The first entry is selected before the listener is attached, so building the combo
			// does not send an initial filter change.
			comboBox.getSelectionModel().selectFirst();
			comboBox.valueProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> listeners.forEach(l -> l.onFilterMessageTypeChange((MessageType) newValue)));
			typeComboBox = comboBox;
		}
		return typeComboBox;
	}

	/**
	 * Status filter whose items come from MessageFilterStatus.getDefaultValues().
	 */
	private ComboBox<MessageFilterStatus> getStatusComboBox() {
		if (statusComboBox == null) {
			ComboBox<MessageFilterStatus> comboBox = new ComboBox<>();
			comboBox.setPrefWidth(FXTools.scaleEmsToScreen(50d/getNumberOfFilterBoxNodes()));
			comboBox.setMinHeight(FXConstants.PIXELS_30);
			comboBox.setMaxHeight(FXConstants.PIXELS_30);
			comboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<>() {
				@Override
				public String toString(final MessageFilterStatus status) {
					return I18NUtility.getMessage(status.getText());
				}

				@Override
				public MessageFilterStatus fromString(final String statusString) {
					// Parses the text as an enum constant name, not as the translated label that
					// toString produces.
					return statusString != null ? MessageFilterStatus.valueOf(statusString) : null;
				}
			}));
			comboBox.setItems(FXCollections.observableArrayList(MessageFilterStatus.getDefaultValues()));
			// As with the type filter, the default is selected before the change listener exists,
			// so no filter event fires during construction.
			comboBox.getSelectionModel().selectFirst();
			comboBox.valueProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> listeners.forEach(l -> l.onFilterStatusChange((MessageFilterStatus) newValue)));
			statusComboBox = comboBox;
		}
		return statusComboBox;
	}

	/**
	 * Multi-select receiver filter, shown only for non-physio tenants. Its prompt text follows the
	 * user's language through the binding.
	 */
	private ReceiverFilterSettingComboBox getReceiverComboBox() {
		if (receiverComboBox == null) {
			ReceiverFilterSettingComboBox filterComboBox = new ReceiverFilterSettingComboBox();
			filterComboBox.filterTextProperty().bind(I18NControlDecorator.createStringBinding("messages.proposal.receiver", context.userLanguageProperty()));
			filterComboBox.getCheckComboBox().setMinHeight(FXConstants.PIXELS_30);
			filterComboBox.getCheckComboBox().setMaxHeight(FXConstants.PIXELS_30);
			filterComboBox.setPrefWidth(FXTools.scaleEmsToScreen(50d/getNumberOfFilterBoxNodes()));
			// The search runs when the dropdown closes, not on every check change, so several
			// receivers can be toggled before one request.
			filterComboBox.addEventHandler(ComboBoxBase.ON_HIDING, event -> triggerSearch());
			receiverComboBox = filterComboBox;
		}
		return receiverComboBox;
	}

	public void setReceiverFilters(final List<MessageReceiverFilter> messageReceiverFilters) {
		getReceiverComboBox().setItems(messageReceiverFilters);
	}

	/**
	 * Reads the receiverComboBox field directly; it is only reached from that combo's hiding
	 * handler, after the field is set.
	 */
	private void triggerSearch() {
		List<MessageReceiverFilter> allReceivers = new ArrayList<>(receiverComboBox.getItems());
		List<MessageReceiverFilter> selectedReceivers = new ArrayList<>(receiverComboBox.getSelectedItems());
		// Writes the selected flag onto every filter object and sends the full list, so listeners
		// see unchecked receivers as well as checked ones.
		allReceivers.stream().forEach(filter -> filter.setSelected(selectedReceivers.contains(filter)));
		listeners.forEach(l -> l.onReceiverFilterSelected(allReceivers));
	}

	/**
	 * Search field for the filter bar. It is also built in the constructor for auto focus, even in
	 * the outbox where the bar is never shown.
	 */
	private Dropup<FXMessage> getSearchField() {
		if (searchField == null) {
			Dropup<FXMessage> dropup = new Dropup<>(root, true, false, false);
			// A search also runs when focus leaves the field, in addition to the action event.
			dropup.setSearchOnFocusChange(true);
			dropup.setSearchPromptText(I18NUtility.getMessage("messages.inbox.search"));
			dropup.setPrefWidth(FXTools.scaleEmsToScreen(50d/getNumberOfFilterBoxNodes()));
			dropup.setMinHeight(FXConstants.PIXELS_30);
			dropup.setMaxHeight(FXConstants.PIXELS_30);
			// onSearchKeyChanged fires on every text change, while onSearch fires only on the
			// field's action with the text at that moment.
			dropup.textProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> listeners.forEach(l -> l.onSearchKeyChanged((String) newValue)));
			dropup.setOnAction(action -> listeners.forEach(l -> l.onSearch(dropup.getText())));
			searchField = dropup;
		}
		return searchField;
	}
	
	/**
	 * Shows an icon and tooltip only when the message is integrated. False or null clears the cell
	 * through updateEmpty.
	 */
	private static class MessageIntegratedCell extends TableCellBase<FXMessage, Boolean> {
		
		private Circle circle;
		
		@Override
		public void updateNonEmpty(final Boolean item) {
			super.updateNonEmpty(item);
			if (Boolean.TRUE.equals(item)) {
				setGraphic(getCircle());
				// The tooltip is created once per cell and later only relabelled, so reused cells
				// do not build new tooltips.
				if(getTooltip() == null) {
					setTooltip(new Tooltip(I18NUtility.getMessage("messages.inbox.overview.integrated")));
				} else {
					getTooltip().setText(I18NUtility.getMessage("messages.inbox.overview.integrated"));
				}
			} else {
				updateEmpty();
			}
		}

		/**
		 * One circle per cell, created on first use and reused across updates.
		 */
		private Circle getCircle() {
			if (circle == null) {
				Circle newCircle = new Circle(FXTools.scaleEmsToScreen(0.4166666666666667), Color.web("#F99100"));
				newCircle.setStroke(Color.web("#ffffff"));
				circle = newCircle;
			}
			return circle;
		}
	}
	
	/**
	 * READ_ALL and READ get their own icons; any other status, including UNREAD, clears the
	 * graphic.
	 */
	private static class MessageReadStatusCell extends TableCellBase<FXMessage, MessageReadStatus> {
		@Override
		protected void updateNonEmpty(final MessageReadStatus status) {
			if(MessageReadStatus.READ_ALL == status) {
				setGraphic(FXTools.buildReadAllGraphic());
			} else if(MessageReadStatus.READ == status) {
				setGraphic(FXTools.buildReadGraphic());
			} else {
				setGraphic(null);
			}
		}
	}

	/**
	 * SENT, SENDING and FAILED each map to an icon; any other status clears the graphic.
	 */
	private static class ExternalStatusIconCell extends TableCellBase<FXMessage, ExternalStatus> {
		@Override
		protected void updateNonEmpty(final ExternalStatus status) {
			if(ExternalStatus.SENT == status) {
				setGraphic(FXTools.buildSentGraphic());
			} else if(ExternalStatus.SENDING == status) {
				setGraphic(FXTools.buildSendingGraphic());
			} else if(ExternalStatus.FAILED == status) {
				setGraphic(FXTools.buildFailedGraphic());
			} else {
				setGraphic(null);
			}
		}
	}
	
	/**
	 * Row for the message table that adds drag support, bold styling for unread incoming messages
	 * and the read/unread context menu.
	 */
	private class MessageTableRow extends TableRowBase<FXMessage> {
		public MessageTableRow() {
			// The supplier is evaluated when a drag starts. It returns the row's message only if
			// drag is enabled, the context allows dragging, the message has a letter and is
			// integrated; otherwise null.
			DragHandler.installDragHandler(this, context, () -> FXMessageOverview.this.isDragEnabled()
					&& FXMessageOverview.this.context.isDraggable()
					&& getItem() != null
					&& getItem().getLetter() != null
					&& getItem().getIntegrated() ? getItem() : null);
		}
		
		@Override
		protected void updateNonEmpty(final FXMessage item) {
			// Styling is bound before the direction check, but bindProperties itself only binds
			// for incoming messages.
			bindProperties(item);
			getStyleClass().remove(DRAGGABLE);
			if (item.getDirection() == MessageDirectionType.IN) {
				if (isContextMenuVisible()) {
					setContextMenu(buildActionMenu(item));
				}
				// The draggable class was removed above, so a row reused for another message gets it
				// only when that message qualifies, and never twice.
				if (isDragEnabled() && context.isDraggable() && item.getLetter() != null && item.getIntegrated()) {
					getStyleClass().add(DRAGGABLE);
				}
			}
		}
		
		/**
		 * Clearing the binding, menu and draggable class keeps a reused empty row from keeping the
		 * previous message's look or actions.
		 */
		@Override
		protected void updateEmpty() {
			super.updateEmpty();
			unBindProperties();
			setContextMenu(null);
			getStyleClass().remove(DRAGGABLE);
		}
		
		/**
		 * The row style follows the message's read status, so marking a message read removes the
		 * bold without rebuilding the row.
		 */
		private void bindProperties(final FXMessage message) {
			if (message.getDirection() == MessageDirectionType.IN) {
				styleProperty().bind(new StringBinding() {
					{
						bind(SyncProperties.sync(message.readStatusProperty()));
					}
					@Override
					protected String computeValue() {
						return message.getReadStatus() == MessageReadStatus.UNREAD ? CSS_UNREAD_ROW_STYLE : "";
					}
				});
			}
		}
		
		/**
		 * Releasing the style binding also stops the row from listening to the previous message's
		 * read status.
		 */
		private void unBindProperties() {
			styleProperty().unbind();
		}
		
		/**
		 * Builds both menu items up front. The menu shows only the one that fits the message's
		 * status at the moment it opens.
		 */
		private ContextMenu buildActionMenu(final FXMessage message) {
			ContextMenu actionMenu = new ContextMenu();
			MenuItem markReadMenuItem = new MenuItem(I18NUtility.getMessage("messages.rightclick.markread"));
			MenuItem markUnreadMenuItem = new MenuItem(I18NUtility.getMessage("messages.rightclick.markunread"));
			
			// Tells the items apart by source identity, and the status update carries no message,
			// so the listeners apply it to their own current target.
			EventHandler<ActionEvent> actionHandler = action -> {
				if (markReadMenuItem == action.getSource()) {
					listeners.forEach(l -> l.onMessageStatusUpdate(MessageStatusINType.READ));
				} else if (markUnreadMenuItem == action.getSource()) {
					listeners.forEach(l -> l.onMessageStatusUpdate(MessageStatusINType.UNREAD));
				}
			};
			
			markReadMenuItem.setOnAction(actionHandler);
			markUnreadMenuItem.setOnAction(actionHandler);
			
			// Filled on every showing, so a status change after the menu was built still offers
			// the right action: mark read for UNREAD, mark unread for anything else.
			actionMenu.setOnShowing(event -> {
				actionMenu.getItems().clear();
				if (message.getReadStatus() == MessageReadStatus.UNREAD) {
					actionMenu.getItems().add(markReadMenuItem);
				} else {
					actionMenu.getItems().add(markUnreadMenuItem);
				}
			});
			// Both items are added initially so the menu is never empty before its first showing;
			// the handler above replaces them when it opens.
			actionMenu.getItems().addAll(markUnreadMenuItem, markReadMenuItem);
			return actionMenu;
		}
	}
}
