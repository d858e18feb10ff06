// Stand-in for httpmime's FileBody under its ProGuard name b.a.b.a.a.a.e; i() = getFile() (thirdparty.md §3).
package b.a.b.a.a.a;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class e extends FileBody implements c_2 {

    public e(File file) {
        super(file);
    }

    public File i() {
        return getFile();
    }
}
