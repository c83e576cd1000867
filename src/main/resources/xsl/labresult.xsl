<?xml version="1.0" encoding="UTF-8"?>
<!-- A lab result (LabResultPrintData): the laboratory, the requestor and dates, then each part with a row a result -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="institutionFirstLine"/>
      <xsl:with-param name="body">
        <fo:block linefeed-treatment="preserve" space-after="2mm"><xsl:value-of select="institutionOther"/></fo:block>
        <xsl:call-template name="line"><xsl:with-param name="value" select="inss"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="requestorNameLabel"/><xsl:with-param name="value" select="requestorName"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="requestDateLabel"/><xsl:with-param name="value" select="requestDate"/></xsl:call-template>
        <xsl:call-template name="line"><xsl:with-param name="label" select="reportDateLabel"/><xsl:with-param name="value" select="reportDate"/></xsl:call-template>
        <xsl:for-each select="resultPartList/resultPart">
          <fo:block font-weight="bold" space-before="3mm"><xsl:value-of select="title"/></fo:block>
          <xsl:call-template name="table">
            <xsl:with-param name="rows" select="resultValues"/>
            <xsl:with-param name="cols" select="'code=analysisLabel*4 value=resultLabel*2 aberrant=-*1 unit=unitLabel*2 referenceValues=referenceLabel*2 timeIndication=timeLabel*2 note=-*3'"/>
          </xsl:call-template>
          <fo:block linefeed-treatment="preserve"><xsl:value-of select="comment"/></fo:block>
        </xsl:for-each>
        <fo:block linefeed-treatment="preserve" space-before="3mm"><xsl:value-of select="comments"/></fo:block>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
