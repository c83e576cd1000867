/*
 * Builds and runs the application's top navigation bar: a row of module toggle buttons with count
 * badges, followed by a user-info strip with configuration, help, status, on-behalf-of, update and
 * sign-out controls. The bar sits in the top of a BorderPane whose center shows whichever sub-view
 * the ViewManager attaches. attach() must run first: it builds the widgets once through init(),
 * registers this view for many ViewLocations and hooks listeners on the context's
 * user-configuration and upgrade properties, which detach() removes again. Widgets are created
 * lazily by getters and cached in fields, so layout code and public setters always share one
 * instance. User actions are never handled here; they are forwarded to every registered
 * NavigationViewListener.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.enums.ModuleEnum;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.view.NavigationView;
import be.seldetor.emr.client.view.NavigationViewListener;
import be.seldetor.emr.client.view.PrescriptionProposalView;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.pushnotification.FxToastDialog;
import be.seldetor.emr.client.view.javafx.pushnotification.ToastDialog;
import be.seldetor.emr.client.view.javafx.pushnotification.ToastDialogListener;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.dto.pushnotification.ToastAction;
import be.seldetor.emr.common.dto.response.AvailableUpgradeInformation;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.mandate.MandateAccessType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.LocatableImage;
import be.seldetor.javafx.controls.NotificationCircle;
import be.seldetor.javafx.controls.PermanentTooltipLabel;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the NavigationView that the ViewManager fills with sub-views, and as the
 * ToastDialogListener of its own toast dialog. attachChild and detachChild route each sub-view to
 * the center pane, the top container, the user-info strip or one of several PopOvers, depending on
 * the location.
 */
public class FXNavigationView extends BorderPane implements NavigationView, NodeID, ToastDialogListener, AIAssistantListener {

	private static final Logger LOG = Logger.getLogger(FXNavigationView.class.getName());

