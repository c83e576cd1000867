/*
 * Role of an account within its workspace.
 */
package be.seldetor.commons.core.account;

public enum WorkspaceRole {
    OWNER,
    ADMINISTRATOR,
    MEMBER
}
