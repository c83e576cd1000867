/*
 * Builds a consent tab bar of three toggle buttons (overview, new, edit) along the top of a
 * BorderPane and shows the sub-view the view manager places in the center. attach() builds the bar
 * once, then registers the view and its three sub-locations. attachChild selects the button that
 * matches the location and swaps the center node. Button clicks only notify every registered
 * ConsentViewListener. The edit button stays hidden until an edit sub-view is attached or
 * hideEditTab(false) is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.ConsentView;
import be.seldetor.emr.client.view.ConsentViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * JavaFX implementation of the {@link ConsentView}.
 */
@Singleton
public class FXConsentView extends BorderPane implements ConsentView {
	protected final ViewManager viewManager;
	/**
	 * LinkedHashSet notifies listeners in the order they registered and ignores the same listener
	 * added twice.
	 */
	protected final Collection<ConsentViewListener> listeners = new LinkedHashSet<>();
	/**
	 * Shared by all three buttons so only one is selected at a time; attachChild also sets the
	 * selection from code.
	 */
	protected final ToggleGroup group = new ToggleGroup();

	private final FXKeyboardShortcutHandler keyboardShortcutHandler;
	/**
	 * Passed to every I18N-decorated button so their captions follow the record language whenever
	 * it is set.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	/**
	 * The buttons are created lazily by their getters and then cached; every later call returns
	 * the same instance.
	 */
	private ToggleButton overviewButton;
	private ToggleButton newConsentButton  ;
	private ToggleButton editConsentButton ;

	/**
	 * Default constructor.
	 *
	 * @param viewManager The application view manager
	 * @param keyboardShortcutHandler The keyboardShortcutHandler
	 */
	@Inject
	public FXConsentView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		switch (location) {
		case CONSENT_OVERVIEW:
			selectOverviewButton();
			this.setCenter((Node) subView);
			break;

		case CONSENT_NEW:
			selectNewConsentButton();
			this.setCenter((Node) subView);
			break;

		case CONSENT_EDIT:
			// Besides selecting the edit button, this also makes it visible again.
			enableEditContact();
			this.setCenter((Node) subView);
			break;

		default:
			throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// The center is cleared only when it is this exact instance, so detaching a sub-view that
		// was already replaced leaves the current one in place.
		if (this.getCenter() == subView) {
			this.setCenter(null);
		}
	}

	@Override
	public void attach() {
		// init runs first so the bar exists and the edit button is hidden before the view manager
		// can attach children into the registered locations.
		init();

		viewManager.attach(this, ViewLocation.CONSENT);
		viewManager.registerLocations(this,
				ViewLocation.CONSENT_OVERVIEW,
				ViewLocation.CONSENT_NEW,
				ViewLocation.CONSENT_EDIT);
	}

	@Override
	public void detach() {
		// Reverse of attach: sub-locations are unregistered before the view itself is detached.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.CONSENT);
	}

	@Override
	public void addListener(final ConsentViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final ConsentViewListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void done() {
		// nothing to do
	}

	@Override
	public void hideEditTab(final boolean hide) {
		// Inverts the flag, so hide=true makes the edit button invisible.
		enableEditContact(!hide);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		recordLanguageProperty.set(recordLanguage);
	}

	/********************
	 * Internal methods *
	 ********************/

	/**
	 * Build the initial view.
	 */
	protected void init() {
		// Guarding on the top node makes init run its body only once. A repeated attach after
		// detach reuses the bar, and the edit button is hidden only on the first build.
		if (this.getTop() == null) {
			this.setTop(buildConsentView());

			enableEditContact(false);
		}
	}

	protected ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-without-bg");
			button.setToggleGroup(group);
			button.setTranslateY(FXConstants.PIXELS_4);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// A click only notifies listeners; the center changes only when something calls
			// attachChild.
			button.setOnAction(event -> listeners.forEach(ConsentViewListener::onConsentOverview));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ASSENT_OVERVIEW.toString());
			overviewButton = button;
		}

		// Runs on every call, not only on creation. The initial build and every
		// selectOverviewButton therefore ask all listeners to refresh their consents.
		for (ConsentViewListener listener : listeners) {
			listener.refreshConsents();
		}

		return overviewButton;
	}

	protected ToggleButton getNewConsentButton() {
		if (newConsentButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent.new", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-without-bg");
			button.setToggleGroup(group);
			button.setTranslateY(FXConstants.PIXELS_4);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(ConsentViewListener::onConsentNew));
			// Only the new-consent button is governed by access attributes (MEDICAL_CONSENT,
			// CREATE) with the HIDE action.
			viewManager.applyAccessAttributes(button, new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONSENT).crudTypes(CRUDType.CREATE).build(),
					ViewAccessAction.HIDE);
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ASSENT_NEW.toString());
			newConsentButton = button;
		}

		return newConsentButton;
	}


	protected ToggleButton getEditConsentButton() {
		if (editConsentButton == null) {
			ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "social.title.assent.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-without-bg");
			button.setToggleGroup(group);
			button.setTranslateY(FXConstants.PIXELS_4);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(ConsentViewListener::onConsentEdit));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button), EMRShortcuts.OPEN_ASSENT_EDIT.toString());
			editConsentButton = button;
		}

		return editConsentButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private Node buildConsentView() {
		ToggleButton overviewButton = getOverviewButton();
		// The overview tab starts selected.
		group.selectToggle(overviewButton);

		HBox hbox = new HBox(FXConstants.PIXELS_20);
		hbox.setAlignment(Pos.CENTER);
		hbox.setPadding(new Insets(0d, 0d, FXConstants.PIXELS_30, 0d));
		hbox.getChildren().addAll(overviewButton,
				new ClipContainer(getNewConsentButton()),
				getEditConsentButton());

		return hbox;
	}

	private void selectOverviewButton() {
		ToggleButton overviewButton = getOverviewButton();
		// Reselecting only when the selection differs avoids a redundant toggle change.
		if (group.getSelectedToggle() != overviewButton) {
			group.selectToggle(overviewButton);
		}
	}

	private void selectNewConsentButton() {
		ToggleButton newConsentButton = getNewConsentButton();
		if (group.getSelectedToggle() != newConsentButton) {
			group.selectToggle(newConsentButton);
		}
	}

	private void enableEditContact() {
		enableEditContact(true);

		// Both calls return the same cached button.
		if (group.getSelectedToggle() != getEditConsentButton()) {
			group.selectToggle(getEditConsentButton());
		}
	}

	/**
	 * Changes only visibility; it neither deselects the button nor clears the center.
	 */
	private void enableEditContact(final Boolean enable) {
		getEditConsentButton().setVisible(enable);

	}

}
