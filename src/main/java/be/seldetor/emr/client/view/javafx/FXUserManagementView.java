/*
 * Builds the user-management screen: a header row with a title and a strip of toggle tabs, and a
 * center area that holds whichever sub-view is currently attached. Each tab is a lazily created
 * ToggleButton in one shared ToggleGroup; clicking it notifies every registered
 * UserManagementViewListener, and the listener code decides which sub-view to show. When a
 * sub-view arrives through attachChild, the tab for its ViewLocation is selected and the sub-view
 * becomes the center node. attach() must run before any child is attached, because it builds the
 * header (init) and registers this view for the sub-locations. Which tabs appear depends on
 * AccessManager checks and on flags read from LocalContext.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.UserManagementView;
import be.seldetor.emr.client.view.UserManagementViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.UserType;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public class FXUserManagementView extends BorderPane implements UserManagementView {
	protected final ViewManager viewManager;
	protected final LocalContext context;
	/**
	 * Shared by every tab button, so selecting one tab deselects the previous one.
	 */
	protected final ToggleGroup group = new ToggleGroup();
	/**
	 * A LinkedHashSet ignores a listener added twice and notifies listeners in the order they were
	 * added.
	 */
	protected final Collection<UserManagementViewListener> listeners = new LinkedHashSet<>();

	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	private final AccessManager accessManager;

	/**
	 * Each button field stays null until its getter builds it; from then on the getter returns the
	 * same instance, so shortcuts and access attributes are registered only once.
	 */
	private ToggleButton overviewButton;
	private ToggleButton myUserButton;
	private ToggleButton newButton;
	private ToggleButton editButton;
	private ToggleButton examinationButton;
	private ToggleButton substitutionButton;
	private ToggleButton licensesButton;
	private ToggleButton certificateButton;

	@Inject
	public FXUserManagementView(final ViewManager viewManager, final LocalContext context, final FXKeyboardShortcutHandler keyboardShortcutHandler, final AccessManager accessManager) {
		this.viewManager = viewManager;
		this.context = context;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		this.accessManager = accessManager;
		this.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Precondition: the sub-view must be a JavaFX Node because it is placed directly as the
		// center content.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		final ToggleButton buttonToSelect;
		// Only users who can read the user-management module get a tab chosen from the location;
		// everyone else lands on the certificate tab.
		if (hasAccessToModule(ModuleDomainEnum.ADMINISTRATOR_USER_MGT, CRUDType.READ)) {
			buttonToSelect = switch (location) {
				case USER_OVERVIEW -> {
					yield getOverviewButton();
				}

				case MY_USER_WIZARD -> {
					yield getMyUserButton();
				}

				case CREATE_USER_WIZARD -> {
					yield getNewButton();
				}

				case EDIT_USER_WIZARD -> {
					// The edit tab stays hidden until an edit wizard is attached, and hideEditTab
					// or the first init hides it again.
					getEditButton().setVisible(true);
					yield getEditButton();
				}

				case USER_MANAGEMENT_EXAMINATION -> {
					yield getExaminationButton();
				}

				case LICENCES -> {
					yield getLicencesButton();
				}

				case SUBSTITUTION -> {
					yield getSubstitutionButton();
				}

				case CERTIFICATE -> {
					yield getCertificateButton();
				}

				// A location outside these cases fails fast instead of leaving the previously
				// selected tab highlighted.
				default -> throw new IllegalArgumentException("location " + location + " is not supported");
			};
		} else {
			// For example when an assistant has no access to the user management module he will see the signature screen
			buttonToSelect = getCertificateButton();
		}

		// Selecting through the group fires no ActionEvent, so highlighting the tab here does not
		// notify listeners a second time.
		selectButton(buttonToSelect);
		this.setCenter((Node)subView);
	}

	@Override
	public void detachChild(final Object subView) {
		// The center is cleared whatever subView is passed, so a stale detach also removes the
		// sub-view currently shown.
		this.setCenter(null);
	}

	@Override
	public void attach() {
		// The header must exist before the view manager attaches children, because attachChild
		// selects buttons that live in that header.
		init();

		viewManager.attach(this, ViewLocation.USER_MANAGEMENT);
		// These locations match the cases handled in attachChild, so any sub-view routed to them
		// gets a tab to select.
		viewManager.registerLocations(this, ViewLocation.USER_OVERVIEW, ViewLocation.CREATE_USER_WIZARD, ViewLocation.EDIT_USER_WIZARD, ViewLocation.USER_MANAGEMENT_EXAMINATION, ViewLocation.MY_USER_WIZARD, ViewLocation.LICENCES, ViewLocation.SUBSTITUTION, ViewLocation.CERTIFICATE);
		context.setActiveScreen("help.usermanagement.link");
	}

	@Override
	public void detach() {
		viewManager.unregisterLocations(this);
		// Locations are unregistered before this view is detached, so no child is routed to it
		// once it has left USER_MANAGEMENT.
		viewManager.detach(this, ViewLocation.USER_MANAGEMENT);
	}

	@Override
	public void done() {

	}

	@Override
	public void addListener(final UserManagementViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final UserManagementViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void hideEditTab() {
		// The edit button's managed flag follows its visibility, so hiding it also removes its
		// space from the tab strip.
		getEditButton().setVisible(false);
	}

	protected void init() {
		// Repeated attach calls reuse the existing header, so buttons and shortcuts are not built
		// twice.
		if (getTop() == null) {
			setTop(buildUserManagementView());

			getEditButton().setVisible(false);
		}
	}

	protected ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			// A ToggleButton in a group deselects itself when clicked while already selected. The
			// handler reselects it so one tab always stays highlighted, and it notifies listeners
			// only when the click actually selected the tab. For example, clicking the active
			// Overview tab only restores the selection, while clicking it from another tab fires
			// onUserManagementOverviewSelected.
			final ToggleButton button = buildToggleButton("usermanagement.overview", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementOverviewSelected);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_OVERVIEW.toString());
			overviewButton = button;
		}

		return overviewButton;
	}

	protected ToggleButton getMyUserButton() {
		if (myUserButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.myuser", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementMyUserSelected);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_MY_USER.toString());
			myUserButton = button;
		}

		return myUserButton;
	}

	protected ToggleButton getNewButton() {
		if (newButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.new", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementNewSelected);
				}
			});
			// The view manager receives the CREATE requirement with the HIDE action, which governs
			// this button's visibility independently of the header's own access checks.
			viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.CREATE).build(), ViewAccessAction.HIDE);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_NEW.toString());
			// Binding managed to visible makes a hidden button take no room in the HBox.
			button.managedProperty().bind(button.visibleProperty());
			newButton = button;
		}

		return newButton;
	}

	protected ToggleButton getEditButton() {
		if (editButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.edit", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementEditSelected);
				}
			});
			viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_USER_MGT).crudTypes(CRUDType.UPDATE).build(), ViewAccessAction.HIDE);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_EDIT.toString());
			button.managedProperty().bind(button.visibleProperty());
			editButton = button;
		}

		return editButton;
	}

	protected ToggleButton getExaminationButton() {
		if (examinationButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.examination", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementExaminationSelected);
				}
			});
			viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.ADMINISTRATOR_EXAMINATION).build(), ViewAccessAction.HIDE);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_EXAMINATION.toString());
			button.managedProperty().bind(button.visibleProperty());
			examinationButton = button;
		}

		return examinationButton;
	}

	protected ToggleButton getLicencesButton() {
		if (licensesButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.licenses", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementLicensesSelected);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_LICENSES.toString());
			licensesButton = button;
		}

		return licensesButton;
	}

	protected ToggleButton getSubstitutionButton() {
		if (substitutionButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.substitution", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementSubstitutionSelected);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_SUBSTITUTION.toString());
			button.managedProperty().bind(button.visibleProperty());
			substitutionButton = button;
		}

		return substitutionButton;
	}

	protected ToggleButton getCertificateButton() {
		if (certificateButton == null) {
			final ToggleButton button = buildToggleButton("usermanagement.certificates", event -> {
				final ToggleButton button2 = (ToggleButton)event.getSource();
				if (!button2.isSelected()) {
					button2.setSelected(true);
				} else {
					listeners.forEach(UserManagementViewListener::onUserManagementCertificateSelected);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_EXTRA_MENU_USER_MANAGEMENT_CERTIFICATE.toString());
			button.managedProperty().bind(button.visibleProperty());
			certificateButton = button;
		}

		return certificateButton;
	}

	private Node buildUserManagementView() {
		final Label userManagementLabel = new Label(I18NUtility.getMessage("modules.extra.usermanagement"));
		userManagementLabel.getStyleClass().add("module-title");

		// Both buttons are built even if they are left out of the header, because attachChild may
		// still select them.
		final ToggleButton overviewButton = getOverviewButton();
		final ToggleButton certificateButton = getCertificateButton();

		// Only the buttons the user has access to are added to the header
		final List<ToggleButton> availableToggles = new ArrayList<>();
		// The order of these checks sets the tab order, and the first tab added is the one
		// selected at start-up.
		if (hasDefaultAccess()) {
			availableToggles.add(overviewButton);
		}
		if (hasAccessToMyUser()) {
			availableToggles.add(getMyUserButton());
		}
		if (hasDefaultAccess()) {
			availableToggles.add(getNewButton());
			availableToggles.add(getEditButton());
			availableToggles.add(getExaminationButton());
			availableToggles.add(getLicencesButton());
		}
		if (hasAccessToSubstitution()) {
			availableToggles.add(getSubstitutionButton());
		}
		if (hasAccessToCertificates()) {
			availableToggles.add(certificateButton);
		}

		final HBox toggleGroupBox = new HBox(FXConstants.PIXELS_10);
		// If the user has no access at all, the list is empty and no tab is selected.
		toggleGroupBox.getChildren().addAll(availableToggles);
		// select the first available button
		availableToggles.stream()
			.findFirst()
			.ifPresent(node -> group.selectToggle(node));

		final HBox hbox = new HBox(FXConstants.PIXELS_100);
		hbox.getChildren().addAll(userManagementLabel, toggleGroupBox);
		hbox.getStyleClass().addAll("padding-0");

		return hbox;
	}

	private boolean hasDefaultAccess() {
		return hasAccessToModule(ModuleDomainEnum.ADMINISTRATOR_USER_MGT, CRUDType.READ);
	}

	private boolean hasAccessToMyUser() {
		// The My-user tab needs both user-management read access and a logged-in user of type
		// USER.
		return hasDefaultAccess() && context.getUser().getType() == UserType.USER;
	}

	/**
	 * Substitution is not allowed for physiotherapy tenants
	 */
	private boolean hasAccessToSubstitution() {
		return hasDefaultAccess() && !context.isPhysioTenant();
	}

	/**
	 * Signature screen can be reached
	 * - if the user can read the configuration or the user configuration
	 * AND
	 * - he is not an assistant (the assistant cannot sign)
	 * or
	 * - he is an admin and the structure is a medical house
	 */
	private boolean hasAccessToCertificates() {
		// The role part passes for anyone who is neither kind of assistant, or for an admin in a
		// medical house; read access to either configuration module must also hold. For example, a
		// medical assistant who is not a medical-house admin never sees the tab, whatever their
		// configuration rights.
		return ((!context.isMedicalAssistant() && !context.isAdministrativeAssistant()) || (context.isMedicalHouse() && context.isAdmin()))
			&& (hasAccessToModule(ModuleDomainEnum.CONFIGURATION, CRUDType.READ)	|| hasAccessToModule(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION, CRUDType.READ));
	}

	private ToggleButton buildToggleButton(final String key, final EventHandler<ActionEvent> event) {
		final ToggleButton button = new ToggleButton();
		button.setText(I18NUtility.getMessage(key));
		button.getStyleClass().add("toggle-button-with-bg");
		button.setToggleGroup(group);
		// The 7-pixel downward shift and 20-pixel height cap keep the tabs level with the module
		// title.
		button.setTranslateY(FXConstants.PIXELS_7);
		button.setMaxHeight(FXConstants.PIXELS_20);
		// The action handler runs only on a user click or fire(), not on a programmatic
		// selectToggle.
		button.setOnAction(event);
		return button;
	}

	private void selectButton(final ToggleButton button) {
		// Re-selecting the toggle that is already selected is skipped.
		if (group.getSelectedToggle() != button) {
			group.selectToggle(button);
		}
	}

	private boolean hasAccessToModule(final ModuleDomainEnum moduleDomain, final CRUDType... crudTypes) {
		// Passing several CRUD types builds one attribute set; how they are combined is decided by
		// AccessManager.
		return accessManager.hasAccess(new AccessAttributesBuilder().moduleDomain(moduleDomain).crudTypes(crudTypes).build());
	}
}
