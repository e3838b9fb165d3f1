/*
 * Holds one element of a backup record: the record type, the element name and its text value.
 */
package de.melverel.myhandycheck.transfer.support;

public class XmlDataList {

    String sName;
    String SType;
    String sValue;
    /**
     * Set only by the writer; true makes WriteUtil.writXmlFile close the record tag after this
     * element.
     */
    boolean bIsLastItem;

    public String getName() {
        return sName;
    }

    public String getType() {
        return SType;
    }

    public String getValue() {
        return sValue;
    }

    public boolean getbIsLastItem() {
        return  bIsLastItem;
    }

    public void setName(String sName) {
        this.sName = sName;
    }

    public void setType(String sType) {
        this.SType = sType;
    }

    public void setValue(String sValue) {
        this.sValue = sValue;
    }

    public void setbIsLastItem( boolean bIsLastItem ) {
        this.bIsLastItem = bIsLastItem;
    }
}
