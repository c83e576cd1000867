/*
 * A JavaFX view for the risk tab. It is a BorderPane whose top holds a title label and three
 * toggle buttons (overview, new, edit) in one StickyToggleGroup, and whose center shows whichever
 * sub-view the ViewManager attaches. attach() builds the header once and registers the view at
 * RISK plus three child locations. attachChild then selects the button that matches the location
 * and swaps the center node. Clicks on the buttons are passed to every registered
 * RiskViewListener, and all texts are built against the shared record-language property.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.RiskView;
import be.seldetor.emr.client.view.RiskViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

/**
 * As a jakarta Singleton under injection, one instance is shared, so the cached buttons and the
 * listener set last across detach and attach cycles.
 */
@Singleton
public class FXRiskView extends BorderPane implements RiskView {

	// declaring references to needed objects
	protected final ViewManager viewManager;
	protected final AccessManager accessManager;

	// declaring some constants
	protected final ToggleGroup group = new StickyToggleGroup();
	/**
	 * A LinkedHashSet ignores duplicate registrations and notifies listeners in the order they
	 * were added.
	 */
	protected final Collection<RiskViewListener> listeners = new LinkedHashSet<>();
	protected final FXKeyboardShortcutHandler keyboardShortcutHandler;
	/**
	 * This property is passed to I18NControlDecorator for every label and button built here, and
	 * setRecordLanguage writes into it.
	 */
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	// declaring UI references
	private ToggleButton overviewButton;
	private ToggleButton newButton;
	private ToggleButton editButton;

