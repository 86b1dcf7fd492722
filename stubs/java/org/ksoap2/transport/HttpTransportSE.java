/* Stand-in for ksoap2-android (not served by the registry): SOAP 1.1 over HTTP with
 * java.net.HttpURLConnection. */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private static final int TIMEOUT_MS = 20000;

    private final String url;

    /** Accepted for compatibility; the stand-in keeps no request or reply dumps. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs the envelope and reads the reply into it. A SOAP Fault is thrown as SoapFault; any
     * other non-2xx answer as IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setUseCaches(false);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }

            int code = c.getResponseCode();
            boolean ok = code >= 200 && code < 300;
            InputStream in = ok ? c.getInputStream() : c.getErrorStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            String charset = charsetOf(c.getContentType());
            if (!ok) {
                // SOAP 1.1 sends a Fault with status 500; look for one before giving up.
                if (reply.length > 0) {
                    try {
                        envelope.parse(new ByteArrayInputStream(reply), charset);
                    } catch (SoapFault fault) {
                        throw fault;
                    } catch (IOException | XmlPullParserException | RuntimeException notSoap) {
                        // not a SOAP reply: fall through to the HTTP error
                    }
                }
                throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " from " + url);
            }
            envelope.parse(new ByteArrayInputStream(reply), charset);
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The charset named in a Content-Type header, or null to let the parser decide. */
    private static String charsetOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                String cs = p.substring(8).trim();
                if (cs.length() > 1 && cs.startsWith("\"") && cs.endsWith("\"")) {
                    cs = cs.substring(1, cs.length() - 1);
                }
                return cs.isEmpty() ? null : cs;
            }
        }
        return null;
    }
}
