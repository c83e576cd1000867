/*
 * Declares no members, so any use of it is as a type alone.
 */
package be.seldetor.emr.client.view;

public interface InsurabiltyNoINSS {
}
