// Stand-in for httpmime's HttpMultipartMode under its ProGuard name b.a.b.a.a.d (see thirdparty.md §3).
package b.a.b.a.a;

import org.apache.http.entity.mime.HttpMultipartMode;

public enum d {
    STRICT(HttpMultipartMode.STRICT), BROWSER_COMPATIBLE(HttpMultipartMode.BROWSER_COMPATIBLE), RFC6532(HttpMultipartMode.RFC6532);

    final HttpMultipartMode mode;

    d(HttpMultipartMode mode) {
        this.mode = mode;
    }
}
