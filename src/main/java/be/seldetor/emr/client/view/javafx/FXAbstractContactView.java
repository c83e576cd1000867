/*
 * Provides the shared JavaFX frame for a medical contact screen. It has a content pane whose
 * center holds one attached sub-view, and a bottom bar with print, eFact/eAttest, cancel and save
 * controls plus optional econsult warnings. An optional AI assistant header holds a reload button,
 * link row and browser wrapper. Controls are built lazily by their getters and cached in fields,
 * so the first call fixes their layout. setContact moves the save button, print preference and
 * tarification bindings to the current FXContact, and user actions are forwarded to every
 * registered AbstractContactViewListener. Subclasses supply the cancel button and edit flag and
 * call init; setAiAssistantAvailable must come before the content pane is first built.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.controls.PrintControl;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractContactView;
import be.seldetor.emr.client.view.AbstractContactViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.contact.ContactWarningResponse;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEntityUtils;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.AbstractMask;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import javafx.animation.KeyFrame;
import javafx.animation.PauseTransition;
import javafx.animation.Timeline;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for contact views; being a StackPane lets the saving mask sit on top of the content pane,
 * both added by init.
 */
public abstract class FXAbstractContactView extends StackPane implements AbstractContactView, NodeID
{
	/**
	 * Tarification read access; together with online state and the session key it decides whether
	 * the eFact third-payer box can be shown.
	 */
	protected static final AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder()
		.moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
	
	private static final Logger LOG = LogManager.getLogger(FXAbstractContactView.class);
	
	/**
	 * Ordered set: listeners are notified in registration order, and a listener added twice is
	 * still called only once per event.
	 */
	protected final Collection<AbstractContactViewListener> listeners = new LinkedHashSet<>();
	protected final ViewManager viewManager;
	protected final Context context;
	protected final Stage root;
	protected final AccessManager accessManager;
	/**
	 * Language of the record rather than of the user; the save text, checkbox labels, print
	 * control, warnings and saving mask follow it when it changes.
	 */
	protected final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
	protected final AccessAttributes updateAccessAttributes;
	protected final AccessAttributes deleteAccessAttributes;
	/**
	 * All of READ, CREATE and UPDATE are required together, so read-only medication rights are not
	 * enough to show the print control.
	 */
	protected final AccessAttributes medicationAttributes;
	/**
	 * Forwards each non-null sub-contact selection of the current contact to listeners; a change
	 * to null is dropped. Registered and removed in setContact.
	 */
	final ChangeListener<? super FXSubContact> currentSubContactListener = (observable, oldValue, newValue) ->
	{
		if (newValue != null)
		{
			listeners.forEach(l -> l.onSubContactChanged(newValue));
		}
	};
	private final FXAIAssistantBrowserContext browserContext;
	/**
	 * When true the eAttest box is disabled through the binding made in
	 * getTarifPlusPatientCheckBox.
	 */
	private final BooleanProperty disableEAttestButton = new SimpleBooleanProperty();
	private final BooleanProperty disableEFactButton = new SimpleBooleanProperty();
	private BorderPane contentPane;
	private Button cancelButton;
	private Button saveButton;
	private FXContact contact;
	private AbstractMask loadingMask;
	private PrintControl<PrescriptionPreferenceType> printControl;
	private String focusedNodeId;
	private CheckBox eFactThirdPayer;
	private CheckBox tarifPlusPatientCheckBox;
	/**
	 * Relabels the eAttest box when the session key changes: an advanced key gives the
	 * tarification label, any other key the eAttest label, and a null key leaves whatever label is
	 * current.
	 */
	private final ChangeListener<TarifPlusApplicationSessionKey> applicationSessionKeyChangeListener = (observable,
		oldValue, newValue) ->
	{
		if (newValue != null)
		{
			if (newValue.isAdvanced())
			{
				I18NControlDecorator.I18N(getTarifPlusPatientCheckBox(), "tarifplus.contact.checkbox",
					recordLanguageProperty());
			}
			else
			{
				I18NControlDecorator.I18N(getTarifPlusPatientCheckBox(), "contact.new.eattest",
					recordLanguageProperty());
			}
		}
	};
	private Text tarifPlusText;
	private TextFlow gpWarning;
	private TextFlow specialistWarning;
	private VBox warningBox;
	private BooleanProperty tarifPlusPatient;
	private BooleanProperty tarifPlusEFact;
	private BorderPane browserWrapper;
	private ScrollPane scrollContainer;
	private HBox loadReloadButtonContainer;
	private Button loadReloadButton;
	private Timeline textChangeTimeline;
	private VBox diagnosticsLinkContainer;
	private VBox resetStreamingButtonContainer;
	/**
	 * Set from outside; showAiBrowser combines it with the browser context's own flag.
	 */
	private boolean aiAssistantAvailable;

