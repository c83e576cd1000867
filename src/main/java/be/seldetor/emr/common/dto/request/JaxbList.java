/*
 * Wraps a list so that it can be sent as one request body, such as a list of ids.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "List")
public class JaxbList<T> {

    private List<T> list;

    public JaxbList() {
        this(new ArrayList<>());
    }

    public JaxbList(final List<T> list) {
        this.list = list;
    }

    @XmlElement(name = "item")
    public List<T> getList() {
        return list;
    }

    public void setList(final List<T> list) {
        this.list = list;
    }
}
