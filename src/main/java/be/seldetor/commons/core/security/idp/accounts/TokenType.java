/*
 * Token kinds that decide which parts an active token must carry.
 */
package be.seldetor.commons.core.security.idp.accounts;

public enum TokenType {
    CLIENT, PERSON, ACCOUNT, WORKSPACE, CITIZEN, LEGACY
}
