package be.seldetor.emr.common.dto.medication;

/**
 * Represents a substance.
 */
public class Substance extends AbstractCodifiedItem {
}
