/*
 * Rewrites a contact in place so that each of its sub contacts ends up as a plain SOEP sub
 * contact. Visiting the contact walks its sub contacts. Each sub contact may first gain an
 * evaluation SOEP rule copied from its health approach's episode; it then loses its health
 * approach and has its items visited, and any medication entries among them lose their medication
 * treatment. Every visit returns the same instance it received, and the visitor keeps no fields,
 * so one shared instance can serve any number of contacts.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.common.enums.medical.SOEPRuleType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.ISubContact;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.util.Visitor;

import jakarta.inject.Singleton;

/**
 * Visitor for a FXContact instance that turns its sub contacts into plain SOEP sub contacts,
 * detaching health approaches and medication treatments.
 */
@Singleton
public class FilterSubstitutionContactVisitor extends Visitor<FXRecordItem> {

    @Override
    public FXRecordItem visitContact(IContact contact) {
        // The cast assumes an FXContact; any other IContact implementation fails here with a
        // ClassCastException.
        FXContact fxContact = (FXContact) contact;
        fxContact.subContactsProperty().forEach(subContact -> subContact.accept(this));
        return fxContact;
    }

    @Override
    public FXRecordItem visitSubContact(ISubContact subContact) {
        FXSubContact fxSubContact = (FXSubContact) subContact;
        FXHealthApproach healthApproach = fxSubContact.getHealthApproach();
        FXEpisode episode = healthApproach != null ? healthApproach.getEpisode() : null;
        // A rule is added only when an episode exists, the sub contact is not hidden and it has no
        // evaluation rule yet, so visiting the same contact twice does not duplicate the rule; a
        // hidden sub contact gets no rule but is still detached below.
        if (episode != null && !fxSubContact.getHidden() && !hasEvaluationRule(fxSubContact)) {
            FXSOEPRule soepRule = SubContactBehaviourHelper.addNewSOEPRule(fxSubContact, SOEPRuleType.EVALUATION);
            soepRule.setConfidentiality(episode.getConfidentiality());
            soepRule.setFreeTextContent(episode.getTitle());
            soepRule.setAdditionalInformation(episode.getDescription());
            soepRule.setIbuiCode(episode.getIbuiCode());
            soepRule.setIcd10Code(episode.getIcd10Code());
            soepRule.setIcpc2Code(episode.getIcpc2Code());
        }
        // The episode data must be copied before this line, because clearing the health approach
        // removes the only path to the episode.
        fxSubContact.setHealthApproach(null);
        fxSubContact.setType(SubContactType.SOEP);
        // Each item is dispatched back to this visitor, so medication entries go through
        // visitMedicationEntry and other item kinds use the inherited visit methods.
        fxSubContact.subContactItemsProperty().forEach(subContactItem -> subContactItem.accept(this));
        return fxSubContact;
    }

    @Override
    public FXRecordItem visitMedicationEntry(final IMedicationEntry medicationEntry) {
        FXMedicationEntry fxMedicationEntry = (FXMedicationEntry) medicationEntry;
        fxMedicationEntry.setMedicationTreatment(null);
        return fxMedicationEntry;
    }

    /**
     * True as soon as any item is an FXSOEPRule of type EVALUATION; a sub contact with no items
     * gives false.
     */
    private boolean hasEvaluationRule(FXSubContact fxSubContact) {
        return fxSubContact
                .subContactItemsProperty()
                .stream()
                .anyMatch(item -> item instanceof FXSOEPRule fxsoepr && fxsoepr.getType() == SOEPRuleType.EVALUATION);
    }

}
