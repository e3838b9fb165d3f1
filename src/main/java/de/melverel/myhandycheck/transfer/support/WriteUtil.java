/*
 * Builds a flat list of XmlDataList entries and serializes it to an XML backup file. Callers
 * append entries with addXmlElementtoList, marking the last element of each record, then pass the
 * list and an open stream to writXmlFile. writXmlFile nests the entries under a root tag and
 * per-record tags, and closes the stream in every case.
 */
package de.melverel.myhandycheck.transfer.support;

import android.util.Log;
import android.util.Xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class WriteUtil {

    /**
     * Order matters: entries are written in list order, and bIsLastItem true ends the current
     * record.
     */
    public static void addXmlElementtoList(String sType, String sName, String sValue, ArrayList<XmlDataList> xmlAllListData, boolean bIsLastItem) {

        XmlDataList xmlListDataObj = new XmlDataList();
        xmlListDataObj.setType(sType);
        xmlListDataObj.setName(sName);
        xmlListDataObj.setValue(sValue);
        xmlListDataObj.setbIsLastItem(bIsLastItem);
        xmlAllListData.add(xmlListDataObj);
    }

    public static void writXmlFile(ArrayList<XmlDataList> xmlAllListData, FileOutputStream fos) throws IOException {
        XmlSerializer serializer;
        try {
            serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            if (xmlAllListData.size() > 0) {
                String sDataType = null;
                String sMainItemName = null;
                boolean bMainItemTag = false, bLastTag = true;
                for (int index = 0; index < xmlAllListData.size(); index++) {
                    // The root and record tag names come from the first entry's type only, and
                    // later types are ignored. For type "sms" with entries address (not last) and
                    // body (last), the output is backupsmsinfo > backupsms > address, body.
                    if (!bMainItemTag) {
                        sMainItemName = "backup" + xmlAllListData.get(index).getType() + "info";
                        sDataType = "backup" + xmlAllListData.get(index).getType();

                        serializer.startTag(null, sMainItemName);
                        bMainItemTag = true;
                    }

                    // bLastTag opens a new record tag before the first entry and after each entry
                    // flagged as last.
                    if (bLastTag) {
                        serializer.startTag(null, sDataType);
                        bLastTag = false;
                    }
                    serializer.startTag("", xmlAllListData.get(index).getName());
                    serializer.text(xmlAllListData.get(index).getValue());
                    serializer.endTag("", xmlAllListData.get(index).getName());

                    if (xmlAllListData.get(index).getbIsLastItem()) {
                        serializer.endTag(null, sDataType);
                        bLastTag = true;
                    }
                }
                serializer.endTag(null, sMainItemName);
                Log.d("WriteToXML", "Writing process completed");
            }

            // An empty list still gives a document, with no root element. A failure is printed
            // and passed on, so the caller reports the backup as failed.
            serializer.endDocument();
            serializer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The stream is closed on success and on failure, so the caller must not write to it
            // afterwards.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
