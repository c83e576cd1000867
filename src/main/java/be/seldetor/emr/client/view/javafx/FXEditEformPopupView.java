/*
 * Shows a singleton popup for editing an e-form letter (FXLetter), where the user links health
 * approaches, picks a confidentiality level, and then saves or cancels. setModel binds the letter
 * to the confidentiality button, the title and the validator, then fills FXHealthApproachComponent
 * with the health approaches of the letter's sub-contacts. Edits to the linked records or to
 * confidentiality mark the letter dirty. The save and cancel buttons read that flag to decide
 * whether to notify the registered EditEformViewListener instances. setPatient binds the
 * component's episode and health-approach choice lists to the patient's Context.PatientContext.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.concurrent.CallResponse;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditEformView;
import be.seldetor.emr.client.view.EditEformViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.ChoiceMenu;
import be.seldetor.javafx.controls.ChoiceMenuBuilder;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.TransparentButton;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.binding.ObjectBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.MapChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

@Singleton
public class FXEditEformPopupView extends FXPopupView implements EditEformView {

	protected final ViewManager viewManager;
	protected final Dialogs dialogs;
	protected final Context context;
	protected final Stage root;

	/**
	 * A LinkedHashSet, so registering the same listener twice has no effect, and notifications go
	 * out in registration order.
	 */
	protected final Collection<EditEformViewListener> listeners = new LinkedHashSet<>();

	/**
	 * Decorated with the record language so validation messages follow recordLanguageProperty; the
	 * constructor routes them to tooltips.
	 */
	private final FormValidator<FXLetter> formValidator;
	private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	private final BooleanProperty dirty = new SimpleBooleanProperty();

	private HBox linkHBox;
	private FXHealthApproachComponent healthApproachComponent;

	private List<ConfidentialityType> confidentialities = new ArrayList<>();
	private FXPatient patient;
	private FXLetter model;

	/**
	 * Shared by every change to the health approach records map, so any link added or removed
	 * marks the current letter dirty through setDirty.
	 */
	private final InvalidationListener eFormInvalidationChangeListener = new InvalidationListener() {
		@Override
		public void invalidated(final Observable observable) {
			setDirty(true);
		}
	};
	private TransparentButton confidentialityButton;
	private Button saveButton;
	private Button cancelButton;

	/**
	 * Each change to the records map sends the component's full current set of health approaches
	 * to every listener, not just the changed entry.
	 */
	private final MapChangeListener<FXHealthApproachComponent.LinkHealthApproachLine, FXHealthApproach> linkedHealthApproachChangeListener = (
			final MapChangeListener.Change<? extends FXHealthApproachComponent.LinkHealthApproachLine, ? extends FXHealthApproach> map) -> listeners
					.forEach(l -> l.onLinkHealthApproaches(getHealthApproachComponent().getHealthApproaches()));

	@Inject
	public FXEditEformPopupView(@Root final Stage root, final ViewManager viewManager, final Dialogs dialogs,
			final Context context) {

		super(root);
		this.root = root;
		this.viewManager = viewManager;
		this.dialogs = dialogs;
		this.context = context;
		formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
		formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);

		// The body is sized in em units (30 tall, 40 wide), so it scales with the font size.
		setBodyPrefHeight(30, LengthUnit.EM);
		setBodyPrefWidth(40, LengthUnit.EM);
		setTitleVisible(true);
		setTitleAlignment(Pos.CENTER_LEFT);
	}

	@Override
	public void attach() {
		super.attach();
	}

	@Override
	public void detach() {
		super.detach();
	}

	/**
	 * Created lazily on first use and cached, so the two map listeners are registered exactly
	 * once, whichever getter or setter reaches the component first.
	 */
	public FXHealthApproachComponent getHealthApproachComponent() {
		if (healthApproachComponent == null) {
			final FXHealthApproachComponent healthApproachComponent = new FXHealthApproachComponent();
			healthApproachComponent.getRecordsMap().addListener(eFormInvalidationChangeListener);
			healthApproachComponent.getRecordsMap().addListener(linkedHealthApproachChangeListener);
			this.healthApproachComponent = healthApproachComponent;
		}
		return healthApproachComponent;
	}

	@Override
	public void setPatient(final FXPatient patient) {
		unbindEformDetailsPanePatientProperties();
		this.patient = patient;
		bindEformDetailsPanePatientProperties();
	}

	@Override
	public Collection<FXHealthApproach> getSelectedHealthApproaches() {
		return getHealthApproachComponent().getHealthApproaches();
	}

	@Override
	public void setFromContactScreen(final boolean isFromContactScreen) {
	}

	@Override
	public void save() {
		saveEforms();
	}

	@Override
	public void addListener(final EditEformViewListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(final EditEformViewListener listener) {
		listeners.remove(listener);

	}

	/**
	 * Writes the flag on the current letter rather than on the dirty property of this view; with
	 * no model loaded the call does nothing.
	 */
	public void setDirty(final boolean dirty) {
		if (getModel() != null) {
			getModel().setDirty(dirty);
		}
	}

	public BooleanProperty dirtyProperty() {
		return dirty;
	}

	public Language getRecordLanguage() {
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage) {
		// The language goes both to the local property, which drives labels, buttons, the title
		// and validation messages, and to the component, which localizes its own lines.
		this.recordLanguageProperty.set(recordLanguage);
		getHealthApproachComponent().setRecordLanguage(recordLanguage);

	}

	@Override
	public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
		// Records are set before addHealthApproachLines, so the lines are built from the new
		// collection. Rebuilding them is no edit of the letter, so its dirty flag is kept.
		final boolean letterDirty = getModel() != null && getModel().getDirty();
		final FXHealthApproachComponent healthApproachComponent = getHealthApproachComponent();
		healthApproachComponent.setRecords(linkedHealthApproaches);
		healthApproachComponent.addHealthApproachLines();
		setDirty(letterDirty);
	}

	public List<FXHealthApproach> getHealthApproaches() {
		return getHealthApproachComponent().getItemList();
	}

	public void setHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		getHealthApproachComponent().setItemList(healthApproaches);
	}

	public ListProperty<FXHealthApproach> healthApproachesProperty() {
		return getHealthApproachComponent().itemListProperty();
	}

	public List<FXEpisode> getEpisodes() {
		return getHealthApproachComponent().getEpisodes();
	}

	public void setEpisodes(final List<FXEpisode> episodes) {
		getHealthApproachComponent().setEpisodes(episodes);
	}

	public ListProperty<FXEpisode> episodesProperty() {
		return getHealthApproachComponent().episodesProperty();
	}

	public FXLetter getModel() {
		return model;
	}

	@Override
	public void setModel(final FXLetter letter) {
		if (model != null) {
			unbindProperties();
			formValidator.clear();
			formValidator.setAutoValidating(false);
		}
		model = letter;
		if (letter != null) {
			bindProperties(letter);
			formValidator.setModel(letter);
			final List<FXHealthApproach> healthApproaches = new ArrayList<>();
			// Sub-contacts without a health approach are skipped. For example, three sub-contacts
			// where one has none give a record list of two.
			for (final FXSubContact subContact : model.getSubContacts()) {
				if (subContact.getHealthApproach() != null) {
					healthApproaches.add(subContact.getHealthApproach());
				}
			}
			getHealthApproachComponent().setRecords(healthApproaches);
			getHealthApproachComponent().addHealthApproachLines();
			// The dirty flag is reset only after binding, handing the letter to the validator and
			// filling the records map, whose listener marks the letter dirty, so a freshly loaded
			// letter starts clean and the save button path sees no edits.
			setDirty(false);
		}
	}

	public FormValidator<FXLetter> getFormValidator() {
		return formValidator;
	}

	public TransparentButton getConfidentialityButton() {
		if (confidentialityButton == null) {
			final TransparentButton confidentialityButton = new TransparentButton();
			// The context menu is opened at the click point, shifted by one and a half times the
			// button size. For example, a 20-pixel-wide button shifts it 30 pixels to the right.
			confidentialityButton.setOnAction((ActionEvent event) -> {
				final Point2D point2D = FXUtils.getClickCoordinates(getScene(), confidentialityButton);
				confidentialityButton.getContextMenu()
						.show(confidentialityButton,
								point2D.getX()
										+ (confidentialityButton.getWidth() + confidentialityButton.getWidth() / 2D),
								point2D.getY() + (confidentialityButton.getHeight()
										+ confidentialityButton.getHeight() / 2D));
			});
			this.confidentialityButton = confidentialityButton;
		}
		return confidentialityButton;
	}

	@Override
	public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
		// Relays the link event unchanged to every registered listener.
		listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
	}

	@Override
	protected void init() {
		// Contents are built only on the first call, so the controls are created once and reused
		// by later calls.
		if (getContents() == null) {

			// The link row stays hidden unless the user has READ access on the MEDICAL_EPISODE
			// module domain.
			viewManager.applyAccessAttributes(getLinkHBox(),
					new AccessAttributesBuilder().crudTypes(CRUDType.READ)
							.moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build(),
					ViewAccessAction.HIDE);

			final BorderPane documentOptionsPane = new BorderPane();
			final HBox box = new HBox(getConfidentialityButton());

			box.setPadding(new Insets(FXConstants.PIXELS_10));
			box.setAlignment(Pos.CENTER);
			documentOptionsPane.setRight(box);

			// Cancel is placed before save, and the bar is aligned to the right.
			final HBox buttonBar = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
			buttonBar.setPadding(new Insets(FXConstants.PIXELS_10));
			buttonBar.setAlignment(Pos.CENTER_RIGHT);

			final HBox content = new HBox(getLinkHBox());
			content.setAlignment(Pos.TOP_CENTER);
			// The link row scrolls when it outgrows the popup body; fit-to-width and fit-to-height
			// make it stretch to fill the viewport otherwise.
			final ScrollPane center = new ScrollPane(content);
			center.setFitToHeight(true);
			center.setFitToWidth(true);
			center.getStyleClass().add("scroll-pane-transparentbg");

			final BorderPane contents = new BorderPane();
			contents.setTop(documentOptionsPane);
			contents.setCenter(center);

			contents.setBottom(buttonBar);

			setContents(contents);
		}
	}

	/**
	 * Lazily builds the row that pairs the localized link label with the health approach
	 * component, reusing the cached component.
	 */
	protected HBox getLinkHBox() {
		if (linkHBox == null) {
			final Label linkLabel = buildLabel("risks.new.link");
			linkLabel.setMinWidth(FXConstants.PIXELS_80);
			final HBox linkHBox = new HBox(FXConstants.PIXELS_10, linkLabel, getHealthApproachComponent());
			this.linkHBox = linkHBox;
		}
		return linkHBox;
	}

	protected ObjectProperty<Language> recordLanguageProperty() {
		return recordLanguageProperty;
	}

	protected List<ConfidentialityType> getConfidentialities() {
		return confidentialities;
	}

	@Override
	public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
		// Only the reference is kept; the list is read again each time the confidentiality menu is
		// rebuilt.
		this.confidentialities = confidentialities;
	}

	protected Button getSaveButton() {
		if (saveButton == null) {
			final Button saveFinalButton = I18NControlDecorator.I18N(new Button(), "documents.new.save",
					recordLanguageProperty());
			saveFinalButton.setPrefHeight(FXConstants.PIXELS_30);
			saveFinalButton.setMaxHeight(FXConstants.PIXELS_30);
			saveFinalButton.getStyleClass().add("emr-button");
			saveFinalButton.setGraphic(FXTools.buildSaveGraphic());
			// set event handler
			saveFinalButton.setOnAction((final ActionEvent param) -> saveEforms());

			// The button's disabled state follows changes of dirtyProperty: false disables it and
			// true enables it. Before the first change it keeps its default state.
			dirtyProperty().addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(final ObservableValue<? extends Boolean> property, final Boolean oldVal,
						final Boolean newVal) {
					saveFinalButton.setDisable(!newVal);
				}
			});
			saveButton = saveFinalButton;
		}
		return saveButton;
	}

	protected Button getCancelButton() {

		if (cancelButton == null) {
			final Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel",
					recordLanguageProperty());
			cancelButton.setPrefHeight(FXConstants.PIXELS_30);
			cancelButton.setMaxHeight(FXConstants.PIXELS_30);
			cancelButton.getStyleClass().addAll("emr-button");
			cancelButton.setGraphic(FXTools.buildCancelGraphic());
			// set event handler
			cancelButton.setOnAction((final ActionEvent param) -> {
				// A dirty letter triggers a confirmation dialog instead of cancelling at once. A
				// clean letter or no letter cancels immediately.
				if (getModel() != null && getModel().getDirty()) {
					showUnsavedInformationPopup();
				} else {
					listeners.forEach(EditEformViewListener::onCancel);
				}
			});
			this.cancelButton = cancelButton;
		}
		return cancelButton;
	}

	protected void showUnsavedInformationPopup() {
		dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
				getRecordLanguage(), true, new CallResponse<Dialogs.DialogResult>() {
					@Override
					public void response(final Dialogs.DialogResult value) {
						// Only an OK answer notifies listeners of the cancel; every other result
						// leaves the popup as it is.
						switch (value) {
						case OK:
							for (final EditEformViewListener listener : listeners) {
								listener.onCancel();
							}
							break;
						default:
							break;
						}
					}
				});
	}

	private Label buildLabel(final String labelText) {
		// The label text is looked up under the given key and follows recordLanguageProperty.
		return I18NControlDecorator.I18N(new Label(), labelText, recordLanguageProperty());
	}

	private void saveEforms() {
		// A dirty letter is passed to the listeners through onEformSave(false). Otherwise nothing
		// needs saving and done() is called directly.
		if (getModel() != null && getModel().getDirty()) {
			for (final EditEformViewListener listener : listeners) {
				listener.onEformSave(false);
			}
		} else {
			done();
		}
	}

	/**
	 * Removes any references + bindings to the patient currently attached to this
	 * view
	 */
	private void unbindEformDetailsPanePatientProperties() {
		if (patient != null) {
			// Each list is unbound before it is cleared, because setting a bound property throws.
			healthApproachesProperty().unbind();
			setHealthApproaches(null);
			episodesProperty().unbind();
			setEpisodes(null);
		}
	}

	/**
	 * Creates references + bindings for the patient to this view
	 */
	private void bindEformDetailsPanePatientProperties() {
		if (patient != null) {
			// The episode and health approach choice lists then track the patient's context, so
			// they update along with it.
			final Context.PatientContext patientContext = context.getPatientContext(patient);
			episodesProperty().bind(patientContext.episodesProperty());
			healthApproachesProperty().bind(patientContext.healthApproachesProperty());
		}
	}

	private void bindProperties(final FXLetter letter) {
		getConfidentialityButton().graphicProperty().bind(new ObjectBinding<Node>() {
			{
				// The icon is recomputed whenever the letter's confidentiality property changes.
				bind(SyncProperties.sync(model.confidentialityProperty()));
			}

			@Override
			protected Node computeValue() {
				return FXApplicationUtility.getConfidentialityImage(model.getConfidentiality());
			}
		});

		// A fresh menu is built on every confidentiality change, so the menu always opens with the
		// current value preselected.
		getConfidentialityButton().contextMenuProperty().bind(new ObjectBinding<ContextMenu>() {
			{
				bind(SyncProperties.sync(model.confidentialityProperty()));
			}

			@Override
			protected ContextMenu computeValue() {
				return createConfidentialityMenu();
			}
		});

		// The title is the localized "edit.eforms" text, a space, and the letter's free-text
		// content. It depends only on the language, so a change to the free text alone does not
		// refresh it.
		titleLabel.textProperty().bind(new StringBinding() {
			{
				bind(SyncProperties.sync(recordLanguageProperty()));
			}

			@Override
			protected String computeValue() {
				return I18NUtility.getMessageForLanguage("edit.eforms", getRecordLanguage()) + " "
						+ letter.getFreeTextContent();
			}
		});

	}

	/**
	 * Releases the confidentiality button's graphic and context-menu bindings so they stop
	 * tracking the letter being replaced.
	 */
	private void unbindProperties() {
		getConfidentialityButton().graphicProperty().unbind();
		getConfidentialityButton().contextMenuProperty().unbind();
	}

	private ChoiceMenu<ConfidentialityType> createConfidentialityMenu() {
		// The array keeps the order of the list given to setConfidentialities, so the menu entries
		// appear in that order.
		final ConfidentialityType[] confidentialityTypes = getConfidentialities()
				.toArray(new ConfidentialityType[getConfidentialities().size()]);
		final ChoiceMenu<ConfidentialityType> choiceMenu = new ChoiceMenuBuilder<ConfidentialityType>(
				confidentialityTypes,
				FXApplicationUtility.getConfidentialityLabelProvider(getRecordLanguage()))
						.buildMenu(model.getConfidentiality());

		choiceMenu.selectedItemProperty().addListener(new ChangeListener<ConfidentialityType>() {

			@Override
			public void changed(final ObservableValue<? extends ConfidentialityType> property,
					final ConfidentialityType oldVal, final ConfidentialityType newVal) {
				// Only a non-null selection updates the letter and marks it dirty, so clearing the
				// selection leaves the confidentiality unchanged.
				if (newVal != null) {
					model.setConfidentiality(newVal);
					setDirty(true);
				}
			}
		});

		return choiceMenu;
	}
}
