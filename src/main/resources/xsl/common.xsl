<?xml version="1.0" encoding="UTF-8"?>
<!-- What the print templates share, included through the classpath resolver of PDFCreationHelper: the page with
     the patient line and a title, tables of rows, legends of status images and labelled lines -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template name="or">
    <xsl:param name="value"/>
    <xsl:param name="default"/>
    <xsl:choose>
      <xsl:when test="normalize-space($value)"><xsl:value-of select="$value"/></xsl:when>
      <xsl:otherwise><xsl:value-of select="$default"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- One page sequence: the page size and margins of the print data (GeneralPrintData) or the defaults given,
       the patient, the title and the body -->
  <xsl:template name="page">
    <xsl:param name="title"/>
    <xsl:param name="body"/>
    <xsl:param name="width" select="'210mm'"/>
    <xsl:param name="height" select="'297mm'"/>
    <xsl:param name="margin" select="'15mm'"/>
    <fo:root font-family="Helvetica" font-size="9pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page">
          <xsl:attribute name="page-width"><xsl:call-template name="or"><xsl:with-param name="value" select="/*/pageWidth"/><xsl:with-param name="default" select="$width"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="page-height"><xsl:call-template name="or"><xsl:with-param name="value" select="/*/pageHeight"/><xsl:with-param name="default" select="$height"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-top"><xsl:call-template name="or"><xsl:with-param name="value" select="/*/marginTop"/><xsl:with-param name="default" select="$margin"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-bottom"><xsl:call-template name="or"><xsl:with-param name="value" select="/*/marginBottom"/><xsl:with-param name="default" select="$margin"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-left"><xsl:call-template name="or"><xsl:with-param name="value" select="/*/marginLeft"/><xsl:with-param name="default" select="$margin"/></xsl:call-template></xsl:attribute>
          <xsl:attribute name="margin-right"><xsl:call-template name="or"><xsl:with-param name="value" select="/*/marginRight"/><xsl:with-param name="default" select="$margin"/></xsl:call-template></xsl:attribute>
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body">
          <xsl:for-each select="/*">
            <xsl:variable name="patient" select="normalize-space(concat(patientLastname, ' ', patientFirstname, substring(patientName, 1, 1000 * not(normalize-space(concat(patientLastname, patientFirstname))))))"/>
            <xsl:if test="$patient">
              <fo:block font-size="8pt" space-after="3mm" border-bottom="0.5pt solid black">
                <xsl:value-of select="$patient"/>
                <xsl:if test="normalize-space(patientInss)"><xsl:value-of select="concat(' (', translate(patientInss, '()', ''), ')')"/></xsl:if>
                <xsl:if test="normalize-space(headerDate)"><xsl:value-of select="concat(' - ', headerDateLabel, ' ', headerDate)"/></xsl:if>
              </fo:block>
            </xsl:if>
          </xsl:for-each>
          <xsl:if test="normalize-space($title)">
            <fo:block font-weight="bold" font-size="12pt" space-after="3mm"><xsl:value-of select="$title"/></fo:block>
          </xsl:if>
          <xsl:copy-of select="$body"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <!-- An overview: the page, a line under the title, the legend of the status images named in $legend, the table of $rows -->
  <xsl:template name="overview">
    <xsl:param name="title"/>
    <xsl:param name="legend"/>
    <xsl:param name="rows" select="values"/>
    <xsl:param name="cols"/>
    <xsl:param name="subtitle"/>
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="$title"/>
      <xsl:with-param name="body">
        <xsl:if test="normalize-space($subtitle)"><fo:block space-after="1mm"><xsl:value-of select="$subtitle"/></fo:block></xsl:if>
        <xsl:if test="$legend">
          <fo:block space-after="1mm"><xsl:call-template name="legend"><xsl:with-param name="names" select="$legend"/></xsl:call-template></fo:block>
        </xsl:if>
        <xsl:call-template name="table"><xsl:with-param name="rows" select="$rows"/><xsl:with-param name="cols" select="$cols"/></xsl:call-template>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- A table with a header row and a row for each of $rows. $cols names the columns, separated by spaces, each
       as "child=label": the child element read in each row, and the label element read on $labels for its
       heading ("-" for none); "*N" after the label makes the column N times as wide. -->
  <xsl:template name="table">
    <xsl:param name="rows"/>
    <xsl:param name="cols"/>
    <xsl:param name="labels" select="/*"/>
    <fo:table table-layout="fixed" width="100%" space-before="2mm" space-after="3mm">
      <xsl:call-template name="columns"><xsl:with-param name="cols" select="$cols"/></xsl:call-template>
      <fo:table-header font-weight="bold">
        <fo:table-row border-bottom="0.5pt solid black">
          <xsl:call-template name="cells"><xsl:with-param name="cols" select="$cols"/><xsl:with-param name="row" select="$labels"/><xsl:with-param name="heading" select="true()"/></xsl:call-template>
        </fo:table-row>
      </fo:table-header>
      <fo:table-body>
        <xsl:for-each select="$rows">
          <fo:table-row border-bottom="0.2pt solid silver" keep-together.within-page="always">
            <xsl:call-template name="cells"><xsl:with-param name="cols" select="$cols"/><xsl:with-param name="row" select="."/></xsl:call-template>
          </fo:table-row>
        </xsl:for-each>
        <xsl:if test="not($rows)"><fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row></xsl:if>
      </fo:table-body>
    </fo:table>
  </xsl:template>

  <xsl:template name="columns">
    <xsl:param name="cols"/>
    <xsl:variable name="col" select="substring-before(concat(normalize-space($cols), ' '), ' ')"/>
    <xsl:if test="$col">
      <xsl:variable name="width" select="substring-after($col, '*')"/>
      <fo:table-column column-width="proportional-column-width({concat(substring('1', 1, 1 - boolean($width)), $width)})"/>
      <xsl:call-template name="columns"><xsl:with-param name="cols" select="substring-after(normalize-space($cols), ' ')"/></xsl:call-template>
    </xsl:if>
  </xsl:template>

  <xsl:template name="cells">
    <xsl:param name="cols"/>
    <xsl:param name="row"/>
    <xsl:param name="heading" select="false()"/>
    <xsl:variable name="col" select="substring-before(concat(normalize-space($cols), ' '), ' ')"/>
    <xsl:if test="$col">
      <xsl:variable name="name">
        <xsl:choose>
          <xsl:when test="$heading"><xsl:value-of select="substring-before(concat(substring-after($col, '='), '*'), '*')"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="substring-before($col, '=')"/></xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <fo:table-cell padding="0.8mm">
        <fo:block linefeed-treatment="preserve" wrap-option="wrap">
          <xsl:call-template name="value"><xsl:with-param name="nodes" select="$row/*[local-name() = $name]"/></xsl:call-template>
        </fo:block>
      </fo:table-cell>
      <xsl:call-template name="cells">
        <xsl:with-param name="cols" select="substring-after(normalize-space($cols), ' ')"/>
        <xsl:with-param name="row" select="$row"/>
        <xsl:with-param name="heading" select="$heading"/>
      </xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- Values joined by commas; a value that is the URL of an image (a status dot) is drawn; a list of items
       (such as the journal's) gives a line an item: its image, its title and its other values -->
  <xsl:template name="value">
    <xsl:param name="nodes"/>
    <xsl:for-each select="$nodes">
      <xsl:if test="position() &gt; 1 and not(*)">, </xsl:if>
      <xsl:choose>
        <xsl:when test="*">
          <xsl:for-each select="*">
            <xsl:variable name="image" select="*[starts-with(., 'file:') or starts-with(., 'jar:')]"/>
            <fo:block>
              <xsl:call-template name="value"><xsl:with-param name="nodes" select="$image"/></xsl:call-template>
              <xsl:for-each select="*[normalize-space()][count(. | $image) != count($image)]">
                <xsl:sort select="local-name() = 'title'" order="descending"/>
                <xsl:if test="position() &gt; 1"> - </xsl:if><xsl:value-of select="concat(' ', .)"/>
              </xsl:for-each>
            </fo:block>
          </xsl:for-each>
        </xsl:when>
        <xsl:when test="starts-with(., 'file:') or starts-with(., 'jar:')">
          <fo:external-graphic src="url('{.}')" content-height="3mm"/>
        </xsl:when>
        <xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
  </xsl:template>

  <!-- The status images with their labels, for each name N of $names the root's NImage and NLabel -->
  <xsl:template name="legend">
    <xsl:param name="names"/>
    <xsl:variable name="name" select="substring-before(concat(normalize-space($names), ' '), ' ')"/>
    <xsl:if test="$name">
      <fo:inline padding-end="4mm">
        <xsl:call-template name="value"><xsl:with-param name="nodes" select="/*/*[local-name() = concat($name, 'Image')]"/></xsl:call-template>
        <xsl:value-of select="concat(' ', /*/*[local-name() = concat($name, 'Label')])"/>
      </fo:inline>
      <xsl:call-template name="legend"><xsl:with-param name="names" select="substring-after(normalize-space($names), ' ')"/></xsl:call-template>
    </xsl:if>
  </xsl:template>

  <!-- A label and its value on one line, left out when both are empty -->
  <xsl:template name="line">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <xsl:if test="normalize-space(concat($label, $value))">
      <fo:block space-after="1mm" linefeed-treatment="preserve"><xsl:value-of select="$label"/><xsl:text> </xsl:text><fo:inline font-weight="bold"><xsl:value-of select="$value"/></fo:inline></fo:block>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
