/*
 * Builds the JavaFX login screen and passes user actions on to registered LoginViewListeners. The
 * constructor builds a top bar (status button, separator, help button) and a centred card holding
 * the practice field, the eID pane, an MFA activation warning and two credential panes, of which
 * setMFAShown shows only one. Every login button first checks the practice form through
 * validate(), then shows its pane's progress indicator and notifies the listeners; done()
 * re-enables input and hides the indicators, while disable() locks input. Detail panes, help
 * button, popover and labels are created lazily by their getters, so each exists once and its
 * handlers are wired once.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.Status;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.eid.FXBeIDCardUI;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.utils.MemoryLeakDetector;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.LoginView;
import be.seldetor.emr.client.view.LoginViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXLoginMFAData;
import be.seldetor.emr.dto.javafx.FXLoginPracticeData;
import be.seldetor.emr.dto.javafx.FXLoginUsernamePasswordData;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FormFieldContainer;
import be.seldetor.javafx.controls.PopOver;
import be.seldetor.javafx.controls.ShortCutContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.UnaryOperator;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Line;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXLoginView extends BorderPane implements LoginView, NodeID {
	private static final Logger LOG = Logger.getLogger(FXLoginView.class.getName());

	protected final ViewManager viewManager;

	protected final Context context;

	protected final FXKeyboardShortcutHandler keyboardShortcutHandler;

	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
	 * same listener.
	 */
	protected final Collection<LoginViewListener> listeners = new LinkedHashSet<>();

	protected final Dialogs dialogs;

	protected final Stage root;

	/**
	 * The practice field is shared by every login method and is checked by formValidator before
	 * any login event is sent.
	 */
	private final TextField practiceField = new TextField();

	private final FXStatusButton statusButton;

	private final StackPane helpButtonWrapper = new StackPane();

	private final HBox navigationBar;

	/**
	 * Gets its model and the practice field only in setPracticeData; validate() toggles its
	 * auto-validating mode based on each result.
	 */
	private final FormValidator<FXLoginPracticeData> formValidator = new FormValidator<>();

	private final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();

	private FXLoginEIDDetailsPane eidDetailsPane;

	private FXLoginUsernamePasswordDetailsPane usernamePasswordDetailsPane;

	private FXLoginMFADetailsPane mfaDetailsPane;

	private Label mfaActivationWarning;

	private Label lastLoginSessionLabel;

	private Button helpButton;

	private PopOver helpPopOver;

	/**
	 * Kept so setPracticeData can unbind the field and remove the type listener from the previous
	 * model before binding a new one.
	 */
	private FXLoginPracticeData practiceData;

	/**
	 * Sits behind the login card; practiceTypeListener swaps its style class whenever the practice
	 * type changes.
	 */
	private Pane background;

	@Inject
	public FXLoginView(
			final Context context,
			final ViewManager viewManager,
			final FXKeyboardShortcutHandler keyboardShortcutHandler,
			final MemoryLeakDetector memoryLeakDetector,
			final Dialogs dialogs,
			final @Root Stage root,
			final ScheduledExecutorService scheduledExecutorService) {
		this.context = context;
		this.viewManager = viewManager;
		this.dialogs = dialogs;
		this.root = root;

		statusButton = new FXStatusButton(context, memoryLeakDetector, scheduledExecutorService);

		this.practiceField.setPromptText(I18NUtility.getMessage("Practice.emptyfill"));
		this.practiceField.setId("login_practice");
		// Every edit of the practice text passes through FXTextFormattingFilters.filterPractice
		// before it is applied.
		this.practiceField.setTextFormatter(new TextFormatter((UnaryOperator<TextFormatter.Change>) FXTextFormattingFilters::filterPractice));

		StackPane separator = new StackPane();
		separator.setPrefWidth(FXTools.scaleEmsToScreen(0.083));
		separator.getStyleClass().add("separator");

		// helpButtonWrapper is still empty here; buildTopBar fills it later.
		this.navigationBar = new HBox(statusButton, separator, helpButtonWrapper);
		navigationBar.setAlignment(Pos.CENTER_RIGHT);
		navigationBar.setMinHeight(FXConstants.PIXELS_51);
		navigationBar.setMaxHeight(FXConstants.PIXELS_51);

		this.keyboardShortcutHandler = keyboardShortcutHandler;

		this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		// Must run after navigationBar and keyboardShortcutHandler are assigned, because
		// buildTopBar uses both; buildLoginView creates the detail panes through their getters.
		setTop(buildTopBar());
		setCenter(buildLoginView());
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// HELP_MENU shows the sub-view in the help popover, anchored to the help button; any other
		// location replaces the whole centre, including the login card.
		switch (location) {
		case HELP_MENU:
			if (!(subView instanceof Node)) {
				throw new IllegalArgumentException("subView must be an instance of " + javafx.stage.Popup.class.getName());
			}
			getHelpPopOver().setContentNode((Node) subView);
			getHelpPopOver().show(getHelpButton());
			break;
		default:
			if (!(subView instanceof Node)) {
				throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
			}
			setCenter((Node) subView);
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Only the node currently shown in the help popover can be detached; the check is by
		// identity, and any other node, including one attached to the centre, throws.
		if (getHelpPopOver().getContentNode() == subView) {
			getHelpPopOver().hide();
			// Clearing the content stops a later detach of the same node from matching a stale
			// reference.
			getHelpPopOver().setContentNode(null);
			return;
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		viewManager.attach(this, ViewLocation.LOGIN);
		// HELP_MENU is registered after the view is attached, so help views requested from now on
		// are routed to attachChild.
		viewManager.registerLocations(this, ViewLocation.HELP_MENU);
		context.setActiveScreen("help.login.link");
		// Deferred so focus is requested after the current event has finished and the view is in
		// place.
		Platform.runLater(() -> getEidDetailsPane().getPinField().requestFocus());
	}

	@Override
	public void detach() {
		// Clears a typed PIN so it does not remain in the field after leaving the screen.
		getEidDetailsPane().getPinField().clear();
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.LOGIN);
		done();
	}

	@Override
	public void addListener(final LoginViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final LoginViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void setStatusPageWarningState(final boolean statusPageWarningState) {
		applyStyleClassIfStatusPageWarning("navigation-help-button-status-warning", getHelpButton(), statusPageWarningState);
	}

	@Override
	public void done() {
		// Undoes disable() and hides the progress indicators shown by the login buttons. It
		// re-enables the practice field unconditionally, overriding an earlier
		// setUsernameEnabled(false) or setEmailEnabled(false).
		this.practiceField.setDisable(false);

		getUsernamePasswordDetailsPane().disableInputFields(false);
		getUsernamePasswordDetailsPane().getProgressIndicator().setVisible(false);

		getMfaDetailsPane().disableInputFields(false);
		getMfaDetailsPane().getProgressIndicator().setVisible(false);

		getEidDetailsPane().disableInputFields(false);
		getEidDetailsPane().getProgressIndicator().setVisible(false);
	}

	@Override
	public void disable() {
		// Leaves the progress indicators as they are; only done() hides them.
		this.practiceField.setDisable(true);

		getUsernamePasswordDetailsPane().disableInputFields(true);
		getMfaDetailsPane().disableInputFields(true);
		getEidDetailsPane().disableInputFields(true);
	}

	@Override
	public void setUsernameEnabled(final boolean enabled) {
		// Editable and disabled follow the same flag; setEmailEnabled drives the practice field
		// the same way, so whichever is called last decides its state.
		this.practiceField.setEditable(enabled);
		this.practiceField.setDisable(!enabled);

		getUsernamePasswordDetailsPane().setUsernameFieldEnabled(enabled);
	}

	@Override
	public void setEmailEnabled(final boolean enabled) {
		this.practiceField.setEditable(enabled);
		this.practiceField.setDisable(!enabled);

		getMfaDetailsPane().setEmailFieldEnabled(enabled);
	}

	@Override
	public void setStatus(final Status status) {
		this.statusButton.setStatus(status);
	}

	@Override
	public void setLastLoginSession(final String info) {
		getLastLoginSessionLabel().setText(info);
	}

	@Override
	public void setBeIDCardUI(final EIDCardReference beIDCard) {
		// A new card UI is built on every call, tied to the dialogs service and the root stage.
		final FXBeIDCardUI beIDCardUI = new FXBeIDCardUI(dialogs, root);

		String pinCode = getEidDetailsPane().getPinField().getText();

		// A PIN already typed in the eID pane is passed on so the card UI can start with it; an
		// empty or whitespace-only PIN is skipped.
		if (StringUtils.isNotBlank(pinCode)) {
			LOG.info("Setting initial eID PIN from login view to BeIDCard UI");
			beIDCardUI.setInitialPin(pinCode.toCharArray());
		}

		beIDCard.setUI(beIDCardUI);
	}

	@Override
	public void setLoginMFAData(final FXLoginMFAData loginMFAData) {
		getMfaDetailsPane().setModel(loginMFAData);
	}

	@Override
	public void setLoginUsernamePasswordData(final FXLoginUsernamePasswordData loginUsernamePasswordData) {
		getUsernamePasswordDetailsPane().setModel(loginUsernamePasswordData);
	}

	@Override
	public void setMFAShown(final boolean shown) {
		// The two credential panes are mutually exclusive; turning managed off also removes the
		// hidden pane from layout, so no empty space is left in the card.
		getMfaDetailsPane().setVisible(shown);
		getMfaDetailsPane().setManaged(shown);

		getUsernamePasswordDetailsPane().setVisible(!shown);
		getUsernamePasswordDetailsPane().setManaged(!shown);
	}

	@Override
	public void setMFAActivationWarningVisible(final boolean visible) {
		// Only visibility changes; the label starts hidden when it is created.
		getMFAActivationWarning().setVisible(visible);
	}

	@Override
	public void setPracticeData(final FXLoginPracticeData practiceData) {
		// Detaches the previous model first: unbinds the text, removes the type listener, clears
		// validator state and stops auto-validation, so old errors are not shown against the new
		// model.
		if (this.practiceData != null) {
			this.practiceField.textProperty().unbindBidirectional(SyncProperties.sync(this.practiceData.practiceProperty()));
			this.practiceData.practiceTypeProperty().removeListener(practiceTypeListener);
			this.formValidator.clear();
			this.formValidator.setAutoValidating(false);
		}

		this.practiceData = practiceData;

		// Passing null leaves the view without a model after the old one has been detached.
		if (practiceData != null) {
			this.practiceField.textProperty().bindBidirectional(SyncProperties.sync(practiceData.practiceProperty()));
			practiceData.practiceTypeProperty().addListener(practiceTypeListener);
			// The bundle supplies the localised validation messages, which are shown as tooltips.
			this.formValidator.setResourceBundle(I18NUtility.getResourceBundle());
			this.formValidator.setModel(practiceData);
			this.formValidator.registerFormField("practice", this.formFieldContainerHelper.get(practiceField));
		}
	}

	public FXLoginUsernamePasswordDetailsPane getUsernamePasswordDetailsPane() {
		// Lazy creation keeps a single instance, so the constructor, attach/detach and the
		// listener methods all work on the same pane, and its handlers are installed only once.
		if (this.usernamePasswordDetailsPane == null) {
			final FXLoginUsernamePasswordDetailsPane usernamePasswordDetailsPane = new FXLoginUsernamePasswordDetailsPane();

			usernamePasswordDetailsPane.getLoginButton().setOnAction(action -> {
				// The && short-circuits, so the pane's own checks run only when the practice form
				// is valid; the progress indicator stays visible until done() is called.
				if (validate() && usernamePasswordDetailsPane.validate()) {
					usernamePasswordDetailsPane.getProgressIndicator().setVisible(true);
					listeners.forEach(LoginViewListener::onLogin);
				}
			});

			usernamePasswordDetailsPane.getSwitchToMFA().setOnAction(action -> {
				listeners.forEach(LoginViewListener::onSwitchToMFAFallback);
				// Focus is requested on a later pulse, after the listeners have handled the
				// switch.
				Platform.runLater(() -> getMfaDetailsPane().setInitialFocus());
			});

			this.usernamePasswordDetailsPane = usernamePasswordDetailsPane;
		}
		return this.usernamePasswordDetailsPane;
	}

	public FXLoginMFADetailsPane getMfaDetailsPane() {

		if (this.mfaDetailsPane == null) {
			final FXLoginMFADetailsPane mfaDetailsPane = new FXLoginMFADetailsPane();

			mfaDetailsPane.getLoginButton().setOnAction(action -> {
				// Same order as the username/password login: practice form first, then the MFA
				// fields, then the indicator and the event.
				if (validate() && mfaDetailsPane.validate()) {
					mfaDetailsPane.getProgressIndicator().setVisible(true);
					listeners.forEach(LoginViewListener::onMFAFallbackLogin);
				}
			});

			// The forgotten-PIN action notifies listeners without any validation.
			mfaDetailsPane.getForgottenPin().setOnAction(action -> listeners.forEach(LoginViewListener::onForgottenPIN));

			mfaDetailsPane.getSwitchToUsernamePassword().setOnAction(action -> {
				listeners.forEach(LoginViewListener::onSwitchToUsernamePassword);
				Platform.runLater(() -> getUsernamePasswordDetailsPane().setInitialFocus());
			});

			this.mfaDetailsPane = mfaDetailsPane;
		}

		return this.mfaDetailsPane;
	}

	public FXLoginEIDDetailsPane getEidDetailsPane() {
		if (this.eidDetailsPane == null) {
			final FXLoginEIDDetailsPane eidDetailsPane = new FXLoginEIDDetailsPane();

			eidDetailsPane.getLoginButton().setOnAction(action -> {
				// Only the practice form is checked here; the PIN is read later by setBeIDCardUI.
				if (validate()) {
					eidDetailsPane.getProgressIndicator().setVisible(true);
					listeners.forEach(LoginViewListener::onEIDLogin);
				}
			});

			this.eidDetailsPane = eidDetailsPane;
		}

		return this.eidDetailsPane;
	}

	public Label getMFAActivationWarning() {
		if (this.mfaActivationWarning == null) {
			// Created hidden; setMFAActivationWarningVisible controls when it appears.
			final Label label = new Label(I18NUtility.getMessage("login.mfa.message"));
			label.getStyleClass().add("bold-text");
			label.setVisible(false);
			this.mfaActivationWarning = label;
		}
		return this.mfaActivationWarning;
	}

	protected Node buildLoginView() {

		// Build practice field
		final FormFieldContainer practiceContainer = this.formFieldContainerHelper.get(practiceField);
		practiceContainer.getStyleClass().add("max-width-12p5");

		// Build logo pane
		StackPane logoPane = new StackPane();
		ImageView imageView = new ImageView(FXTools.getResource("/images/logo.png"));
		Image image = imageView.getImage();
		// The fit size is set to the image's own width and height, so the logo is shown at its
		// natural size.
		imageView.setFitHeight(image.getHeight());
		imageView.setFitWidth(image.getWidth());
		logoPane.getChildren().add(imageView);
		logoPane.setAlignment(Pos.CENTER);

		// Build big panes
		Pane pane = new Pane();
		Pane pane2 = new Pane();
		// Both spacer panes grow equally and split the free vertical space, which centres the logo
		// and card vertically and pushes the last-login label to the bottom.
		VBox.setVgrow(pane, Priority.ALWAYS);
		VBox.setVgrow(pane2, Priority.ALWAYS);

		// Build wrapper pane which is used to align all other content
		VBox vBox = new VBox();
		vBox.setAlignment(Pos.CENTER);
		vBox.setSpacing(FXConstants.PIXELS_10);
		vBox.getStyleClass().add("max-width-41p6");

		VBox vBoxContent = new VBox();
		vBoxContent.setAlignment(Pos.CENTER);
		vBoxContent.setSpacing(FXConstants.PIXELS_20);
		vBoxContent.getStyleClass().addAll("max-width-41p6", "ui-card");

		// Build login view
		vBoxContent.getChildren().setAll(
				practiceContainer,
				buildSeparatorLine(),
				getEidDetailsPane(),
				new ClipContainer(getMFAActivationWarning()),
				buildSeparatorLine(),
				getUsernamePasswordDetailsPane(),
				getMfaDetailsPane());

		// Add to wrapper
		vBox.getChildren().addAll(pane, logoPane, vBoxContent, pane2, getLastLoginSessionLabel());

		// Add to background
		StackPane backgroundStack = new StackPane();
		// The background is added first, so it is painted behind the content.
		backgroundStack.getChildren().addAll(getBackgroundPane(), vBox);

		return backgroundStack;
	}

	protected Node buildTopBar() {
		final ShortCutContainer helpContainer = new ShortCutContainer(getHelpButton());
		// Lets the OPEN_HELP shortcut trigger the help container.
		this.keyboardShortcutHandler.registerShortCutKey(helpContainer, EMRShortcuts.OPEN_HELP.toString());
		this.helpButtonWrapper.getChildren().add(helpContainer);

		// Swaps the navigation button style for a login-specific one.
		statusButton.getStyleClass().remove("navigation-user-action-button");
		statusButton.getStyleClass().add("login-status-button");
		HBox.setHgrow(navigationBar, Priority.ALWAYS);
		// Runs on every width change and reads the threshold from Configuration each time, using
		// 125 when the property is absent. For example, with a threshold of 900, a width of 1000
		// gives the bar only "navigation-top-bar-bigscreen", and a width of 800 gives it only
		// "navigation-top-bar".
		widthProperty().addListener(property -> {
			if (getWidth() > Configuration.getIntegerProperty("application.bigscreen.window.minwidth", 125).intValue()) {
				// Style class lists accept duplicates, so contains is checked before adding.
				if (!navigationBar.getStyleClass().contains("navigation-top-bar-bigscreen")) {
					navigationBar.getStyleClass().add("navigation-top-bar-bigscreen");
				}
				navigationBar.getStyleClass().remove("navigation-top-bar");
			}
			else {
				if (!navigationBar.getStyleClass().contains("navigation-top-bar")) {
					navigationBar.getStyleClass().add("navigation-top-bar");
				}

				navigationBar.getStyleClass().remove("navigation-top-bar-bigscreen");
			}
		});

		final StackPane navigation = new StackPane(navigationBar);
		navigation.getStyleClass().add("navigation");
		navigation.setAlignment(Pos.CENTER);
		return navigation;
	}

	protected Button getHelpButton() {
		if (this.helpButton == null) {
			this.helpButton = new Button();
			this.helpButton.getStyleClass().add("navigation-user-action-button");
			this.helpButton.setFocusTraversable(false);
			this.helpButton.setGraphic(FXTools.buildHelpGraphic());
			this.helpButton.setPrefWidth(FXConstants.PIXELS_40);
			// Activation notifies listeners through onHelp; a mouse click also clears any pending
			// keyboard shortcuts.
			this.helpButton.setOnAction(action -> listeners.forEach(LoginViewListener::onHelp));
			this.helpButton.setOnMouseClicked(event -> this.keyboardShortcutHandler.clearShortcuts());
			this.helpButton.setPrefHeight(FXConstants.PIXELS_51);
		}
		return this.helpButton;
	}

	private Pane getBackgroundPane() {
		if (this.background == null) {
			this.background = new Pane();
			this.background.getStyleClass().add("ui-background");
		}
		return this.background;
	}

	private Line buildSeparatorLine() {
		final Line line = new Line();
		// Fixed horizontal line from x = 10 to x = 200, so it is 190 pixels long.
		line.setStartX(10);
		line.setEndX(200);
		line.getStyleClass().add("blue-line-stroke");
		return line;

	}

	private Label getLastLoginSessionLabel() {
		if (lastLoginSessionLabel == null) {
			lastLoginSessionLabel = new Label();
			// Only bottom padding, which keeps the label off the window edge.
			lastLoginSessionLabel.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
		}
		return lastLoginSessionLabel;
	}

	private boolean validate() {
		// After a failure, auto-validation is switched on so errors update live while the user
		// corrects the field; once a check passes, it is switched off again.
		boolean valid = formValidator.validate();
		formValidator.setAutoValidating(!valid);
		return valid;
	}

	private PopOver getHelpPopOver() {
		if (this.helpPopOver == null) {
			final PopOver helpPopOver = new PopOver();
			helpPopOver.setArrowLocation(PopOver.ArrowLocation.TOP_RIGHT);
			// Escape or a click outside closes the popover, and the auto-hide handler then
			// notifies listeners through onHelpClosed.
			helpPopOver.setHideOnEscape(true);
			helpPopOver.setAutoHide(true);
			helpPopOver.setOnAutoHide(event -> listeners.forEach(LoginViewListener::onHelpClosed));

			this.helpPopOver = helpPopOver;
		}
		return this.helpPopOver;
	}

	/**
	 * Field initialisers run before the constructor body, so this listener exists before
	 * setPracticeData can register it.
	 */
	private final ChangeListener<String> practiceTypeListener = (final ObservableValue<? extends String> observableValue, final String oldVal, final String newVal) -> {
		getBackgroundPane().getStyleClass().removeAll("ui-background-gp", "ui-background-physio");
		// Both known background classes are removed before the new one is added; a new value of
		// "gp" gives "ui-background-gp".
		getBackgroundPane().getStyleClass().add("ui-background-" + newVal);
	};

}
