// Stand-in for UMP internals: the consent-info request.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.Map;

import consent.DebugFlag;

public class n7 {
    public Object a;
    public boolean b;
    public Map<String, String> c;
    public String d;
    public String e;
    public Object f;
    public Object g;
    public Object h;
    public List<DebugFlag> i;

    public n7(int kind) {
    }
}
