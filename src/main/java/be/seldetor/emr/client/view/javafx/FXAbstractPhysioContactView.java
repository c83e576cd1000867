/*
 * Builds the JavaFX screen for editing a physiotherapy contact. A top row of toggle tabs switches
 * the center between sub-views that the view manager places at the eight OKIDO locations. A bottom
 * bar holds the cancel, payment and close buttons, the history and report buttons, and an area for
 * tarification errors. setModel binds the enabled state of these buttons to the contact's dirty
 * flag, its type, and whether its current sub-contact has a health approach, using two chained
 * change listeners. User actions are forwarded to the registered listeners, and attach must build
 * the layout before the view is shown; subclasses supply the view location and the cancel button.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.AbstractPhysioContactView;
import be.seldetor.emr.client.view.AbstractPhysioContactViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.response.TarificationError;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.javafx.beans.property.SyncProperties;
import be.seldetor.javafx.controls.StickyToggleGroup;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.FormValidator;
import be.seldetor.javafx.validation.ValidationMessageTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_15;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXConstants.PIXELS_7;

public abstract class FXAbstractPhysioContactView<T extends AbstractPhysioContactViewListener> extends BorderPane implements AbstractPhysioContactView<T> {

    /**
     * Read access to the tarification module; when the access manager denies it, bindProperties
     * shows a warning in the tarification error area.
     */
    private static final AccessAttributes TARIFICATION_ACCESS_ATTRIBUTES =
            new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();

    /**
     * Every I18N-decorated control and the validator follow this property, so setting it relabels
     * buttons, tooltips and messages, and triggers a recompute of the report button text.
     */
    protected final ObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
    /**
     * True when the contact's current sub-contact has a non-null health approach. It is never
     * bound; only bindProperties and the two listeners below write it.
     */
    protected final BooleanProperty healthApproachSelected = new SimpleBooleanProperty(this, "healthApproachSelected");
    /**
     * Bound in bindProperties to the contact type being DELIBERATION and unbound in
     * unbindProperties.
     */
    protected final BooleanProperty deliberationContact = new SimpleBooleanProperty(this, "deliberationContact");
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
     * same listener.
     */
    protected final Collection<T> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    /**
     * The eight tab buttons, filled in the constructor so that bindProperties can give each one a
     * disable binding chosen by the OKIDOType in its user data.
     */
    private final List<ToggleButton> okidoTabButtons = new ArrayList<>();
    private final FormValidator<FXContact> formValidator;
    /**
     * All tab buttons share this group, so at most one tab is selected. The selected toggle's user
     * data is the OKIDOType sent with history and report actions.
     */
    private final ToggleGroup navigationToggleGroup = new StickyToggleGroup();
    private final AccessManager accessManager;
    /**
     * Attached to the current sub-contact's health approach property, it keeps
     * healthApproachSelected in step with later edits.
     */
    private final ChangeListener<FXHealthApproach> healthApproachListener = (observable, oldValue, newValue) -> this.setHealthApproachSelected(newValue != null);
    /**
     * When the contact switches sub-contact, moves healthApproachListener from the old one to the
     * new one. It sets the flag at once, because the new sub-contact may already hold a different
     * value; a null new sub-contact clears the flag.
     */
    private final ChangeListener<FXSubContact> currentSubContactListener = (observable, oldValue, newValue) -> {
        if (oldValue != null) {
            oldValue.healthApproachProperty().removeListener(healthApproachListener);
        }
        if (newValue != null) {
            setHealthApproachSelected(newValue.getHealthApproach() != null);
            newValue.healthApproachProperty().addListener(healthApproachListener);
        } else {
            setHealthApproachSelected(false);
        }
    };
    protected Button cancelButton;
    private FXContact model;
    private ToggleButton treatmentsButton;
    private ToggleButton anamneseButton;
    private ToggleButton examinationButton;
    private ToggleButton diagnoseButton;
    private ToggleButton carePlanButton;
    private ToggleButton evaluationButton;
    private ToggleButton closureButton;
    private ToggleButton deliberationButton;
    private Button closeButton;
    private Button paymentButton;
    private Button historyButton;
    private Button reportButton;
    private Button reportButtonExtensive;
    private VBox tarificationErrors;
    private HBox tarificationNotAvailableLabel;

    /**
     * The tab buttons are created here through their lazy getters so that okidoTabButtons is
     * complete before any model is bound. The layout itself is built later in attach. The
     * validator is decorated for the record language and reports its messages as tooltips.
     */
    public FXAbstractPhysioContactView(final ViewManager viewManager, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.accessManager = accessManager;
        this.formValidator = I18NControlDecorator.I18N(new FormValidator<>(), recordLanguageProperty());
        this.formValidator.setMessageTarget(ValidationMessageTarget.TOOLTIP);
        this.setPadding(new Insets(PIXELS_20, PIXELS_10, PIXELS_7, PIXELS_7));
        this.okidoTabButtons.addAll(Arrays.asList(getDeliberationButton(), getTreatmentsButton(), getAnamneseButton(), getExaminationButton(),
                getDiagnoseButton(), getCarePlanButton(), getEvaluationButton(), getClosureButton()));
    }

    @Override
    public void attach() {
        // init only builds the layout while no top node exists, so attaching the view again reuses
        // the same nodes.
        init();

        viewManager.attach(this, getViewLocation());
        // Registers this view as the host of all eight OKIDO locations; the view manager then
        // hands sub-views for them to attachChild.
        viewManager.registerLocations(this,
                ViewLocation.OKIDO_TREATMENTS,
                ViewLocation.OKIDO_ANAMNESE,
                ViewLocation.OKIDO_EXAMINATION,
                ViewLocation.OKIDO_DIAGNOSE,
                ViewLocation.OKIDO_CARE_PLAN,
                ViewLocation.OKIDO_EVALUATION,
                ViewLocation.OKIDO_CLOSURE,
                ViewLocation.OKIDO_DELIBERATION
        );
        // The close button fires on Enter and the cancel button on Escape. detach undoes both so
        // that a detached view no longer claims these keys.
        getCloseButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // Runs in the reverse order of attach: the locations are released first, then the view
        // itself.
        viewManager.unregisterLocations(this);
        viewManager.detach(this, getViewLocation());
        getCloseButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // Only a Node can become the center, so any other object is rejected before the location
        // is checked.
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }

        switch (location) {
            case OKIDO_TREATMENTS:
            case OKIDO_ANAMNESE:
            case OKIDO_EXAMINATION:
            case OKIDO_DIAGNOSE:
            case OKIDO_CARE_PLAN:
            case OKIDO_EVALUATION:
            case OKIDO_CLOSURE:
            case OKIDO_DELIBERATION:
                // Selecting the matching tab keeps the tab bar in step with the shown sub-view. If
                // that tab was not yet selected, its selection listener also sends
                // onOKIDOTabClicked to the listeners.
                navigationToggleGroup.selectToggle(getButtonForViewLocation(location));
                setCenter((Node) subView);
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // Compares by identity: only the node currently in the center can be detached, and any
        // other object throws.
        if (this.getCenter() == subView) {
            setCenter(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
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
    public void done() {
        // Re-enabling the pane also re-enables every child that disable() had turned off through
        // the parent.
        this.setDisable(false);
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    @Override
    public void setModel(final FXContact model) {
        // The old model is unbound, its validation state cleared and auto-validation switched off
        // before the new model is bound, so no binding or listener keeps acting on the previous
        // contact.
        final FXContact oldModel = this.model;
        if (oldModel != null) {
            unbindProperties(oldModel);
            formValidator.clear();
            formValidator.setAutoValidating(false);
        }

        this.model = model;
        if (model != null) {
            bindProperties(model);
            formValidator.setModel(model);
        } else {
            // With no model, the tarification area is emptied, including the
            // tarification-unavailable warning if it was shown.
            getTarificationErrors().getChildren().clear();
        }
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    @Override
    public void setPaymentButtonVisible(final boolean visible) {
        getPaymentButton().setVisible(visible);
    }

    public boolean isHealthApproachSelected() {
        return healthApproachSelected.get();
    }

    /**
     * Private on purpose, so the flag changes only through the listeners and bindProperties.
     */
    private void setHealthApproachSelected(final boolean healthApproachSelected) {
        this.healthApproachSelected.set(healthApproachSelected);
    }

    public boolean isDeliberationContact() {
        return deliberationContact.get();
    }

    private void setDeliberationContact(final boolean deliberationContact) {
        this.deliberationContact.set(deliberationContact);
    }

    /**
     * Requires model.getCurrentSubContact() to be non-null. The close button is enabled only when
     * the contact is dirty and it either has a health approach or is a deliberation. For example,
     * a dirty DELIBERATION contact with no health approach gives false or (true and false), which
     * is false, so the button is enabled.
     */
    void bindProperties(final FXContact model) {
        final FXSubContact currentSubContact = model.getCurrentSubContact();
        // True only when there is no health approach and the contact is not a deliberation, which
        // is the case that blocks closing.
        final BooleanBinding healthApproachDeliberationBinding = healthApproachSelectedProperty().not().and(deliberationContactProperty().not());
        getCloseButton().disableProperty().bind(
                model.dirtyProperty().not().or(healthApproachDeliberationBinding)
        );
        model.currentSubContactProperty().addListener(currentSubContactListener);
        // Sets the flag from the present sub-contact, because currentSubContactListener only fires
        // on later changes.
        setHealthApproachSelected(currentSubContact.getHealthApproach() != null);
        currentSubContact.healthApproachProperty().addListener(healthApproachListener);
        deliberationContactProperty().bind(model.typeProperty().isEqualTo(ContactType.DELIBERATION));
        // Binding the disable property replaces any binding left from a previous model, so each
        // tab follows only the current contact.
        okidoTabButtons.forEach(btn -> {
            final OKIDOType okidoType = (OKIDOType) btn.getUserData();
            if (needsHealthApproachBinding(okidoType)) {
                btn.disableProperty().bind(newHealthApproachDisableBinding());
            } else {
                btn.disableProperty().bind(newDeliberationBinding(okidoType, model));
            }
        });
        // The warning is added on every bind and removed again in unbindProperties, so it is shown
        // at most once.
        if (!accessManager.hasAccess(TARIFICATION_ACCESS_ATTRIBUTES)) {
            getTarificationErrors().getChildren().add(getTarificationNotAvailableLabel());
        }
        // Payment stays disabled until a health approach is chosen and the contact has a non-empty
        // tarification session id.
        getPaymentButton().disableProperty().bind(healthApproachSelectedProperty().not().or(model.tarificationSessionIdProperty().isEmpty()));
    }

    /**
     * Created once. Because managed follows visible, hiding the button through
     * setPaymentButtonVisible also frees its space in the button bar.
     */
    Button getPaymentButton() {
        if (paymentButton == null) {
            final Button paymentButton = I18NControlDecorator.I18N(new Button(), "physio.contact.edit.payment", recordLanguageProperty());
            paymentButton.setPrefHeight(PIXELS_30);
            paymentButton.setMaxHeight(PIXELS_30);
            paymentButton.managedProperty().bind(paymentButton.visibleProperty());
            paymentButton.setOnAction(action -> {
                // Takes focus first so the previously focused input loses it before the contact is
                // validated and saved.
                paymentButton.requestFocus();
                openTarifPlus();
            });
            paymentButton.getStyleClass().add("emr-button");
            this.paymentButton = paymentButton;
        }
        return paymentButton;
    }

    BooleanProperty healthApproachSelectedProperty() {
        return healthApproachSelected;
    }


    /**
     * The location at which the view manager places this view in attach and removes it in detach.
     */
    protected abstract ViewLocation getViewLocation();

    /**
     * Only notifies the listeners in registration order; the view itself resets nothing here.
     */
    protected void cancelNewContact() {
        listeners.forEach(AbstractPhysioContactViewListener::onCancelContact);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguage;
    }

    /**
     * One error row: an icon label and a wrapping message label, styled through the error-icon and
     * error-text classes. It is used for each tarification error and for the access warning.
     */
    protected HBox buildError(final String message) {
        final HBox hbox = new HBox(PIXELS_10);
        final Label errorIcon = new Label();
        errorIcon.getStyleClass().add("error-icon");
        final Label errorMessage = new Label();
        errorMessage.getStyleClass().add("error-text");
        errorMessage.setWrapText(true);
        errorMessage.setText(message);
        hbox.getChildren().addAll(errorIcon, errorMessage);
        return hbox;
    }

    /**
     * Provided by the subclass. It is placed first in the bottom-right bar and made the cancel
     * button in attach.
     */
    protected abstract Button getCancelButton();

    /**
     * attachChild only calls this after its own switch has limited the location to the eight OKIDO
     * values, so the default branch is reached only by a value outside that set.
     */
    private ToggleButton getButtonForViewLocation(final ViewLocation viewLocation) {
        switch (viewLocation) {
            case OKIDO_TREATMENTS:
                return getTreatmentsButton();
            case OKIDO_ANAMNESE:
                return getAnamneseButton();
            case OKIDO_EXAMINATION:
                return getExaminationButton();
            case OKIDO_DIAGNOSE:
                return getDiagnoseButton();
            case OKIDO_CARE_PLAN:
                return getCarePlanButton();
            case OKIDO_EVALUATION:
                return getEvaluationButton();
            case OKIDO_CLOSURE:
                return getClosureButton();
            case OKIDO_DELIBERATION:
                return getDeliberationButton();
            default:
                throw new IllegalArgumentException("Unsupported view location: " + viewLocation);
        }
    }

    /**
     * Chooses the disable rule for a tab. Any OKIDOType outside the eight listed here makes
     * bindProperties throw.
     */
    private boolean needsHealthApproachBinding(final OKIDOType okidoType) {
        switch (okidoType) {
            case ANAMNESE:
            case EXAMINATION:
            case DIAGNOSE:
            case CARE_PLAN:
            case EVALUATION:
            case CLOSURE:
                return true;
            case TREATMENT:
            case DELIBERATION:
                return false;
            default:
                throw new IllegalArgumentException("Unsupported OKIDO type: " + okidoType);
        }
    }

    /**
     * Each call returns a new binding over both flags. With a health approach on a
     * non-deliberation contact it gives !true || false = false, so the tab is enabled. On a
     * deliberation contact it is true, so the tab is disabled whatever the health approach.
     */
    private BooleanBinding newHealthApproachDisableBinding() {
        return new BooleanBinding() {
            {
                bind(healthApproachSelectedProperty());
                bind(deliberationContactProperty());
            }

            @Override
            protected boolean computeValue() {
                return !isHealthApproachSelected() || isDeliberationContact();
            }
        };
    }

    /**
     * The binding is recomputed only when one of the two flags changes, and model.getDirty() is
     * read at that moment. For example, the TREATMENT tab on a dirty deliberation gives true &&
     * true, so it is disabled. The DELIBERATION tab on a dirty consult gives !false && true, so it
     * is disabled. On a clean contact both tabs give false.
     */
    private BooleanBinding newDeliberationBinding(final OKIDOType okidoType, final FXContact model) {
        return new BooleanBinding() {
            {
                bind(healthApproachSelectedProperty());
                bind(deliberationContactProperty());
            }

            // On a dirty contact, the treatments tab is locked for deliberations and the other tab for all other contacts
            @Override
            protected boolean computeValue() {
                return okidoType == OKIDOType.TREATMENT ? isDeliberationContact() && model.getDirty() : !isDeliberationContact() && model.getDirty();
            }
        };
    }

    /**
     * Undoes what bindProperties set up on the contact's own properties. The tab buttons' disable
     * bindings stay in place until the next bindProperties replaces them.
     */
    private void unbindProperties(final FXContact model) {
        getTarificationErrors().getChildren().remove(getTarificationNotAvailableLabel());
        deliberationContactProperty().unbind();
        model.currentSubContactProperty().removeListener(currentSubContactListener);
        final FXSubContact currentSubContact = model.getCurrentSubContact();
        if (currentSubContact != null) {
            currentSubContact.healthApproachProperty().removeListener(healthApproachListener);
        }
        getCloseButton().disableProperty().unbind();
        getPaymentButton().disableProperty().unbind();
    }

    /**
     * When the form is valid, auto-validation is switched off and every listener gets
     * onSaveContact(false). When it is invalid, auto-validation is switched on and no listener is
     * notified.
     */
    private void saveContact() {
        if (formValidator.validate()) {
            formValidator.setAutoValidating(false);
            listeners.forEach(l -> l.onSaveContact(false));
        } else {
            formValidator.setAutoValidating(true);
        }
    }

    /**
     * The type becomes CONSULT before validation, so it stays changed even if validation fails.
     * Through the binding this also sets deliberationContact to false, which recomputes the tab
     * and close-button rules. On success the listeners get onSaveContact(true).
     */
    private void openTarifPlus() {
        model.setType(ContactType.CONSULT);
        if (formValidator.validate()) {
            formValidator.setAutoValidating(false);
            listeners.forEach(l -> l.onSaveContact(true));
        } else {
            formValidator.setAutoValidating(true);
        }
    }

    /**
     * Lays out the tab bar on top and, at the bottom, a BorderPane with history and report buttons
     * on the left, tarification errors in the center, and cancel, payment and close on the right.
     */
    private void init() {
        if (getTop() == null) {
            final HBox navigationBox = new HBox(PIXELS_10,
                    getDeliberationButton(),
                    getTreatmentsButton(),
                    getAnamneseButton(),
                    getExaminationButton(),
                    getDiagnoseButton(),
                    getCarePlanButton(),
                    getEvaluationButton(),
                    getClosureButton());
            navigationBox.setAlignment(Pos.CENTER);
            navigationBox.getStyleClass().add("bottom-blue-border-5px");
            navigationBox.setPadding(new Insets(0, 0, PIXELS_20, 0));
            setTop(navigationBox);

            final HBox buttonBox = new HBox(PIXELS_10, getCancelButton(), getPaymentButton(), getCloseButton());
            buttonBox.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_5, PIXELS_10));
            buttonBox.setAlignment(Pos.CENTER_RIGHT);

            final HBox left = new HBox(PIXELS_10, getHistoryButton(), getReportButton(), getReportButtonExtensive());
            left.setAlignment(Pos.CENTER_LEFT);
            left.setPadding(new Insets(PIXELS_10, 0, PIXELS_10, PIXELS_20));

            final BorderPane bottom = new BorderPane();
            bottom.setRight(buttonBox);
            bottom.setCenter(getTarificationErrors());
            bottom.setLeft(left);
            setBottom(bottom);
        }
    }

    /**
     * Each tab getter creates its button once. The constructor and init both call these getters,
     * and the caching makes them share the same nodes.
     */
    private ToggleButton getTreatmentsButton() {
        if (treatmentsButton == null) {
            treatmentsButton = buildToggleButton("physio.contact.tab.treatments", OKIDOType.TREATMENT);
        }
        return treatmentsButton;
    }

    private ToggleButton getAnamneseButton() {
        if (anamneseButton == null) {
            anamneseButton = buildToggleButton("physio.contact.tab.anamnese", OKIDOType.ANAMNESE);
        }
        return anamneseButton;
    }

    private ToggleButton getExaminationButton() {
        if (examinationButton == null) {
            examinationButton = buildToggleButton("physio.contact.tab.examination", OKIDOType.EXAMINATION);
        }
        return examinationButton;
    }

    private ToggleButton getDiagnoseButton() {
        if (diagnoseButton == null) {
            diagnoseButton = buildToggleButton("physio.contact.tab.diagnose", OKIDOType.DIAGNOSE);
        }
        return diagnoseButton;
    }

    private ToggleButton getCarePlanButton() {
        if (carePlanButton == null) {
            carePlanButton = buildToggleButton("physio.contact.tab.careplan", OKIDOType.CARE_PLAN);
        }
        return carePlanButton;
    }

    private ToggleButton getEvaluationButton() {
        if (evaluationButton == null) {
            evaluationButton = buildToggleButton("physio.contact.tab.evaluation", OKIDOType.EVALUATION);
        }
        return evaluationButton;
    }

    private ToggleButton getClosureButton() {
        if (closureButton == null) {
            closureButton = buildToggleButton("physio.contact.tab.closure", OKIDOType.CLOSURE);
        }
        return closureButton;
    }

    private ToggleButton getDeliberationButton() {
        if (deliberationButton == null) {
            deliberationButton = buildToggleButton("physio.contact.tab.consultation", OKIDOType.DELIBERATION);
        }
        return deliberationButton;
    }

    /**
     * The label and tooltip come from the same key. The OKIDOType stored as user data is what
     * bindProperties, the history button and the report buttons read back. The listener reacts
     * only when the button becomes selected, so deselecting a tab sends nothing.
     */
    private ToggleButton buildToggleButton(final String textKey, final OKIDOType okidoType) {
        final ToggleButton button = I18NControlDecorator.I18N(new ToggleButton(), textKey, recordLanguageProperty());
        button.setTooltip(I18NControlDecorator.I18N(new Tooltip(), textKey, recordLanguageProperty()));
        button.getStyleClass().add("toggle-button-without-bg");
        button.setToggleGroup(navigationToggleGroup);
        button.setMaxHeight(PIXELS_20);
        button.setUserData(okidoType);
        button.selectedProperty().addListener((ChangeListener<Boolean>) (observable, oldValue, newValue) -> {
            if (newValue) {
                listeners.forEach(l -> l.onOKIDOTabClicked(okidoType));
            }
        });
        return button;
    }

    /**
     * Created once. setModel, bindProperties, unbindProperties and setTarificationErrors all edit
     * the children of this same box.
     */
    private VBox getTarificationErrors() {
        if (tarificationErrors == null) {
            final VBox vBox = new VBox();
            vBox.setAlignment(Pos.CENTER);
            vBox.setPadding(new Insets(PIXELS_15));
            tarificationErrors = vBox;
        }
        return tarificationErrors;
    }

    /**
     * Replaces the whole content with one row per error, which also removes the
     * tarification-unavailable warning. An empty list leaves the area blank, and a null list
     * throws when the loop starts.
     */
    @Override
    public void setTarificationErrors(final List<TarificationError> errors) {
        final VBox tarificationErrors = getTarificationErrors();
        tarificationErrors.getChildren().clear();
        for (final TarificationError error : errors) {
            final Node errorNode = buildError(error.getMessage());
            tarificationErrors.getChildren().add(errorNode);
        }
    }

    /**
     * Built once. Its text is fixed at that moment and does not follow recordLanguage.
     */
    private HBox getTarificationNotAvailableLabel() {
        if (tarificationNotAvailableLabel == null) {
            tarificationNotAvailableLabel = buildError(I18NUtility.getMessage("physio.contact.tarification.warning"));
        }
        return tarificationNotAvailableLabel;
    }

    /**
     * Starts disabled until bindProperties binds it. A click moves focus to it and then runs
     * saveContact.
     */
    private Button getCloseButton() {
        if (closeButton == null) {
            final Button closeButton = I18NControlDecorator.I18N(new Button(), "physio.prescription.contact.close", recordLanguageProperty());
            closeButton.setPrefHeight(PIXELS_30);
            closeButton.setMaxHeight(PIXELS_30);
            closeButton.setDisable(true);
            closeButton.setOnAction(action -> {
                closeButton.requestFocus();
                saveContact();
            });
            closeButton.getStyleClass().add("emr-button");
            closeButton.setGraphic(FXTools.buildSaveGraphic());

            this.closeButton = closeButton;
        }
        return closeButton;
    }

    /**
     * Sends the OKIDOType of the selected tab to the listeners. If no tab is selected,
     * getSelectedToggle() returns null and the click throws a NullPointerException.
     */
    private Button getHistoryButton() {
        if (historyButton == null) {
            final Button historyButton = I18NControlDecorator.I18N(new Button(), "physio.contact.button.history", recordLanguageProperty());
            historyButton.getStyleClass().add("emr-button");
            historyButton.setPrefHeight(PIXELS_30);
            historyButton.setMaxHeight(PIXELS_30);
            historyButton.setOnAction(action -> {
                historyButton.requestFocus();
                listeners.forEach(l -> l.onOpenHistory((OKIDOType) navigationToggleGroup.getSelectedToggle().getUserData()));
            });
            this.historyButton = historyButton;
        }
        return historyButton;
    }

    /**
     * Its text and visibility both follow the selected tab, so it shows only on the care plan,
     * evaluation and closure tabs. Because managed is tied to visible, it takes no space when
     * hidden.
     */
    private Button getReportButton() {
        if (reportButton == null) {
            final Button reportButton = new Button();
            reportButton.textProperty().bind(createReportButtonTextPropertyBinding());
            reportButton.getStyleClass().add("emr-button");
            reportButton.setPrefHeight(PIXELS_30);
            reportButton.setMaxHeight(PIXELS_30);
            reportButton.managedProperty().bind(reportButton.visibleProperty());
            reportButton.visibleProperty().bind(createReportButtonVisiblePropertyBinding());
            reportButton.setOnAction(action -> {
                reportButton.requestFocus();
                listeners.forEach(l -> l.onCreateReport((OKIDOType) navigationToggleGroup.getSelectedToggle().getUserData(), false));
            });
            this.reportButton = reportButton;
        }
        return reportButton;
    }

    /**
     * Visible only while the care plan tab is selected. It sends onCreateReport with the extensive
     * flag set to true.
     */
    private Button getReportButtonExtensive() {
        if (reportButtonExtensive == null) {
            final Button reportButtonExtensive = I18NControlDecorator.I18N(new Button(),
                    "physio.contact.extensive.button.report",
                    recordLanguageProperty()
            );
            reportButtonExtensive.getStyleClass().add("emr-button");
            reportButtonExtensive.setPrefHeight(PIXELS_30);
            reportButtonExtensive.setMaxHeight(PIXELS_30);
            reportButtonExtensive.managedProperty().bind(reportButtonExtensive.visibleProperty());
            reportButtonExtensive.visibleProperty().bind(getCarePlanButton().selectedProperty());
            reportButtonExtensive.setOnAction(action -> {
                reportButtonExtensive.requestFocus();
                listeners.forEach(l -> l.onCreateReport((OKIDOType) navigationToggleGroup.getSelectedToggle().getUserData(), true));
            });
            this.reportButtonExtensive = reportButtonExtensive;
        }
        return reportButtonExtensive;
    }

    /**
     * Recomputed whenever the record language or the selected tab changes. For example, with the
     * closure tab selected it gives the closure report label in the record language. Every other
     * tab, or no selection, gives an empty string, which is also the case in which the button is
     * hidden.
     */
    private ObservableValue<String> createReportButtonTextPropertyBinding() {
        return new StringBinding() {
            {
                bind(SyncProperties.sync(recordLanguageProperty()));
                bind(navigationToggleGroup.selectedToggleProperty());
            }

            @Override
            protected String computeValue() {
                final Toggle selectedToggle = navigationToggleGroup.getSelectedToggle();
                if (selectedToggle == null) {
                    return "";
                }
                switch ((OKIDOType) selectedToggle.getUserData()) {
                    case CARE_PLAN:
                        return I18NUtility.getMessageForLanguage("physio.contact.careplan.button.report", recordLanguageProperty().get());
                    case EVALUATION:
                        return I18NUtility.getMessageForLanguage("physio.contact.evaluation.button.report", recordLanguageProperty().get());
                    case CLOSURE:
                        return I18NUtility.getMessageForLanguage("physio.contact.closure.button.report", recordLanguageProperty().get());
                    default:
                        return "";
                }
            }
        };
    }

    /**
     * True while any one of the care plan, evaluation or closure tabs is selected.
     */
    private ObservableValue<Boolean> createReportButtonVisiblePropertyBinding() {
        return getCarePlanButton().selectedProperty().or(getEvaluationButton().selectedProperty().or(getClosureButton().selectedProperty()));
    }

    private BooleanProperty deliberationContactProperty() {
        return deliberationContact;
    }
}
