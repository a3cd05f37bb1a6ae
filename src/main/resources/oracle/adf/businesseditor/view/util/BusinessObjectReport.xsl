<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns the XML report of a business object (see ObjectReportGenerator) into an HTML page: the label
  as title, then a table of the attributes with their name, label and type. The texts come from the
  view bundle through XSLTJavaFunctions.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fn="http://www.oracle.com/XSL/Transform/java/oracle.adf.businesseditor.view.util.XSLTJavaFunctions"
                exclude-result-prefixes="fn">

  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/businessObject">
    <!-- The label, or the name when the object has no label. -->
    <xsl:variable name="title">
      <xsl:choose>
        <xsl:when test="string(@label)"><xsl:value-of select="@label"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <html>
      <head>
        <title><xsl:value-of select="$title"/></title>
      </head>
      <body>
        <h1><xsl:value-of select="$title"/></h1>
        <p>
          <xsl:value-of select="@fullName"/>
          <xsl:if test="string(@pluralLabel)">
            <xsl:text> (</xsl:text><xsl:value-of select="@pluralLabel"/><xsl:text>)</xsl:text>
          </xsl:if>
          <xsl:if test="@custom = 'true'"><xsl:text>, </xsl:text><xsl:value-of select="fn:str('objectreport.custom')"/></xsl:if>
          <xsl:if test="@deprecated = 'true'"><xsl:text>, </xsl:text><xsl:value-of select="fn:str('generic.state.deprecated')"/></xsl:if>
        </p>
        <table border="1">
          <tr>
            <th><xsl:value-of select="fn:str('objectreport.attribute.name')"/></th>
            <th><xsl:value-of select="fn:str('objectreport.attribute.label')"/></th>
            <th><xsl:value-of select="fn:str('objectreport.attribute.type')"/></th>
          </tr>
          <xsl:apply-templates select="attributes/attribute"/>
        </table>
        <xsl:for-each select="businessLogic/logic"><p><xsl:value-of select="@kind"/>: <xsl:value-of select="@name"/><xsl:if test="@attrName"> (<xsl:value-of select="@attrName"/>)</xsl:if><xsl:if test="@event">, <xsl:value-of select="@event"/></xsl:if></p></xsl:for-each>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="attribute">
    <tr>
      <td><xsl:value-of select="@name"/></td>
      <td><xsl:value-of select="@label"/></td>
      <td><xsl:value-of select="fn:lastPartOfName(string(@type))"/></td>
    </tr>
  </xsl:template>

</xsl:stylesheet>
