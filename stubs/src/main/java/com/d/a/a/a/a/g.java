// Stand-in for the speech evaluation SDK's error under its ProGuard name com.d.a.a.a.a.g
// (thirdparty.md §10); it is the same error type as com.lansalix.sdk.asr.client.core.g.
package com.d.a.a.a.a;

public class g extends com.lansalix.sdk.asr.client.core.g {

    public g(int code) {
        b = code;
    }
}
