/*
 * Resets a medication entry to a fresh acute, active prescription dated today with one package and
 * an empty medication use. It then rebuilds the entry's posology by sending this same visitor into
 * it. The posology's accept dispatches back here. Free-text and coded posologies are swapped for
 * new blank instances, while the plain posology case only clears the period fields before the base
 * visitor runs.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.IFreeTextPosology;
import be.seldetor.emr.dto.IMedicationEntry;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public class FXMedicationEntryCleanPosologyVisitor extends Visitor<FXAbstractEntity> {

    @Override
    public FXAbstractEntity visitMedicationEntry(final IMedicationEntry medicationEntry) {
        FXMedicationEntry entry = (FXMedicationEntry) medicationEntry;
        entry.setTemporality(TemporalityType.ACUTE);
        entry.setStatus(StatusType.ACTIVE);
        entry.setMedicationUse("");
        entry.setActionDate(new Date());
        entry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        entry.setNbrPackages(1);
        // The entry must already hold a posology, because accept is called on it directly. The
        // cast requires the visitor's result to be an FXPosology.
        entry.setPosology((FXPosology) entry.getPosology().accept(this));
        return entry;
    }

    @Override
    public FXAbstractEntity visitPosology(final IPosology posology) {
        // Remove the posology period
        FXPosology fxPosology = (FXPosology) posology;
        fxPosology.setPeriodNumber(null);
        fxPosology.setPeriodUnit(null);
        return super.visitPosology(posology);
    }

    @Override
    public FXAbstractEntity visitFreeTextPosology(IFreeTextPosology freeTextPosology) {
        // The incoming free-text content is discarded. Only a blank FXFreeTextPosology reaches the
        // base visitor, and whatever that returns is what visitMedicationEntry stores.
        return super.visitFreeTextPosology(new FXFreeTextPosology());
    }

    @Override
    public FXAbstractEntity visitCodedPosology(ICodedPosology codedPosology) {
        // Same as the free-text case: the coded posology's entries are dropped and a new empty
        // FXCodedPosology takes its place.
        return super.visitCodedPosology(new FXCodedPosology());
    }
}
