/*
 * Checks a coded posology for conflicting entries and throws IllegalArgumentException on the first
 * conflict found. validateCodedPosologyEntries creates a fresh visitor and lets acceptNested walk
 * the posology, so the sets start empty on every call. Type-specific entry methods record the
 * entry type and check their key for zero, null or duplicates before calling super.
 * visitCodedPosologyEntry remembers the entry and rejects a mix of entry types.
 * visitMomentOfIntake compares each moment with the other moments of that remembered entry, so an
 * entry must be visited before its moments.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyEntry;
import be.seldetor.emr.dto.ICodedPosologyPeriodEntry;
import be.seldetor.emr.dto.ICodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IMomentOfIntake;
import be.seldetor.emr.dto.IWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CodedPosologyValidationVisitor extends Visitor<Object> {

    /**
     * Entry interface types seen so far; more than one element means the posology mixes entry
     * kinds.
     */
    private final Set<Class<? extends ICodedPosologyEntry>> entryTypes = new HashSet<>();
    /**
     * Keys already used by regime entries of each kind, used to reject a second entry with the
     * same day number, week day or date.
     */
    private final Set<Integer> dayNumbers = new HashSet<>();
    private final Set<WeekDayType> weekDays = new HashSet<>();
    private final Set<Date> dates = new HashSet<>();
    /**
     * Entry being walked; visitMomentOfIntake reads its moments, so this must be set before any
     * moment is visited.
     */
    private ICodedPosologyEntry currentEntry;

    public static void validateCodedPosologyEntries(final ICodedPosology posology) throws IllegalArgumentException {
        posology.acceptNested(new CodedPosologyValidationVisitor());
    }


    @Override
    public Object visitAbstractEntity(final IAbstractEntity abstractEntity) {
        // Any entity kind without its own override ends here, so an unexpected kind inside the
        // posology fails validation instead of passing unchecked.
        throw new IllegalArgumentException("Unsupported entity type: " + abstractEntity);
    }

    @Override
    public Object visitCodedPosology(final ICodedPosology codedPosology) {
        // Returns without calling super; the nested walk comes from acceptNested.
        return codedPosology;
    }

    @Override
    public Object visitCodedPosologyEntry(final ICodedPosologyEntry codedPosologyEntry) {
        currentEntry = codedPosologyEntry;
        // The type-specific methods record their type before calling super, so a period entry
        // followed by a day-number entry leaves two types here, and the check throws.
        if(entryTypes.size() > 1) {
            throw new IllegalArgumentException("Only one type of posology entry allowed in a posology (was: %s)".formatted(entryTypes));
        }
        return codedPosologyEntry;
    }

    @Override
    public Object visitCodedPosologyPeriodEntry(final ICodedPosologyPeriodEntry codedPosologyPeriodEntry) {
        // add returns false when a period entry was already recorded, so a second period entry is
        // rejected at once.
        if(!entryTypes.add(ICodedPosologyPeriodEntry.class)) {
            throw new IllegalArgumentException("Only one CodedPosologyPeriodEntry allowed in a posology");
        }
        return super.visitCodedPosologyPeriodEntry(codedPosologyPeriodEntry);
    }

    @Override
    public Object visitCodedPosologyRegimeEntry(final ICodedPosologyRegimeEntry codedPosologyRegimeEntry) {
        return super.visitCodedPosologyRegimeEntry(codedPosologyRegimeEntry);
    }

    @Override
    public Object visitDayNumberCodedPosologyRegimeEntry(final IDayNumberCodedPosologyRegimeEntry dayNumberCodedPosologyRegimeEntry) {
        // Adding the type again for a later day-number entry has no effect, since several regime
        // entries of one kind are allowed as long as their keys differ.
        entryTypes.add(IDayNumberCodedPosologyRegimeEntry.class);
        // A day number of zero is treated as missing.
        if (dayNumberCodedPosologyRegimeEntry.getDayNumber() == 0) {
            throw new IllegalArgumentException("No day number in posology entry: " + dayNumberCodedPosologyRegimeEntry);
        }
        // For example, with two entries both on day 3, the second add returns false and throws.
        if (!dayNumbers.add(dayNumberCodedPosologyRegimeEntry.getDayNumber())) {
            throw new IllegalArgumentException("Duplicate day number in posology entry: " + dayNumberCodedPosologyRegimeEntry.getDayNumber());
        }
        return super.visitDayNumberCodedPosologyRegimeEntry(dayNumberCodedPosologyRegimeEntry);
    }

    @Override
    public Object visitWeekdayCodedPosologyRegimeEntry(final IWeekdayCodedPosologyRegimeEntry weekdayCodedPosologyRegimeEntry) {
        entryTypes.add(IWeekdayCodedPosologyRegimeEntry.class);
        if (weekdayCodedPosologyRegimeEntry.getWeekday() == null) {
            throw new IllegalArgumentException("No week day in posology entry: " + weekdayCodedPosologyRegimeEntry);
        }
        if (!weekDays.add(weekdayCodedPosologyRegimeEntry.getWeekday())) {
            throw new IllegalArgumentException("Duplicate week day in posology entry: " + weekdayCodedPosologyRegimeEntry.getWeekday());
        }
        return super.visitWeekdayCodedPosologyRegimeEntry(weekdayCodedPosologyRegimeEntry);
    }

    @Override
    public Object visitDateCodedPosologyRegimeEntry(final IDateCodedPosologyRegimeEntry dateCodedPosologyRegimeEntry) {
        entryTypes.add(IDateCodedPosologyRegimeEntry.class);
        if (dateCodedPosologyRegimeEntry.getDateOfIntake() == null) {
            throw new IllegalArgumentException("No date in posology entry: " + dateCodedPosologyRegimeEntry);
        }
        if (!dates.add(dateCodedPosologyRegimeEntry.getDateOfIntake())) {
            throw new IllegalArgumentException("Duplicate date in posology entry: " + dateCodedPosologyRegimeEntry.getDateOfIntake());
        }
        return super.visitDateCodedPosologyRegimeEntry(dateCodedPosologyRegimeEntry);
    }

    @Override
    public Object visitMomentOfIntake(final IMomentOfIntake momentOfIntake) {
        // The identity check keeps a moment from matching itself. Each pair is compared from both
        // sides, so the first moment of a clashing pair already throws.
        for (final IMomentOfIntake other : currentEntry.getMomentsOfIntake()) {
            if (other != momentOfIntake) {
                // Times are compared by exact equality of the value; a null time on this moment
                // skips the check, and a null on the other moment makes equals false.
                if (momentOfIntake.getRealTime() != null && momentOfIntake.getRealTime().equals(other.getRealTime())) {
                    throw new IllegalArgumentException("Duplicate realtime in posology entry moment of intake: " + momentOfIntake.getRealTime());
                }
                if (momentOfIntake.getDayPeriod() != null && momentOfIntake.getDayPeriod().equals(other.getDayPeriod())) {
                    throw new IllegalArgumentException("Duplicate day period in posology entry moment of intake: " + momentOfIntake.getDayPeriod());
                }
            }
        }
        return momentOfIntake;
    }


}
