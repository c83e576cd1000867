package be.seldetor.emr.common.validator.groups;

/**
 * Marker interface:
 * validation with this interface happens only on create.
 */
public  interface CreateGroup {
}
