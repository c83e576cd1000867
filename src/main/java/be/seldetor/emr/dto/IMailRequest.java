/*
 * Mail to send, made of recipient, subject and body strings, visitable like the other requests.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IMailRequest {

    String getRecipient();

    String getSubject();

    String getBody();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
