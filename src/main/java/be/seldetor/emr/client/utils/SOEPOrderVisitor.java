/*
 * Maps each kind of sub-contact item to a fixed integer rank so the items can be put in a stable
 * order. The ranks come from a static counter that is incremented as each constant is initialised,
 * so the order of the declarations alone sets the numbers: EPISODE is 1, REASON 2 and so on up to
 * DOCUMENT at 14. Reordering or inserting a declaration renumbers everything after it.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IEpisode;
import be.seldetor.emr.dto.ILetter;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IParameterGroup;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IPlannedItem;
import be.seldetor.emr.dto.ISOEPRule;
import be.seldetor.emr.dto.ISickLeave;
import be.seldetor.emr.dto.ITreatment;
import be.seldetor.emr.dto.IVaccination;
import be.seldetor.emr.dto.util.Visitor;

/**
 * The Class SOEPOrderVisitor.
 * Used to order SOEP.
 */
public class SOEPOrderVisitor extends Visitor<Integer> {

    /** The sub contact item rank. */
    private static int subContactItemRank = 1;

    /** The episode. */
    private static final int EPISODE = subContactItemRank++;

    /** The soep rule reason. */
    private static final int REASON = subContactItemRank++;

    /** The soep rule sujective. */
    private static final int SUBJECTIVE = subContactItemRank++;

    /** The soep rule objective. */
    private static final int OBJECTIVE = subContactItemRank++;

    /** The parameter group. */
    private static final int PARAMETER = subContactItemRank++;

    /** The parameter entry. */
    private static final int PARAMETER_ENTRY = subContactItemRank++;

    /** The soep rule evaluation. */
    private static final int EVALUATION = subContactItemRank++;

    /** The soep rule treatment. */
    private static final int TREATMENT_SOEP = subContactItemRank++;

    /** The medication entry. */
    private static final int MEDICATION = subContactItemRank++;

    /** The vaccination. */
    private static final int VACCINATION = subContactItemRank++;

    /** The treatment. */
    private static final int TREATMENT = subContactItemRank++;

    /** The soep rule planning. */
    private static final int PLANNING_SOEP = subContactItemRank++;

    /** The planned item. */
    private static final int PLANNED_ITEM = subContactItemRank++;

    /** The document. */
    private static final int DOCUMENT = subContactItemRank++;

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // Unknown entity kinds get Integer.MAX_VALUE, which is larger than every declared rank.
        return Integer.MAX_VALUE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitSOEPRule(final ISOEPRule soepRule) {
        // SOEP rule types get their own ranks; rule TREATMENT and PLANNING are kept apart from the
        // TREATMENT and PLANNED_ITEM entity ranks. A null type makes this switch throw
        // NullPointerException, and unlisted types fall back to Integer.MAX_VALUE.
        switch (soepRule.getType()) {
        case REASON:
            return REASON;
        case SUBJECTIVE:
            return SUBJECTIVE;
        case EVALUATION:
            return EVALUATION;
        case OBJECTIVE:
            return OBJECTIVE;
        case TREATMENT:
            return TREATMENT_SOEP;
        case PLANNING:
            return PLANNING_SOEP;

        default:
            return Integer.MAX_VALUE;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitVaccination(final IVaccination vaccination) {
        return VACCINATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitLetter(final ILetter letter) {
        // Letters and sick leaves both return DOCUMENT, so the two tie and this visitor does not
        // order them against each other.
        return DOCUMENT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitParameterGroup(final IParameterGroup parameterGroup) {
        return PARAMETER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitParameterGroupEntry(final IParameterGroupEntry parameterGroupEntry) {
        return PARAMETER_ENTRY;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitMedicationEntry(final IMedicationEntry medicationEntry) {
        return MEDICATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitTreatment(final ITreatment treatment) {
        return TREATMENT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitPlannedItem(final IPlannedItem plannedItem) {
        return PLANNED_ITEM;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitSickLeave(final ISickLeave sickLeave) {
        return DOCUMENT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer visitEpisode(final IEpisode episode) {
        // Episodes get the smallest rank, 1.
        return EPISODE;
    }
}
