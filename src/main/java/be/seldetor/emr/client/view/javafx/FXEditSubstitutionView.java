/*
 * Shows a JavaFX screen for editing a substitution access. It is a StackPane holding a details
 * pane, a cancel/save action bar and a loading mask. Calls about the model, tenant users, prices
 * and the tenant-user mask are forwarded to a lazily created FXSubstitutionDetailsPane, and that
 * pane reports back to this view as its listener. Save, cancel and conditions requests are passed
 * on to the registered EditSubstitutionViewListeners in the order they were added. attach builds
 * the children on first use and registers the view with the ViewManager, while disable and done
 * bracket long operations by greying out the view and toggling the mask.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractEditSubstitutionViewListener;
import be.seldetor.emr.client.view.EditSubstitutionView;
import be.seldetor.emr.client.view.EditSubstitutionViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SubstitutionDetailsPaneListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.security.UserLicenseType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantUser;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class FXEditSubstitutionView extends StackPane implements EditSubstitutionView, SubstitutionDetailsPaneListener {

	/**
	 * Insertion-ordered set, so listeners are notified in the order they were added and adding the
	 * same listener twice has no effect.
	 */
	protected final Collection<EditSubstitutionViewListener> listeners = new LinkedHashSet<>();

	private final ViewManager viewManager;
	private final LocalContext context;
	private final Stage window;

	private FXSubstitutionDetailsPane substitutionDetailsPane;
	private LoadingMask loadingMask;

	private Button cancelButton;
	private Button saveButton;


	@Inject
	public FXEditSubstitutionView(final ViewManager viewManager, final LocalContext context, @Root final Stage window) {
		this.viewManager = viewManager;
		this.context = context;

		setPadding(new Insets(0, 0, 0, 0));
		this.window = window;
	}

	@Override
	public void setModel(final FXSubstitutionAccess model) {
		getSubstitutionDetailsPane().setModel(model);

		// Drops any binding to the previous model's dirty flag; with a null model the button keeps
		// whatever disabled state it last had.
		getSaveButton().disableProperty().unbind();
		if (model != null) {
			// Save is enabled only while the model reports unsaved changes, e.g. dirty false gives
			// disable true.
			getSaveButton().disableProperty().bind(model.dirtyProperty().not());
		}
	}

	@Override
	public void setTenantUsers(final List<FXTenantUser> users) {
		getSubstitutionDetailsPane().setTenantUsers(users);
	}

	@Override
	public void showTenantUsersLoadingMask() {
		getSubstitutionDetailsPane().showTenantUsersLoadingMask();
	}

	@Override
	public void hideTenantUsersLoadingMask() {
		getSubstitutionDetailsPane().hideTenantUsersLoadingMask();
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// This view has no child locations, so sub-views cannot be attached to it.
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(final Object subView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void attach() {
		// The contents are built before registration, so the ViewManager receives a view that
		// already has its children.
		init();
		viewManager.attach(this, ViewLocation.SUBSTITUTION_EDIT);
		// While attached, Enter in the window fires Save; detach clears this again before
		// unregistering.
		getSaveButton().setDefaultButton(true);
	}

	@Override
	public void detach() {
		getSaveButton().setDefaultButton(false);
		viewManager.detach(this, ViewLocation.SUBSTITUTION_EDIT);
	}

	@Override
	public void done() {
		// Undoes disable: re-enables input and hides the mask.
		setDisable(false);
		getLoadingMask().hideMask();
	}

	@Override
	public void disable() {
		setDisable(true);
		getLoadingMask().showMask();
	}

	@Override
	public void addListener(final EditSubstitutionViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EditSubstitutionViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Text and search-result callbacks from the details pane are ignored by this view.
	 */
	@Override
	public void onTextChange(final String text) {

	}

	@Override
	public void onSearchResponseSelected(final FXTenantSearchResponse response) {

	}

	@Override
	public void setPrices(final Map<UserLicenseType, BigDecimal> prices) {
		// Only the PERMANENT_CAREGIVER price is used; if the map has no entry for it, the pane
		// receives null.
		getSubstitutionDetailsPane().setPrice(prices.get(UserLicenseType.PERMANENT_CAREGIVER));
	}

	@Override
	public void onOpenConditions() {
		// Relays the details pane's conditions request to every listener.
		listeners.forEach(EditSubstitutionViewListener::onOpenConditions);
	}

	/**
	 * Created once on first call, and disabled until setModel binds it to a model's dirty flag.
	 */
	protected Button getSaveButton() {
		if (saveButton == null) {
			final Button saveButton = new Button();
			saveButton.setText(I18NUtility.getMessage("substitution.new.save"));
			saveButton.setDisable(true);
			saveButton.setOnAction(event -> {
				// Listeners are told to save only when the details pane validates; on failure
				// nothing is sent.
				if (getSubstitutionDetailsPane().validate()) {
					listeners.forEach(AbstractEditSubstitutionViewListener::onSave);
				}
			});
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	protected Button getCancelButton() {
		if (cancelButton == null) {
			final Button cancelButton = new Button();
			cancelButton.setText(I18NUtility.getMessage("substitution.new.cancel"));
			// Cancel notifies the listeners without any validation.
			cancelButton.setOnAction(event -> {
				listeners.forEach(AbstractEditSubstitutionViewListener::onCancel);
			});
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			this.cancelButton = cancelButton;
		}
		return this.cancelButton;
	}

	protected LoadingMask getLoadingMask() {
		if (loadingMask == null) {
			loadingMask = new LoadingMask();
		}
		return loadingMask;
	}

	private void init() {
		// Children are built only on the first attach, and later attaches reuse them.
		if (getChildren().isEmpty()) {
			getChildren().addAll(buildContents(), getLoadingMask());
		}
		// Runs on every attach, not only the first.
		getSubstitutionDetailsPane().setFromEditScreen();
	}

	private BorderPane buildContents() {
		final BorderPane borderPane = new BorderPane();

		FXSubstitutionDetailsPane substitutionDetailsPane = getSubstitutionDetailsPane();

		Button saveButton = getSaveButton();
		Button cancelButton = getCancelButton();

		final HBox actionBox = new HBox();
		actionBox.setAlignment(Pos.BOTTOM_RIGHT);
		actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.417), FXTools.scaleEmsToScreen(0.417), FXConstants.PIXELS_10));
		actionBox.setSpacing(FXConstants.PIXELS_10);
		actionBox.getChildren().addAll(cancelButton, saveButton);

		borderPane.setCenter(new StackPane(substitutionDetailsPane, getLoadingMask()));
		borderPane.setBottom(actionBox);

		return borderPane;
	}

	private FXSubstitutionDetailsPane getSubstitutionDetailsPane() {
		if (substitutionDetailsPane == null) {
			// The pane gets the root window and context, and registers this view so that its
			// callbacks such as onOpenConditions arrive here.
			final FXSubstitutionDetailsPane substitutionDetailsPane = new FXSubstitutionDetailsPane(window, context);
			substitutionDetailsPane.addListener(this);
			this.substitutionDetailsPane = substitutionDetailsPane;
		}
		return this.substitutionDetailsPane;
	}

}
