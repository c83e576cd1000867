<?xml version="1.0" encoding="UTF-8"?>
<!-- The history of one parameter (ParameterHistoryPrintData): the parameter, the author, a row a measurement -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:include href="common.xsl"/>
  <xsl:template match="/*">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="parameterName"/>
      <xsl:with-param name="body">
        <xsl:call-template name="line"><xsl:with-param name="value" select="concat(authorName, ' - ', printingDate)"/></xsl:call-template>
        <xsl:call-template name="table">
          <xsl:with-param name="rows" select="parameterHistoryDataList/parameterHistoryData"/>
          <xsl:with-param name="cols" select="'actionDate=dateLabel*2 value=valueLabel*2 unit=unitLabel referenceValues=refValueLabel*2'"/>
        </xsl:call-template>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>
</xsl:stylesheet>
