/*
 * Parses an XML string with a DOM builder that rejects DOCTYPE declarations, then returns the text
 * of the first element under the root with the given tag name. Parse and configuration failures
 * reach the caller as checked exceptions.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.common;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AnalyzeXML {

    /**
     * 根据指定的标签名称，解析XML
     * @param xml XML数据包
     * @param key 标签名称
     * @return 第一个匹配标签的文本内容
     * @throws Exception 解析失败时抛出
     */
    public static String getXmlMsg(String xml, String key) throws Exception{

        // A new factory and builder are made on each call, so no parser state is shared between
        // calls.
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // 禁止 DTD 与外部实体，防止 XXE
        documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        documentBuilderFactory.setXIncludeAware(false);
        documentBuilderFactory.setExpandEntityReferences(false);
        StringReader stringReader = new StringReader(xml);
        InputSource inputSource = new InputSource(stringReader);
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document document = documentBuilder.parse(inputSource);
        Element element = document.getDocumentElement();
        // This searches only the root's descendants, so a key equal to the root's own name does
        // not match the root.
        NodeList nodeList = element.getElementsByTagName(key);

        // Only the first match in document order is read. For example, key "A" on
        // <xml><A>x<B>y</B></A></xml> returns "xy".
        return nodeList.item(0).getTextContent();
    }
}
