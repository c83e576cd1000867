/*
 * Turns a contact into plain AI context records. map walks the subcontacts and formats the action
 * date. mapSubContact orders each subcontact's items by visitor rank and routes them into per-type
 * lists, and mapSoepItem copies a rule's text and codes. The single static ORDER_VISITOR is the
 * only state shared across calls. Items that are neither a typed SOEP rule nor a treatment are
 * dropped.
 */
package be.seldetor.emr.client.copilotkit.context;

import be.seldetor.emr.client.utils.SOEPOrderVisitor;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Maps a {@link FXContact} to the {@link AiContactContext}; only plain records come out.
 *
 * <p>The items of each subcontact are sorted by their {@link SOEPOrderVisitor} rank. Each SOEP rule
 * is routed to the section of its type together with the codes it carries; an absent code stays null.
 * Treatments are kept separate from the SOEP sections.</p>
 */
public final class AiContactContextMapper {

    /**
     * Shared by every call through rank, which passes it to each item's accept to obtain that
     * item's order.
     */
    private static final SOEPOrderVisitor ORDER_VISITOR = new SOEPOrderVisitor();

    private AiContactContextMapper() {
    }

    /**
     * Maps a contact into its AI context, or {@link AiContactContext#empty()} when there
     * is no contact or no subcontact data.
     */
    public static AiContactContext map(final FXContact contact) {
        // A contact whose subcontact collection is null maps to the empty context, so its action
        // date is not reported either.
        if (contact == null || contact.getSubContacts() == null) {
            return AiContactContext.empty();
        }
        final List<AiSubContactContext> subContacts = new ArrayList<>();
        // Subcontacts keep the iteration order of the contact's collection, and each one is mapped
        // on its own.
        for (final FXSubContact subContact : contact.getSubContacts()) {
            subContacts.add(mapSubContact(subContact));
        }
        // ISO_INSTANT prints the instant in UTC with a trailing Z, so the zone chosen here does
        // not change the text; a null action date stays null.
        final String actionDate = contact.getActionDate() != null
                ? contact.getActionDate().toInstant().atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT)
                : null;
        return new AiContactContext(actionDate, subContacts);
    }

    private static AiSubContactContext mapSubContact(final FXSubContact subContact) {
        final Set<FXSubContactItem> items = subContact.getSubContactItems();
        // A Set cannot be sorted, so the items are first copied into a list; a null set yields a
        // subcontact whose sections are all empty.
        final List<FXSubContactItem> ordered = new ArrayList<>(items == null ? Set.of() : items);
        // List.sort is stable, so items of equal rank keep the set's iteration order. Unranked
        // items sort last; for example ranks 2, none, 1 come out as 1, 2, unranked.
        ordered.sort(Comparator.comparingInt(AiContactContextMapper::rank));

        final List<AiSoepItem> subjective = new ArrayList<>();
        final List<AiSoepItem> objective = new ArrayList<>();
        final List<AiSoepItem> evaluation = new ArrayList<>();
        final List<AiSoepItem> planning = new ArrayList<>();
        final List<AiSoepItem> reason = new ArrayList<>();
        final List<AiSoepItem> treatmentNotes = new ArrayList<>();
        final List<AiTreatmentItem> treatments = new ArrayList<>();

        for (final FXSubContactItem item : ordered) {
            // A SOEP rule with a null type is skipped entirely, because switching on a null enum
            // value would throw a NullPointerException.
            if (item instanceof FXSOEPRule rule && rule.getType() != null) {
                final AiSoepItem mapped = mapSoepItem(rule);
                // Each list receives its items in rank order; a type matching no case here adds
                // the rule to no section.
                switch (rule.getType()) {
                    case SUBJECTIVE -> subjective.add(mapped);
                    case OBJECTIVE -> objective.add(mapped);
                    case EVALUATION -> evaluation.add(mapped);
                    case PLANNING -> planning.add(mapped);
                    case REASON -> reason.add(mapped);
                    case TREATMENT -> treatmentNotes.add(mapped);
                }
            } else if (item instanceof FXTreatment treatment) {
                treatments.add(new AiTreatmentItem(treatment.getFreeTextContent(), treatment.getAdditional()));
            }
        }
        // The subcontact type is exposed by its enum name, or as null when it is unset.
        return new AiSubContactContext(
                subContact.getTitle(),
                subContact.getType() != null ? subContact.getType().name() : null,
                subjective, objective, evaluation, planning, reason, treatmentNotes, treatments);
    }

    private static AiSoepItem mapSoepItem(final FXSOEPRule rule) {
        return new AiSoepItem(
                rule.getFreeTextContent(),
                rule.getIbuiCode(),
                rule.getIcpc2Code(),
                rule.getIcd10Code(),
                rule.getAdditionalInformation());
    }

    private static int rank(final FXSubContactItem item) {
        final Integer rank = item.accept(ORDER_VISITOR);
        // An item the visitor returns no rank for gets Integer.MAX_VALUE, so it sorts after every
        // ranked item.
        return rank != null ? rank : Integer.MAX_VALUE;
    }
}