	/**
	 * Stores the dependencies and builds the access attributes; no nodes are created here, the
	 * layout is built later through init and the lazy getters.
	 */
	@Inject
	public FXAbstractContactView(final ViewManager viewManager, final Context context,
		@Root final Stage root, final AccessManager accessManager,
		final FXAIAssistantBrowserContext browserContext)
	{
		this.viewManager = viewManager;
		this.accessManager = accessManager;
		this.context = context;
		this.root = root;
		this.browserContext = browserContext;
		updateAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
			.crudTypes(CRUDType.UPDATE).build();
		deleteAccessAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_CONTACT)
			.crudTypes(CRUDType.DELETE).build();
		medicationAttributes = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_MEDICATION)
			.crudTypes(CRUDType.READ, CRUDType.CREATE, CRUDType.UPDATE).allCrudRequired(true).build();
	}

	@Override
	public abstract boolean isEditFlow();

	/**
	 * Accepts only Node sub-views for the SUBCONTACT location and places them in the center of the
	 * content pane, then mounts the AI browser. The reload button starts disabled; when the
	 * browser is shown but not yet ready, the 10 second timeline later enables it as a reload
	 * button. Any other location, or a non-Node, throws IllegalArgumentException.
	 */
	@Override
	public void attachChild(final Object subView, final ViewLocation location)
	{
		if (!(subView instanceof Node))
		{
			throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
		}

		switch (location)
		{
			case SUBCONTACT ->
			{
				getContentPane().setCenter((Node) subView);
				mountAIBrowser();
				// Disable reload button and start disabled timeline
				getLoadReloadButton().setDisable(true);

				// Only start the timeline if browser is not ready yet
				if (showAiBrowser() && !browserContext.isReadyProperty().get())
				{
					// getLoadReloadButton was called just above, so the timeline it creates exists
					// by this point.
					startTextChangeTimeline();
				}
			}
			default -> throw new IllegalArgumentException("location " + location + " is not supported");
		}
	}

	/**
	 * Identity check against the current center; detaching anything else throws. A successful
	 * detach also unmounts the AI browser so the wrapper no longer follows the old browser view.
	 */
	@Override
	public void detachChild(final Object subView)
	{
		if (getContentPane().getCenter() == subView)
		{
			getContentPane().setCenter(null);
			unmountAIBrowser();
		}
		else
		{
			throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
		}
	}

	/**
	 * Mounts the AI browser view to the wrapper if the browser view exists
	 */
	private void mountAIBrowser()
	{
		// Does nothing when the AI browser is not shown or the context has no browser view yet.
		if (showAiBrowser())
		{
			browserContext.getBrowserView().ifPresent(browserView ->
			{
				BorderPane wrapper = getBrowserWrapper();
				wrapper.setCenter(browserView);
				// The wrapper, and through getScrollContainer the scroll pane too, take visibility
				// and layout participation from the browser view.
				wrapper.visibleProperty().bind(browserView.visibleProperty());
				wrapper.managedProperty().bind(browserView.managedProperty());
				browserContext.logAIAssistantDiagnostics("browser-mounted", false);
			});
			// Enables the diagnostics container again in case an earlier click disabled it; when
			// the diagnostics flag is off this only touches a throwaway hidden box.
			getDiagnosticsLink().setDisable(false);
		}
	}

	/**
	 * Unmounts the AI browser view from the wrapper
	 */
	private void unmountAIBrowser()
	{
		BorderPane wrapper = getBrowserWrapper();
		if (wrapper.getCenter() != null)
		{
			// Unbinding before clearing stops the wrapper from following a browser view it no
			// longer holds; a second unmount with an empty center does nothing.
			wrapper.visibleProperty().unbind();
			wrapper.managedProperty().unbind();
			wrapper.setCenter(null);
		}
	}

	@Override
	public void disable()
	{
		// Blocks input on the whole view and shows the saving mask; done reverses both, so every
		// disable is expected to be followed by done.
		setDisable(true);
		getSavingMask().showMask();
	}

	@Override
	public void done()
	{
		getSavingMask().hideMask();
		setDisable(false);
	}

	@Override
	public void addListener(final AbstractContactViewListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final AbstractContactViewListener listener)
	{
		listeners.remove(listener);
	}

	@Override
	public void setPrintButtonDisable(final boolean disable)
	{
		getPrintControl().setDisableAction(disable);
	}

	public FXContact getContact()
	{
		return contact;
	}

	/**
	 * Moves all bindings from the previous contact to the new one. Everything bound for the old
	 * contact is unbound and the warnings hidden first, so passing null simply detaches the view
	 * from any contact.
	 */
	@Override
	public void setContact(final FXContact contact)
	{
		FXContact oldContact = this.contact;
		if (oldContact != null)
		{
			// this.contact still refers to the old contact here, because the field is reassigned
			// only further down.
			getPrintControl().selectedPreferenceProperty().unbindBidirectional(this.contact.prescPrefProperty());
			getSaveButton().disableProperty().unbind();
			getSaveButton().textProperty().unbind();
			getEFactThirdPayer().visibleProperty().unbind();
			getTarifPlusPatientCheckBox().visibleProperty().unbind();
			getTarifPlusText().visibleProperty().unbind();
			context.tarifPlusApplicationSessionKeyProperty().removeListener(applicationSessionKeyChangeListener);
			SyncProperties.sync(this.contact.currentSubContactProperty()).removeListener(currentSubContactListener);
			context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), null);
			getGpWarning().setVisible(false);
			getSpecialistWarning().setVisible(false);
		}

		// From here on getContact and isDirty reflect the new contact, including null.
		this.contact = contact;
		if (contact != null)
		{
			// The preference is carried over only when the old contact was transient or is the
			// same entity, for example when the same entity is handed in again; a different
			// existing contact keeps its own preference.
			if (oldContact != null && (oldContact.isTransient() || FXEntityUtils.isSameEntity(oldContact, contact)))
			{
				// Copy the prescription preference of the previous contact
				contact.setPrescPref(oldContact.getPrescPref());
			}
			getPrintControl().selectedPreferenceProperty().bindBidirectional(contact.prescPrefProperty());
			context.bindHelenaPropertyFor(getPrintControl().helenaProperty(), contact.getPatient());
			// Save is enabled only while the contact is dirty; configureFocusTraversalToButtons
			// relies on this to skip a disabled save button.
			getSaveButton().disableProperty().bind(contact.dirtyProperty().not());
			// Recomputed whenever the AI-assisted flag or the record language changes.
			getSaveButton().textProperty().bind(new StringBinding()
			{
				{
					bind(SyncProperties.sync(contact.aiAssistedProperty()));
					bind(SyncProperties.sync(recordLanguageProperty()));
				}

				@Override
				protected String computeValue()
				{
					// An AI-assisted contact gets the AI save label only outside the edit flow; in
					// the edit flow the plain save label is used.
					if (contact.getAiAssisted() && !FXAbstractContactView.this.isEditFlow())
					{
						return I18NUtility.getMessageForLanguage("Medical.Subcontact.newAI.save",
							getRecordLanguage());
					}
					return I18NUtility.getMessageForLanguage("Medical.Subcontact.new.save", getRecordLanguage());
				}
			});
			getEFactThirdPayer().visibleProperty().bind(new BooleanBinding()
			{
				{
					bind(context.onlineProperty());
					bind(context.tarifPlusApplicationSessionKeyProperty());
					bind(context.newDealProperty());
				}

				@Override
				protected boolean computeValue()
				{
					// Visible when online, with tarification read access, not an assistant, and
					// either a non-specialist holding a session key or a specialist with advanced
					// tarification enabled. Example: an online non-specialist with access but a
					// null key gets false.
					return context.isOnline()
						&& accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)
						&& (!context.isSpecialist()
						&& context.getTarifPlusApplicationSessionKey() != null
						|| context.isSpecialist() && context.isAdvancedTarifPlusEnabled())
						&& !context.isAssistant();
				}
			});
			getTarifPlusPatientCheckBox().visibleProperty().bind(new BooleanBinding()
			{
				{
					bind(context.onlineProperty());
					bind(context.tarifPlusApplicationSessionKeyProperty());
					bind(context.newDealProperty());
				}

				@Override
				protected boolean computeValue()
				{
					// Visible when online, not an assistant, not in new deal mode, and either
					// advanced tarification or eAttest is available.
					return context.isOnline()
						&& (context.isAdvancedTarifPlusEnabled() || context.isEAttestAvailable())
						&& !context.isAssistant()
						&& !context.isNewDeal();
				}
			});
			getTarifPlusText().visibleProperty().bind(new BooleanBinding()
			{
				{
					bind(context.onlineProperty());
					bind(context.tarifPlusApplicationSessionKeyProperty());
				}

				@Override
				protected boolean computeValue()
				{
					// Shown to specialists without advanced tarification while online; the text
					// itself is picked once in getTarifPlusText.
					return context.isOnline() && context.isSpecialist() && !context.isAdvancedTarifPlusEnabled();
				}
			});
			context.tarifPlusApplicationSessionKeyProperty().addListener(applicationSessionKeyChangeListener);
			// Runs the listener once with the current key so the label is right without waiting
			// for the next change.
			applicationSessionKeyChangeListener.changed(null, null, context.getTarifPlusApplicationSessionKey());
			SyncProperties.sync(contact.currentSubContactProperty()).addListener(currentSubContactListener);
		}
	}

	public String getFocusedNodeId()
	{
		return focusedNodeId;
	}

	public void setFocusedNodeId(final String focusedNodeId)
	{
		this.focusedNodeId = focusedNodeId;
	}

	@Override
	public void setWarnings(final ContactWarningResponse warningResponse)
	{
		// Each warning is shown or hidden on its own; their TextFlows bind managed to visible, so
		// a hidden warning takes no space.
		getGpWarning().setVisible(warningResponse.isGpWarningPresent());
		getSpecialistWarning().setVisible(warningResponse.isSpecialistWarningPresent());
	}

	/**
	 * Links the button bar into the form's focus cycle. The suppliers are evaluated at traversal
	 * time, so dirtiness is checked then: moving on from cancel goes to save only when the contact
	 * is dirty, otherwise back to firstNode, and moving back from firstNode goes to save or cancel
	 * by the same test. The print control is linked to lastNode in both directions.
	 */
	@Override
	public void configureFocusTraversalToButtons(
		final Node firstNode, final Node lastNode)
	{
		FXTools.setFocusTraversalNext(getCancelButton(),
			(FXTools.NodeCall) () -> isDirty() ? getSaveButton() : firstNode);
		FXTools.setFocusTraversalNext(getSaveButton(), firstNode);
		FXTools.setFocusTraversalPrevious(firstNode,
			(FXTools.NodeCall) () -> isDirty() ? getSaveButton() : getCancelButton());
		getPrintControl().setFocusTraversalFrom(lastNode);
		getPrintControl().setFocusTraversalTo(lastNode);
	}

	public Language getRecordLanguage()
	{
		return recordLanguageProperty.get();
	}

	@Override
	public void setRecordLanguage(final Language recordLanguage)
	{
		recordLanguageProperty.set(recordLanguage);
	}

	/**
	 * Moves the bidirectional binding of the eAttest box from the previous property to the new
	 * one; null only unbinds and leaves the box's last selection in place.
	 */
	@Override
	public void setTarifPlusPatient(final BooleanProperty tarifPlusPatient)
	{
		BooleanProperty oldTarifPlusPatient = this.tarifPlusPatient;
		if (oldTarifPlusPatient != null)
		{
			getTarifPlusPatientCheckBox().selectedProperty().unbindBidirectional(oldTarifPlusPatient);
		}
		this.tarifPlusPatient = tarifPlusPatient;
		if (tarifPlusPatient != null)
		{
			getTarifPlusPatientCheckBox().selectedProperty().bindBidirectional(tarifPlusPatient);
		}
	}

	/**
	 * Same pattern as setTarifPlusPatient, for the eFact third-payer box.
	 */
	@Override
	public void setTarifPlusEFact(final BooleanProperty tarifPlusEFact)
	{
		BooleanProperty oldTarifPlusEFact = this.tarifPlusEFact;
		if (oldTarifPlusEFact != null)
		{
			getEFactThirdPayer().selectedProperty().unbindBidirectional(oldTarifPlusEFact);
		}
		this.tarifPlusEFact = tarifPlusEFact;
		if (tarifPlusEFact != null)
		{
			getEFactThirdPayer().selectedProperty().bindBidirectional(tarifPlusEFact);
		}
	}

	/**
	 * Disabling also clears the selection so a disabled box never stays checked; enabling leaves
	 * the selection as it is.
	 */
	@Override
	public void setEAttestButtonDisable(final boolean disable)
	{
		setDisableEAttestButton(disable);
		if (disable)
		{
			getTarifPlusPatientCheckBox().setSelected(false);
		}
	}

	/**
	 * Same as setEAttestButtonDisable for the eFact box; selecting either box clears the other, so
	 * clearing here cannot reselect anything.
	 */
	@Override
	public void setEFactButtonDisable(final boolean disable)
	{
		setDisableEFactButton(disable);
		if (disable)
		{
			getEFactThirdPayer().setSelected(false);
		}
	}

	/**
	 * Gets or creates the load/reload button container
	 * @return the button container HBox
	 */
	private HBox getLoadReloadButtonContainer()
	{
		// Preferred width as minimum keeps the button from being squeezed, and the unbounded
		// maximum lets the container stretch so the button stays centered.
		if (loadReloadButtonContainer == null)
		{
			loadReloadButtonContainer = new HBox();
			loadReloadButtonContainer.setAlignment(Pos.CENTER);
			loadReloadButtonContainer.setMinWidth(Region.USE_PREF_SIZE);
			loadReloadButtonContainer.setPrefWidth(Region.USE_COMPUTED_SIZE);
			loadReloadButtonContainer.setMaxWidth(Double.MAX_VALUE);
			loadReloadButtonContainer.getChildren().add(getLoadReloadButton());
		}
		return loadReloadButtonContainer;
	}

	/**
	 * Gets or creates the load/reload button
	 * @return the loadReloadButton
	 */
	private Button getLoadReloadButton()
	{
		// Visible and managed only while the browser context is not ready, so the button
		// disappears from layout once the browser reports ready.
		if (loadReloadButton == null)
		{
			loadReloadButton = new Button(I18NUtility.getMessage("Medical.Contact.ai.loading"));
			loadReloadButton.visibleProperty().bind(browserContext.isReadyProperty().not());
			loadReloadButton.managedProperty().bind(loadReloadButton.visibleProperty());
			loadReloadButton.setStyle(
				"-fx-background-color: #F2F7F9; " + "-fx-text-fill: #008DA9; " + "-fx-font-size: 14px; "
					+ "-fx-font-weight: 500; " + "-fx-padding: 12px 24px; " + "-fx-border-color: #BBC0CB; "
					+ "-fx-border-width: 1px; " + "-fx-border-radius: 8px; "
					+ "-fx-background-radius: 8px; " + "-fx-cursor: hand; " + "-fx-min-width: 200px; "
					+ "-fx-alignment: center;");
			loadReloadButton.setTooltip(new Tooltip(I18NUtility.getMessage("Medical.Contact.ai.loading")));
			// A manual reload puts the button back in the loading state and disables it, logs the
			// diagnostics event, and leaves the actual reload to the listeners.
			loadReloadButton.setOnAction(e ->
			{
				loadReloadButton.setText(I18NUtility.getMessage("Medical.Contact.ai.loading"));
				loadReloadButton.setDisable(true);
				browserContext.logAIAssistantDiagnostics("manual-user-reload", true);
				listeners.forEach(AbstractContactViewListener::onAIAssistantReloadClicked);
			});

			// Create timeline for text change after 10 seconds
			textChangeTimeline = new Timeline(
				new KeyFrame(Duration.seconds(10), e ->
				{
					loadReloadButton.setDisable(false);
					loadReloadButton.setText(I18NUtility.getMessage("Medical.Contact.ai.reloading"));
				}));
		}
		return loadReloadButton;
	}

	/**
	 * Resets the button text and starts the text change timeline
	 */
	private void startTextChangeTimeline()
	{
		// playFromStart restarts the full 10 second delay even if the timeline is already running.
		if (textChangeTimeline != null)
		{
			getLoadReloadButton().setText(I18NUtility.getMessage("Medical.Contact.ai.loading"));
			textChangeTimeline.playFromStart();
		}
	}

	/**
	 * Gets or creates the browser wrapper pane
	 * @return the browser wrapper BorderPane
	 */
	private BorderPane getBrowserWrapper()
	{
		// Created once; the two listeners added here stay for the life of the view, so the wrapper
		// must not be rebuilt.
		if (browserWrapper == null)
		{
			browserWrapper = new BorderPane();

			// Fixed initial height constraints
			browserWrapper.setMinHeight(92.0);
			// 92 px is also the floor applied to every later height update below.
			browserWrapper.setPrefHeight(92.0);
			browserWrapper.setMaxHeight(92.0);

			// Bind browser container height to wrapper pane with filtering for irregular values
			browserContext.containerHeightProperty().addListener((obs, oldVal, newVal) ->
			{
				// Fractions are dropped by intValue. Heights more than 20 px away from 350 are
				// capped at 480, heights within that band pass through, and the result is never
				// below 92. Examples: 600 gives 480, 360 stays 360, 50 becomes 92. Min, pref and
				// max are set equal so the wrapper takes exactly that height.
				int newValInt = newVal.intValue();
				int delta = Math.abs(newValInt - 350);
				int newValConstrained = (delta > 20)
					? Math.min(newValInt, 480)
					: newValInt;
				int newValConstrainedFull = Math.max(newValConstrained, 92);
				browserWrapper.setPrefHeight(newValConstrainedFull);
				browserWrapper.setMaxHeight(newValConstrainedFull);
				browserWrapper.setMinHeight(newValConstrainedFull);
			});

			// notify AI browser ready to listeners
			browserContext.isReadyProperty().addListener((obs, oldVal, newVal) ->
			{
				// Forwards every readiness change, both to true and to false.
				listeners.forEach(l -> l.onAIAssistantReady(newVal));
			});
		}
		return browserWrapper;
	}

	/**
	 * Initialise the view
	 */
	protected void init()
	{
		// Safe to call more than once: children are added only while the view is empty, and the
		// wrapper getter returns the cached pane. The content pane is built here, so AI
		// availability must already be set.
		if (!isInitialised())
		{
			getChildren().addAll(getContentPane(), getSavingMask());
		}
		// Create the browser wrapper early
		if (showAiBrowser())
		{
			// Creating the wrapper early registers its height and readiness listeners before any
			// browser view is mounted.
			getBrowserWrapper();
		}
	}

	@Override
	public void setAiAssistantAvailable(final boolean aiAssistantAvailable)
	{
		this.aiAssistantAvailable = aiAssistantAvailable;
	}

	/**
	 * Verifies whether AI browser can be shown
	 * @return {@code true} if conditions are filled
	 */
	protected boolean showAiBrowser()
	{
		// Both the view flag and the browser context must agree; it is re-evaluated on every call,
		// but nodes already built under an earlier answer stay as built.
		return aiAssistantAvailable && browserContext.isAIAssistantEnabled();
	}

	protected AbstractMask getSavingMask()
	{
		if (loadingMask == null)
		{
			// Created on first use; the mask text follows the record language.
			loadingMask = new LoadingMask("contact.saving", recordLanguageProperty());
		}
		return loadingMask;
	}

	protected Button getCancelButton()
	{
		if (cancelButton == null)
		{
			cancelButton = buildCancelButton();
		}
		return cancelButton;
	}

	/**
	 * Called once by getCancelButton; the result is cached there.
	 */
	protected abstract Button buildCancelButton();

	protected Button getSaveButton()
	{
		if (this.saveButton == null)
		{
			// Starts disabled with the plain save label until setContact binds its disable state
			// and text.
			var saveButton = new Button(I18NUtility.getMessageForLanguage("Medical.Subcontact.new.save",
				getRecordLanguage()));
			saveButton.setId("createcontact_save");
			saveButton.setPrefHeight(FXConstants.PIXELS_30);
			saveButton.setMaxHeight(FXConstants.PIXELS_30);
			saveButton.setDisable(true);
			saveButton.setOnAction(e ->
			{
				// Every listener is asked to validate; on a positive outcome the view is disabled
				// and all listeners get onContactSave, otherwise done removes any mask and enables
				// the view. With no listeners the flag stays false, so nothing is saved.
				boolean contactTypePaneValidates = !listeners.isEmpty();
				for (AbstractContactViewListener listener : listeners)
				{
					contactTypePaneValidates &= listener.onValidateContact();
				}
				if (contactTypePaneValidates)
				{
					disable();

					listeners.forEach(AbstractContactViewListener::onContactSave);
				}
				else
				{
					done();
				}
			});
			saveButton.getStyleClass().add("emr-button");
			saveButton.setGraphic(FXTools.buildSaveGraphic());
			this.saveButton = saveButton;
		}
		return this.saveButton;
	}

	protected AccessAttributes getUpdateAccessAttributes()
	{
		return updateAccessAttributes;
	}

	protected AccessAttributes getDeleteAccessAttributes()
	{
		return deleteAccessAttributes;
	}

	protected CheckBox getEFactThirdPayer()
	{
		// Disable state follows disableEFactButton, and managed follows visible so a hidden box
		// leaves no gap in the bottom bar.
		if (eFactThirdPayer == null)
		{
			var checkBox = I18NControlDecorator.I18N(new CheckBox(), "contact.new.efact.thirdpayer",
				recordLanguageProperty());
			checkBox.setId("EFACT_THIRD_PAYER");
			checkBox.managedProperty().bind(checkBox.visibleProperty());
			checkBox.disableProperty().bind(disableEFactButtonProperty());
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) ->
			{
				// Only a change to true clears the other box, so clearing it does not bounce back
				// here.
				if (Boolean.TRUE.equals(newValue))
				{
					// eFact and eAttest are mutually exclusive
					getTarifPlusPatientCheckBox().setSelected(false);
				}
			});
			eFactThirdPayer = checkBox;
		}
		return eFactThirdPayer;
	}

	protected CheckBox getTarifPlusPatientCheckBox()
	{
		if (tarifPlusPatientCheckBox == null)
		{
			var checkBox = I18NControlDecorator.I18N(new CheckBox(), "contact.new.eattest",
				recordLanguageProperty());
			checkBox.setId("EATTEST");
			checkBox.managedProperty().bind(checkBox.visibleProperty());
			// Starts hidden until setContact binds its visibility.
			checkBox.setVisible(false);
			checkBox.disableProperty().bind(disableEAttestButtonProperty());
			checkBox.selectedProperty().addListener((observable, oldValue, newValue) ->
			{
				if (Boolean.TRUE.equals(newValue))
				{
					// eFact and eAttest are mutually exclusive
					getEFactThirdPayer().setSelected(false);
				}
			});
			tarifPlusPatientCheckBox = checkBox;
		}
		return tarifPlusPatientCheckBox;
	}

	protected ObjectProperty<Language> recordLanguageProperty()
	{
		return recordLanguageProperty;
	}

	protected boolean isDisableEAttestButton()
	{
		return disableEAttestButton.get();
	}

	protected void setDisableEAttestButton(final boolean disableEAttestButton)
	{
		this.disableEAttestButton.set(disableEAttestButton);
	}

	protected BooleanProperty disableEAttestButtonProperty()
	{
		return disableEAttestButton;
	}

	protected boolean isDisableEFactButton()
	{
		return disableEFactButton.get();
	}

	protected void setDisableEFactButton(final boolean disableEFactButton)
	{
		this.disableEFactButton.set(disableEFactButton);
	}

	protected BooleanProperty disableEFactButtonProperty()
	{
		return disableEFactButton;
	}

	private boolean isInitialised()
	{
		// Any child, added by init, counts as initialised.
		return !getChildren().isEmpty();
	}

	/**
	 * Two layouts: in side panel mode the print group, the tarification controls and the
	 * cancel/save pair go into a ContactBottomBar as three groups; otherwise print, disclaimer and
	 * tarification controls sit on the left and cancel/save on the right.
	 */
	private void fillBottomBar(final BorderPane bottom, final Node printControl, final Node disclaimer)
	{
		// Column grid gap between elements
		var optionsGap = FXTools.calculatePixelSize(.843, LengthUnit.EM);

		if (context.getMainLocalContext().isAiCompanionSidePanelMode())
		{
			// columnar print menu buttons
			var printButtons = new HBox(optionsGap, printControl, disclaimer);
			printButtons.setAlignment(Pos.CENTER_LEFT);
			printButtons.setMinWidth(Region.USE_PREF_SIZE);

			bottom.setCenter(new ContactBottomBar(printButtons,
				// center panel grid colums - tarifplus control
				List.of(getEFactThirdPayer(), getTarifPlusPatientCheckBox(), getTarifPlusText()),
				// then side bar - cancel/save buttons
				List.of(getCancelButton(), getSaveButton()), optionsGap,
				FXConstants.PIXELS_10, FXConstants.PIXELS_4));
		}
		else
		{
			// print menu, disclaimer and tarifplus controls on the left
			var leftButtons = new HBox(optionsGap, printControl, disclaimer, getEFactThirdPayer(),
				getTarifPlusPatientCheckBox(), getTarifPlusText());
			leftButtons.setAlignment(Pos.CENTER_LEFT);
			bottom.setLeft(leftButtons);

			// cancel/save buttons aligned to the right
			// HBox because of grid gap between elements
			var stackPane = new StackPane(new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton()));
			stackPane.setAlignment(Pos.CENTER_RIGHT);
			bottom.setRight(stackPane);
		}
	}

	/**
	 * Builds the content pane
	 *
	 * @return the content pane
	 */
	private BorderPane getContentPane()
	{
		// Built once; whether the AI header exists is decided by showAiBrowser at this first call
		// and is not revisited.
		if (contentPane == null)
		{
			// print button

			PrintControl<PrescriptionPreferenceType> printControl = getPrintControl();
			// Shown only with all medication rights and for a GP or GP in training.
			printControl.setVisible(accessManager.hasAccess(medicationAttributes) && context.isGPorGPInTraining());
			// data disclaimer information

			Label disclaimer = FXTools.buildDataQualityDisclaimer(I18NControlDecorator.I18N(new Tooltip(),
				"general.disclaimerDataSharing", context.userLanguageProperty()));
			disclaimer.setVisible(context.isGPorGPInTraining());
			// bottom pane with buttons
			BorderPane bottom = new BorderPane();
			// Warnings sit above the buttons inside the bottom pane.
			bottom.setTop(getWarningBox());
			BorderPane.setAlignment(getWarningBox(), Pos.TOP_LEFT);
			bottom.setMaxWidth(FXConstants.PIXELS_2150);
			bottom.setPadding(new Insets(FXConstants.PIXELS_10, 0.0, 0.0, 0.0));
			fillBottomBar(bottom, printControl, disclaimer);
			// main contact container
			BorderPane pane = new BorderPane();
			pane.setPadding(new Insets(0.0, FXConstants.PIXELS_15, FXConstants.PIXELS_10, 0.0));
			pane.setBottom(bottom);

			// Add AI browser to pane top if configuration allows
			if (showAiBrowser())
			{
				// Build AI assistant header as a VBox
				VBox top = new VBox();
				// Reload button
				top.getChildren().add(getLoadReloadButtonContainer());

				// Create a container for both diagnostics and reset links
				HBox linksContainer = new HBox(FXConstants.PIXELS_10);
				linksContainer.setAlignment(Pos.CENTER_RIGHT);

				VBox diagnosticsLink = getDiagnosticsLink();
				linksContainer.getChildren().add(diagnosticsLink);

				VBox resetButton = getResetStreamingButton();
				linksContainer.getChildren().add(resetButton);

				// Bind visibility to show the container when either link is visible
				linksContainer.visibleProperty().bind(
					Bindings.or(
						diagnosticsLink != null ? diagnosticsLink.visibleProperty() : new SimpleBooleanProperty(false),
						resetButton != null ? resetButton.visibleProperty() : new SimpleBooleanProperty(false))
								  );
				linksContainer.managedProperty().bind(linksContainer.visibleProperty());
				top.getChildren().add(linksContainer);

				// Add scroll container with browser
				top.getChildren().add(getScrollContainer());

				pane.setTop(top);
				BorderPane.setAlignment(top, Pos.TOP_LEFT);
				BorderPane.setAlignment(getBrowserWrapper(), Pos.TOP_LEFT); // ensure height constrains works
				// AI Browser will be added later when Browser is initialized
			}

			contentPane = pane;
		}
		return contentPane;
	}

	/**
	 * Builds the scroll pane for browser
	 * @return the scroll container ScrollPane
	 */
	private ScrollPane getScrollContainer()
	{
		// Scrollbars stay hidden and width fits the viewport; the 500 px height cap sits above the
		// 480 px cap the wrapper listener applies.
		if (scrollContainer == null)
		{
			scrollContainer = FXUtils.buildNonBlurryScrollPane();
			scrollContainer.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scrollContainer.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scrollContainer.setFitToWidth(true);
			scrollContainer.setFitToHeight(false); // Let content determine its height, ScrollPane scrolls when needed
			// Set max height to prevent oversizing when browser content exceeds container
			// Browser container detection will adjust this further
			scrollContainer.setMaxHeight(500);
			scrollContainer.getStyleClass().add("scroll-pane-transparentbg");

			// Set browserWrapper as content
			scrollContainer.setContent(getBrowserWrapper());
			// Bind ScrollPane visibility to browserWrapper
			scrollContainer.visibleProperty().bind(getBrowserWrapper().visibleProperty());
			scrollContainer.managedProperty().bind(getBrowserWrapper().managedProperty());
		}
		return scrollContainer;
	}

	/**
	 * @return the tarifplus information text
	 */
	private Text getTarifPlusText()
	{
		if (tarifPlusText == null)
		{
			final Text text;
			// The text is chosen by role at first call only; a later role change does not update
			// it.
			if (context.isSpecialist())
			{
				text = new Text(I18NUtility.getMessage("tarifplus.licenserequired.specialist"));
			}
			else
			{
				text = new Text(I18NUtility.getMessage("tarifplus.tryandbuy.information"));
			}
			text.managedProperty().bind(text.visibleProperty());
			text.getStyleClass().add("text");
			text.getStyleClass().add("tarifplus-nolicense");
			// A click on the text notifies every listener through onTryAndBuy.
			text.addEventFilter(MouseEvent.MOUSE_CLICKED,
				mouseEvent -> listeners.forEach(AbstractContactViewListener::onTryAndBuy));
			text.setWrappingWidth(FXConstants.PIXELS_350);
			tarifPlusText = text;
		}
		return tarifPlusText;
	}

	private PrintControl<PrescriptionPreferenceType> getPrintControl()
	{
		if (this.printControl == null)
		{
			PrintControl<PrescriptionPreferenceType> printControl = new PrintControl<>(
				"prescription-print-button-pop-up", false);
			printControl.setActionHandlesSave(true); // print control handles saving the prescription template
			// Print actions are only forwarded; listeners do the printing.
			printControl.setOnAction(action -> listeners.forEach(AbstractContactViewListener::onPrint));

			printControl.languageProperty().bind(recordLanguageProperty);
			// items of print button
			printControl.setItems(PrescriptionPreferenceType.getComboBoxValuesDematerialisation());

			this.printControl = printControl;
		}
		return this.printControl;
	}

	private boolean isDirty()
	{
		final FXContact contact = getContact();
		// No contact counts as not dirty.
		return contact != null && contact.getDirty();
	}

	private VBox getWarningBox()
	{
		if (warningBox == null)
		{
			warningBox = new VBox();
			warningBox.getChildren().addAll(getGpWarning(), getSpecialistWarning());
			warningBox.managedProperty().bind(warningBox.visibleProperty());
			warningBox.setSpacing(FXConstants.PIXELS_15);
			// Width follows the whole view so the wrapped warnings use the full width.
			warningBox.prefWidthProperty().bind(this.widthProperty());
			warningBox.setPadding(new Insets(0.0, 0.0, FXConstants.PIXELS_10, 0.0));
		}
		return warningBox;
	}

	/**
	 * Gets the diagnostics trigger link, shown only when the AI browser is available and the diagnostics
	 * shortcut feature flag is enabled
	 *
	 * @return the diagnostics link container
	 */
	private VBox getDiagnosticsLink()
	{
		// When the AI browser is hidden or the flag is off, each call returns a new hidden,
		// unmanaged VBox that is never cached.
		if (showAiBrowser()
			&& context.getMainLocalContext().isFeatureFlagEnabled("emrserver.cavell.diagnostics.shortcut"))
		{
			if (diagnosticsLinkContainer == null)
			{
				diagnosticsLinkContainer = new VBox();

				Hyperlink diagnosticsLink = new Hyperlink(
					I18NUtility.getMessage("Medical.Contact.ai.debug.shorcut"));
				diagnosticsLink.getStyleClass().add("diagnostics-link");
				diagnosticsLink.setStyle("-fx-text-fill: #008DA9; " + "-fx-underline: true; "
					+ "-fx-font-size: 10px;");

				diagnosticsLink.setOnAction(e ->
				{
					LOG.info("Manual AI Assistant diagnostics triggered by user");
					// Disabled after one click; mountAIBrowser enables it again on the next
					// sub-view attach.
					diagnosticsLinkContainer.setDisable(true);
					browserContext.logAIAssistantDiagnostics("manual-user-click");
				});

				diagnosticsLinkContainer.getChildren().add(diagnosticsLink);
				diagnosticsLinkContainer.setAlignment(Pos.CENTER_RIGHT);

				// Bind visibility to link
				diagnosticsLinkContainer.visibleProperty().bind(diagnosticsLink.visibleProperty());
				diagnosticsLinkContainer.managedProperty().bind(diagnosticsLink.visibleProperty());
			}
			return diagnosticsLinkContainer;
		}
		else
		{
			VBox box = new VBox();
			box.setManaged(false);
			box.setVisible(false);
			return box;
		}
	}

	/**
	 * Gets the reset streaming button, shown only when the AI browser is available
	 *
	 * @return the reset streaming button container
	 */
	private VBox getResetStreamingButton()
	{
		// Same caching rule as getDiagnosticsLink: built once while the AI browser is shown,
		// otherwise a new hidden, unmanaged box on every call.
		if (showAiBrowser())
		{
			if (resetStreamingButtonContainer == null)
			{
				resetStreamingButtonContainer = new VBox();

				Hyperlink resetButton = new Hyperlink(I18NUtility.getMessage("Medical.Contact.ai.reset"));
				resetButton.getStyleClass().add("reset-streaming-link");
				resetButton.setStyle("-fx-text-fill: #008DA9; " + "-fx-underline: true; "
					+ "-fx-font-size: 10px;");

				// Create a tooltip
				Tooltip tooltip = new Tooltip(I18NUtility.getMessage("Medical.Contact.ai.reset.tooltip"));
				tooltip.setShowDelay(Duration.millis(300));
				tooltip.setHideDelay(Duration.INDEFINITE);
				tooltip.setAutoHide(false);

				// The tooltip is shown by hand 15 px right of and 10 px below the pointer and
				// stays until the mouse leaves, since auto-hide is off and the hide delay is
				// indefinite.
				resetButton.setOnMouseEntered(e ->
				{
					if (!tooltip.isShowing())
					{
						// Position tooltip near the mouse pointer
						double x = e.getScreenX() + 15;
						double y = e.getScreenY() + 10;
						tooltip.show(resetButton, x, y);
					}
				});

				resetButton.setOnMouseExited(e ->
				{
					if (tooltip.isShowing())
					{
						tooltip.hide();
					}
				});

				resetButton.setOnAction(e ->
				{
					LOG.info("Manual browser streaming reset triggered by user");
					// The container stays disabled for 1000 ms after each reset, then the pause
					// enables it again.
					resetStreamingButtonContainer.setDisable(true);

					// Reset streaming
					browserContext.resetStreaming();

					// Re-enable button
					PauseTransition pause = new PauseTransition(Duration.millis(1000));
					pause.setOnFinished(ev -> resetStreamingButtonContainer.setDisable(false));
					pause.play();
				});
				resetButton.visibleProperty().bind(new BooleanBinding()
				{
					{
						bind(browserContext.streamingForPatientIdProperty());
						bind(browserContext.patientInViewProperty());
					}

					@Override
					protected boolean computeValue()
					{
						// Example: streaming for id s with no patient in view shows the link; a
						// patient in view whose UUID string equals s hides it; a null or empty
						// streaming id always hides it.
						String streamingPatientId = browserContext.streamingForPatientIdProperty().get();
						UUID patientInView = browserContext.patientInViewProperty().get();

						// Show only if:
						// - Streaming is active (streamingForPatientId is set)
						// - AND patient in view is different from streaming patient (or not set)
						return streamingPatientId != null && !streamingPatientId.isEmpty()
							&& (patientInView == null || !streamingPatientId.equals(patientInView.toString()));
					}
				});
				resetButton.managedProperty().bind(resetButton.visibleProperty());

				resetStreamingButtonContainer.getChildren().add(resetButton);
				resetStreamingButtonContainer.setAlignment(Pos.CENTER_RIGHT);

				// Bind visibility to link
				resetStreamingButtonContainer.visibleProperty().bind(resetButton.visibleProperty());
				resetStreamingButtonContainer.managedProperty().bind(resetButton.visibleProperty());
			}
			return resetStreamingButtonContainer;
		}
		else
		{
			VBox box = new VBox();
			box.setManaged(false);
			box.setVisible(false);
			return box;
		}
	}

	/**
	 * Warning icon next to wrapped text; setWarnings shows it and setContact hides it, and managed
	 * follows visible so it takes no space when hidden.
	 */
	private TextFlow getGpWarning()
	{
		if (gpWarning == null)
		{
			final Text text = I18NControlDecorator.I18N(new Text(),
				"Management.Contacttemplates.overview.details.econsult.gp.warning", recordLanguageProperty());
			text.managedProperty().bind(text.visibleProperty());
			text.getStyleClass().add("label");
			text.setWrappingWidth(FXConstants.PIXELS_850);

			final Label icon = FXTools.buildWarningGraphic();
			icon.setPadding(new Insets(FXConstants.PIXELS_2, 0.0, 0.0, 0.0));

			final VBox vBox = new VBox(text);
			vBox.setPadding(new Insets(FXConstants.PIXELS_4, 0.0, 0.0, FXConstants.PIXELS_10));
			gpWarning = new TextFlow(new HBox(icon, vBox));
			gpWarning.managedProperty().bind(gpWarning.visibleProperty());
		}
		return gpWarning;
	}

	/**
	 * Same layout as the GP warning, with a wider wrapping width and extra bottom padding.
	 */
	private TextFlow getSpecialistWarning()
	{
		if (specialistWarning == null)
		{
			final Text text = I18NControlDecorator.I18N(new Text(),
				"Management.Contacttemplates.overview.details.econsult.specialist.warning",
				recordLanguageProperty());
			text.managedProperty().bind(text.visibleProperty());
			text.getStyleClass().add("label");
			text.setWrappingWidth(FXConstants.PIXELS_1150);

			final Label icon = FXTools.buildWarningGraphic();
			icon.setPadding(new Insets(FXConstants.PIXELS_2, 0.0, 0.0, 0.0));

			final VBox vBox = new VBox(text);
			vBox.setPadding(
				new Insets(FXConstants.PIXELS_4, 0.0, FXConstants.PIXELS_10, FXConstants.PIXELS_10));
			specialistWarning = new TextFlow(new HBox(icon, vBox));
			specialistWarning.managedProperty().bind(specialistWarning.visibleProperty());
		}
		return specialistWarning;
	}
}
