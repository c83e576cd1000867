/*
 * A preference of the user: a key with its value as text.
 */
package be.seldetor.emr.common.dto.userpreference;

public class UserPreference {

    private String key;
    private String value;

    public UserPreference() {
    }

    public UserPreference(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}
