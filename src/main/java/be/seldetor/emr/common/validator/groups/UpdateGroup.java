package be.seldetor.emr.common.validator.groups;

/**
 * Marker interface:
 * validation with this interface happens on update.
 */
public  interface UpdateGroup {
}
