/* Stand-in for ksoap2-android (not served by the registry): an envelope that writes a
 * SoapObject body and hands back the reply's result text. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style, the only one the stand-in writes: properties in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The text of the first child of the response element (null if absent). */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject call = (SoapObject) bodyOut;
        String ns = call.namespace == null ? "" : call.namespace;
        sb.append('<').append(call.name).append(" xmlns=\"").append(escape(ns)).append("\">");
        for (int i = 0; i < call.propertyNames.size(); i++) {
            String prop = call.propertyNames.get(i);
            Object value = call.propertyValues.get(i);
            sb.append('<').append(prop);
            if (value == null) {
                sb.append(" xsi:nil=\"true\"/>");
                continue;
            }
            sb.append('>').append(escape(value.toString()))
                    .append("</").append(prop).append('>');
        }
        sb.append("</").append(call.name).append('>');
    }
}
