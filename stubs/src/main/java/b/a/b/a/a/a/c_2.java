// Stand-in for httpmime's ContentBody under its ProGuard name b.a.b.a.a.a.c_2 (thirdparty.md §3).
package b.a.b.a.a.a;

import org.apache.http.entity.mime.content.ContentBody;

public interface c_2 extends ContentBody {
}
