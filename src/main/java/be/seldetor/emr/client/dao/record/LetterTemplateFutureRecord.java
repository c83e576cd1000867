/*
 * Bundles two pending results, Dutch and French letter template lists, so both fetches can run
 * concurrently.
 */
package be.seldetor.emr.client.dao.record;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import java.util.List;
import java.util.concurrent.Future;

public record LetterTemplateFutureRecord(Future<List<FXLetterTemplate>> letterTemplatesNL, Future<List<FXLetterTemplate>> letterTemplatesFR) {

}
