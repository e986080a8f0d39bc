// Stand-in for the Baidu Location SDK (not served by any registry): only the members this app calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * Diagnostic hook for subclasses; this stand-in reports no diagnostics, failures arrive as a BDLocation
     * with loc type {@link BDLocation#TypeCriteriaException}.
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
