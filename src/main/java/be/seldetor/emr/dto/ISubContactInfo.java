/*
 * Pairs a sub-contact with flags saying whether it is removable and current.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISubContactInfo {
    ISubContact getSubContact();

    boolean getRemovable();

    boolean getCurrent();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