	/**
	 * Loaded once for the class; eHealthImage wraps it and becomes the on-behalf-of button's
	 * graphic while a non-blank actor id is present.
	 */
	private static final LocatableImage EHBOX_CONTACT_IMAGE = new LocatableImage(FXTools.getResource("/images/logo_ehealth.png"));
	/**
	 * Read right on the tarification domain; applied with HIDE to tarificationLayout both in
	 * attach() and every time the user configuration changes.
	 */
	private static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.TARIFICATION).build();

	protected final ViewManager viewManager;
	protected final Stage root;
	protected final LocalContext context;
	/**
	 * Insertion-ordered set: a listener added twice is notified only once, and callbacks reach
	 * listeners in registration order.
	 */
	protected final Collection<NavigationViewListener> listeners = new LinkedHashSet<>();
	final ImageView eHealthImage = new ImageView(EHBOX_CONTACT_IMAGE);
	/**
	 * Module buttons share this group, so at most one module is selected. The extra, help and
	 * on-behalf-of buttons use userInfoToggleGroup instead, so pressing one of them never
	 * deselects the current module.
	 */
	private final ToggleGroup toggleGroup = new ToggleGroup();
	private final ToggleGroup userInfoToggleGroup = new ToggleGroup();
	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	/**
	 * Built by the field initializer, so it exists before the constructor body runs and before
	 * attachChild(MINI_HOME) or createUserInfoBox insert into it.
	 */
	private final HBox userInfoContainer = getUserInfoContainer();
	private final ObjectProperty<FXUser> model = new SimpleObjectProperty<>(this, "model");
	/**
	 * Null until setSubstitutionTenants is called. ListProperty's emptyProperty and sizeProperty
	 * treat a null list as empty with size 0, so the substitution layout and its arrow stay hidden
	 * until tenants arrive.
	 */
	private final ListProperty<FXBasicTenantInformation> substitutionTenants = new SimpleListProperty<>(this, "substitutionTenants");
	private final ObjectProperty<FXBasicTenantInformation> activeSubstitutionTenant = new SimpleObjectProperty<>(this, "activeSubstitutionTenant");
	private final StackPane extraButtonWrapper = new StackPane();
	private final StackPane onBehalfOfButtonWrapper = new StackPane();
	/**
	 * Root of the top area. Its height drives the heights of the user action buttons, and WARNING
	 * sub-views are stacked here above the navigation bar.
	 */
	private final StackPane topContainer = new StackPane();
	private final StackPane helpButtonWrapper = new StackPane();
	private final HBox substitutionLayout = new HBox();
	private final HBox agendaLayout = new HBox();
	private final HBox tarificationLayout = new HBox();
	/**
	 * Starts invisible; userConfigurationListener binds its visibility to the task-list flag of
	 * the user configuration.
	 */
	private final StackPane tasksLayout = new StackPane();
	/**
	 * Holds the current sub-view with the loading mask added after it, so the mask paints above
	 * the sub-view.
	 */
	private final StackPane centerPane = new StackPane();
	private final InvalidationListener userConfigurationListener;
	private final ChangeListener<AvailableUpgradeInformation> availableUpgradeInformationChangeListener;
	/**
	 * Created eagerly in the constructor because both the upgrade listener and the lazily built
	 * upgrade pop-over use this same instance.
	 */
	private final Button availableUpgradeLabel;
	private final ScheduledExecutorService scheduledExecutorService;
	private final FXAIAssistantBrowserContext browserContext;
	protected MemoryLeakDetector memoryLeakDetector;
	private Tooltip accessRightsTooltip;
	private LoadingMask loadingMask;
	private ToggleButton homeButton;
	private ToggleButton medicalRecordButton;
	private ToggleButton substitutionButton;
	private ToggleButton messageButton;
	private ToggleButton proposalButton;
	private ToggleButton agendaButton;
	private ToggleButton tarificationButton;
	private DropTargetToggleButton tasksButton;
	private ToggleButton extraButton;
	private ToggleButton onBehalfOfButton;
	private LoadingMask onBehalfOfMask;
	private HBox navigationBar;
	private FXStatusButton statusButton;
	private NotificationCircle unreadMessagesNotification;
	private NotificationCircle alertMessagesNotification;
	private NotificationCircle unhandledTasksNotification;
	private NotificationCircle unhandledPrescriptionProposalNotification;
	private ToggleButton helpButton;
	private PopOver extraPopOver;
	private PopOver tasksPopOver;
	private PopOver helpPopOver;
	private PopOver onBehalfOfPopOver;
	private PopOver upgradePopOver;
	private PopOver substitutionPopOver;
	private Button signOutBtn;
	private ToastDialog toastDialog;
	private Button physioWebButton;
	private PermanentTooltipLabel labelAccessRights;
	private FXAIConsultationsButton aiConsultationsButton;
	private FXUpdateAvailableButton updateAvailableButton;

	@Inject
	public FXNavigationView(final ViewManager viewManager,
	                        @Root final Stage root,
	                        final LocalContext context,
	                        final FXKeyboardShortcutHandler keyboardShortcutHandler,
	                        final MemoryLeakDetector memoryLeakDetector,
	                        final ScheduledExecutorService scheduledExecutorService,
	                        final FXAIAssistantBrowserContext browserContext) {
		// Only stores dependencies and prepares listeners; no widget is placed in the scene until
		// attach() calls init().
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		this.memoryLeakDetector = memoryLeakDetector;
		this.scheduledExecutorService = scheduledExecutorService;
		this.browserContext = browserContext;
		availableUpgradeLabel = new Button();
		availableUpgradeLabel.getStyleClass().addAll("navigation-extra-module-submenu", "bold-button");
		availableUpgradeLabel.setWrapText(true);
		// Closes the upgrade pop-over first, then asks every listener to start the upgrade.
		availableUpgradeLabel.setOnAction(actionEvent -> {
			getUpgradePopOver().hide();
			listeners.forEach(NavigationViewListener::onRequestUpgrade);
		});
		// An event filter on this pane sees key presses from every descendant before the focused
		// control does. For each listener the first matching combination decides the callback, so
		// every listener gets the same one. The event is not consumed, so it still reaches the
		// focused control.
		addEventFilter(KeyEvent.KEY_PRESSED, keyEvent -> {
			for(NavigationViewListener listener : listeners) {
				if (KeyCombinationConstant.P_CONTROL_DOWN_COMBO.match(keyEvent)) {
					listener.onPrintOverview();
				} else if (KeyCombinationConstant.E_CONTROL_DOWN_COMBO.match(keyEvent)) {
					listener.onEditPatientRecord();
				} else if (KeyCombinationConstant.F5.match(keyEvent)) {
					listener.onOverviewRefresh();
				} else if (KeyCombinationConstant.S_CONTROL_DOWN_COMBO.match(keyEvent)) {
					listener.onSavePatientRecord();

				} else if (KeyCombinationConstant.D_CONTROL_DOWN_COMBO.match(keyEvent)) {
					listener.onDeleteShortcutPressed();
				}
			}
		});
		// Runs once from attach() and again on every user-configuration change. It re-applies the
		// tarification access rule and then rebinds the task layout's visibility. Unbinding first
		// means that when the configuration becomes null, the layout keeps its last state instead
		// of following the previous configuration.
		userConfigurationListener = observable -> {
			final HBox tarificationLayout = FXNavigationView.this.tarificationLayout;
			if (tarificationLayout != null) {
				viewManager.applyAccessAttributes(tarificationLayout, TARIFPLUS_ACCESS_ATTRIBUTES, ViewAccessAction.HIDE);
			}
			FXUserConfiguration userConfiguration = context.getUserConfiguration();
			StackPane taskLayout = tasksLayout;
			taskLayout.visibleProperty().unbind();
			taskLayout.managedProperty().unbind();
			if (userConfiguration != null) {
				taskLayout.visibleProperty().bind(SyncProperties.sync(userConfiguration.taskListsEnabledProperty()));
				// Managed follows visible, so a hidden task button leaves no gap in the bar.
				taskLayout.managedProperty().bind(taskLayout.visibleProperty());
			}
		};
		// Switches the sign-out button between upgrade mode and logout mode. A non-null value sets
		// the upgrade graphic, a localized message containing the new version, a matching tooltip
		// and the pop-over. A null value restores the logout graphic and tooltip, clears the
		// message and hides the pop-over. The observable and old value are never read, which lets
		// attach() call this with nulls.
		availableUpgradeInformationChangeListener = (observable, oldValue, newValue) -> {
			if(newValue != null) {
				getSignOutBtn().setGraphic(FXTools.buildUpgradeGraphic());
				final String upgradeMessage = I18NUtility.getMessage("homeview.upgrade.available", newValue.getNewVersion());
				availableUpgradeLabel.setText(upgradeMessage);

				final Tooltip tooltip = new Tooltip(upgradeMessage);
				tooltip.getStyleClass().add("text-dark");
				getSignOutBtn().setTooltip(tooltip);
				// Platform.runLater defers opening the pop-over until the current event handling
				// has finished.
				Platform.runLater(() -> getUpgradePopOver().show(getSignOutBtn()));
			} else {
				getSignOutBtn().setGraphic(FXTools.buildLogoutGraphic());
				final Tooltip tooltip = new Tooltip(I18NUtility.getMessage("homeview.logout.mouseover"));
				tooltip.getStyleClass().add("text-dark");
				getSignOutBtn().setTooltip(tooltip);
				availableUpgradeLabel.setText("");
				getUpgradePopOver().hide();
			}
		};
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Every branch rejects a non-Node with IllegalArgumentException before changing anything.
		// The pop-over locations replace that pop-over's content and show it anchored to its
		// button; an earlier content node is simply replaced.
		switch(location) {
			case MINI_HOME:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				// JavaFX rejects the same node twice in one children list, so a sub-view that is
				// already present is left where it is.
				if (!userInfoContainer.getChildren().contains(subView)) {
					if (context.isPhysioTenant()) {
						// For physio tenants the sub-view goes after the first existing child
						// instead of at the front. Index 1 needs at least one child, which holds
						// once createUserInfoBox has filled the strip; on an empty strip this add
						// throws IndexOutOfBoundsException.
						userInfoContainer.getChildren().add(1, (Node) subView);
					} else {
						userInfoContainer.getChildren().add(0, (Node) subView);
					}
				}
				break;
			case EXTRA_MENU:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				getExtraPopOver().setContentNode((Node) subView);
				getExtraPopOver().show(getExtraButton());
				break;
			case HELP_MENU:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				getHelpPopOver().setContentNode((Node) subView);
				getHelpPopOver().show(getHelpButton());
				break;
			case ON_BEHALF_OF_VIEW:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				getOnBehalfOfPopOver().setContentNode((Node) subView);
				getOnBehalfOfPopOver().show(getOnBehalfOfButton());
				break;
			case WARNING:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				// WARNING nodes are stacked over the navigation bar and can pile up; detachChild
				// removes each one from topContainer.
				topContainer.getChildren().add((Node) subView);
				break;
			case TASKDROPAREA:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				getTasksPopOver().setContentNode((Node) subView);
				getTasksPopOver().show(getTasksButton());
				break;
			case SUBSTITUTION_POPUP:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				getSubstitutionPopOver().setContentNode((Node) subView);
				getSubstitutionPopOver().show(getSubstitutionButton());
				break;
			default:
				if (!(subView instanceof Node)) {
					throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
				}
				// setAll swaps out the previous sub-view and keeps the mask last, so it stays on
				// top. For example, attaching view B while A is shown leaves the children as B
				// followed by the mask.
				centerPane.getChildren().setAll((Node) subView, getLoadingMask());
				break;
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Popups are only hidden. A Node is always removed from topContainer (a no-op if absent);
		// then only the first container that holds it is cleared. Pop-over content is compared by
		// identity, and a matching pop-over is hidden and emptied so the next attach starts fresh.
		// Other objects are ignored. The pop-over getters create pop-overs that do not exist yet
		// while checking.
		if (subView instanceof Popup) {
			((Popup) subView).hide();
		} else if (subView instanceof Node) {
			topContainer.getChildren().remove(subView);
			if (centerPane.getChildren().contains(subView)) {
				centerPane.getChildren().remove(subView);
			} else if (userInfoContainer.getChildren().contains(subView)) {
				userInfoContainer.getChildren().remove(subView);
			} else if (getTasksPopOver().getContentNode() == subView) {
				getTasksPopOver().hide();
				getTasksPopOver().setContentNode(null);
			} else if (getHelpPopOver().getContentNode() == subView) {
				getHelpPopOver().hide();
				getHelpPopOver().setContentNode(null);
			} else if (getExtraPopOver().getContentNode() == subView) {
				getExtraPopOver().hide();
				getExtraPopOver().setContentNode(null);
			} else if (getOnBehalfOfPopOver().getContentNode() == subView) {
				getOnBehalfOfPopOver().hide();
				getOnBehalfOfPopOver().setContentNode(null);
			} else if (getSubstitutionPopOver().getContentNode() == subView) {
				getSubstitutionPopOver().hide();
				getSubstitutionPopOver().setContentNode(null);
			}
		}
	}

	@Override
	public void attach() {
		// init() must run first so the widgets exist before the ViewManager can route sub-views
		// into them.
		init();
		viewManager.attach(this, ViewLocation.NAVIGATION);
		viewManager.registerLocations(
				this,
				ViewLocation.HOME,
				ViewLocation.EXTRA,
				ViewLocation.RECORD,
				ViewLocation.MINI_HOME,
				ViewLocation.EXTRA_MENU,
				ViewLocation.WARNING,
				ViewLocation.ON_BEHALF_OF_VIEW,
				ViewLocation.HELP_MENU,
				ViewLocation.AGENDA,
				ViewLocation.WORKLIST_VIEW,
				ViewLocation.PATIENT_RECORD_WEB_VIEW,
				ViewLocation.TARIFICATION,
				ViewLocation.TASK_VIEW,
				ViewLocation.TASKDROPAREA,
				ViewLocation.SUBSTITUTION_POPUP,
				ViewLocation.MESSAGES_PROPOSALS,
				ViewLocation.AI_ASSISTANT_VIEW);
		// Applied at attach time because the configuration listener below only re-applies the rule
		// on later changes.
		viewManager.applyAccessAttributes(tarificationLayout, TARIFPLUS_ACCESS_ATTRIBUTES, ViewAccessAction.HIDE);
		// Called by hand with the current property because an InvalidationListener only fires on
		// later changes; this applies the present configuration right away.
		userConfigurationListener.invalidated(context.userConfigurationProperty());
		SyncProperties.sync(context.userConfigurationProperty()).addListener(userConfigurationListener);
		SyncProperties.sync(context.availableUpgradeVersionProperty()).addListener(availableUpgradeInformationChangeListener);
		// Applies the current upgrade state immediately; only the third argument is read by the
		// listener.
		availableUpgradeInformationChangeListener.changed(null,null,context.getAvailableUpgradeVersion());
	}

	@Override
	public void detach() {
		// Undoes attach() in reverse: the pop-over is hidden and the listeners removed before the
		// locations are released. The task layout is unbound so it stops following the
		// configuration. The widgets themselves stay built, and a later attach() reuses them
		// because init() skips rebuilding.
		getUpgradePopOver().hide();
		SyncProperties.sync(context.availableUpgradeVersionProperty()).removeListener(availableUpgradeInformationChangeListener);
		SyncProperties.sync(context.userConfigurationProperty()).removeListener(userConfigurationListener);
		tasksLayout.visibleProperty().unbind();
		tasksLayout.managedProperty().unbind();
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.NAVIGATION);
	}

	@Override
	public void addListener(final NavigationViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final NavigationViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setStatusPageWarningState(final boolean statusPageWarningState) {
		applyStyleClassIfStatusPageWarning("navigation-help-button-status-warning", getHelpButton(), statusPageWarningState);
	}

	public FXUser getModel() {
		return model.getValue();
	}

	@Override
	public void setModel(final FXUser user) {
		model.setValue(user);
	}

	public ObjectProperty<FXUser> modelProperty() {
		return model;
	}

	public List<FXBasicTenantInformation> getSubstitutionTenants() {
		return substitutionTenants.get();
	}

	@Override
	public void setSubstitutionTenants(final List<FXBasicTenantInformation> tenants) {
		// A non-null list is wrapped as an ObservableList backed by the given list; null clears
		// the property, which hides the substitution layout because a null list counts as empty.
		substitutionTenants.set(tenants != null ? FXCollections.observableList(tenants) : null);
	}

	public ListProperty<FXBasicTenantInformation> substitutionTenantsProperty() {
		return substitutionTenants;
	}

	public FXBasicTenantInformation getActiveSubstitutionTenant() {
		return activeSubstitutionTenant.get();
	}

	@Override
	public void setActiveSubstitutionTenant(final FXBasicTenantInformation tenant) {
		activeSubstitutionTenant.set(tenant);
	}

	public ObjectProperty<FXBasicTenantInformation> activeSubstitutionTenantProperty() {
		return activeSubstitutionTenant;
	}

	@Override
	public void done() {
		// Counterpart of disable() and showOnBehalfOfLoadingMask(): hides both masks and
		// re-enables the whole pane.
		getOnBehalfOfMask().hideMask();
		getLoadingMask().hideMask();
		setDisable(false);
	}

	@Override
	public void disable() {
		// Disables the whole pane, navigation bar included, and covers the center with the loading
		// mask.
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void selectModule(final ModuleEnum module) {
		// setSelected switches the toggle group without firing onAction, so no listener is told
		// about the module. AI_CONSULTATIONS leaves the selection untouched because its button is
		// not a toggle in the group, and any other module clears the selection.
		switch(module) {
			case HOME:
				getHomeButton().setSelected(true);
				break;
			case MEDICAL_RECORD:
				getMedicalRecordButton().setSelected(true);
				break;
			case MESSAGE:
				getMessageButton().setSelected(true);
				break;
			case PROPOSAL:
				getProposalButton().setSelected(true);
				break;
			case AGENDA:
				getAgendaButton().setSelected(true);
				break;
			case TARIFICATION:
				getTarificationButton().setSelected(true);
				break;
			case TASKS:
				getTasksButton().setSelected(true);
				break;
			case SUBSTITUTION:
				getSubstitutionButton().setSelected(true);
				break;
			case AI_CONSULTATIONS:
				break;
			default:
				if (toggleGroup.getSelectedToggle() != null) {
					toggleGroup.getSelectedToggle().setSelected(false);
				}
				break;
		}
	}

	@Override
	public void setStatus(final Status status) {
		// The status button shows the new state. Every status, including those not listed, ends in
		// the same branch that re-enables the extra wrapper; the extra button has its own binding
		// that disables it while OFFLINE.
		getStatusButton().setStatus(status);
		switch(status) {
			case ONLINE:
			case SYNC_DOWN:
			default:
				extraButtonWrapper.setDisable(false);
				break;
		}
	}

	@Override
	public void highLightMessageButton(final boolean highlighted) {
		if(highlighted) {
			// The alert badge shows "!" while highlighted and empty text otherwise.
			getAlertNotification().setWarning("!");
		} else {
			getAlertNotification().setWarning("");
		}
	}

	@Override
	public void setToasts(final List<Toast> toasts) {
		getToastDialog().setModel(toasts);
	}

	@Override
	public void showToastMessage(final String message) {
		getToastDialog().showLocalToast(message);
	}

	@Override
	public void deselectModule(final ModuleEnum module) {
		// The module argument is not consulted; whichever module is selected gets cleared.
		if(this.toggleGroup.getSelectedToggle() != null) {
			toggleGroup.getSelectedToggle().setSelected(false);
		}
	}

	@Override
	public void setUnreadMessageCount(final long count) {
		// Badge text is capped at two digits: 5 gives "5", 150 gives "99+", and zero or negative
		// counts give empty text.
		if(count > 0) {
			final String unreadMessageText = count > 99 ? "99+" : Long.toString(count);
			getUnreadMessagesNotification().setText(unreadMessageText);
		} else {
			getUnreadMessagesNotification().setText("");
		}
	}

	@Override
	public void setUnhandledPrescriptionProposalCount(final long count) {
		LOG.warning("setUnhandledPrescriptionProposalCount: %s".formatted(count));
		// Same capping as the unread-message badge: 42 gives "42", 100 gives "99+", 0 gives empty
		// text.
		if (count > 0) {
			final String unhandledPrescriptionText = count > 99 ? "99+" : Long.toString(count);
			getUnhandledPrescriptionProposalNotification().setText(unhandledPrescriptionText);
		} else {
			getUnhandledPrescriptionProposalNotification().setText("");
		}
	}

	@Override
	public void setUnhandledTaskCount(final long count) {
		// Same capping as the other badges: 99 gives "99", 100 gives "99+".
		if(count > 0) {
			final String unhandledTaskText = count > 99 ? "99+" : Long.toString(count);
			getUnhandledTasksNotification().setText(unhandledTaskText);
		} else {
			getUnhandledTasksNotification().setText("");
		}
	}

	@Override
	public void showOnBehalfOfLoadingMask() {
		getOnBehalfOfMask().showMask();
	}

	@Override
	public void onToastAction(String toastId, ToastAction action) {
		// Receives actions from the toast dialog, which registers this view in getToastDialog, and
		// forwards them to every listener.
		listeners.forEach(l -> l.onToastAction(toastId, action));
	}

	protected void init() {
		// A BorderPane's children include its top and center nodes, so once they are set this
		// guard keeps repeated attach() calls from building a second bar.
		if(getChildren().isEmpty()) {
			setTop(buildNavigationView());
			centerPane.getChildren().add(getLoadingMask());
			setCenter(centerPane);
		}
	}

	protected Node buildNavigationView() {
		// Each module button is wrapped in a ShortCutContainer and registered with the shortcut
		// handler. Some containers get READ access rules, the badges are stacked over their
		// buttons, and everything is placed in one HBox; Home starts selected.
		topContainer.getStyleClass().addAll("navigation");
		final ShortCutContainer home = new ShortCutContainer(getHomeButton());
		final ShortCutContainer record = new ShortCutContainer(getMedicalRecordButton());
		final ShortCutContainer substitution = new ShortCutContainer(getSubstitutionButton());
		final ShortCutContainer message = new ShortCutContainer(getMessageButton());
		final ShortCutContainer proposal = new ShortCutContainer(getProposalButton());
		final ShortCutContainer agenda = new ShortCutContainer(getAgendaButton());
		final ShortCutContainer tarification = new ShortCutContainer(getTarificationButton());
		final ShortCutContainer tasks = new ShortCutContainer(getTasksButton());

		// Record and substitution need the READ right on patient administration, and messages need
		// it on medical communication.
		viewManager.applyAccessAttributes(record, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
		viewManager.applyAccessAttributes(substitution, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
		viewManager.applyAccessAttributes(message, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);

		if (context.isPhysioTenant()) {
			// The agenda gets an access rule only for physio tenants; for others it stays governed
			// by agendaAvailableProperty alone.
			viewManager.applyAccessAttributes(agenda, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT).crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
		}

		// Badges sit in the top-right corner over the message button. The pane's visibility
		// follows the message container and its managed flag follows its visibility, so when the
		// access rule hides messages the badges disappear too and take no space.
		final StackPane messagesPane = new StackPane(message, getUnreadMessagesNotification(), getAlertNotification());
		messagesPane.setAlignment(Pos.TOP_RIGHT);
		messagesPane.managedProperty().bind(messagesPane.visibleProperty());
		messagesPane.visibleProperty().bind(message.visibleProperty());

		keyboardShortcutHandler.registerShortCutKey(home, EMRShortcuts.OPEN_HOME.toString());
		keyboardShortcutHandler.registerShortCutKey(record, EMRShortcuts.OPEN_RECORD.toString());
		keyboardShortcutHandler.registerShortCutKey(substitution, EMRShortcuts.OPEN_SUBSTITUTION.toString());
		keyboardShortcutHandler.registerShortCutKey(message, EMRShortcuts.OPEN_MESSAGES.toString());
		keyboardShortcutHandler.registerShortCutKey(proposal, EMRShortcuts.OPEN_PROPOSAL.toString());
		keyboardShortcutHandler.registerShortCutKey(agenda, EMRShortcuts.OPEN_AGENDA.toString());
		keyboardShortcutHandler.registerShortCutKey(tarification, EMRShortcuts.OPEN_TARIFICATION.toString());

		substitutionLayout.getChildren().add(substitution);
		// The substitution entry shows only while at least one substitution tenant is set.
		substitutionLayout.visibleProperty().bind(substitutionTenantsProperty().emptyProperty().not());
		agendaLayout.getChildren().addAll(agenda);
		agendaLayout.visibleProperty().bind(context.agendaAvailableProperty());
		tarificationLayout.getChildren().addAll(tarification);
		tasksLayout.getChildren().addAll(tasks, getUnhandledTasksNotification());
		tasksLayout.setAlignment(Pos.TOP_RIGHT);
		// Starts hidden; attach() calls userConfigurationListener right after init(), which binds
		// this to the configuration.
		tasksLayout.setVisible(false);

		StackPane prescriptionProposalPane = new StackPane(proposal, getUnhandledPrescriptionProposalNotification());
		prescriptionProposalPane.setAlignment(Pos.TOP_RIGHT);
		prescriptionProposalPane.managedProperty().bind(prescriptionProposalPane.visibleProperty());
		// Follows the proposal container the same way the message pane follows its button.
		prescriptionProposalPane.visibleProperty().bind(proposal.visibleProperty());

		// The two layouts differ only in whether the prescription proposal pane is included; both
		// end with the AI button and the user-info strip.
		if (PrescriptionProposalView.isPrescriptionProposalEnabled(context)) {
			navigationBar = new HBox(
					home,
					record,
					new ClipContainer(substitutionLayout),
					messagesPane,
					prescriptionProposalPane,
					new ClipContainer(agendaLayout),
					new ClipContainer(tarificationLayout),
					tasksLayout,
					getAIConsultationsButton(),
					createUserInfoBox());
		} else {
			navigationBar = new HBox(
					home,
					record,
					new ClipContainer(substitutionLayout),
					messagesPane,
					new ClipContainer(agendaLayout),
					new ClipContainer(tarificationLayout),
					tasksLayout,
					getAIConsultationsButton(),
					createUserInfoBox());
		}

		topContainer.getChildren().addAll(navigationBar);
		// Selecting through the group does not fire onAction, so listeners are not told that Home
		// was chosen.
		toggleGroup.selectToggle(getHomeButton());

		return topContainer;
	}

	protected ToggleButton createSubstitutionButton(final ToggleGroup toggleGroup) {
		// The arrow graphic is used only when the module has no icon path, because
		// createModuleButton shows text and extra graphic only in that case.
		final ToggleButton button = createModuleButton(
				ModuleEnum.SUBSTITUTION,
				toggleGroup,
				new ToggleButton(),
				"navigation-module-substitution-button",
				FXTools.scalePixelImageToScreen(new ImageView(FXTools.getResource("/images/arrowDown_nav.png"))),
				ContentDisplay.RIGHT);
		// The arrow shows only for two or more tenants: with one tenant there is nothing to switch
		// to. createModuleButton binds the graphic's managed flag to its visibility, so a hidden
		// arrow takes no space.
		button.getGraphic().visibleProperty().bind(substitutionTenantsProperty().sizeProperty().greaterThanOrEqualTo(2));
		button.setOnMouseEntered(mouseEvent -> {
			listeners.forEach(l -> l.onHoverSubstitutionPopup(true));
		});
		button.setOnMouseExited(mouseEvent -> {
			// Leaving through the top or sides closes the popup, but leaving through the bottom
			// ten pixels does not, so the pointer can move down into it. With a height of 50,
			// exiting at y=45 keeps it open (45 is not below 40), while exiting at y=5 closes it.
			if (mouseEvent.getY() < button.getHeight() - FXConstants.PIXELS_10) {
				listeners.forEach(l -> l.onHoverSubstitutionPopup(false));
			}
		});
		button.setOnMouseClicked(mouseEvent -> {
			listeners.forEach(l -> l.onHoverSubstitutionPopup(false));
		});
		// Disabled while offline or while the current user's person id is empty; context.getUser()
		// must be non-null when the button is built.
		button.disableProperty().bind(SyncProperties.sync(context.onlineProperty().not().or(context.getUser().corilusPersonIdProperty().isEmpty())));
		// Shows the localized module name, with the active tenant's practice on a second line once
		// a tenant is active.
		button.textProperty().bind(new StringBinding() {
			{
				bind(activeSubstitutionTenantProperty());
			}
			@Override
			protected String computeValue() {
				final StringBuilder sb = new StringBuilder();
				sb.append(I18NUtility.getMessage(ModuleEnum.SUBSTITUTION.getModuleName()));
				final FXBasicTenantInformation activeTenant = getActiveSubstitutionTenant();
				if (activeTenant != null) {
					sb.append('\n').append(activeTenant.getPractice());
				}
				return sb.toString();
			}
		});
		return button;
	}

	protected ToggleButton createModuleButton(final ModuleEnum module, final ToggleGroup toggleGroup) {
		return createModuleButton(module, toggleGroup, new ToggleButton());
	}

	protected HBox createUserInfoBox() {
		// Builds the right-hand strip in a fixed order: the optional on-behalf-of controls, the
		// optional physio web button, then update, configuration, status, help and sign-out.
		// MINI_HOME sub-views are later inserted at the front.
		final Label userInfo = new Label();
		userInfo.getStyleClass().add("navigation-user-label");

		ShortCutContainer extra = new ShortCutContainer(getExtraButton());
		keyboardShortcutHandler.registerShortCutKey(extra, EMRShortcuts.OPEN_EXTRA_MENU.toString());

		// Sign-out fills the full height of the top container.
		getSignOutBtn().prefHeightProperty().bind(topContainer.heightProperty());

		modelProperty().addListener((InvalidationListener) observable -> {
			final FXUser user = getModel();
			if (user != null) {
				final FXPerson person = user.getPerson();
				if (person != null && person.getLookupTitleValue() != null) {
					userInfo.setText(person.getLookupTitleValue().getDescription(context.getUserLanguage()) + " " + person.getFirstName() + " " + person.getLastName());
				} else if (person != null) {
					userInfo.setText(person.getFirstName() + " " + person.getLastName());
				} else {
					userInfo.setText(user.getUsername());
				}
			}
		});

		ShortCutContainer signOutContainer = new ShortCutContainer(getSignOutBtn());
		keyboardShortcutHandler.registerShortCutKey(signOutContainer, EMRShortcuts.LOG_OUT.toString());

		ShortCutContainer helpContainer = new ShortCutContainer(getHelpButton());
		keyboardShortcutHandler.registerShortCutKey(helpContainer, EMRShortcuts.OPEN_HELP.toString());

		extraButtonWrapper.getChildren().add(extra);
		helpButtonWrapper.getChildren().add(helpContainer);

		// Reference comparison: the on-behalf-of button, its loading mask and the mandate info
		// label are added only when the context holds distinct user and on-behalf-of objects.
		if (context.getUser() != context.getOnBehalfof()) {
			onBehalfOfButtonWrapper.getChildren().addAll(getOnBehalfOfButton(), getOnBehalfOfMask());
			onBehalfOfButtonWrapper.setMaxWidth(getOnBehalfOfButton().getPrefWidth());
			userInfoContainer.getChildren().addAll(onBehalfOfButtonWrapper, getMandateAccessTooltip());
		}

		final HBox statusBox = new HBox(getStatusButton());
		statusBox.setAlignment(Pos.CENTER_RIGHT);
		statusBox.setVisible(!Configuration.getBooleanProperty("onlineOnly", false)); //No status button if online only
		statusBox.managedProperty().bind(statusBox.visibleProperty());

		if (context.isPhysioTenant()) {
			userInfoContainer.getChildren().add(getPhysioWebButton());
		}

		userInfoContainer.getChildren().addAll(
				getUpdateAvailableButton(),
				extraButtonWrapper,
				statusBox,
				helpButtonWrapper,
				signOutContainer);

		// With ALWAYS growth and CENTER_RIGHT alignment, the strip takes the remaining width of
		// the bar and pushes its items to the right edge.
		HBox.setHgrow(userInfoContainer, Priority.ALWAYS);
		return userInfoContainer;
	}

	private PermanentTooltipLabel getMandateAccessTooltip() {
		// Built once; it is visible only for assistants with a non-blank actor id, and the
		// on-behalf-of listener recomputes that visibility whenever the on-behalf-of user changes.
		if (labelAccessRights == null) {
			labelAccessRights = new PermanentTooltipLabel(null, FXTools.getLabel("ui-icon-information-w"));
			labelAccessRights.setPermanentTooltip(getAccessRightsTooltip());
			labelAccessRights.setGraphic(FXTools.getLabel("ui-icon-information-w"));
			labelAccessRights.setVisible(showAccessRightToolTip());
		}

		return labelAccessRights;
	}

	private boolean showAccessRightToolTip() {
		return context.isAssistant() && StringUtils.isNotBlank(context.getActorId());
	}

	protected FXStatusButton getStatusButton() {
		if(statusButton == null) {
			statusButton = buildStatusButton();
		}
		return statusButton;
	}

	protected LoadingMask getLoadingMask() {
		// Shared by centerPane in init() and attachChild, and by disable() and done().
		if(loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	protected ToggleButton getHomeButton() {
		if(homeButton == null) {
			homeButton = createModuleButton(ModuleEnum.HOME, toggleGroup);
		}
		return homeButton;
	}

	protected ToggleButton getMedicalRecordButton() {
		if(medicalRecordButton == null) {
			medicalRecordButton = createModuleButton(ModuleEnum.MEDICAL_RECORD, toggleGroup);
		}
		return medicalRecordButton;
	}

	protected ToggleButton getSubstitutionButton() {
		if(substitutionButton == null) {
			substitutionButton = createSubstitutionButton(toggleGroup);
		}
		return substitutionButton;
	}

	protected ToggleButton getMessageButton() {
		if(messageButton == null) {
			messageButton = createModuleButton(ModuleEnum.MESSAGE, toggleGroup);
		}
		return messageButton;
	}

	protected ToggleButton getProposalButton() {
		if (proposalButton == null) {
			proposalButton = createModuleButton(ModuleEnum.PROPOSAL, toggleGroup);
			// Proposals are unavailable while offline.
			proposalButton.disableProperty().bind(context.onlineProperty().not());
		}
		return proposalButton;
	}

	protected ToggleButton getAgendaButton() {
		if(agendaButton == null) {
			agendaButton = createModuleButton(ModuleEnum.AGENDA, toggleGroup);
			if (context.isPhysioTenant()) {
				// For physio tenants the localized worklist label replaces the module name set by
				// createModuleButton.
				agendaButton.setText(I18NUtility.getMessage("physio.worklist"));
			}
		}
		return agendaButton;
	}

	protected ToggleButton getTarificationButton() {
		if(tarificationButton == null) {
			tarificationButton = createModuleButton(ModuleEnum.TARIFICATION, toggleGroup);
			// Tarification is unavailable while offline.
			tarificationButton.disableProperty().bind(context.onlineProperty().not());
		}
		return tarificationButton;
	}

	protected FXUpdateAvailableButton getUpdateAvailableButton() {
		if (updateAvailableButton == null) {
			// The button's callback forwards the download request to every listener.
			updateAvailableButton = new FXUpdateAvailableButton(context, () -> listeners.forEach(NavigationViewListener::onDownloadUpdate));
			updateAvailableButton.prefHeightProperty().bind(topContainer.heightProperty());
			updateAvailableButton.minHeightProperty().bind(topContainer.heightProperty());
		}
		return updateAvailableButton;
	}

	protected FXAIConsultationsButton getAIConsultationsButton() {
		if (aiConsultationsButton == null) {
			aiConsultationsButton = new FXAIConsultationsButton(browserContext);
			aiConsultationsButton.setId(ModuleEnum.AI_CONSULTATIONS.getCssId());
			aiConsultationsButton.prefHeightProperty().bind(topContainer.heightProperty());
			aiConsultationsButton.minHeightProperty().bind(topContainer.heightProperty());
			// Managed follows the button's own visibility, so a button hidden below leaves no gap
			// in the bar.
			aiConsultationsButton.managedProperty().bind(aiConsultationsButton.visibleProperty());
			// Opening dev tools is reported to listeners as a selection of the AI_CONSULTATIONS
			// module.
			aiConsultationsButton.setOnOpenDevTools(() -> listeners.forEach(l -> l.onModuleSelected(ModuleEnum.AI_CONSULTATIONS)));
		}
		// Checked on every call, not only at creation; this method only ever turns visibility off,
		// never back on.
		if (!context.isAiAssistantEnabled()) {
			aiConsultationsButton.visibleProperty().set(false);
		}
		return aiConsultationsButton;
	}

	protected PopOver getTasksPopOver() {
		if(this.tasksPopOver == null) {
			PopOver tasksPopOver = new PopOver();
			// Has no auto-hide, so the tasks pop-over stays open until Escape or detachChild hides
			// it.
			tasksPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_LEFT);
			tasksPopOver.setHideOnEscape(true);
			this.tasksPopOver = tasksPopOver;
		}
		return this.tasksPopOver;
	}

	protected PopOver getExtraPopOver() {
		if(this.extraPopOver == null) {
			PopOver extraPopOver = new PopOver();
			extraPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
			extraPopOver.setHideOnEscape(true);
			// Auto-hide closes it on an outside click; onHidden then tells listeners, whether the
			// pop-over closed by click-away, Escape or detachChild.
			extraPopOver.setAutoHide(true);
			extraPopOver.setOnHidden(event -> {
				listeners.forEach(NavigationViewListener::onConfigurationClosed);
			});
			this.extraPopOver = extraPopOver;
		}
		return this.extraPopOver;
	}

	protected PopOver getHelpPopOver() {
		if(this.helpPopOver == null) {
			PopOver helpPopOver = new PopOver();
			helpPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
			helpPopOver.setHideOnEscape(true);
			// Behaves like the extra pop-over, but reports onHelpClosed when hidden.
			helpPopOver.setAutoHide(true);
			helpPopOver.setOnHidden(event -> {
				listeners.forEach(NavigationViewListener::onHelpClosed);
			});
			this.helpPopOver = helpPopOver;
		}
		return this.helpPopOver;
	}

	protected PopOver getOnBehalfOfPopOver() {
		if(this.onBehalfOfPopOver == null) {
			PopOver onBehalfOfPopOver = new PopOver();
			onBehalfOfPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
			onBehalfOfPopOver.setHideOnEscape(true);
			// Without auto-hide this pop-over survives outside clicks; only Escape or detachChild
			// close it, and both report onOnBehalfOfClosed.
			onBehalfOfPopOver.setOnHidden(event -> {
				listeners.forEach(NavigationViewListener::onOnBehalfOfClosed);
			});
			this.onBehalfOfPopOver = onBehalfOfPopOver;
		}
		return this.onBehalfOfPopOver;
	}

	protected LoadingMask getOnBehalfOfMask() {
		if(onBehalfOfMask == null) {
			onBehalfOfMask = new LoadingMask("");
		}
		return onBehalfOfMask;
	}

	protected PopOver getUpgradePopOver() {
		if(upgradePopOver == null) {
			// Built once with fixed content: the upgrade message label and a logout button, so the
			// user can sign out without upgrading.
			final PopOver popOver = new PopOver();
			popOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
			popOver.setHideOnEscape(true);
			popOver.setAutoHide(true);
			popOver.setOnHidden(event -> getUpgradePopOver().hide());

			final Button logoutButton = new Button(I18NUtility.getMessage("homeview.logout.mouseover"));
			logoutButton.getStyleClass().addAll("navigation-extra-module-submenu");
			logoutButton.setOnAction(actionEvent -> listeners.forEach(NavigationViewListener::onLogout));

			final VBox pane = new VBox(availableUpgradeLabel, logoutButton);
			pane.getStyleClass().add("navigation-extra-menu");
			pane.setSpacing(FXConstants.PIXELS_5);
			pane.setPadding(new Insets(20));
			pane.setAlignment(Pos.CENTER_LEFT);
			popOver.setContentNode(pane);
			upgradePopOver = popOver;
		}

		return upgradePopOver;
	}

	protected PopOver getSubstitutionPopOver() {
		if(substitutionPopOver == null) {
			final PopOver popOver = new PopOver();
			// Arrow centered under the substitution button; it has no auto-hide, so it closes
			// through Escape, detachChild or the hover logic that notifies listeners.
			popOver.setArrowLocation(PopOver.ArrowLocation.TOP_CENTER);
			popOver.setHideOnEscape(true);
			popOver.setOnHidden(event -> listeners.forEach(NavigationViewListener::onSubstitutionClosed));
			substitutionPopOver = popOver;
		}
		return substitutionPopOver;
	}

	protected ToggleButton getTasksButton() {
		if (tasksButton == null) {
			// Drags are accepted when the context's drag payload is an instance of one of these
			// five types.
			final List<Class<?>> acceptedDragClasses = Arrays.asList(FXContact.class, FXLetter.class, FXLabResult.class, FXPatient.class, FXMessage.class);
			// The cast holds because createModuleButton returns the very button passed to it.
			tasksButton = (DropTargetToggleButton) createModuleButton(
					ModuleEnum.TASKS,
					toggleGroup,
					new DropTargetToggleButton(acceptedDragClasses, context.dragPayloadProperty()));
			tasksButton.disableProperty().bind(SyncProperties.sync(context.onlineProperty().not()));
			tasksButton.setOnDragEntered(event -> {
				// A drag is only consumed and reported to listeners while the current payload is
				// accepted; other drags pass through untouched.
				if (tasksButton.isAccepting()) {
					listeners.forEach(NavigationViewListener::onTaskBtnDragEntered);
					event.consume();
				}
			});

		}
		return tasksButton;
	}

	protected ToggleButton getExtraButton() {
		if (this.extraButton == null) {
			ToggleButton extraButton = new ToggleButton();
			extraButton.setId(ModuleEnum.EXTRA.getCssId());
			extraButton.getStyleClass().add("navigation-user-action-button");
			extraButton.setFocusTraversable(false);
			// Belongs to the user-action group, so selecting it never deselects the current
			// module.
			extraButton.setToggleGroup(userInfoToggleGroup);
			extraButton.setGraphic(FXTools.buildConfigurationGraphic());
			extraButton.setPrefWidth(FXConstants.PIXELS_40);
			extraButton.setOnAction(actionEvent -> listeners.forEach(NavigationViewListener::onClickConfiguration));
			// A mouse click fires both onAction and this handler, so the configuration request and
			// the clearing of shortcuts both happen.
			extraButton.setOnMouseClicked(mouseEvent -> keyboardShortcutHandler.clearShortcuts());
			extraButton.prefHeightProperty().bind(topContainer.heightProperty());
			extraButton.minHeightProperty().bind(topContainer.heightProperty());
			// Disabled only while the context status equals OFFLINE; other statuses leave it
			// enabled.
			extraButton.disableProperty().bind(SyncProperties.sync(context.statusProperty().isEqualTo(Status.OFFLINE)));
			this.extraButton = extraButton;
		}

		return this.extraButton;
	}

	protected ToggleButton getHelpButton() {
		if(this.helpButton == null) {
			ToggleButton helpButton = new ToggleButton();
			helpButton.setFocusTraversable(false);
			helpButton.getStyleClass().add("navigation-user-action-button");
			helpButton.setToggleGroup(userInfoToggleGroup);
			helpButton.setGraphic(FXTools.buildHelpGraphic());
			helpButton.setPrefWidth(FXConstants.PIXELS_40);
			helpButton.setOnAction(actionEvent -> listeners.forEach(NavigationViewListener::onHelp));
			helpButton.setOnMouseClicked(mouseClicked -> {
				// More than ten right-clicks in a row trigger support mode
				if (mouseClicked.getClickCount() > 10 && mouseClicked.getButton() == MouseButton.SECONDARY) {
					context.triggerSupportMode();
				}
				// Runs on every click, not only on the support-mode gesture.
				keyboardShortcutHandler.clearShortcuts();
			});
			helpButton.prefHeightProperty().bind(topContainer.heightProperty());
			helpButton.minHeightProperty().bind(topContainer.heightProperty());
			this.helpButton = helpButton;
		}

		return this.helpButton;
	}

	private HBox getUserInfoContainer() {
		// Called from a field initializer, so it may only use locals and constants, never instance
		// fields that are not yet initialized.
		HBox userInfoContainer = new HBox();
		userInfoContainer.getStyleClass().add("navigation-user-box");
		userInfoContainer.setAlignment(Pos.CENTER_RIGHT);
		userInfoContainer.setMinHeight(FXConstants.PIXELS_51);
		return userInfoContainer;
	}

	private ToggleButton createModuleButton(final ModuleEnum module, final ToggleGroup toggleGroup, final ToggleButton button) {
		return createModuleButton(module, toggleGroup, button, "navigation-module-button", null, null);
	}

	private ToggleButton createModuleButton(
			final ModuleEnum module,
			final ToggleGroup toggleGroup,
			final ToggleButton button,
			final String styleClass,
			final Node extraGraphic,
			final ContentDisplay extraGraphicPosition
	) {
		// Shared by every module button: it joins the group, sets CSS id and style class, sets
		// icon or text, and binds the size to topContainer's minimum height.
		button.setToggleGroup(toggleGroup);
		button.setId(module.getCssId());
		button.setFocusTraversable(false);
		button.setMnemonicParsing(false); // We do not allow underscores to interpret the following character
		button.getStyleClass().addAll(styleClass);
		// A module with a non-empty icon path gets only that icon; the text and the extra graphic
		// and its position are used only when there is no icon.
		if(module.getIconPath() != null && !module.getIconPath().isEmpty()) {
			button.setGraphic(FXTools.getLabel(module.getIconPath()));
		} else {
			button.setText(I18NUtility.getMessage(module.getModuleName()));
			if (extraGraphic != null) {
				button.setGraphic(extraGraphic);
				extraGraphic.managedProperty().bind(extraGraphic.visibleProperty());
			}
			if (extraGraphicPosition != null) {
				button.setContentDisplay(extraGraphicPosition);
			}
		}

		// Height and minimum width both follow the bar's minimum height, so buttons are at least
		// square.
		button.prefHeightProperty().bind(topContainer.minHeightProperty());
		button.minWidthProperty().bind(topContainer.minHeightProperty());

		// A click on an already selected ToggleButton deselects it before onAction runs, so this
		// handler selects it again to keep a module chosen. Both branches notify, so clicking the
		// current module announces it again.
		button.setOnAction(actionEvent -> {
			if(!button.isSelected()) {
				button.setSelected(true);
				listeners.forEach(l -> l.onModuleSelected(module));
			} else {
				listeners.forEach(l -> l.onModuleSelected(module));
			}
		});

		return button;
	}

	private Tooltip getAccessRightsTooltip() {
		if (accessRightsTooltip == null) {
			accessRightsTooltip = new Tooltip();

			// Recomputed whenever the on-behalf-of configuration changes. An empty list gives the
			// no-services message; otherwise a header follows, with one line per access type
			// indented by a tab. Two types A and B give "header\n\tA\n\tB".
			accessRightsTooltip.textProperty().bind(new StringBinding() {

				{
					bind(SyncProperties.sync(context.getContext().onBehalfOfConfigurationProperty()));
				}

				@Override
				protected String computeValue() {
					final List<MandateAccessType> mandateAccessTypes = context.getOnBehalfOfConfiguration().mandateAccessTypes();

					if (mandateAccessTypes.isEmpty()) {
						return I18NUtility.getMessageForLanguage("usermanagement.certificates.mandate.noservices", context.getUserLanguage());
					} else {
						final StringBuilder builder = new StringBuilder();
						builder.append(I18NUtility.getMessageForLanguage("usermanagement.certificates.table.services", context.getUserLanguage()));
						mandateAccessTypes.stream()
								.map(accessType -> I18NUtility.getMessage(accessType))
								.forEach(type -> builder.append("\n\t").append(type));

						return builder.toString();
					}
				}
			});
		}

		return accessRightsTooltip;
	}

	private ToggleButton getOnBehalfOfButton() {
		if(onBehalfOfButton == null) {
			onBehalfOfButton = new ToggleButton();
			onBehalfOfButton.getStyleClass().add("navigation-user-action-button");
			onBehalfOfButton.setMinWidth(FXConstants.PIXELS_65);
			onBehalfOfButton.setToggleGroup(userInfoToggleGroup);
			onBehalfOfButton.setOnAction(actionEvent -> {
				listeners.forEach(NavigationViewListener::onClickOnBehalfOf);
			});
			onBehalfOfButton.prefHeightProperty().bind(topContainer.heightProperty());
			onBehalfOfButton.minHeightProperty().bind(topContainer.heightProperty());
			// Keeps the label on the on-behalf-of triagram; a null new value keeps the previous
			// text. Each change also recomputes whether the mandate info label shows.
			context.onBehalfofProperty().addListener((observable, oldValue, newValue) -> {
				if(newValue != null) {
					onBehalfOfButton.setText(newValue.getTriagram());
				}

				getMandateAccessTooltip().setVisible(showAccessRightToolTip());
			});
			if(context.getOnBehalfof() != null) {
				onBehalfOfButton.setText(context.getOnBehalfof().getTriagram());
			}

			// Outside GP training, the graphic follows the actor id both now and on every later
			// change.
			if(!context.isGPInTraining()) {
				context.actorIdProperty().addListener((observable, oldValue, newValue) -> {
					setEHealthGraphic(newValue);
				});
				setEHealthGraphic(context.getActorId());
			}
		}
		return onBehalfOfButton;
	}

	private void setEHealthGraphic(final String newValue) {
		// Shows eHealthImage only for a non-blank actor id; null, empty or whitespace removes the
		// graphic. It uses the onBehalfOfButton field, which is assigned before any call.
		if(StringUtils.isNotBlank(newValue)) {
			onBehalfOfButton.setGraphic(eHealthImage);
		} else {
			onBehalfOfButton.setGraphic(null);
		}
	}

	private FXStatusButton buildStatusButton() {
		FXStatusButton status = new FXStatusButton(context.getContext(), memoryLeakDetector, scheduledExecutorService);
		status.prefHeightProperty().bind(topContainer.heightProperty());
		status.minHeightProperty().bind(topContainer.heightProperty());
		status.setFocusTraversable(false);
		// Any click on the status button, whatever the mouse button, is reported to the listeners.
		status.setOnMouseClicked(mouseEvent -> listeners.forEach(NavigationViewListener::onClickStatus));
		return status;
	}

	private NotificationCircle getUnreadMessagesNotification() {
		if (unreadMessagesNotification == null) {
			NotificationCircle notificationCircle = new NotificationCircle();
			// Capped at 20 by 20 pixels, so the badge stays small in the top-right corner of its
			// StackPane instead of stretching.
			notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
			notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
			unreadMessagesNotification = notificationCircle;
		}
		return unreadMessagesNotification;
	}

	private NotificationCircle getAlertNotification() {
		if(alertMessagesNotification == null) {
			final NotificationCircle notificationCircle = new NotificationCircle();
			notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
			notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
			alertMessagesNotification = notificationCircle;
		}
		return alertMessagesNotification;
	}

	private NotificationCircle getUnhandledTasksNotification() {
		if (unhandledTasksNotification == null) {
			NotificationCircle notificationCircle = new NotificationCircle();
			notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
			notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
			unhandledTasksNotification = notificationCircle;
		}
		return unhandledTasksNotification;
	}

	private NotificationCircle getUnhandledPrescriptionProposalNotification() {
		if (unhandledPrescriptionProposalNotification == null) {
			final NotificationCircle notificationCircle = new NotificationCircle();
			notificationCircle.setMaxHeight(FXConstants.PIXELS_20);
			notificationCircle.setMaxWidth(FXConstants.PIXELS_20);
			unhandledPrescriptionProposalNotification = notificationCircle;
		}
		return unhandledPrescriptionProposalNotification;
	}

	private Button getSignOutBtn() {
		if (signOutBtn == null) {
			final Button button = new Button();
			button.setFocusTraversable(false);
			button.getStyleClass().add("navigation-user-action-button");
			button.setTooltip(new Tooltip(I18NUtility.getMessage("homeview.logout.mouseover")));
			button.setGraphic(FXTools.buildLogoutGraphic());
			button.setOnAction(actionEvent -> {
				// While an upgrade is pending, a click opens the pop-over that offers upgrade or
				// logout instead of logging out directly.
				if (context.getAvailableUpgradeVersion() != null) {
					getUpgradePopOver().show(getSignOutBtn());
				} else {
					listeners.forEach(NavigationViewListener::onLogout);
				}
			});
			signOutBtn = button;
		}
		return signOutBtn;
	}

	private ToastDialog getToastDialog() {
		if (toastDialog == null) {
			// Created and opened on the first setToasts or showToastMessage. This view is
			// registered as its listener, so toast actions come back through onToastAction.
			FxToastDialog dialog = new FxToastDialog(root, context);
			dialog.addListener(this);
			dialog.open();
			toastDialog = dialog;
		}
		return toastDialog;
	}

	private Button getPhysioWebButton() {
		if (physioWebButton == null) {
			final Button button = new Button(I18NUtility.getMessage("physio.menu.link.web"));
			button.getStyleClass().addAll("physio-web-button");
			button.setPrefHeight(FXConstants.PIXELS_32);
			// Added to the strip only for physio tenants; a click is reported to every listener.
			button.setOnMouseClicked(mouseEvent -> listeners.forEach(l -> l.onPhysioWebClicked()));
			physioWebButton = button;
		}
		return physioWebButton;
	}

	/**
	 * Inner class so it can reach nothing beyond its own state; acceptance is recomputed from the
	 * shared drag payload property and reflected as a style class.
	 */
	private class DropTargetToggleButton extends ToggleButton {

		final List<Class<?>> acceptedDragClasses;
		final BooleanProperty acceptDragProperty = new SimpleBooleanProperty();

		public DropTargetToggleButton(final List<Class<?>> acceptedDragClasses, final ObjectProperty<?> objectProperty) {
			this.acceptedDragClasses = acceptedDragClasses;
			// Invalidated whenever the payload property changes and recomputed on the next read.
			acceptDragProperty.bind(new BooleanBinding() {
				{
					bind(objectProperty);
				}

				@Override
				protected boolean computeValue() {
					return accepts(objectProperty.getValue());
				}
			});
			// Reading isAccepting validates the binding, so the next payload change fires again.
			// Moving between two accepted payloads adds the class twice; removeAll clears every
			// copy once the payload stops being accepted.
			acceptDragProperty.addListener((InvalidationListener) i -> {
				if (isAccepting()) {
					getStyleClass().add("valid_dragtarget");
				} else {
					getStyleClass().removeAll("valid_dragtarget");
				}
			});
		}

		public boolean isAccepting() {
			return acceptDragProperty.getValue();
		}

		private boolean accepts(final Object dragObject) {
			// A null payload is never accepted; instances of subclasses of the listed types count
			// as accepted.
			return dragObject != null && acceptedDragClasses.stream().anyMatch(clazz -> clazz.isInstance(dragObject));
		}
	}
}
