/*
 * Holds one message type as a string and exposes it to visitors through accept and acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IAsyncMessageTypes {

    String getType();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
