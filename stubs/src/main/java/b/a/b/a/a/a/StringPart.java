// Stand-in: a UTF-8 text part (httpmime's StringBody) as a b.a.b.a.a.a.c_2; the repo never names
// the obfuscated string body, so this name is free (thirdparty.md §3).
package b.a.b.a.a.a;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

public class StringPart extends StringBody implements c_2 {

    public StringPart(String text) {
        super(text, ContentType.create("text/plain", Consts.UTF_8));
    }
}
