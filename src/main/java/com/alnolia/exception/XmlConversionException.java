/*
 * Checked exception for a failed XML-to-object conversion that carries the source URL and the
 * target class name alongside the message.
 */
package com.alnolia.exception;

public class XmlConversionException extends Exception {
    
    private static final long serialVersionUID = 1L;
    private String xmlUrl;
    private String className;
    public XmlConversionException(String msg,String xmlUrl,String className){
        super(msg);
        this.xmlUrl=xmlUrl;
        this.className=className;
    };

    /**
     * The message becomes the cause's toString, as with Exception(Throwable).
     */
    public XmlConversionException(String xmlUrl, String className, Throwable e) {
        super(e);
        this.xmlUrl=xmlUrl;
        this.className=className;
    }

    public XmlConversionException() {
        super("");
    }

    public XmlConversionException(String string) {
        super(string);
    }

    public String getXmlUrl() {
        return xmlUrl;
    }
    public void setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
    @Override
    public String getMessage() {
        // Appends the class and URL to the base message with no separator. For example, message
        // "bad root", class "Foo" and url "a.xml" give "bad rootClass: Foo Url: a.xml", and unset
        // fields print as null.
        StringBuilder sb=new StringBuilder();
        sb.append(super.getMessage());
        sb.append("Class: ").append(className).append(" Url: ").append(xmlUrl);
        return sb.toString();
    }

}
