package be.seldetor.emr.client.jxbrowser.eform;

import java.util.List;

/**
 * Plain view of one eForm field as exposed to the AI agent.
 *
 * @param key the per-tab key, starting with the frame index followed by {@code ':'}
 * @param label best-effort label of the field
 * @param kind the kind of field
 * @param required whether the field is mandatory
 * @param writable whether {@link EFormFieldAgent#fill(List)} may write it
 * @param filled true when the field already holds a value - the agent never overwrites it
 * @param value current value of the field
 * @param valueTruncated true when {@code value} was cut short
 * @param options selectable option labels
 */
public record EFormFieldDescriptor(
        String key,
        String label,
        String kind,
        boolean required,
        boolean writable,
        boolean filled,
        String value,
        boolean valueTruncated,
        List<String> options) {
}
