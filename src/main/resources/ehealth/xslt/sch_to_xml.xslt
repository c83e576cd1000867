<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the SVRL of a Schematron validation into the report EhValidator reads: counts under report/header/validationResult,
     then each finding with its location, written as *:name[namespace-uri()='...'][n] steps -->
<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:svrl="http://purl.oclc.org/dsdl/svrl"
                exclude-result-prefixes="svrl">
  <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
  <xsl:param name="language" select="'english'"/>

  <xsl:template match="/">
    <xsl:call-template name="xml-report"/>
  </xsl:template>

  <!-- A finding whose role is warning counts as a warning, any other as an error -->
  <xsl:template name="xml-report">
    <xsl:variable name="findings" select="//svrl:failed-assert | //svrl:successful-report"/>
    <xsl:variable name="warnings" select="$findings[@role = 'warning']"/>
    <report>
      <header>
        <validationResult>
          <errors><xsl:value-of select="count($findings) - count($warnings)"/></errors>
          <warnings><xsl:value-of select="count($warnings)"/></warnings>
        </validationResult>
      </header>
      <messages>
        <xsl:for-each select="$findings">
          <message type="{if (@role = 'warning') then 'warning' else 'error'}">
            <location>
              <xsl:value-of select="replace(replace(@location, '@Q\{[^}]*\}', '@'), 'Q\{([^}]*)\}([^\[/]+)', '*:$2[namespace-uri()=''$1'']')"/>
            </location>
            <text><xsl:value-of select="normalize-space(svrl:text)"/></text>
          </message>
        </xsl:for-each>
      </messages>
    </report>
  </xsl:template>
</xsl:stylesheet>