	/**
	 * Only stores dependencies and sets padding (10 top, 20 left); the UI is built later by
	 * attach, so the access checks in getNewButton run at that point.
	 */
	@Inject public FXRiskView(final ViewManager viewManager, final AccessManager accessManager,
			final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.keyboardShortcutHandler = keyboardShortcutHandler;
		setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_20));
	}

	/**
	 * Non-Node sub-views are rejected before the location is inspected. For RISK_EDIT the edit
	 * button is made visible and selected before the center is swapped, and selectEditButton runs
	 * again after the swap.
	 */
	@Override public void attachChild(final Object subView, final ViewLocation location) {
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}
		switch (location) {
			case RISK_OVERVIEW:
				selectOverviewButton();
				setCenter((Node) subView);
				break;
			case RISK_NEW:
				selectNewButton();
				setCenter((Node) subView);
				break;
			case RISK_EDIT:
				enableEditButton();
				setCenter((Node) subView);
				selectEditButton();
				break;
			default:
				throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	/**
	 * Uses an identity comparison, so only the node currently in the center can be detached; any
	 * other object throws.
	 */
	@Override public void detachChild(final Object subView) {
		if (getCenter() == subView) {
			setCenter(null);
		}
		else {
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	/**
	 * init runs first so the header exists before the manager places the view. Registering the
	 * three child locations lets the manager route sub-views back through attachChild.
	 */
	@Override public void attach() {
		init();
		viewManager.attach(this, ViewLocation.RISK);
		viewManager.registerLocations(this, ViewLocation.RISK_OVERVIEW, ViewLocation.RISK_NEW, ViewLocation.RISK_EDIT);
	}

	/**
	 * Undoes attach in reverse order: child locations are unregistered first, then the view itself
	 * is removed.
	 */
	@Override public void detach() {
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.RISK);
	}

	@Override public void done() {
		// unused
	}

	@Override public void addListener(final RiskViewListener listener) {
		listeners.add(listener);
	}

	@Override public void removeListener(final RiskViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Changes only the edit button's visibility and leaves the current selection untouched.
	 */
	@Override public void showOrHideEditTab(final boolean show) {
		enableEditButton(show);
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override public void setRecordLanguage(final Language recordLanguage) {
		this.recordLanguageProperty.set(recordLanguage);
	}

	protected void init() {
		// Because of this guard, repeated attach calls reuse the existing header instead of
		// rebuilding it.
		if (getTop() == null) {
			setTop(buildRiskView());
		}
	}

	protected ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "risks.overview", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// The listener collection is read at click time, so listeners added after the button
			// was built are still notified.
			button.setOnAction(event -> listeners.forEach(listener -> listener.onRiskOverview()));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
					EMRShortcuts.OPEN_ATTESTATIONS_OVERVIEW.toString());
			this.overviewButton = button;
		}
		return overviewButton;
	}

	protected ToggleButton getNewButton() {
		if (newButton == null) {
			// The button is shown if the user may create in at least one of three domains. The
			// check runs once, when the button is created, and the cached button keeps that
			// result.
			final AccessAttributes accessAttributesForContraIndication = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTRA_INDICATION)
					.crudTypes(CRUDType.CREATE).build();
			final AccessAttributes accessAttributesForSocialInformation = new AccessAttributesBuilder()
					.moduleDomain(ModuleDomainEnum.MEDICAL_RISK_INFORMATION).crudTypes(CRUDType.CREATE).build();
			final AccessAttributes accessAttributesForFamilyHistory = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_FAMILY_HISTORY)
					.crudTypes(CRUDType.CREATE).build();
			final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "risks.new", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			button.setOnAction(event -> listeners.forEach(listener -> listener.onRiskNew()));
			// No permission check is done here; this only controls whether the button is visible.
			button.setVisible(accessManager.hasAccess(accessAttributesForContraIndication) || accessManager.hasAccess(accessAttributesForSocialInformation)
					|| accessManager.hasAccess(accessAttributesForFamilyHistory));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
					EMRShortcuts.OPEN_ATTESTATIONS_NEW.toString());
			button.setId("createrisks_new");
			this.newButton = button;
		}
		return newButton;
	}

	protected ToggleButton getEditButton() {
		if (editButton == null) {
			final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), "risks.edit", recordLanguageProperty());
			button.getStyleClass().add("toggle-button-with-bg");
			button.setToggleGroup(group);
			button.setMinWidth(Double.NEGATIVE_INFINITY);
			button.setMaxHeight(FXConstants.PIXELS_20);
			// Starts hidden. It is revealed by attachChild with RISK_EDIT or by
			// showOrHideEditTab(true).
			button.setVisible(false);
			button.setOnAction(event -> listeners.forEach(listener -> listener.onRiskEdit()));
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(button),
					EMRShortcuts.OPEN_ATTESTATIONS_EDIT.toString());
			this.editButton = button;
		}
		return editButton;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	private Node buildRiskView() {

		final Label riskLabel = I18NControlDecorator.I18N(new Label(), "tab.title.risks", recordLanguageProperty());
		riskLabel.setPrefWidth(FXConstants.PIXELS_300);

		final ToggleButton overviewButton = getOverviewButton();
		// Overview is the default selection whenever the header is built.
		group.selectToggle(overviewButton);

		// Uses a spacing of 15 between children; the new and edit buttons are wrapped in
		// ClipContainer, while the label and overview button are added directly.
		final HBox hbox = new HBox(FXConstants.PIXELS_15, riskLabel, overviewButton, new ClipContainer(getNewButton()), new ClipContainer(getEditButton()));
		hbox.getStyleClass().add("tab-title");
		return hbox;
	}

	private void selectOverviewButton() {
		final ToggleButton overviewButton = getOverviewButton();
		// Selection happens only when the button is not already the selected toggle.
		if (group.getSelectedToggle() != overviewButton) {
			group.selectToggle(overviewButton);
		}
	}

	private void selectNewButton() {
		final ToggleButton newRiskButton = getNewButton();
		if (group.getSelectedToggle() != newRiskButton) {
			group.selectToggle(newRiskButton);
		}
	}

	private void selectEditButton() {
		final ToggleButton editRiskButton = getEditButton();
		if (group.getSelectedToggle() != editRiskButton) {
			group.selectToggle(editRiskButton);
		}
	}

	/**
	 * Unlike showOrHideEditTab, this both shows the edit button and selects it.
	 */
	private void enableEditButton() {
		enableEditButton(true);
		if (group.getSelectedToggle() != getEditButton()) {
			group.selectToggle(getEditButton());
		}
	}

	private void enableEditButton(final boolean enable) {
		getEditButton().setVisible(enable);
	}

}
