<?xml version="1.0" encoding="UTF-8"?>
<!-- The journal (JournalOverviewPrintData): the author and date, then a row an entry with its items by column -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="width" select="'297mm'"/>
      <xsl:with-param name="height" select="'210mm'"/>
      <xsl:with-param name="body">
        <xsl:call-template name="line"><xsl:with-param name="value" select="concat(authorName, ' - ', printingDate)"/></xsl:call-template>
        <xsl:call-template name="table">
          <xsl:with-param name="rows" select="journalOverviewDataList/journalOverviewData"/>
          <xsl:with-param name="cols" select="'date=dateLabel*2 type=-*2 subjectiveDataList=reasonLabel*3 objectiveDataList=objectivLabel*3 evaluationDataList=evaluationLabel*3 treatmentDataList=treatmentLabel*3 planningDataList=planningLabel*3'"/>
        </xsl:call-template>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
