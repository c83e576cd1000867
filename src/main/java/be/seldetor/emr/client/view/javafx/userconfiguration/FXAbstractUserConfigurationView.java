/*
 * Base JavaFX scroll-pane view for editing a user configuration together with its vault
 * configuration; concrete subclasses supply the form content and the focus target. attach() builds
 * the content once through init(), places the view in the view manager's application-usage
 * location and makes the lazily built save button the default button. A save, started from save()
 * or from the button, disables the view and shows the progress indicator, then either notifies
 * every listener's onSave or, if validation fails, undoes that state at once. After a successful
 * validation the view stays disabled, and the loading mask shown by init() stays up, until done()
 * is called.
 */
package be.seldetor.emr.client.view.javafx.userconfiguration;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractUserConfigurationView;
import be.seldetor.emr.client.view.AbstractUserConfigurationViewListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.LookupHub;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;
import be.seldetor.emr.dto.javafx.FXVaultUserConfiguration;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.util.FormFieldContainerHelper;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.StackPane;

/**
 * Generic over the listener type so subclasses can accept a richer listener, while the save path
 * only ever calls AbstractUserConfigurationViewListener.onSave.
 */
public abstract class FXAbstractUserConfigurationView<T extends AbstractUserConfigurationViewListener>
        extends ScrollPane
        implements AbstractUserConfigurationView<T> {
    public static final String DEFAULT_SESSION_TIME_OUT = "30";

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<T> listeners = new LinkedHashSet<>();
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Validators for the main and vault models show their messages as tooltips and take text from
     * the application resource bundle; subclasses give them their models.
     */
    protected final FormValidator<FXUserConfiguration> formValidator;
    protected final FormValidator<FXVaultUserConfiguration> formVaultValidator;
    protected final FormFieldContainerHelper formFieldContainerHelper = new FormFieldContainerHelper();
    /**
     * Overlay stacked above the form by init(); it is shown on every attach and hidden only by
     * done().
     */
    private final LoadingMask loadingMask = new LoadingMask();
    protected FXUserConfiguration model;
    protected FXVaultUserConfiguration vaultConfiguration;

    /**
     * Created lazily by getSaveButton(), so every caller shares one instance.
     */
    private Button saveButton;

    public FXAbstractUserConfigurationView(final ViewManager viewManager, final Context context) {
        this.viewManager = viewManager;
        this.context = context;
        formValidator = new FormValidator<>();
        formValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        formVaultValidator = new FormValidator<>();
        formVaultValidator.setResourceBundle(I18NUtility.getResourceBundle());
        formVaultValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        // The fit flags stretch the scrolled content to the viewport instead of keeping its
        // preferred size.
        setFitToWidth(true);
        setFitToHeight(true);
        getStyleClass().add("scrollpane-box");
    }

    /**
     * The layout of this view is fixed, so child views can be neither attached nor detached.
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
        // init() runs first so the content exists and the mask covers it before the view manager
        // shows the view.
        init();
        viewManager.attach(this, ViewLocation.APPLICATION_USAGE);
        // As the default button, it fires a save when Enter is pressed in the view.
        getSaveButton().setDefaultButton(true);
    }

    @Override
    public void detach() {
        // Released before detaching so a view that is no longer shown stops reacting to Enter.
        getSaveButton().setDefaultButton(false);
        viewManager.detach(this, ViewLocation.APPLICATION_USAGE);
    }

    @Override
    public void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
        loadingMask.hideMask();
    }

    @Override
    public void addListener(final T listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final T listener) {
        listeners.remove(listener);
    }

    @Override
    public void save() {
        createUserConfiguration();
    }

    @Override
    public abstract void setHubs(final List<LookupHub> hubs);

    protected void init() {
        // Content is built only on the first attach; later attaches reuse the same nodes and only
        // show the mask and move the focus again.
        if (getContent() == null) {
            StackPane stackPane = new StackPane();
            // The mask is added after the form, so the StackPane draws it on top of the form.
            stackPane.getChildren().addAll(buildApplicationUsageView(), loadingMask);
            setContent(stackPane);
        }
        loadingMask.showMask();
        focusOnFirstField();
    }

    protected abstract Node buildApplicationUsageView();

    protected abstract void focusOnFirstField();

    protected Button getSaveButton() {
        // Built on first use. The button starts disabled until a subclass binds its disable state,
        // and the access rules for updating the user-configuration domain hide it from users who
        // lack that right.
        if (saveButton == null) {
            Button saveButton = new Button(I18NUtility.getMessage("Configuration.Save"));
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> createUserConfiguration());
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            viewManager.applyAccessAttributes(saveButton, new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.CONFIGURATION_USER_CONFIGURATION)
                            .crudTypes(CRUDType.UPDATE)
                            .build(),
                    ViewAccessAction.HIDE);
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected abstract void addDirtyListeners();

    protected abstract void removeDirtyListeners();

    protected FXUserConfiguration getModel() {
        return model;
    }

    protected FXVaultUserConfiguration getVaultModel() {
        return vaultConfiguration;
    }

    @Override
    public abstract void setModel(final FXUserConfiguration userConfiguration, final FXVaultUserConfiguration vaultConfiguration);

    /**
     * Shared by save() and the button. The view is disabled first so no further edits or clicks
     * happen while the save is running.
     */
    private void createUserConfiguration() {
        setDisable(true);
        progressIndicator.setVisible(true);
        // Both validators must succeed; the non-short-circuit & runs both so each form shows its
        // messages.
        if (formValidator.validate() & formVaultValidator.validate()) {
            // Auto-validation stays off while listeners save; only a failed attempt turns it back
            // on.
            formValidator.setAutoValidating(false);
            formVaultValidator.setAutoValidating(false);
            listeners.forEach(AbstractUserConfigurationViewListener::onSave);
        } else {
            // On failure the view is re-enabled at once, and auto-validation is switched on so
            // error messages update while the user corrects the fields.
            done();
            formValidator.setAutoValidating(true);
            formVaultValidator.setAutoValidating(true);
        }
    }
}
