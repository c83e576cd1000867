/*
 * One line of a lab result that wraps an IResultEntry with an action date and mask and keeps the
 * owning lab result's ID.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;

public interface IMessageLabResultEntry extends IVersionableEntity {

    public IResultEntry getResultEntry();
    public Date getActionDate();
    public DateMaskEnum getActionDateMask();
	public Long getMessageLabResultID();

}
