/*
 * Provides the base JavaFX screen for privacy management: a padded BorderPane whose title and
 * scrollable center are built on first attach, with the center content supplied by the subclass
 * through buildCenterBox. Six sub-panes (informed consent, its assistant, therapeutic
 * relationship, its assistant, Helena, exclusions) are created lazily by their getters, and every
 * setter here fans the same listener, model, language or patient out to them. Patient changes run
 * the unbind hooks for the old patient before the bind hooks for the new one. disable and
 * showLoadingMask share one lazily built loading mask, and done reverses both.
 */
package be.seldetor.emr.client.view.javafx.privacymanagement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractPrivacyManagementView;
import be.seldetor.emr.client.view.AbstractPrivacyManagementViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;
import be.seldetor.javafx.util.FXConstants;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

public abstract class FXAbstractPrivacyManagementView<T extends AbstractPrivacyManagementViewListener>
		extends BorderPane implements
        AbstractPrivacyManagementView<T> {
    /**
     * Listeners are kept in registration order and a duplicate add is ignored; each one is also
     * forwarded to the sub-panes, so both sides must be kept in step through addListener and
     * removeListener.
     */
    protected final Collection<T> listeners = new LinkedHashSet<T>();

    protected final ViewManager viewManager;
	protected final Context context;
    protected final AccessManager accessManager;

    /**
     * Read permission on the medical hubs domain, exposed to subclasses through
     * getReadAccessAttributesForHubs.
     */
    private final AccessAttributes readAccessAttributesForHubs = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.MEDICAL_HUBS)
            .crudTypes(CRUDType.READ).build();

    /**
     * Uses the same domain and CRUD type that FXExclusionSectionPane checks before showing its
     * grid.
     */
    private final AccessAttributes readAccessAttributesForExclusions = new AccessAttributesBuilder()
            .moduleDomain(ModuleDomainEnum.ADMINISTRATIVE_EXCLUSIONS)
            .crudTypes(CRUDType.READ).build();

    /**
     * The title label and the loading mask both take their text from this property, so
     * setRecordLanguage relabels them without rebuilding anything.
     */
    private final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<Language>(this, "recordLanguage");


	private FXPatient patient;
    private PrivacyManagementViewData model;

    private FXInformedConsentPane informedConsentPane;
    private FXInformedConsentAssistantPane informedConsentAssistantPane;
    private FXTherapeuticRelationshipPane therapeuticRelationshipPane;
    private FXTherapeuticRelationshipAssistantPane therapeuticRelationshipAssistantPane;
    private FXHelenaPane helenaPane;
    private FXExclusionSectionPane exclusionSectionPane;

    private LoadingMask loadingMask;

	/**
	 * Only the padding and the collaborators are set here; no child node exists until init runs
	 * from attach, or until a pane getter is first called.
	 */
	public FXAbstractPrivacyManagementView(final ViewManager viewManager, final Context context,
										   AccessManager accessManager) {

		super();

		// Initialize
		this.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));

		this.viewManager = viewManager;
		this.context = context;
        this.accessManager = accessManager;
	}

	/**
	 * Sub-views cannot be plugged in from outside; the six panes are owned and created by this
	 * class.
	 */
	@Override
	public void attachChild(Object subView, ViewLocation location) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void detachChild(Object subView) {
		throw new UnsupportedOperationException();
	}

	/**
	 * init must run before the view manager shows the view, so the top and center are filled; init
	 * skips anything already built, so repeated attach calls do not rebuild the layout.
	 */
	@Override
	public void attach() {
		init();
		this.viewManager.attach(this, ViewLocation.PRIVACY);
		this.context.setActiveScreen("help.privacymanagement.link");
	}

	@Override
	public void detach() {
		this.viewManager.detach(this, ViewLocation.PRIVACY);
	}

	/**
	 * Undoes disable and showLoadingMask: the mask is hidden first, then input is re-enabled.
	 */
	@Override
	public void done() {
        getLoadingMask().hideMask();
        this.setDisable(false);
	}

    @Override
    public void disable() {
        this.setDisable(true);
        getLoadingMask().showMask();
    }

    public FXPatient getPatient() {
        return patient;
    }

    /**
     * The old patient is unbound before the field is replaced, so subclass hooks can still read
     * it; unbinding runs listeners then patient, and binding runs patient then listeners, so each
     * is the mirror of the other.
     */
    @Override
    public void setPatient(final FXPatient patient) {
        final FXPatient oldPatient = this.patient;
		if (oldPatient != null) {
            unbindListeners();
			unbindPatient();
		}
		this.patient = patient;
        // Helena and exclusion panes receive the patient even when it is null, while the bind
        // hooks run only for a non-null patient.
        getHelenaPane().setPatient(patient);
        getExclusionSectionPane().setPatient(patient);
		if (patient != null) {
			bindPatient(patient);
            bindListeners();
        }
	}

    /**
     * Calling a pane getter can create and initialise that pane, so adding the first listener may
     * be what builds all six sub-panes.
     */
    @Override
    public void addListener(final T listener) {
        this.listeners.add(listener);
        getInformedConsentPane().addListener(listener);
        getInformedConsentAssistantPane().addListener(listener);
        getTherapeuticRelationshipPane().addListener(listener);
        getTherapeuticRelationshipAssistantPane().addListener(listener);
        getHelenaPane().addListener(listener);
        getExclusionSectionPane().addListener(listener);
    }

    @Override
    public void removeListener(final T listener) {
        this.listeners.remove(listener);
        getInformedConsentPane().removeListener(listener);
        getInformedConsentAssistantPane().removeListener(listener);
        getTherapeuticRelationshipPane().removeListener(listener);
        getTherapeuticRelationshipAssistantPane().removeListener(listener);
        getHelenaPane().removeListener(listener);
        getExclusionSectionPane().removeListener(listener);
    }

    /**
     * The identity check means that passing the same instance again does not push it down; the
     * exclusion pane never receives the model and gets its data only through setExclusions.
     */
    @Override
    public void setModel(final PrivacyManagementViewData model) {
        if (this.model != model) {
            this.model = model;
            getInformedConsentPane().setModel(model);
            getInformedConsentAssistantPane().setModel(model);
            getTherapeuticRelationshipPane().setModel(model);
            getTherapeuticRelationshipAssistantPane().setModel(model);
            getHelenaPane().setModel(model);
        }
	}

    @Override
    public void showLoadingMask() {
        this.setDisable(true);
        getLoadingMask().showMask();
    }

    @Override
    public void setExclusions(final List<FXSecurityExclusion> exclusions) {
        getExclusionSectionPane().setExclusions(exclusions);
    }

    @Override
    public void setFromSubstitutionTab(final boolean fromSubstitutionTab) {
        getExclusionSectionPane().setFromSubstitutionTab(fromSubstitutionTab);
    }

    public Language getRecordLanguage() {
        return this.recordLanguage.get();
    }

    /**
     * Every pane receives the new language before languageUpdated runs, so the subclass sees all
     * children already switched.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
        getInformedConsentPane().setRecordLanguage(recordLanguage);
        getInformedConsentAssistantPane().setRecordLanguage(recordLanguage);
        getTherapeuticRelationshipPane().setRecordLanguage(recordLanguage);
        getTherapeuticRelationshipAssistantPane().setRecordLanguage(recordLanguage);
        getHelenaPane().setRecordLanguage(recordLanguage);
        getExclusionSectionPane().setRecordLanguage(recordLanguage);
        languageUpdated(getPatient());
    }

    /**
     * Each region is built only while it is still empty; buildCenterBox is therefore called at
     * most once per view instance.
     */
    protected void init() {
        if (this.getTop() == null) {
            Label label = I18NControlDecorator.I18N(new Label(), "tab.title.privacymgt",
                    this.recordLanguageProperty());
			label.getStyleClass().add("module-title");
			final HBox top = new HBox(label);
			this.setTop(top);
		}

		if (this.getCenter() == null) {
			// Scrolls vertically only, and fitToWidth makes the content follow the view width
			// instead of overflowing sideways.
			final ScrollPane scrollPane = new ScrollPane();
			scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
			scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);

			scrollPane.getStyleClass().add("scroll-pane-transparentbg");
			scrollPane.setFitToWidth(true);
			scrollPane.setPadding(new Insets(FXConstants.PIXELS_10, 0, 0, FXConstants.PIXELS_30));

			final Node centerNode = buildCenterBox();
			scrollPane.setContent(centerNode);
			this.setCenter(scrollPane);
		}
	}

    protected abstract Node buildCenterBox();

    /**
     * The four hooks below do nothing by default; setPatient calls them around a patient change so
     * subclasses can attach and detach their own bindings.
     */
    protected void unbindListeners() {
        // Do nothing
    }

    protected void unbindPatient() {
        // Do nothing
    }

    protected void bindPatient(final FXPatient patient) {
        // Do nothing
    }

    protected void bindListeners() {
        // Do nothing
    }

    protected abstract void languageUpdated(final FXPatient patient);

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguage;
    }

    protected AccessAttributes getReadAccessAttributesForExclusions() {
        return readAccessAttributesForExclusions;
    }

    protected AccessAttributes getReadAccessAttributesForHubs() {
        return readAccessAttributesForHubs;
    }

    /**
     * Each pane is initialised immediately after construction, so callers always receive a fully
     * built pane.
     */
    protected FXExclusionSectionPane getExclusionSectionPane() {
        if (this.exclusionSectionPane == null){
            this.exclusionSectionPane = new FXExclusionSectionPane(accessManager);
            this.exclusionSectionPane.init();
        }
        return this.exclusionSectionPane;
    }

    protected FXHelenaPane getHelenaPane() {
        if (this.helenaPane == null) {
            this.helenaPane = new FXHelenaPane(context);
            this.helenaPane.init();
        }
        return this.helenaPane;
    }

    protected FXTherapeuticRelationshipPane getTherapeuticRelationshipPane() {
        if (this.therapeuticRelationshipPane == null) {
            this.therapeuticRelationshipPane = new FXTherapeuticRelationshipPane(accessManager, viewManager);
            this.therapeuticRelationshipPane.init();
            // Visibility is decided once, when the pane is created; if
            // shouldShowTherapeuticRelationshipPane later returns a different answer, the existing
            // pane does not follow it.
            this.therapeuticRelationshipPane.setVisible(shouldShowTherapeuticRelationshipPane());
        }
        return this.therapeuticRelationshipPane;
    }

    protected FXTherapeuticRelationshipAssistantPane getTherapeuticRelationshipAssistantPane() {
        if (this.therapeuticRelationshipAssistantPane == null) {
            this.therapeuticRelationshipAssistantPane = new FXTherapeuticRelationshipAssistantPane();
            this.therapeuticRelationshipAssistantPane.init();
            this.therapeuticRelationshipAssistantPane.setVisible(shouldShowTherapeuticRelationshipPane());
        }
        return this.therapeuticRelationshipAssistantPane;
    }

    /**
     * Called from the getters, possibly during addListener or setModel, so implementations must
     * not rely on state that is set only after those calls.
     */
    protected abstract boolean shouldShowTherapeuticRelationshipPane();

    protected FXInformedConsentPane getInformedConsentPane() {
        if (informedConsentPane == null){
            informedConsentPane = new FXInformedConsentPane(accessManager);
            informedConsentPane.init();
            informedConsentPane.setVisible(shouldShowInformedConsentPane());
        }
        return informedConsentPane;
    }

    protected FXInformedConsentAssistantPane getInformedConsentAssistantPane() {
        if(informedConsentAssistantPane == null) {
            informedConsentAssistantPane = new FXInformedConsentAssistantPane(accessManager);
            informedConsentAssistantPane.init();
            informedConsentAssistantPane.setVisible(shouldShowInformedConsentPane());
        }
        return informedConsentAssistantPane;
    }

    protected abstract boolean shouldShowInformedConsentPane();

    /**
     * Created on first use and bound to the record language, so a mask that is already showing
     * switches language along with the view.
     */
    private LoadingMask getLoadingMask() {
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask(recordLanguageProperty());
        }
        return this.loadingMask;
    }
}
