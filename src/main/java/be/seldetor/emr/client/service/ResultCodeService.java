/*
 * Searches result codes by a free-text noun in a given language, and resolves custom result codes
 * from a list of code strings.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;

import java.util.List;

public interface ResultCodeService {
    List<FXSearchResultCodeResponse> quickSearch(final String noun, final Language language);

    List<FXCustomResultCode> findByCodes(List<String> collect);
}
