/*
 * Answers offline result-code searches by combining two local sources: lookup result codes that
 * match the search key, and comment texts from the comment DAO that match the same key. Both kinds
 * are turned into the same response type and merged into one list. That list is sorted
 * case-insensitively on the description in the requested language. Lookups of custom result codes
 * by external code go straight to their DAO.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.CustomResultCodeDao;
import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ResultCodeService;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.FXCustomResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCode;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;

import jakarta.inject.Inject;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class ResultCodeServiceOffline implements ResultCodeService {

    protected final LookupService lookupService;
    private final CustomResultCodeDao customResultCodeDao;
    private final MedidocCommentDao medidocCommentDao;

    @Inject
    public ResultCodeServiceOffline(final LookupService lookupService, final CustomResultCodeDao customResultCodeDao,
                                    final MedidocCommentDao medidocCommentDao) {
        this.lookupService = lookupService;
        this.customResultCodeDao = customResultCodeDao;
        this.medidocCommentDao = medidocCommentDao;
    }

    @Override
    public List<FXSearchResultCodeResponse> quickSearch(final String searchKey, final Language language) {
        // Both sources get the raw search key, and neither query depends on the language; the
        // language only decides the order that map produces.
        List<ResultCode> resultCodes = lookupService.findResultCodeBySearchkey(searchKey);
        List<FXCommentContent> commentContents = medidocCommentDao.quickSearch(searchKey);
        return map(resultCodes, commentContents, language);
    }

    @Override
    public List<FXCustomResultCode> findByCodes(final List<String> externalCodeValues) {
        // Plain delegation: the list comes back exactly as the DAO builds it.
        return customResultCodeDao.findByCodes(externalCodeValues);
    }

    /**
     * Builds responses from both lists and returns them sorted. A lookup code carries its id in
     * resultCode and both of its descriptions. A comment carries its code in externalCode and uses
     * its single value as both the French and the Dutch description, so the chosen language always
     * has text for a comment.
     */
    private List<FXSearchResultCodeResponse> map(final List<ResultCode> resultCodes, final List<FXCommentContent> commentContents,
                                                 final Language language) {
        return Stream.concat(
                resultCodes.stream().map(resultCode -> {
                    FXSearchResultCodeResponse searchResultCodeResponse = new FXSearchResultCodeResponse();
                    FXSearchResultCode searchResultCode = new FXSearchResultCode();
                    searchResultCode.setDescriptionFR(resultCode.getDescriptionFR());
                    searchResultCode.setDescriptionNL(resultCode.getDescriptionNL());
                    searchResultCode.setResultCode(resultCode.getId());
                    searchResultCodeResponse.setSearchResultCode(searchResultCode);
                    return searchResultCodeResponse;
                }),
                commentContents.stream().map(commentContent -> {
                    FXSearchResultCodeResponse searchResultCodeResponse = new FXSearchResultCodeResponse();
                    FXSearchResultCode searchResultCode = new FXSearchResultCode();
                    searchResultCode.setDescriptionFR(commentContent.getValue());
                    searchResultCode.setDescriptionNL(commentContent.getValue());
                    searchResultCode.setExternalCode(commentContent.getCode());
                    searchResultCodeResponse.setSearchResultCode(searchResultCode);
                    return searchResultCodeResponse;
                })
                )
                .sorted((a, b) -> {
                    final String descriptionA;
                    final String descriptionB;
                    if (language == Language.FR) {
                        descriptionA = StringUtils.lowerCase(a.getSearchResultCode().getDescriptionFR());
                        descriptionB = StringUtils.lowerCase(b.getSearchResultCode().getDescriptionFR());
                    } else {
                        descriptionA = StringUtils.lowerCase(a.getSearchResultCode().getDescriptionNL());
                        descriptionB = StringUtils.lowerCase(b.getSearchResultCode().getDescriptionNL());
                    }
                    return ObjectUtils.compare(descriptionA, descriptionB);
                })
                .collect(Collectors.toList());
    }
}
