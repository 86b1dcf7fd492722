/* Stand-in for ksoap2-android (not served by the registry): an envelope that writes a
 * SoapObject body and hands back the reply's result text. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * .NET style: properties are written in the method's namespace and without type
     * attributes. Otherwise the method element is prefixed and properties are unqualified.
     */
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
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(sb);
            return;
        }
        SoapObject call = (SoapObject) bodyOut;
        String ns = call.namespace == null ? "" : call.namespace;
        String tag = dotNet ? call.name : "n0:" + call.name;
        sb.append('<').append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(ns)).append("\">");
        for (int i = 0; i < call.propertyNames.size(); i++) {
            String prop = call.propertyNames.get(i);
            Object value = call.propertyValues.get(i);
            sb.append('<').append(prop);
            if (value == null) {
                sb.append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (!dotNet && value instanceof String) {
                sb.append(" xsi:type=\"xsd:string\"");
            }
            sb.append('>').append(escape(value.toString()))
                    .append("</").append(prop).append('>');
        }
        sb.append("</").append(tag).append('>');
    }
}
