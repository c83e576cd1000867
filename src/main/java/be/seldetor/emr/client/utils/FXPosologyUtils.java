/*
 * Compares two posologies by value rather than by identity. Instances must share the exact runtime
 * class and the same frequency. Coded posologies then compare phasing and their entries position
 * by position, and free-text posologies compare their content.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXFreeTextPosology;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXPosology;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class FXPosologyUtils {

	public static boolean equals(FXPosology o1, FXPosology o2) {
		if(o1 == o2) {
			return true;
		}
		if(o1 == null || o2 == null) {
			return false;
		}
		// Exact class equality means a subclass instance never equals its parent's instance.
		if(o1.getClass() != o2.getClass()) {
			return false;
		}
		if(!StringUtils.equals(o1.getFrequency(), o2.getFrequency())) {
			return false;
		}

		if(o1 instanceof FXCodedPosology) {
			return FXPosologyUtils.equals((FXCodedPosology) o1, (FXCodedPosology) o2);
		}

		if(o1 instanceof FXFreeTextPosology) {
			return FXPosologyUtils.equals((FXFreeTextPosology) o1, (FXFreeTextPosology) o2);
		}

		// Subclasses other than coded and free text are equal once class and frequency match.
		return true;
	}

	private static boolean equals(FXCodedPosology o1, FXCodedPosology o2) {
		// Phasing is compared by reference with != rather than with equals.
		if(o1.getPhasing() != o2.getPhasing()) {
			return false;
		}

		if(o1.getEntries().size() != o2.getEntries().size()) {
			return false;
		}
		// Entries and their moments of intake are matched by index, so the same items in a
		// different order count as different.
		for(int i = 0; i < o1.getEntries().size(); i++) {
			FXCodedPosologyEntry entry1 = o1.getEntries().get(i);
			FXCodedPosologyEntry entry2 = o2.getEntries().get(i);

			if(!Objects.equals(entry1.getAdministrationUnitId(), entry2.getAdministrationUnitId())) {
				return false;
			}

			if(!Objects.equals(entry1.getDosage(), entry2.getDosage())) {
				return false;
			}

			if(!Objects.equals(entry1.getNbOfIntakes(), entry2.getNbOfIntakes())) {
				return false;
			}

			if(entry1.getMomentsOfIntake().size() != entry2.getMomentsOfIntake().size()) {
				return false;
			}
			for(int j = 0; j < entry1.getMomentsOfIntake().size(); j++) {
				FXMomentOfIntake moi1 = entry1.getMomentsOfIntake().get(j);
				FXMomentOfIntake moi2 = entry2.getMomentsOfIntake().get(j);

				if(moi1.getDayPeriod() != moi2.getDayPeriod()) {
					return false;
				}
				if(!Objects.equals(moi1.getMinDosage(), moi2.getMinDosage())) {
					return false;
				}
				if(!Objects.equals(moi1.getMaxDosage(), moi2.getMaxDosage())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * StringUtils.equals treats two null contents as equal.
	 */
	private static boolean equals(FXFreeTextPosology o1, FXFreeTextPosology o2) {
		if(!StringUtils.equals(o1.getContent(), o2.getContent())) {
			return false;
		}

		return true;
	}
}
