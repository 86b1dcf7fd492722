/* Stand-in for ksoap2-android (not served by the registry): a SOAP Fault from the server. */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    private static final long serialVersionUID = 1L;

    SoapFault(String faultCode, String faultString) {
        super((faultCode == null ? "" : faultCode + ": ")
                + (faultString == null ? "SOAP fault" : faultString));
    }
}
