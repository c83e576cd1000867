/*
 * Hosts the address book screen: a fixed header with Overview, New and Edit toggle tabs above a
 * stacked center area that receives sub-views from the ViewManager. attach() builds the header
 * once and registers the three sub-locations. attachChild() then selects the tab that matches the
 * location and stacks the sub-view in the center. A click on an unselected tab disables the whole
 * view and notifies the listeners. The view stays disabled until done() is called, because nothing
 * else clears the disabled flag. The Edit tab is shown only while an ADDRESSBOOK_EDIT sub-view is
 * attached.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.enums.EMRShortcuts;
import be.seldetor.emr.client.view.AddressBookView;
import be.seldetor.emr.client.view.AddressBookViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXAddressBookView extends BorderPane implements AddressBookView {

	protected final ViewManager viewManager;

	/**
	 * A LinkedHashSet notifies listeners in registration order and ignores a listener that is
	 * added twice.
	 */
	protected final Collection<AddressBookViewListener> listeners = new LinkedHashSet<>();

	protected final ToggleGroup group = new ToggleGroup();

	protected final StackPane center;

	private final FXKeyboardShortcutHandler keyboardShortcutHandler;

	private ToggleButton overviewButton;

	private ToggleButton newButton;

	private ToggleButton editButton;

	@Inject
	public FXAddressBookView(final ViewManager viewManager, final FXKeyboardShortcutHandler keyboardShortcutHandler) {
		this.viewManager = viewManager;

		this.center = new StackPane();

		this.setCenter(center);
		// Top padding is a fixed 10 pixels; left padding is 2.08 em converted to screen pixels, so
		// it follows display scaling.
		this.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, FXTools.scaleEmsToScreen(2.08)));
		this.keyboardShortcutHandler = keyboardShortcutHandler;
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// The check runs before any tab or layout change, so an unsupported sub-view leaves the
		// view untouched.
		if (!(subView instanceof Node)) {
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		// Center pane
		ToggleButton buttonToSelect = null;
		// Only the Edit location makes the Edit tab visible; attaching Overview or New hides it
		// again, so the tab disappears when the user leaves editing.
		switch (location) {
			case ADDRESSBOOK_OVERVIEW -> {
				getEditButton().setVisible(false);
				buttonToSelect = getOverviewButton();
			}
			case ADDRESSBOOK_NEW -> {
				getEditButton().setVisible(false);
				buttonToSelect = getNewButton();
			}
			case ADDRESSBOOK_EDIT -> {
				getEditButton().setVisible(true);
				buttonToSelect = getEditButton();
			}
			default -> throw new IllegalArgumentException("location " + location + " is not supported");
		}
		// Selecting the tab through the group does not fire its action handler, so moving to a tab
		// here never disables the view or notifies listeners again.
		selectButton(buttonToSelect);
		// Children are added on top of each other in the StackPane; the previous sub-view stays
		// visible underneath until detachChild removes it.
		center.getChildren().add((Node) subView);
	}

	@Override
	public void detachChild(final Object subView) {
		center.getChildren().remove(subView);
	}

	@Override
	public void attach() {
		// init() must run before the view is attached so that the header already exists when the
		// view is shown.
		init();
		viewManager.attach(this, ViewLocation.ADDRESSBOOK);
		viewManager.registerLocations(this, ViewLocation.ADDRESSBOOK_OVERVIEW, ViewLocation.ADDRESSBOOK_NEW,
			ViewLocation.ADDRESSBOOK_EDIT);
	}

	@Override
	public void detach() {
		// Detach reverses attach: the sub-locations are unregistered first, then the view itself
		// is removed.
		viewManager.unregisterLocations(this);
		viewManager.detach(this, ViewLocation.ADDRESSBOOK);
	}

	@Override
	public void done() {
		// Re-enables the view after a tab action disabled it; listeners are expected to call this
		// once their work finishes.
		this.setDisable(false);
	}

	@Override
	public void hideEditTab() {
		getEditButton().setVisible(false);
	}

	@Override
	public void addListener(final AddressBookViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final AddressBookViewListener listener) {
		listeners.remove(listener);
	}

	protected void init() {
		// Checking getTop() makes init() run its work only once, so attach() can be called again
		// without duplicating the header.
		if (getTop() == null) {
			setTop(buildAddressBookView());
			getEditButton().setVisible(false);
		}
	}

	protected ToggleButton getOverviewButton() {
		if (overviewButton == null) {
			overviewButton = new ToggleButton(I18NUtility.getMessage("addressbook.button.overview"));
			overviewButton.getStyleClass().add("toggle-button-without-bg");
			overviewButton.setToggleGroup(group);
			// Firing a ToggleButton flips its selection, so clicking the tab that is already
			// selected unselects it. The handler selects it again and does nothing more. Only a
			// real change of tab disables the view and notifies listeners.
			overviewButton.setOnAction(event -> {
				final ToggleButton btn = getOverviewButton();
				if (!btn.isSelected()) {
					btn.setSelected(true);
				} else {
					this.setDisable(true);
					listeners.forEach(AddressBookViewListener::onAddressBookEntryOverview);
				}
			});
			// The shortcut is registered when the button is first created, and the null check
			// makes this happen only once per view.
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(overviewButton),
				EMRShortcuts.OPEN_EXTRA_MENU_ADDRESS_BOOK_OVERVIEW.toString());
		}
		return overviewButton;
	}

	protected ToggleButton getNewButton() {
		if (newButton == null) {
			newButton = new ToggleButton(I18NUtility.getMessage("addressbook.button.new"));
			newButton.getStyleClass().add("toggle-button-without-bg");
			newButton.setToggleGroup(group);
			newButton.setMaxHeight(FXTools.scaleEmsToScreen(1.66));
			newButton.setOnAction(event -> {
				final ToggleButton btn = getNewButton();
				if (!btn.isSelected()) {
					btn.setSelected(true);
				} else {
					this.setDisable(true);
					listeners.forEach(AddressBookViewListener::onAddressBookEntryNew);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(newButton),
				EMRShortcuts.OPEN_EXTRA_MENU_ADDRESS_BOOK_NEW.toString());
		}
		return newButton;
	}

	protected ToggleButton getEditButton() {
		if (editButton == null) {
			editButton = new ToggleButton(I18NUtility.getMessage("addressbook.button.edit"));
			editButton.getStyleClass().add("toggle-button-without-bg");
			editButton.setToggleGroup(group);
			editButton.setMaxHeight(FXTools.scaleEmsToScreen(1.66));
			editButton.setOnAction(event -> {
				final ToggleButton btn = getEditButton();
				if (!btn.isSelected()) {
					btn.setSelected(true);
				} else {
					this.setDisable(true);
					listeners.forEach(AddressBookViewListener::onAddressBookEntryEdit);
				}
			});
			keyboardShortcutHandler.registerShortCutKey(FXApplicationUtility.buildShortcutContainer(editButton),
				EMRShortcuts.OPEN_EXTRA_MENU_ADDRESS_BOOK_EDIT.toString());
		}
		return editButton;
	}

	private Node buildAddressBookView() {
		final ToggleButton overviewButton = getOverviewButton();
		// Overview starts as the selected tab before any sub-view has been attached.
		group.selectToggle(overviewButton);

		final HBox buttonsRow = new HBox(FXConstants.PIXELS_10);
		buttonsRow.getStyleClass().add("module-title-bottom-row");
		// Only the New button is wrapped in a ClipContainer; the Edit button is added even though
		// init() hides it right after.
		buttonsRow.getChildren().addAll(overviewButton, new ClipContainer(getNewButton()), getEditButton());

		// The empty StackPane is an invisible spacer, 16.66 em wide, that pushes the tab row to
		// the right.
		final StackPane buttonStackPane = new StackPane();
		buttonStackPane.setPrefWidth(FXTools.scaleEmsToScreen(16.66));

		final HBox wrappedButtonRow = new HBox(FXTools.scaleEmsToScreen(8.33));
		wrappedButtonRow.getStyleClass().add("module-title-top-row");
		wrappedButtonRow.getChildren().addAll(buttonStackPane, buttonsRow);
		return wrappedButtonRow;
	}

	private void selectButton(final ToggleButton button) {
		// Skips the call when the requested tab is already selected.
		if (group.getSelectedToggle() != button) {
			group.selectToggle(button);
		}
	}

}
