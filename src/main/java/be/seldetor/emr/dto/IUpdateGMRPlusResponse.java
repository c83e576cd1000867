/*
 * Contact with its items that also returns a health approach.
 */
package be.seldetor.emr.dto;

public interface IUpdateGMRPlusResponse extends IContactWithItems {
    IHealthApproach getHealthApproach();
}
