/*
 * Saves or deletes the physiotherapy record items this visitor walks over: treatments, OKIDO rules
 * and contact persons. Each visit first decides whether the item counts as empty. An empty item
 * that was already persisted is deleted through its service, while an empty transient item is
 * handed back untouched. Non-empty items have their sub-contacts visited before they are saved. An
 * OKIDO rule also saves its contact person before itself, so the rule ends up holding the
 * persisted person. Every deletion is added to getDeletedItems(), and the visited item is then
 * passed through resetAllIDsVisitor.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.OKIDORuleService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.TreatmentService;
import be.seldetor.emr.client.utils.OKIDORuleUtils;
import be.seldetor.emr.client.utils.ResetAllIDsVisitor;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IOKIDORule;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UpdatePhysioSubContactItemVisitor extends UpdateSubContactItemVisitor {

    @Inject
    public UpdatePhysioSubContactItemVisitor(final Injector injector,
                                             final RecordItemServiceVisitor recordItemServiceVisitor,
                                             final ResetAllIDsVisitor resetAllIDsVisitor) {
        super(injector, recordItemServiceVisitor, resetAllIDsVisitor);
    }

    @Override
    public FXRecordItem visitTreatment(final ITreatment treatment) {
        FXTreatment fxTreatment = (FXTreatment) treatment;
        // in case if free text is empty, or its sub-contacts don't allow saving, then the treatment should be deleted.
        if (StringUtils.isBlank(fxTreatment.getFreeTextContent()) || !OKIDORuleUtils.canSaveTreatment(((FXTreatment) treatment).getSubContacts())) {
            return !fxTreatment.isTransient() ? deleteTreatment(fxTreatment) : fxTreatment;
        }
        // Sub-contacts are visited before the superclass saves the treatment itself, so the
        // treatment is saved after its sub-contacts.
        visitSubContacts(fxTreatment);
        return super.visitTreatment(treatment);
    }

    /**
     * Visit the ICF OKIDORule
     *
     * @param oKIDORule the OKIDORule to visit
     * @return a persisted and up-to-date version of the visited OKIDORule; may also be the OKIDORule passed, if no updates are necessary
     */
    @Override
    public FXRecordItem visitOKIDORule(final IOKIDORule oKIDORule) {
        FXOKIDORule fxOKIDORule = (FXOKIDORule) oKIDORule;
        // delete OKIDORule if all fields are empty
        if (StringUtils.isBlank(fxOKIDORule.getIcfCode()) && StringUtils.isBlank(fxOKIDORule.getCode()) && fxOKIDORule.getBooleanValue() == null &&
                StringUtils.isBlank(fxOKIDORule.getFreeTextContent()) && fxOKIDORule.getContactPerson() == null) {
            return !fxOKIDORule.isTransient() ? deleteOKIDORule(fxOKIDORule) : fxOKIDORule;
        }
        visitSubContacts(fxOKIDORule);
        if (fxOKIDORule.getContactPerson() != null) {
            // The contact person goes through visitContactPerson, so a person with a blank name is
            // deleted there, and the rule then no longer holds a contact person.
            FXContactPerson savedFXContactPerson = (FXContactPerson) visitContactPerson(fxOKIDORule.getContactPerson());
            fxOKIDORule.setContactPerson(getDeletedItems().contains(savedFXContactPerson) ? null : savedFXContactPerson);
        }
        return createOrUpdateSubContactItem(fxOKIDORule, injector.getInstance(OKIDORuleService.class));
    }

    /**
     * Visit the ContactPerson
     *
     * @param contactPerson the ContactPerson to visit
     * @return a persisted and up-to-date version of the visited ContactPerson; may also be the ContactPerson passed, if no updates are necessary
     */
    @Override
    public FXRecordItem visitContactPerson(final IContactPerson contactPerson) {
        FXContactPerson fxContactPerson = (FXContactPerson) contactPerson;
        FXPerson person = fxContactPerson.getPerson();
        // Both names are required: a person with only a last name is treated as empty.
        if (StringUtils.isBlank(person.getFirstName()) || StringUtils.isBlank(person.getLastName())) {
            if (!fxContactPerson.isTransient()) {
                FXContactPerson deleted = injector.getInstance(ContactPersonService.class).delete(fxContactPerson);
                getDeletedItems().add(deleted);
                // IDs are reset on the visited instance only after the service call, so the delete
                // still sees the IDs the person carried. Callers get back the instance the service
                // returned, not the visited one.
                fxContactPerson.acceptNested(resetAllIDsVisitor);
                return deleted;
            }
            return fxContactPerson;
        } else {
            visitSubContacts(fxContactPerson);
            return createOrUpdateSubContactItem(fxContactPerson, injector.getInstance(ContactPersonService.class));
        }
    }

    /**
     * Deletes a persisted treatment through TreatmentService and records the service's result in
     * the deleted items. Only after that does it pass the visited treatment to acceptNested with
     * resetAllIDsVisitor.
     */
    private FXTreatment deleteTreatment(final FXTreatment treatment) {
        FXTreatment persistedItem = injector.getInstance(TreatmentService.class).delete(treatment);
        getDeletedItems().add(persistedItem);
        treatment.acceptNested(resetAllIDsVisitor);
        return persistedItem;
    }
}
