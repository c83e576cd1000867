/*
 * Base for controllers that show the OKIDO rules of a contact's current sub contact. It keeps the
 * contact model, the record language and the OKIDO type, and pushes them to the view only while
 * active. Most view events are relayed unchanged to listeners; adding a rule and editing free text
 * are handled here. Setting a model clears the previous one through the subclass's clear and then
 * lets the subclass add rules through addOKIDORules. That method can use addFunctionalRules and
 * addHistoryRules, which create a rule for a sub type only if none exists yet, so repeated calls
 * do not duplicate rules.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.controller.AbstractOKIDOController;
import be.seldetor.emr.client.controller.AbstractOKIDOControllerListener;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.matomo.MatomoTrackingService;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.view.AbstractOKIDOView;
import be.seldetor.emr.client.view.AbstractOKIDOViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOSubType;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import com.google.inject.Injector;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * @param <T>
 *        The {@link AbstractOKIDOControllerListener} type.
 * @param <VT>
 *        The view listener type.
 */
public abstract class AbstractOKIDOControllerImpl<T extends AbstractOKIDOControllerListener, VT extends AbstractOKIDOViewListener>
        extends ControllerWithListenersImpl<T>
        implements AbstractOKIDOController<T>, AbstractOKIDOViewListener {

    private final AbstractOKIDOView<VT> abstractOKIDOView;
    private FXContact model;
    /**
     * Kept even while inactive; the view only receives it from setRecordLanguage when the
     * controller is active.
     */
    private Language recordLanguage;
    private OKIDOType okidoType;

    public AbstractOKIDOControllerImpl(final Injector injector, final LocalContext context, final Dialogs dialogs, final AbstractOKIDOView<VT> view, final OKIDOType okidoType) {
        super(injector, context, dialogs, view);
        abstractOKIDOView = view;
        // Goes through the setter, which forwards the type to the view only if the controller
        // already counts as active.
        setOkidoType(okidoType);
    }

    @Override
    public void onSubContactItemDelete(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemDelete(subContactItem));
    }

    @Override
    public void onLetterRemoved(final FXLetter letter, final FXSubContact subContact) {
        listeners.forEach(l -> l.onLetterRemoved(letter, subContact));
    }

    @Override
    public void onSubContactItemChanged(final FXSubContactItem subContactItem) {
        listeners.forEach(l -> l.onSubContactItemChanged(subContactItem));
    }

    @Override
    public void onFreeTextOKIDORuleChanged(final FXOKIDORule okidoRule) {
        // A null rule is ignored. Free text that is blank (empty or whitespace only) is reported
        // as a deletion of the rule and anything else as a change; for example '   ' deletes and
        // 'x' changes.
        if (okidoRule != null) {
            if (StringUtils.isNotBlank(okidoRule.getFreeTextContent())) {
                listeners.forEach(l -> l.onSubContactItemChanged(okidoRule));
            } else {
                listeners.forEach(l -> l.onSubContactItemDelete(okidoRule));
            }
        }
    }

    @Override
    public void onEditPressed(final FXOKIDORule fxokidoRule) {
        listeners.forEach(l -> l.onOpenOkidoRule(fxokidoRule));
    }

    @Override
    public void onAddNewOKIDORule(final OKIDOSubType okidoSubType) {
        // Expects a model with a current sub contact. Unlike createOKIDORule, it builds a new rule
        // without checking for existing ones, then refreshes that sub type's fields and records
        // the addition for tracking.
        OKIDORuleUtils.buildOKIDORule(getModel().getCurrentSubContact(), getOkidoType(), okidoSubType);
        abstractOKIDOView.refreshOkidoFields(okidoSubType);
        injector.getInstance(MatomoTrackingService.class).trackOKIDORuleAdded(getOkidoType());
    }

    @Override
    public void onDocumentEdit(final FXLetter letter) {
        listeners.forEach(l -> l.onLetterEdit(letter));
    }

    @Override
    public void onDocumentPrint(final FXLetter letter) {
        listeners.forEach(l -> l.onDocumentPrint(letter));
    }

    @Override
    public void onOKIDOFieldChanged(final OKIDOType okidoType) {
        listeners.forEach(l -> l.onOKIDOFieldChanged(okidoType));
    }

    protected FXContact getModel() {
        return model;
    }

    @Override
    public void setModel(final FXContact model) {
        FXContact oldModel = this.model;

        // The old model is cleared before the field is replaced, so clear can still reach the old
        // model through getModel; with no previous model, nothing is cleared.
        if (oldModel != null) {
            clear();
        }

        this.model = model;

        if (model != null) {
            // Rules are added to the new current sub contact before the view receives the model,
            // so the view sees them from the start.
            addOKIDORules(model.getCurrentSubContact());
        }

        if (isActive()) {
            abstractOKIDOView.setModel(model);
        }
    }

    /**
     * Clears the record.
     */
    protected abstract void clear();

    /**
     * Add the OKIDO rules to the subcontact.
     * 
     * @param subContact
     *        The sub contact.
     */
    protected abstract void addOKIDORules(FXSubContact subContact);

    protected void addFunctionalRules(final FXSubContact subContact) {
        // Each functional sub type gets a rule only if one is missing; addHistoryRules does the
        // same for the history sub types.
        OKIDORuleUtils.FUNCTIONAL_TYPES.forEach(okidoSubType -> createOKIDORule(subContact, okidoSubType));
    }

    protected void addHistoryRules(final FXSubContact subContact) {
        OKIDORuleUtils.HISTORY_TYPES.forEach(okidoSubType -> createOKIDORule(subContact, okidoSubType));
    }

    /**
     * Create a new OKIDO rule if never been created before.
     * 
     * @param subContact
     * @param okidoSubType
     */
    protected void createOKIDORule(final FXSubContact subContact, final OKIDOSubType okidoSubType) {
        // Rules are looked up by sub contact, this controller's OKIDO type and the sub type; a
        // single existing match is enough to skip building.
        List<FXOKIDORule> existingOkidoRules = OKIDORuleUtils.findOKIDORules(subContact, getOkidoType(), okidoSubType);

        if (CollectionUtils.isEmpty(existingOkidoRules)) {
            OKIDORuleUtils.buildOKIDORule(subContact, getOkidoType(), okidoSubType);
        }
    }

    /**
     * 
     * @return The {@link OKIDOType}.
     */
    protected OKIDOType getOkidoType() {
        return okidoType;
    }

    private void setOkidoType(final OKIDOType okidoType) {
        this.okidoType = okidoType;
        // The type is always stored, but it reaches the view only while active.
        if (isActive()) {
            abstractOKIDOView.setOkidoType(okidoType);
        }
    }

    protected Language getRecordLanguage() {
        return recordLanguage;
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage = recordLanguage;
        if (isActive()) {
            // Sent to the view only while active; otherwise only the field is updated.
            abstractOKIDOView.setRecordLanguage(recordLanguage);
        }
    }
}
