/*
 * Parses one server response, held as XML through a pull parser when format is 0 and as a
 * JSONObject otherwise. Status strings are mapped to integer codes through statusCodes, and
 * unknown or failed lookups yield 7. The XML methods all move one shared parser forward, so each
 * scan continues where the previous one stopped. reset rewinds to the start of the text for
 * another pass.
 */
package org.strongswan.android.puresight;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResponseParser {

    public XmlPullParserFactory xmlFactory;
    public XmlPullParser xmlParser;

    public String status = "NA";
    StringReader reader;
    Map<String, Integer> statusCodes = new HashMap<>();
    JSONObject jsonObject;
    private int format = 0;

    // Class Constructor //
    public ResponseParser(String docContent) throws XmlPullParserException {

        // format is still 0 here, so this constructor always builds the XML parser. Two names map
        // to 2 and two to 7, so callers cannot tell those statuses apart by code.
        statusCodes.put("SUCCEEDED", 0);
        statusCodes.put("MISSING_PARAMETER", 7);
        statusCodes.put("PERMISSION_DENIED", 2);
        statusCodes.put("PS_INVALID_USER_NAME_OR_PASSWORD", 2);
        statusCodes.put("PS_ACCOUNT_DOES_NOT_EXIST", 20);
        statusCodes.put("PS_ACCOUNT_INACTIVE", 3);
        statusCodes.put("PS_ACCOUNT_OUT_OF_REGISTRATION", 4);
        statusCodes.put("PS_INVALID_PASSWORD", 21);
        statusCodes.put("PS_ACCOUNT_ALREADY_SET", 7);
        statusCodes.put("0", 0);

        if (format == 0) {
            xmlFactory = XmlPullParserFactory.newInstance();
            xmlParser = xmlFactory.newPullParser();
            reader = new StringReader(docContent);
            xmlParser.setInput(reader);
        }
    }

    // Format 0 parses the content as XML, any other format as JSON //
    public ResponseParser(String jDocContent, int theFormat) throws JSONException, XmlPullParserException {
        format = theFormat;
        statusCodes.put("SUCCEEDED", 0);
        statusCodes.put("MISSING_PARAMETER", 7);
        statusCodes.put("PERMISSION_DENIED", 2);
        statusCodes.put("PS_INVALID_USER_NAME_OR_PASSWORD", 2);
        statusCodes.put("PS_ACCOUNT_DOES_NOT_EXIST", 20);
        statusCodes.put("PS_ACCOUNT_INACTIVE", 3);
        statusCodes.put("PS_ACCOUNT_OUT_OF_REGISTRATION", 4);
        statusCodes.put("PS_INVALID_PASSWORD", 21);
        statusCodes.put("PS_ACCOUNT_ALREADY_SET", 7);
        statusCodes.put("0", 0);
        // Only this constructor maps "7", so a JSON status of 7 becomes 22 here. Under the
        // one-argument constructor "7" would not match, and the default 7 would be returned.
        statusCodes.put("7", 22);
        // Build Reader //
        if (format == 0) {
            xmlFactory = XmlPullParserFactory.newInstance();
            xmlParser = xmlFactory.newPullParser();
            reader = new StringReader(jDocContent);
            xmlParser.setInput(reader);
        } else {
            jsonObject = new JSONObject(jDocContent);
        }
    }


    /**
     * Closes the reader, so later scans cannot read the text again. Use reset to rewind instead.
     */
    public void closeAndReset() throws XmlPullParserException {
        reader.close();
        xmlParser.setInput(reader);
    }

    // Determine & Process Status //
    public int parseStatus() throws IOException, XmlPullParserException {

        if (this.format == 0) {
            return parseXmlStatus();
        } else {
            // The JSON path reads status.status as a long and looks up its decimal string. For
            // example, 0 gives "0" and code 0. A number missing from the table, such as 5, returns
            // 7 and leaves status at its old value. A missing or non-numeric field is logged and
            // also returns 7.
            int localStatus = 7;

            try {
                JSONObject statusJson = jsonObject.getJSONObject("status");
                String statusStr = Long.toString(statusJson.getLong("status"));
                if (statusCodes.containsKey(statusStr)) {
                    status = statusStr;
                    localStatus = statusCodes.get(statusStr);
                }
                return localStatus;
            } catch (org.json.JSONException e) {
                AppUtils.logException("ParseRequestResponse", "PARSE REQUEST RESPONSE GET STATUS", e);
                return 7;
            }
        }
    }

    public String getStatus(){
        return status;
    }

    /**
     * Scans forward to the first CGI_MESSAGES tag whose status attribute is in the table. A tag
     * with an unknown or missing status is skipped. The break leaves the parser on that tag, so a
     * following findAttribute call can read that tag's other attributes.
     */
    public int parseXmlStatus() throws IOException, XmlPullParserException {
        int eventType = xmlParser.getEventType();
        int localStatus = 7;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {

                String tagName = xmlParser.getName();

                if (tagName.equals("CGI_MESSAGES")) {
                    String statusStr = xmlParser.getAttributeValue(null, "status");
                    if (statusCodes.containsKey(statusStr)) {
                        localStatus = statusCodes.get(statusStr);
                        status = statusStr;
                        break;
                    }
                }
            }
            eventType = xmlParser.next();
        }
        return localStatus;
    }

    // Return value of specified XML attribute. Return default value, if not found. //
    public String findAttribute(String name, String attribute, String defVal)
            throws IOException, XmlPullParserException {

        // Starts from the current event. A hit returns with the parser left on that tag, so
        // repeating the same call returns the same value. A matching tag without the attribute is
        // skipped. Once END_DOCUMENT is reached, every call returns defVal until reset.
        int eventType = xmlParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            if (eventType == XmlPullParser.START_TAG) {

                String tagName = xmlParser.getName();

                if (tagName.equals(name)) {
                    String attr = xmlParser.getAttributeValue(null, attribute);
                    if (attr != null)
                        return attr;
                }

            }
            eventType = xmlParser.next();
        }
        return defVal;
    }

    // Return boolean value of specified XML attribute. Return default value, if not found. //
    public boolean findBooleanAttribute(String name, String attribute, boolean defVal)
            throws IOException, XmlPullParserException {
        // "1" or a case-insensitive "true" counts as true, and anything else as false. The default
        // is passed as "1" or "0" so it goes through the same check.
        String value = findAttribute(name, attribute, defVal ? "1" : "0");
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    // Return value of specified XML attr attribute. Return default value, if not found. //
    public int findIntAttribute(String name, String attribute, int defVal)
            throws IOException, XmlPullParserException {
        // A non-numeric attribute value makes parseInt throw NumberFormatException.
        String value = findAttribute(name, attribute, Integer.toString(defVal));
        return Integer.parseInt(value);
    }

    // Parse all occurrences of specified XML attribute and add the resulting String to "values". //
    public boolean collectAttributes(String name, HashSet<String> values)
            throws IOException, XmlPullParserException {

        // Each matching tag that has attributes adds one string of "name:value*" pairs; for
        // example, x="1" y="2" becomes "x:1*y:2*". The HashSet drops tags with identical attribute
        // strings. The scan always runs to END_DOCUMENT, so call reset before any later scan.
        boolean foundSomething = false;
        int eventType = xmlParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            if ((eventType == XmlPullParser.START_TAG) && (xmlParser.getName().equals(name))) {

                int numAttributes = xmlParser.getAttributeCount();

                if (numAttributes > 0) {

                    String allValues = "";
                    for (int i = 0; i < numAttributes; i++) {
                        String attribute = xmlParser.getAttributeName(i);
                        String value = xmlParser.getAttributeValue(i);
                        allValues += attribute + ":" + value + "*";
                        foundSomething = true;
                    }
                    values.add(allValues);
                }
            }
            eventType = xmlParser.next();
        }
        return foundSomething;
    }

    /**
     * With no mark set, StringReader.reset returns to the start of the string. Re-setting the
     * input restarts parsing from the first event.
     */
    public void reset() throws IOException, XmlPullParserException {
        reader.reset();
        xmlParser.setInput(reader);
    }


}
