/*
 * One receiver that the inbox can be filtered on, as the server lists them: its id and the name
 * shown in the filter, and whether it is selected. One entry of the list stands for all receivers
 * (selectAll).
 */
package be.seldetor.emr.common.dto.message;

public class MessageReceiverFilter {

    private Long id;
    private String name;
    private boolean selected;
    private boolean selectAll;

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(final boolean selectAll) {
        this.selectAll = selectAll;
    }

    /** The text the filter shows for this receiver. */
    @Override
    public String toString() {
        return name;
    }
}
