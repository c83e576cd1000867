/*
 * Shows a scrollable form for editing an address book entry, with a details pane above a
 * right-aligned cancel and save button bar. The pane and both buttons are created lazily by their
 * getters, so model and hint calls made before attach reach the same instances that buildContents
 * later lays out. attach builds the layout once and only then registers with the ViewManager at
 * ADDRESSBOOK_EDIT. setModel ties the save button to the entry's dirty flag, save notifies
 * listeners only after the form validates, and cancel disables the view before notifying
 * listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.EditAddressBookEntryView;
import be.seldetor.emr.client.view.EditAddressBookEntryViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * This view provides a form that allows users to edit an existing AddressBook entry.
 *
 */
public class FXEditAddressBookEntryView extends ScrollPane implements EditAddressBookEntryView {

	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores a listener that
	 * is added twice.
	 */
	protected final Collection<EditAddressBookEntryViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	private final Context context;
	/**
	 * Always read through getAddressBookEntryDetailsPane(), because this field stays null until
	 * that getter first runs.
	 */
	private FXAddressBookEntryEditDetailsPane addressBookEntryDetailsPane;
	private Button saveButton;
	private Button cancelButton;

	/**
	 * Constructor
	 *
	 * @param viewManager
	 * @param context
	 */
	@Inject
	public FXEditAddressBookEntryView(final ViewManager viewManager, final Context context) {
		this.context = context;
		this.viewManager = viewManager;
	}

	/**
	 * ViewManager interface methods that are not supported on this view
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// init builds the layout only while the pane has no children, so attaching again after a
		// detach reuses the existing controls.
		init();
		// register to ViewManager only after initializing UI
		viewManager.attach(this, ViewLocation.ADDRESSBOOK_EDIT);
	}

	@Override
	public void detach() {
		viewManager.detach(this, ViewLocation.ADDRESSBOOK_EDIT);
	}

	@Override
	public void disable() {
		// Disables the whole scroll pane, buttons included, while an operation runs; done()
		// re-enables it.
		this.setDisable(true);
	}

	@Override
	public void done() {
		this.setDisable(false);
	}

	@Override
	public void addListener(final EditAddressBookEntryViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final EditAddressBookEntryViewListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void save() {
		FXAddressBookEntryEditDetailsPane addressBookEntryDetailsPane = this.getAddressBookEntryDetailsPane();
		// If validation fails, no listener is called and the view stays as it is;
		// onAddressBookEntryEdit takes no arguments, so listeners get no entry from this call.
		if (addressBookEntryDetailsPane.validateForm()) {
			this.listeners.forEach(EditAddressBookEntryViewListener::onAddressBookEntryEdit);
		}
	}

	@Override
	public void setModel(final FXAddressBookEntry addressBookEntry) {
		getAddressBookEntryDetailsPane().setModel(addressBookEntry);
		// we only want the button enabled when the model has been altered
		getSaveButton().disableProperty().unbind();
		if (addressBookEntry != null) {
			// The button is disabled while the entry is not dirty: a freshly set entry with dirty
			// false keeps save disabled, and the first edit that sets dirty to true enables it.
			getSaveButton().disableProperty().bind(addressBookEntry.dirtyProperty().not());
		}
	}

	@Override
	public void resetFocus() {

	}

	@Override
	public void setSpecialityList(final List<LookupSpeciality> specialities) {
		getAddressBookEntryDetailsPane().setSpecialityList(specialities);
	}

	@Override
	public void addBelgiumDesc(final CountryNationality value) {
		this.getAddressBookEntryDetailsPane().addBelgiumDesc(value);
	}

	@Override
	public void addZipCityHints(final List<ZipCity> zipCities) {
		this.getAddressBookEntryDetailsPane().addZipCityHints(zipCities);
	}

	@Override
	public void addCountryHints(final List<CountryNationality> value) {
		this.getAddressBookEntryDetailsPane().addCountryHints(value);
	}

	protected void init() {
		// Guards against building a second set of content on repeated attach calls.
		if (this.getChildren().isEmpty()) {
			buildContents();
		}
	}

	protected FXAddressBookEntryEditDetailsPane getAddressBookEntryDetailsPane() {
		if (this.addressBookEntryDetailsPane == null) {
			// Built with the injected context; every setter and save goes through this single
			// instance.
			this.addressBookEntryDetailsPane = new FXAddressBookEntryEditDetailsPane(this.context);
		}
		return this.addressBookEntryDetailsPane;
	}

	protected Button getCancelButton() {
		if (this.cancelButton == null) {
			final Button cancelButton = new Button(I18NUtility.getMessage("addressbook.create.button.cancel"));
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.setOnAction(event -> {
				// The view is disabled before the listeners run and stays disabled until done() or
				// another caller re-enables it.
				setDisable(true);
				this.listeners.forEach(EditAddressBookEntryViewListener::onCancel);
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			// When focus leaves the cancel button while save is disabled, resetFocus is called.
			cancelButton.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
				if (!newValue && getSaveButton().isDisabled()) {
					resetFocus();
				}
			});
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	protected Button getSaveButton() {
		if (this.saveButton == null) {
			final Button saveButton = new Button(I18NUtility.getMessage("addressbook.create.button.save"));
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			// Starts disabled; setModel then binds the state to the entry's dirty flag, and that
			// binding replaces this value.
			saveButton.setDisable(true);
			saveButton.setOnAction(event -> save());
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			saveButton.setOnKeyPressed(key -> {
				// TAB is tested first, so a key that matches both combinations takes the
				// resetFocus branch; Shift+Tab moves focus back to the cancel button.
				if (KeyCombinationConstant.TAB.match(key)) {
					resetFocus();
				} else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
					getCancelButton().requestFocus();
				}
			});

			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	/**
	 * Build all the contents.
	 */
	private void buildContents() {
		this.getStyleClass().add("scrollpane-box");
		this.setFitToWidth(true);
		this.setFitToHeight(true);

		final FXAddressBookEntryEditDetailsPane medicationTemplateDetailsPane = getAddressBookEntryDetailsPane();
		final Button saveButton = getSaveButton();
		final Button cancelButton = getCancelButton();

		final HBox actionBox = new HBox(cancelButton, saveButton);
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		// The top and left insets are 10 pixels, and the right and bottom insets are 0.42 em
		// scaled to the screen.
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.42), FXTools.scaleEmsToScreen(0.42), FXConstants.PIXELS_10));
		actionBox.setSpacing(FXConstants.PIXELS_10);

		// With ALWAYS vertical growth, the details pane takes all extra height, which keeps the
		// button bar at the bottom; this variable holds the address book details pane.
		VBox.setVgrow(medicationTemplateDetailsPane, Priority.ALWAYS);
		final VBox contentBox = new VBox(medicationTemplateDetailsPane, actionBox);

		contentBox.setPadding(new Insets(10));
		contentBox.setAlignment(Pos.TOP_CENTER);

		this.setContent(contentBox);
	}
}
