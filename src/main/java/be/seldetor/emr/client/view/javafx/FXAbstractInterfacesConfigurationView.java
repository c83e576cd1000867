/*
 * Provides an abstract scroll-pane view for configuring interfaces, whose controls are built
 * lazily and whose events are forwarded to registered listeners. attach runs init, which builds
 * the content once and shows the loading mask, before the view is handed to the view manager.
 * Saving runs processLabRequestExecutables, then validate, then disables the view and calls every
 * listener's onSave. done re-enables the view and hides the mask. Any watched control marks the
 * shared dirty flag through formChangeListener, and the agenda pane reports its events back
 * through this view's listener methods.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractInterfacesConfigurationView;
import be.seldetor.emr.client.view.AbstractInterfacesConfigurationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.javafx.controls.ClipContainer;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * A JavaFX view that enables certain items to be configured (e.g., lab requests).
 *
 */
public abstract class FXAbstractInterfacesConfigurationView<T extends AbstractInterfacesConfigurationViewListener>
        extends ScrollPane implements AbstractInterfacesConfigurationView<T>, FXAgendaConfigurationPaneListener {

    /**
     * Subclasses fill these validator sets; setAutoValidating walks every validator in them,
     * together with the single client and user validators below.
     */
    protected final Set<FormValidator<FXWebBasedLabRequestConfiguration>> labRequestFormValidators = new HashSet<>();
    protected final FormValidator<FXClientConfigurationData> clientConfigurationValidator = new FormValidator<>();
    protected final FormValidator<FXUserConfiguration> userConfigurationValidator = new FormValidator<>();
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    protected final Set<FormValidator<FXDeviceCouplingConfigurationData>> deviceCouplingFormValidators =
            new HashSet<>();
    /**
     * A LinkedHashSet notifies listeners in the order they registered, and adding the same
     * listener twice has no effect.
     */
    protected final Collection<T> listeners = new LinkedHashSet<>();
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    protected final LocalContext context;
    protected final SimpleBooleanProperty dirty = new SimpleBooleanProperty();
    /**
     * This listener only ever sets dirty to true, and it is shared with the checkbox and the
     * agenda pane. setDirty is the only way shown here to clear the flag.
     */
    protected final InvalidationListener formChangeListener = observable -> dirty.set(Boolean.TRUE);
    private final ViewManager viewManager;
    private LoadingMask loadingMask;
    private Button saveButton;
    private CheckBox agendaConfigurationCheckBox;
    private FXAgendaConfigurationPane agendaConfigurationPane;
    private VBox agendaConfigurationSection;

    @Inject
    public FXAbstractInterfacesConfigurationView(final ViewManager viewManager, final LocalContext context) {

        this.viewManager = viewManager;
        this.context = context;

        // Fitting to both width and height stretches the content to the viewport, so the loading
        // mask in the StackPane covers the whole visible area.
        this.setFitToWidth(true);
        this.setFitToHeight(true);
        this.getStyleClass().add("scrollpane-box");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view builds all of its own content, so placing child views is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach() {
        // init must run before the view is attached so the content and loading mask already exist
        // when the view manager places it.
        this.init();
        this.viewManager.attach(this, ViewLocation.INTERFACES_CONFIGURATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.INTERFACES_CONFIGURATION);
        // Calling done after detaching hides the mask and re-enables the view, so a later attach
        // starts from a usable state.
        this.done();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void done() {

        // This undoes both disable and the disabling and progress indicator that saveUserConfig
        // turns on.
        this.setDisable(false);
        this.progressIndicator.setVisible(false);
        this.getLoadingMask().hideMask();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void disable() {

        this.getLoadingMask().showMask();

        this.setDisable(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(final T listener) {

        this.listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(final T listener) {

        this.listeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save() {
        // The save button runs the same method, so both paths go through the same validation.
        this.saveUserConfig();
    }

    @Override
    public void setUsers(final List<FXUser> users) {
        this.getAgendaConfigurationPane().setUsers(users);
    }

    @Override
    public void setAgendas(final List<FXAgenda> agendas) {
        this.getAgendaConfigurationPane().setAgendas(agendas);
    }

    @Override
    public void setAgendaConfiguration(final FXOnlineAgendaInformation configuration) {
        this.getAgendaConfigurationPane().setAgendaConfiguration(configuration);
    }

    @Override
    public void onAddAgenda(final FXUser user, final String remoteId) {
        this.listeners.forEach(l -> l.onAddAgenda(user, remoteId));
    }

    @Override
    public void onRemoveAgenda(final FXAgenda agenda) {
        // Unlike onAddAgenda, this disables the view and leaves it disabled until something calls
        // done.
        this.setDisable(true);
        this.listeners.forEach(l -> l.onRemoveAgenda(agenda));
    }

    @Override
    public void onReset() {
        // The view also stays disabled here until done is called.
        this.setDisable(true);
        this.listeners.forEach(AbstractInterfacesConfigurationViewListener::onResetOnlineAgendaSync);
    }

    @Override
    public void onConfigureProgenda(final boolean reset) {
        this.listeners.forEach(l -> l.onConfigureProgenda(reset));
    }

    @Override
    public boolean getAgendaConfigurationVisibility() {
        // Visibility is read from the checkbox, and the pane's visibleProperty is bound to that
        // same selection.
        return this.getAgendaConfigurationCheckBox().isSelected();
    }

    @Override
    public void setAgendaConfigurationVisibility(final boolean visibility) {
        this.getAgendaConfigurationCheckBox().setSelected(visibility);
    }

    @Override
    public void setAgendaConfigurationAvailable(final boolean available) {
        final VBox section = this.getAgendaConfigurationSection();
        section.setVisible(available);
        // Turning managed off as well removes the section from layout, so it takes no space while
        // hidden.
        section.setManaged(available);
        if (!available) {
            // If the box was checked, unchecking it hides the pane through the binding and,
            // because the selection changed, marks the form dirty. If it was already unchecked,
            // setting false again fires no invalidation.
            this.getAgendaConfigurationCheckBox().setSelected(false);
        }
    }

    @Override
    public void setDirty(final boolean dirty) {
        // This is the only place the dirty flag can be set back to false.
        this.dirty.set(dirty);
    }

    @Override
    public void setAgendaAlreadyExists(final boolean agendaAlreadyExists) {
        this.getAgendaConfigurationPane().setAgendaAlreadyExists(agendaAlreadyExists);
    }

    protected abstract Node buildApplicationUsageView();

    /**
     * Builds the grid that will be displayed in the PC info popup.
     */
    protected abstract void buildPcInfoPopupGrid();

    protected Button getSaveButton() {

        if (this.saveButton == null) {

            final Button saveButton = new Button(I18NUtility.getMessage("Configuration.Save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // The button starts disabled.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> this.saveUserConfig());
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // The button is hidden, not just disabled, when the current access attributes lack
            // UPDATE on the user configuration module domain.
            this.viewManager.applyAccessAttributes(saveButton,
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                            .crudTypes(CRUDType.UPDATE)
                            .build(), ViewAccessAction.HIDE);
            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    protected abstract void processLabRequestExecutables();

    protected abstract boolean validate();

    protected CheckBox getAgendaConfigurationCheckBox() {
        if (this.agendaConfigurationCheckBox == null) {

            final CheckBox checkBox = new CheckBox(I18NUtility.getMessage("configuration.agenda.title"));
            // Toggling the checkbox marks the form dirty.
            checkBox.selectedProperty().addListener(this.formChangeListener);

            this.agendaConfigurationCheckBox = checkBox;
        }

        return this.agendaConfigurationCheckBox;
    }

    protected FXAgendaConfigurationPane getAgendaConfigurationPane() {
        if (this.agendaConfigurationPane == null) {

            // The pane receives the shared change listener, so edits inside it also mark the form
            // dirty.
            this.agendaConfigurationPane = new FXAgendaConfigurationPane(this.formChangeListener);
            // Because visibleProperty is bound here, calling setVisible directly on the pane would
            // throw. Its visibility can only change through the checkbox.
            this.agendaConfigurationPane.visibleProperty().bind(this.getAgendaConfigurationCheckBox().selectedProperty());
            // Registering this view routes the pane's events to onAddAgenda, onRemoveAgenda,
            // onReset and onConfigureProgenda above.
            this.agendaConfigurationPane.addListener(this);
        }

        return this.agendaConfigurationPane;
    }

    protected VBox getAgendaConfigurationSection() {
        if (this.agendaConfigurationSection == null) {
            // Calling this getter first also creates the checkbox and the pane through their own
            // lazy getters, so they are shared rather than duplicated.
            this.agendaConfigurationSection = new VBox(
                    this.getAgendaConfigurationCheckBox(),
                    new ClipContainer(this.getAgendaConfigurationPane())
            );
        }

        return this.agendaConfigurationSection;
    }

    private void init() {

        // The content is built only on the first attach and reused on later attaches, whereas
        // buildPcInfoPopupGrid runs on every attach.
        if (this.getContent() == null) {

            final var stackPane = new StackPane();
            stackPane.getChildren().addAll(this.buildApplicationUsageView(), this.getLoadingMask());
            this.setContent(stackPane);
        }

        this.buildPcInfoPopupGrid();

        // The mask stays visible until done is called, usually after listeners have loaded data.
        this.getLoadingMask().showMask();
    }

    private LoadingMask getLoadingMask() {

        // Created on first use because init, disable and done may each be the first to need the
        // mask.
        if (this.loadingMask == null) {
            this.loadingMask = new LoadingMask();
        }

        return this.loadingMask;
    }

    private void saveUserConfig() {

        // Executables are processed before validation so that validate checks the updated lab
        // request state.
        this.processLabRequestExecutables();

        if (this.validate()) {
            // After a valid form, auto-validation is turned off and the view stays disabled with
            // progress shown until done is called.
            this.setAutoValidating(false);
            this.setDisable(true);
            this.progressIndicator.setVisible(true);

            this.listeners.forEach(AbstractInterfacesConfigurationViewListener::onSave);
        } else {
            // After a failed validation, auto-validation is switched on for every validator and
            // nothing is sent to listeners.
            this.setAutoValidating(true);
        }
    }

    private void setAutoValidating(final boolean autoValidating) {

        // The same flag goes to all four validator groups, so a save attempt leaves none of them
        // in a different mode.
        this.userConfigurationValidator.setAutoValidating(autoValidating);
        this.labRequestFormValidators.forEach(formValidator -> formValidator.setAutoValidating(autoValidating));
        this.clientConfigurationValidator.setAutoValidating(autoValidating);
        this.deviceCouplingFormValidators.forEach(formValidator -> formValidator.setAutoValidating(autoValidating));
    }
}
