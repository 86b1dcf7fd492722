/* Stand-in for ksoap2-android (not served by the registry): the SOAP 1.1 envelope that
 * HttpTransportSE writes and reads. Own code, written from the app's calls. */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapEnvelope {

    /** SOAP 1.1, the only version the stand-in speaks. */
    public static final int VER11 = 110;

    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** What goes into the request Body. */
    public Object bodyOut;

    /** What the reply Body held: the result text (or null), or a SoapFault. */
    protected Object bodyIn;

    protected final int version;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request document. */
    public String createRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\">");
        sb.append("<soap:Body>");
        writeBody(sb);
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Writes the Body content (SoapSerializationEnvelope writes its SoapObject). */
    protected void writeBody(StringBuilder sb) {
    }

    /**
     * Reads a reply envelope. The first element in Body is either a Fault, which is kept and
     * thrown, or the response element, whose first child's text becomes the result.
     */
    public void parse(InputStream in, String charset) throws IOException, XmlPullParserException {
        bodyIn = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser p = factory.newPullParser();
        p.setInput(in, charset);
        p.nextTag();
        p.require(XmlPullParser.START_TAG, ENV, "Envelope");
        boolean sawBody = false;
        while (p.nextTag() == XmlPullParser.START_TAG) {
            if (ENV.equals(p.getNamespace()) && "Body".equals(p.getName())) {
                readBody(p);
                sawBody = true;
            } else {
                skip(p);
            }
        }
        if (!sawBody) {
            throw new XmlPullParserException("SOAP reply has no Body", p, null);
        }
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
    }

    private void readBody(XmlPullParser p) throws IOException, XmlPullParserException {
        if (p.nextTag() == XmlPullParser.END_TAG) {
            return; // empty Body
        }
        if (ENV.equals(p.getNamespace()) && "Fault".equals(p.getName())) {
            bodyIn = readFault(p);
        } else {
            bodyIn = readResponse(p);
        }
        // Anything after the first element is ignored.
        while (p.nextTag() == XmlPullParser.START_TAG) {
            skip(p);
        }
    }

    private static SoapFault readFault(XmlPullParser p) throws IOException, XmlPullParserException {
        String code = null;
        String message = null;
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            if ("faultcode".equals(name)) {
                code = readText(p);
            } else if ("faultstring".equals(name)) {
                message = readText(p);
            } else {
                skip(p);
            }
        }
        return new SoapFault(code, message);
    }

    /** Returns the text of the response element's first child, or null if it has none. */
    private static String readResponse(XmlPullParser p) throws IOException, XmlPullParserException {
        String result = null;
        boolean found = false;
        while (true) {
            int type = p.next();
            if (type == XmlPullParser.END_TAG) {
                return result;
            } else if (type == XmlPullParser.START_TAG) {
                if (found) {
                    skip(p);
                } else {
                    found = true;
                    boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
                    String text = readText(p);
                    result = nil ? null : text;
                }
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("SOAP reply ends early", p, null);
            }
        }
    }

    /** All text inside the current element (entities already resolved by the parser). */
    private static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        while (true) {
            int type = p.next();
            if (type == XmlPullParser.TEXT) {
                sb.append(p.getText());
            } else if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                if (depth == 0) {
                    return sb.toString();
                }
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("SOAP reply ends early", p, null);
            }
        }
    }

    private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int type = p.next();
            if (type == XmlPullParser.START_TAG) {
                depth++;
            } else if (type == XmlPullParser.END_TAG) {
                depth--;
            } else if (type == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("SOAP reply ends early", p, null);
            }
        }
    }

    /** Escapes text for element content or a quoted attribute value. */
    protected static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break; // keep CR through line-end normalising
                default:
                    if ((c < 0x20 && c != '\t' && c != '\n') || c == 0xFFFE || c == 0xFFFF) {
                        // XML 1.0 cannot carry these characters at all.
                        throw new IllegalArgumentException(
                                "character U+" + Integer.toHexString(c) + " not allowed in XML");
                    }
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
