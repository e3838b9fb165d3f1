package de.melverel.myhandycheck.transfer.support;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads a backup XML file back into the flat list format that WriteUtil writes from.
 */
public class XmlPullParserHandler {

    private XmlDataList xmlListDataObj;
    private ArrayList<XmlDataList> xmlAllListData = new ArrayList<>();
    private String sFinalTagname;
    private String sTagname;

    public XmlPullParserHandler() {
        xmlAllListData = new ArrayList<>();
    }


    /**
     * sTag is the record element name, such as "backupSms"; each entry gets the type sTag without
     * "backup". Results add up across calls on the same instance.
     */
    public ArrayList<XmlDataList> parse(InputStream is, String sTag){
        sTagname = sTag;
        sFinalTagname = sTag.replace("backup","");
        sFinalTagname = sFinalTagname.trim();

        BufferedReader reader;
        // Lines are joined with a line break, so line breaks inside values are kept.
        reader = new BufferedReader(new InputStreamReader(is));
        try {

            String line = reader.readLine();
            StringBuilder sb = new StringBuilder();
            while (line != null) {
                sb.append(line).append('\n');
                line = reader.readLine();
            }
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xpp.setInput( new StringReader(sb.toString()) );

            int eventType = xpp.getEventType();
            String sValue = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {  // keep going until we've reached the end of the document
                String name = xpp.getName();            // get name of current tag
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        sValue = "";
                        if (name.equalsIgnoreCase(sTagname))
                            xmlListDataObj = new XmlDataList();
                        break;
                    case XmlPullParser.END_TAG:
                        // Every closing element except the record tag and the backup* wrappers
                        // becomes an entry holding its text, "" for an empty element.
                        // bIsLastItem is never set on parsed entries.
                        if (!name.equalsIgnoreCase(sTagname) && !name.startsWith("backup")) {
                            xmlListDataObj = new XmlDataList();
                            xmlListDataObj.setType(sFinalTagname);
                            xmlListDataObj.setName(name);
                            xmlListDataObj.setValue(sValue);
                            xmlAllListData.add(xmlListDataObj);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        sValue = xpp.getText();     // property datatype will be string
                        break;
                    default:
                        break;
                }

                eventType = xpp.next();             // point to next node before proceeding
            }

        } catch (Exception e) {
            // Parse errors are only printed; entries read before the error are still returned.
            e.printStackTrace();
        }
        return xmlAllListData;
    }
}
