// Stand-in for the speech SDK's error type under its ProGuard name com.lansalix.sdk.asr.client.core.g
// (thirdparty.md §10, §12): b is the error code (-1001 and -1003: the microphone could not be used).
package com.lansalix.sdk.asr.client.core;

public class g {
    public int b;
}
