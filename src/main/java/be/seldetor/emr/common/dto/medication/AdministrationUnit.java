/*
 * Administration unit as a codified item, adding nothing to the inherited fields.
 */
package be.seldetor.emr.common.dto.medication;

public class AdministrationUnit extends AbstractCodifiedItem {

}
