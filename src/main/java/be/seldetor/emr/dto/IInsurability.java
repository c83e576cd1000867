/*
 * Stored entity that wraps raw insurability data as a byte array.
 */
package be.seldetor.emr.dto;

public interface IInsurability extends IAbstractEntity {

    public byte[] getInsurabilityData();

}
