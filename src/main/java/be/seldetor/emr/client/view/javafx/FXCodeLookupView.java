/*
 * Shows a single modal dialog that hosts one code search panel, either Thesaurus or ICPC, below a
 * header made of a title label and two mutually exclusive toggle buttons. attach builds the
 * contents once, sizes and opens the dialog, and then registers both popup search locations with
 * the view manager. Sub-views then arrive through attachChild, which selects the matching toggle
 * and swaps the panel; detach unregisters the locations before hiding. Toggle clicks and closing
 * the dialog are reported to every listener, and the shared record language property is handed to
 * the header controls for their texts.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.CodeLookupView;
import be.seldetor.emr.client.view.CodeLookupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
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
import javafx.stage.Stage;

@Singleton
public class FXCodeLookupView extends ModalDialog implements CodeLookupView {
	protected final Context context;
	protected final Stage root;
	/**
	 * LinkedHashSet notifies listeners in registration order and ignores a second add of the same
	 * listener, so each one gets a single callback per event.
	 */
	protected final Collection<CodeLookupViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;

	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

	private final ToggleGroup group = new ToggleGroup();

	private ToggleButton thesaurusToggleButton;
	private ToggleButton icpcToggleButton;

	@Inject
	public FXCodeLookupView(@Root final Stage root, final Context context, final ViewManager viewManager) {
		super(root);
		this.root = root;
		this.context = context;
		this.viewManager = viewManager;
		this.setCloseVisible(true);
		// Closing through the close control is reported to every listener as a cancel.
		this.setOnDialogClosed(event -> listeners.forEach(CodeLookupViewListener::onParameterCodeLookupCancel));
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The toggle is selected first, so an unsupported location or sub-view throws before the
		// layout changes.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		switch (location) {
		case THESAURUS_POPUP_SEARCH:
			this.selectThesaurusView();
			break;
		case ICPC_POPUP_SEARCH:
			this.selectICPCView();
			break;
		default:
			throw new IllegalArgumentException("location " + location + " is not supported");
		}

		// Requires init to have run, because body's center is cast to the BorderPane from
		// buildContents. The new sub-view replaces the panel already shown, so at most one search
		// panel is present.
		final BorderPane center = (BorderPane) this.body.getCenter();
		if (center.getCenter() != null) {
			center.setCenter(null);
		}
		center.setCenter((Node) subView);
	}

	@Override
	public void detachChild(final Object subView) {
		final BorderPane center = (BorderPane) this.body.getCenter();
		// Clears only when the given sub-view is the one shown, so detaching an older sub-view
		// after a newer one was attached leaves the newer one in place.
		if (center.getCenter() != null && center.getCenter() == subView) {
			center.setCenter(null);
		}
	}

	@Override
	public void attach() {
		// init builds the contents only on first use, so repeated attach calls reuse the same
		// header and toggle buttons.
		this.init();

		this.setBodyPrefWidth(FXConstants.PIXELS_900, LengthUnit.PX);
		this.setBodyPrefHeight(FXConstants.PIXELS_700, LengthUnit.PX);
		this.open();

		// Locations are registered only once the dialog is open; detach unregisters them first,
		// before hiding.
		this.viewManager.registerLocations(this, ViewLocation.THESAURUS_POPUP_SEARCH, ViewLocation.ICPC_POPUP_SEARCH);
	}

	@Override
	public void detach() {
		this.viewManager.unregisterLocations(this);

		this.hide();
		// done clears any disable() still in effect, so the next attach starts enabled.
		this.done();
	}

	public Language getRecordLanguage() {
		return this.recordLanguageProperty.get();
	}

	@Override
	public void setLanguage(final Language language) {
		// The same property is handed to I18NControlDecorator for the title label and both
		// toggles.
		this.recordLanguageProperty.set(language);
		this.getICPCToggleButton().setId(I18NUtility.getMessageForLanguage("thesaurus.cell.ICPC", language));
		this.getTheusaurusToggleButton().setId(I18NUtility.getMessageForLanguage("insertcode.tab.title.thesaurus", language));
	}

	@Override
	public void disable() {
		this.setDisable(true);
	}

	@Override
	public void done() {
		this.setDisable(false);
	}

	@Override
	public void addListener(final CodeLookupViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final CodeLookupViewListener listener) {
		this.listeners.remove(listener);
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguageProperty;
	}

	protected void init() {
		if (this.getContents() == null) {
			this.setContents(this.buildContents());
		}
	}

	/**
	 * Creates the button lazily, once; buildTop, setLanguage and the click handler all reuse this
	 * instance.
	 */
	protected ToggleButton getTheusaurusToggleButton() {
		if (this.thesaurusToggleButton == null) {
			this.thesaurusToggleButton = I18NControlDecorator.I18N(new ToggleButton(), "insertcode.tab.title.thesaurus", this.recordLanguageProperty());
			this.thesaurusToggleButton.getStyleClass().add("toggle-button-with-bg");
			this.thesaurusToggleButton.setToggleGroup(this.group);
			this.thesaurusToggleButton.setTranslateY(FXConstants.PIXELS_7);
			this.thesaurusToggleButton.setMaxHeight(FXConstants.PIXELS_20);
			// In a ToggleGroup, clicking the selected toggle deselects it. The handler reselects
			// it so one view always stays chosen, and it notifies listeners only when the click
			// switched to this view. Example: ICPC selected, Thesaurus clicked, Thesaurus now
			// selected, listeners get onClickThesaurusView. Thesaurus clicked again: it is
			// deselected, reselected here, and no one is notified.
			this.thesaurusToggleButton.setOnAction(event -> {
				final ToggleButton btn = this.getTheusaurusToggleButton();
				if (!btn.isSelected()) {
					btn.setSelected(true);
				} else {
					this.listeners.forEach(CodeLookupViewListener::onClickThesaurusView);
				}
			});

		}
		return this.thesaurusToggleButton;
	}

	protected ToggleButton getICPCToggleButton() {
		if (this.icpcToggleButton == null) {
			this.icpcToggleButton = I18NControlDecorator.I18N(new ToggleButton(), "thesaurus.cell.ICPC", this.recordLanguageProperty());
			this.icpcToggleButton.getStyleClass().add("toggle-button-with-bg");
			this.icpcToggleButton.setToggleGroup(this.group);
			this.icpcToggleButton.setTranslateY(FXConstants.PIXELS_7);
			this.icpcToggleButton.setMaxHeight(FXConstants.PIXELS_20);
			// Same reselect-or-notify logic as the Thesaurus button, reporting onClickICPCView.
			this.icpcToggleButton.setOnAction(event -> {
				final ToggleButton btn = this.getICPCToggleButton();
				if (!btn.isSelected()) {
					btn.setSelected(true);
				} else {
					this.listeners.forEach(CodeLookupViewListener::onClickICPCView);
				}
			});
		}
		return this.icpcToggleButton;
	}

	private Node buildContents() {
		final BorderPane pane = new BorderPane();
		pane.setTop(this.buildTop());
		pane.setPadding(new Insets(10.0));
		return pane;
	}

	private Node buildTop() {
		final Label thesaurusLabel = I18NControlDecorator.I18N(new Label(), "InsertCode.title", this.recordLanguageProperty());
		thesaurusLabel.setMinWidth(FXConstants.PIXELS_300);
		thesaurusLabel.setMaxWidth(FXConstants.PIXELS_300);
		thesaurusLabel.getStyleClass().add("module-title");

		// Initialize ToggleGroup (ICPC or Thesaurus)
		final ToggleButton icpcButton = this.getICPCToggleButton();
		final ToggleButton thesaurusButton = this.getTheusaurusToggleButton();
		// ICPC is the preselected view when the contents are first built.
		this.group.selectToggle(icpcButton);
		final HBox toggleGroupBox = new HBox(thesaurusLabel, icpcButton, thesaurusButton);
		toggleGroupBox.setSpacing(FXConstants.PIXELS_10);
		return toggleGroupBox;
	}

	private void selectThesaurusView() {
		// A search view arriving re-enables the dialog, undoing any earlier disable().
		this.done();
		// Reads the field directly, so it relies on init having created the buttons. Reselecting
		// is skipped when the button is already selected.
		if (this.group.getSelectedToggle() != this.thesaurusToggleButton) {
			this.group.selectToggle(this.thesaurusToggleButton);
		}
	}

	private void selectICPCView() {
		this.done();
		if (this.group.getSelectedToggle() != this.icpcToggleButton) {
			this.group.selectToggle(this.icpcToggleButton);
		}
	}
}
