/*
 * Builds the patient management screen as a JavaFX BorderPane: a header holding a title and four
 * tab-like toggle buttons (export, import, document upload, merge), with a StackPane in the centre
 * for sub-views. attach() must run first: it builds the header once, then registers this view with
 * the ViewManager for PATIENT_MANAGEMENT and for the four child locations. detach() undoes both
 * registrations. Buttons are created lazily and cached, so the header and attachChild always work
 * on the same instances. A click only notifies the listeners with the matching ExtraSubModule;
 * attachChild later places the content and syncs the selected tab.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.PatientManagementView;
import be.seldetor.emr.client.view.PatientManagementViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class FXPatientManagementView extends BorderPane implements
		PatientManagementView {
	/**
	 * Dependency Injection
	 */
	protected final ViewManager viewManager;
	protected final Context context;
	/**
	 * One shared group, so at most one tab is selected at a time; selecting any button deselects
	 * the others.
	 */
	protected final ToggleGroup group = new ToggleGroup();
	/**
	 * Attached sub-views are stacked here; a newly added one lies above earlier ones until
	 * detachChild removes them.
	 */
	protected final StackPane center;
	/**
	 * A LinkedHashSet notifies listeners in the order they were added and ignores a listener added
	 * twice.
	 */
	protected final Collection<PatientManagementViewListener> listeners = new LinkedHashSet<PatientManagementViewListener>();

	/**
	 * Used only to decide whether the document upload button is visible; the other buttons go
	 * through the ViewManager.
	 */
	private final AccessManager accessManager;

	/**
	 * Active View Nodes
	 */
	private ToggleButton exportButton;
	private ToggleButton importButton;
	private ToggleButton mergePatientButton;
	private ToggleButton documentUploadButton;

	@Inject
	public FXPatientManagementView(final ViewManager viewManager,
			final Context context, final AccessManager accessManager) {
		super();

		this.viewManager = viewManager;
		this.context = context;
		this.accessManager = accessManager;

		// Only the padding and the empty centre are set up here; the header is built later by
		// init(), from attach().
		this.center = new StackPane();

		// Padding is applied to the top and left only; the right and bottom stay at zero.
		this.setPadding(new Insets(FXConstants.PIXELS_10, 0d, 0d,
				FXConstants.PIXELS_20));
		this.setCenter(this.center);
	}

	@Override
	public void attachChild(final Object subView, final ViewLocation location) {
		// Both a non-Node sub-view and any location other than the four registered ones end in an
		// IllegalArgumentException.
		if (subView instanceof Node) {
			switch (location) {
				case EXPORT_PATIENTS: {
					// selectToggle changes the selection without firing the button's onAction, so
					// syncing the tab here does not notify the listeners again.
					if (this.group.getSelectedToggle() != this.getExportButton()) {
						this.group.selectToggle(this.getExportButton());
					}
					// Earlier children are not removed here; callers rely on detachChild to clear
					// the previous sub-view.
					this.center.getChildren().add((Node)subView);
					break;
				}
				case IMPORT_PATIENTS: {
					if (this.group.getSelectedToggle() != this.getImportButton()) {
						this.group.selectToggle(this.getImportButton());
					}
					this.center.getChildren().add((Node)subView);
					break;
				}
				case MERGE_PATIENT: {
					if (this.group.getSelectedToggle() != this.getMergePatientsButton()) {
						this.group.selectToggle(this.getMergePatientsButton());
					}
					this.center.getChildren().add((Node)subView);
					break;
				}
				case DOCUMENT_UPLOAD: {
					if (this.group.getSelectedToggle() != this.getDocumentUploadButton()) {
						this.group.selectToggle(this.getDocumentUploadButton());
					}
					this.center.getChildren().add((Node)subView);
					break;
				}
				default: {
					throw new IllegalArgumentException("location " + location
							+ " is not supported");
				}
			}
		} else {
			throw new IllegalArgumentException("subView must be an instance of "
					+ Node.class.getName());
		}
	}

	@Override
	public void detachChild(final Object subView) {
		// Removing an object that is not a child changes nothing, and the tab selection is left as
		// it is.
		this.center.getChildren().remove(subView);
	}

	@Override
	public void attach() {
		// The header must exist before the ViewManager shows this view, so init() runs first.
		this.init();
		this.viewManager.attach(this, ViewLocation.PATIENT_MANAGEMENT);
		// Registering these locations lets the ViewManager route sub-views for them to
		// attachChild.
		this.viewManager.registerLocations(this, ViewLocation.EXPORT_PATIENTS,
				ViewLocation.IMPORT_PATIENTS, ViewLocation.MERGE_PATIENT, ViewLocation.DOCUMENT_UPLOAD);
		this.context.setActiveScreen("help.patientmanagement.link");
	}

	@Override
	public void detach() {
		// Teardown runs in the reverse order of attach(): child locations are unregistered, then
		// the view itself is detached.
		this.viewManager.unregisterLocations(this);
		this.viewManager.detach(this, ViewLocation.PATIENT_MANAGEMENT);
	}

	@Override
	public void done() {
		//NOP
	}

	@Override
	public void addListener(final PatientManagementViewListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(final PatientManagementViewListener listener) {
		this.listeners.remove(listener);
	}

	protected void init() {
		// The null check makes init() run only once, so a later attach() after detach() reuses the
		// existing header and buttons.
		if (this.getTop() == null) {
			this.setTop(this.buildPatientManagementView());
		}
	}

	protected ToggleButton getExportButton() {
		if (this.exportButton == null) {
			final ToggleButton exportButton = new ToggleButton(
					I18NUtility.getMessage("tab.title.export"));
			// The id is taken from the translated title, so it changes with the locale.
			exportButton.setId(I18NUtility.getMessage("tab.title.export"));
			exportButton.getStyleClass().add("toggle-button-with-bg");
			exportButton.setToggleGroup(this.group);
			// translateY shifts the button down visually without changing the space that layout
			// gives it.
			exportButton.setTranslateY(FXConstants.PIXELS_7);
			exportButton.setMaxHeight(FXConstants.PIXELS_20);
			// The handler only broadcasts the chosen sub-module; it never changes the centre
			// content itself.
			exportButton
					.setOnAction(action -> this.listeners
							.forEach(l -> l
									.onPatientManagementTabChanged(ExtraSubModule.EXPORT_PATIENTS)));

			// The button is handed to the ViewManager with a READ requirement on MEDICAL_EXPORT
			// and the HIDE action.
			this.viewManager.applyAccessAttributes(
					exportButton,
					new AccessAttributesBuilder()
							.moduleDomain(ModuleDomainEnum.MEDICAL_EXPORT)
							.crudTypes(CRUDType.READ).build(),
					ViewAccessAction.HIDE);

			this.exportButton = exportButton;
		}
		return this.exportButton;
	}

	protected ToggleButton getImportButton() {
		if (this.importButton == null) {
			final ToggleButton importButton = new ToggleButton(
					I18NUtility.getMessage("tab.title.import"));
			importButton.setId(I18NUtility.getMessage("tab.title.import"));
			importButton.getStyleClass().add("toggle-button-with-bg");
			importButton.setToggleGroup(this.group);
			importButton.setTranslateY(FXConstants.PIXELS_7);
			importButton.setMaxHeight(FXConstants.PIXELS_20);
			importButton
					.setOnAction(action -> this.listeners
							.forEach(l -> l
									.onPatientManagementTabChanged(ExtraSubModule.IMPORT_PATIENTS)));

			// Same pattern as export, but the READ requirement is on MEDICAL_IMPORT.
			this.viewManager.applyAccessAttributes(
					importButton,
					new AccessAttributesBuilder()
							.moduleDomain(ModuleDomainEnum.MEDICAL_IMPORT)
							.crudTypes(CRUDType.READ).build(),
							ViewAccessAction.HIDE);

			this.importButton = importButton;
		}
		return this.importButton;
	}

	protected ToggleButton getDocumentUploadButton() {
		if (this.documentUploadButton == null) {
			final ToggleButton documentUploadButton = new ToggleButton(
					I18NUtility.getMessage("tab.title.uploaddocument"));
			documentUploadButton.setId(I18NUtility.getMessage("tab.title.uploaddocument"));
			documentUploadButton.getStyleClass().add("toggle-button-with-bg");
			documentUploadButton.setToggleGroup(this.group);
			documentUploadButton.setTranslateY(FXConstants.PIXELS_7);
			documentUploadButton.setMaxHeight(FXConstants.PIXELS_20);
			documentUploadButton
					.setOnAction(action -> this.listeners
							.forEach(l -> l
									.onPatientManagementTabChanged(ExtraSubModule.DOCUMENT_UPLOAD)));
			
			// Visibility needs CREATE on both MEDICAL_CONTACT and MEDICAL_COMMUNICATION; && skips
			// the second check when the first fails. The value is computed once when the button is
			// created. Because visible is bound, calling setVisible directly would throw.
			documentUploadButton.visibleProperty().bind(new SimpleBooleanProperty(
				this.accessManager.hasAccess(
							new AccessAttributesBuilder()
							.moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
							.crudTypes(CRUDType.CREATE).build()) && this.accessManager.hasAccess(
							new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.
									MEDICAL_COMMUNICATION).crudTypes(CRUDType.CREATE).build())));

			this.documentUploadButton = documentUploadButton;
		}
		return this.documentUploadButton;
	}

	protected ToggleButton getMergePatientsButton() {
		if (this.mergePatientButton == null) {
			final ToggleButton mergePatientButton = new ToggleButton(
					I18NUtility.getMessage("tab.title.mergepatients"));
			mergePatientButton.setId(I18NUtility
					.getMessage("tab.title.mergepatients"));
			mergePatientButton.getStyleClass().add("toggle-button-with-bg");
			mergePatientButton.setToggleGroup(this.group);
			mergePatientButton.setTranslateY(FXConstants.PIXELS_7);
			mergePatientButton.setMaxHeight(FXConstants.PIXELS_20);
			mergePatientButton
					.setOnAction(action -> this.listeners
							.forEach(l -> l
									.onPatientManagementTabChanged(ExtraSubModule.MERGE_PATIENTS)));

			// Here the requirement is the MERGE CRUD type on
			// ADMINISTRATIVE_PATIENT_ADMINISTRATION, not READ.
			this.viewManager.applyAccessAttributes(
					mergePatientButton,
					new AccessAttributesBuilder()
							.moduleDomain(
									ModuleDomainEnum.ADMINISTRATIVE_PATIENT_ADMINISTRATION)
							.crudTypes(CRUDType.MERGE).build(), ViewAccessAction.HIDE);

			this.mergePatientButton = mergePatientButton;
		}
		return this.mergePatientButton;
	}

	private Node buildPatientManagementView() {
		final Label label = new Label(
				I18NUtility.getMessage("modules.extra.patientmanagement"));
		label.getStyleClass().add("module-title");

		final ToggleButton exportButton = this.getExportButton();
		// Export is the default tab; selecting it here fires no listener, just as in attachChild.
		this.group.selectToggle(exportButton);

		final HBox toggleGroupBox = new HBox(FXConstants.PIXELS_10);
		// getExportButton returns the instance cached at the line above. This order is the order
		// the tabs appear in.
		toggleGroupBox.getChildren().addAll(this.getExportButton(),
				this.getImportButton(), this.getDocumentUploadButton(), this.getMergePatientsButton());

		// Larger spacing than the button row separates the title from the tabs.
		final HBox hbox = new HBox(FXConstants.PIXELS_100);
		hbox.getChildren().addAll(label, toggleGroupBox);

		return hbox;
	}
}
