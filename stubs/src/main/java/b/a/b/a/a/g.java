// Stand-in for httpmime's MultipartEntity under its ProGuard name b.a.b.a.a.g; hands on to
// org.apache.httpcomponents:httpmime (thirdparty.md §3). a(name, body) = addPart.
package b.a.b.a.a;

import b.a.b.a.a.a.c_2;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("deprecation")
public class g extends MultipartEntity {

    public g() {
        super();
    }

    public g(d mode) {
        super(mode.mode);
    }

    public g(d mode, String boundary, Charset charset) {
        super(mode.mode, boundary, charset);
    }

    public void a(String name, c_2 body) {
        addPart(name, body);
    }
}
