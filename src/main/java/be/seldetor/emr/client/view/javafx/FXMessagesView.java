/*
 * Builds the messages screen as a StackPane that layers a three-tab pane (inbox, sent, error)
 * under a mailroom status button pinned top right. Sub-views are put into or taken out of tabs by
 * ViewLocation, while tab selection, key presses and button clicks are passed on to every
 * registered listener. Each control is built lazily by its getter and cached in a field, so it
 * exists once however often it is asked for. attach() runs init() first, which adds the children
 * and sets the mailroom button's visibility, and then registers the view with the ViewManager.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.enums.MessageModuleEnum;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.MessagesView;
import be.seldetor.emr.client.view.MessagesViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.Mailroom.MessageCount;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.NotificationCircle;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;

public class FXMessagesView extends StackPane implements MessagesView {

	/**
	 * LinkedHashSet calls listeners in the order they were added and ignores a second add of the
	 * same listener.
	 */
	protected final Collection<MessagesViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final FXKeyboardShortcutHandler shortcutHandler;
	/**
	 * Only the inbox label is bound to this property, and it starts with the localized inbox text.
	 */
	private final SimpleStringProperty inboxTabLabelText = new SimpleStringProperty(I18NUtility.getMessage(MessageModuleEnum.INBOX.getText()));

	private Tab inboxTab;
	private Tab sentTab;
	private Tab errorTab;
	private TabPane messageTabPane;
	private Button mailroomLabel;
	private NotificationCircle messagesInErrorNotification;
	private NotificationCircle sentMessagesInErrorNotification;


	@Inject
	public FXMessagesView(final ViewManager viewManager, final Context context, final FXKeyboardShortcutHandler shortcutHandler) {
		super();
		this.viewManager = viewManager;
		this.context = context;
		this.shortcutHandler = shortcutHandler;

		setPadding(new Insets(10f));
		// A filter sees the key before the focused child does, so F5 and Ctrl+D reach the
		// listeners whatever has focus inside the view; other keys are ignored and the event is
		// not consumed.
		addEventFilter(KeyEvent.KEY_PRESSED, key -> listeners.forEach(listener -> {
			if (KeyCombinationConstant.F5.match(key)) {
				listener.onRefresh();
			} else if (KeyCombinationConstant.D_CONTROL_DOWN_COMBO.match(key)) {
				listener.onDeleteShortcutPressed();
			}
		}));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// A null subView also fails here, because instanceof is false for null.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		// Only the three locations registered in attach() are accepted; a null location throws
		// NullPointerException from the enum switch.
		switch (location) {
		case MESSAGES_INBOX:
			getInboxTab().setContent((Node) subView);
			break;
		case MESSAGES_SENT:
			getSentTab().setContent((Node) subView);
			break;
		case MESSAGES_ERROR:
			getErrorTab().setContent((Node) subView);
			break;
		default:
			throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Tabs are matched by identity, only the first matching tab is cleared, and a view held by
		// no tab is ignored.
		if (getInboxTab().getContent() == subView) {
			getInboxTab().setContent(null);
		} else if (getSentTab().getContent() == subView) {
			getSentTab().setContent(null);
		} else if (getErrorTab().getContent() == subView) {
			getErrorTab().setContent(null);
		}
	}

	@Override
	public void attach() {
		// Children are built before the view is handed to the ViewManager.
		init();
		viewManager.attach(this, ViewLocation.HOME);
		viewManager.registerLocations(this, ViewLocation.MESSAGES_INBOX, ViewLocation.MESSAGES_SENT, ViewLocation.MESSAGES_ERROR);
		context.setActiveScreen("help.messages.link");
	}

	@Override
	public void detach() {
		// Undoes attach() in reverse order, dropping the tab locations before leaving HOME.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.HOME);
	}

	@Override
	public void done() {
		// Nothing to do here
	}

	@Override
	public void addListener(final MessagesViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final MessagesViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setSentErrorMessageAlert(final long count) {
		// Any positive count shows "!" and zero or a negative count clears it, so the real number
		// never appears; for example, 7 shows "!".
		if (count > 0) {
			getSentMessagesInErrorNotification().setWarning("!");
		} else {
			getSentMessagesInErrorNotification().setWarning("");
		}
	}

	@Override
	public void setMessagesInErrorCount(final long count) {
		if (count > 0) {
			getMessagesInErrorNotification().setText("!");
		} else {
			getMessagesInErrorNotification().setText("");
		}
	}

	@Override
	public void setMailroomMessageCount(final MessageCount mailroomMessageCount) {
		// The thread check runs before any node is touched.
		FXTools.checkFxApplicationThread();
		// The warning class is removed first, then added back only when there are failures, and
		// removeIf drops every copy. For example, failures 0 and 2 set text with 0 and 2 and
		// restore the warning, while 0 and 0 leave it off.
		getMailroomErrorDisplay().getStyleClass().removeIf("notification-box-warning"::equalsIgnoreCase);
		if (mailroomMessageCount != null) {
			getMailroomErrorDisplay().setText(I18NUtility.getMessage("messages.helenapro.error", mailroomMessageCount.getFailedInInboxFolder(), mailroomMessageCount.getFailedInOutboxFolder()));
			if (mailroomMessageCount.getFailedInInboxFolder() > 0 || mailroomMessageCount.getFailedInOutboxFolder() > 0) {
				getMailroomErrorDisplay().getStyleClass().add("notification-box-warning");
			}
		} else {
			// A null count is shown as zero failures, with no warning style.
			getMailroomErrorDisplay().setText(I18NUtility.getMessage("messages.helenapro.error", 0, 0));
		}
	}

	protected void init() {
		// The guard stops a repeat attach() from adding the children twice, but visibility is
		// still refreshed on every call.
		if (getChildren().isEmpty()) {
			getChildren().addAll(getMessageTabPane(), getMailroomErrorDisplay());
			setAlignment(getMailroomErrorDisplay(), Pos.TOP_RIGHT);
		}
		bindProperties();
	}

	private void bindProperties() {
		// The field is read directly; init() creates it through getMailroomErrorDisplay() before
		// this runs.
		mailroomLabel.setVisible(context.getMainLocalContext().getActiveMailroom());
	}

	protected TabPane getMessageTabPane() {
		// The pane and its selection listeners are made once, and listeners hear only a tab
		// becoming selected, never its deselection.
		if (messageTabPane == null) {
			Tab inboxTab = getInboxTab();
			Tab sentTab = getSentTab();
			Tab errorTab = getErrorTab();
			messageTabPane = new TabPane(inboxTab, sentTab, errorTab);
			inboxTab.selectedProperty().addListener((observable, oldValue, newValue) -> {
				if (newValue) {
					listeners.forEach(MessagesViewListener::onInbox);
				}
			});
			sentTab.selectedProperty().addListener((observable, oldValue, newValue) -> {
				if (newValue) {
					listeners.forEach(MessagesViewListener::onSent);
				}
			});
			errorTab.selectedProperty().addListener((observable, oldValue, newValue) -> {
				if (newValue) {
					listeners.forEach(MessagesViewListener::onError);
				}
			});
		}
		return messageTabPane;
	}

	private Button getMailroomErrorDisplay() {
		if (mailroomLabel == null) {
			mailroomLabel = new Button();
			// The button starts with the warning class, and setMailroomMessageCount removes it
			// when there are no failures.
			mailroomLabel.getStyleClass().addAll("notification-box", "notification-box-warning");
			mailroomLabel.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0f, 0f));
			// While hidden, the button takes no layout space.
			mailroomLabel.managedProperty().bind(mailroomLabel.visibleProperty());
			// Only mouse clicks notify listeners; the button's action event is not handled.
			mailroomLabel.setOnMouseClicked(e -> listeners.forEach(MessagesViewListener::openMailroom));
		}
		return mailroomLabel;
	}

	private Tab getInboxTab() {
		if (inboxTab == null) {
			this.inboxTab = buildTab(MessageModuleEnum.INBOX);
		}
		return inboxTab;
	}

	private Tab getSentTab() {
		if (sentTab == null) {
			this.sentTab = buildTab(MessageModuleEnum.SENT);
		}
		return sentTab;
	}

	private Tab getErrorTab() {
		if (this.errorTab == null) {
			this.errorTab = buildTab(MessageModuleEnum.ERROR);
		}
		return this.errorTab;
	}

	private NotificationCircle getMessagesInErrorNotification() {
		if (messagesInErrorNotification == null) {
			NotificationCircle notificationCircle = new NotificationCircle();
			notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
			notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
			notificationCircle.setTranslateX(FXTools.scaleEmsToScreen(1.5d));
			notificationCircle.setTranslateY(FXTools.scaleEmsToScreen(-1.5d));
			messagesInErrorNotification = notificationCircle;
		}
		return messagesInErrorNotification;
	}

	private NotificationCircle getSentMessagesInErrorNotification() {
		if (sentMessagesInErrorNotification == null) {
			NotificationCircle notificationCircle = new NotificationCircle();
			notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
			notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
			notificationCircle.setTranslateX(FXTools.scaleEmsToScreen(1.5d));
			notificationCircle.setTranslateY(FXTools.scaleEmsToScreen(-1.2d));
			sentMessagesInErrorNotification = notificationCircle;
		}
		return sentMessagesInErrorNotification;
	}

	private Tab buildTab(final MessageModuleEnum tabEnum) {
		Tab tab = new Tab();
		tab.setClosable(false);
		// The tab's title comes from the label inside the graphic, not from the tab text.
		tab.setText("");

		Label lbl = new Label(I18NUtility.getMessage(tabEnum.getText()));
		lbl.setTranslateX(FXConstants.PIXELS_8);

		StackPane stackPane = new StackPane();
		stackPane.setPadding(new Insets(FXConstants.PIXELS_3, FXConstants.PIXELS_10, 0, 0));
		stackPane.getChildren().add(lbl);

		// Each tab's label stack is wrapped in a ShortCutContainer so the shortcut handler can
		// register a key for that tab.
		ShortCutContainer container = new ShortCutContainer(stackPane, tab);
		container.getActiveKey().setTranslateY(FXTools.scaleEmsToScreen(-0.8333333333333334d));
		container.getActiveKey().setTranslateX(FXTools.scaleEmsToScreen(-0.8333333333333334d));

		switch (tabEnum) {
		case INBOX:
			shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_MESSAGES_INBOX.toString());
			// Binding lets later changes to inboxTabLabelText relabel the inbox tab.
			lbl.textProperty().bind(inboxTabLabelText);
			break;
		case SENT:
			// The getter returns the same cached circle on both calls, so the node added here is
			// the one that gets aligned and later updated.
			stackPane.getChildren().add(getSentMessagesInErrorNotification());
			StackPane.setAlignment(getSentMessagesInErrorNotification(), Pos.TOP_RIGHT);
			shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_MESSAGES_OUTBOX.toString());
			break;
		case ERROR:
			stackPane.getChildren().add(getMessagesInErrorNotification());
			StackPane.setAlignment(getMessagesInErrorNotification(), Pos.TOP_RIGHT);
			shortcutHandler.registerShortCutKey(container, EMRShortcuts.OPEN_MESSAGES_FAILED.toString());
			break;
		default:
			// A tab of any other kind gets no shortcut and no badge.
			break;
		}
		tab.setGraphic(container);
		return tab;
	}
}
