// Stand-in for the speech evaluation SDK's entry point under its ProGuard name com.d.a.a.a.a.f
// (thirdparty.md §10): a(context, config, callback) starts a recording session at once.
package com.d.a.a.a.a;

import android.content.Context;

public class f {

    /** Session configuration: the grade whose text is read, and the evaluation account. */
    public static class a_2 {

        final String gradeId;
        String accountId;

        public a_2(String gradeId) {
            this.gradeId = gradeId;
        }

        public void c(String accountId) {
            this.accountId = accountId;
        }
    }

    public static com.d.a.a.a.a.a_2 a(Context context, a_2 config, com.d.a.a.a.a.a_2.b_2 callback) {
        return new com.d.a.a.a.a.a_2(context, callback);
    }
}
