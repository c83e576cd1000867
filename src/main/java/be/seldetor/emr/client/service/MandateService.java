/*
 * Create, read, update and delete operations over MandateEntry: creation takes MandateCreateData,
 * update takes MandateEditData, and both return the resulting entry. Delete takes an existing
 * entry. find takes no user argument, so the set returned depends on the implementation's context.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.view.data.certificate.MandateCreateData;
import be.seldetor.emr.client.view.data.certificate.MandateEditData;
import be.seldetor.emr.common.dto.mandate.MandateEntry;

import java.util.List;

/**
 * Neither find nor hasProposalMandate takes a user, so both depend on who is logged in.
 */
public interface MandateService {

    /**
     * Find all available MandateEntry's
     * @return List of MandateEntry
     */
    List<MandateEntry> find();

    /**
     * Delete an existing mandate
     * @param mandateEntry
     */
    void delete(MandateEntry mandateEntry);

    /**
     * Create a new mandate
     * @param mandateCreateData
     * @return MandateEntry
     */
    MandateEntry create(MandateCreateData mandateCreateData);

    /**
     * Updated an existing mandate
     * @param mandateEditData
     * @return MandateEntry
     */
    MandateEntry update(final MandateEditData mandateEditData);

    /**
     * Checks if there is a mandate defined for the logged in user (ProposalOnly)
     * @return true or false
     */
    boolean hasProposalMandate();
}
