// Stand-in for a minified Play services client base class: q() gives the connected service.
package com.google.android.gms.common.internal;

public abstract class a_2 {
    public abstract Object q();
}
