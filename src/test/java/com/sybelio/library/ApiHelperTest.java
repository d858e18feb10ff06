/*
 * Checks, with Robolectric and a LocalServer, that a cookie set by one response is kept for a base
 * URL and goes out with the next request. setUp gives PreferenceUtils the test application before
 * starting the server, and each test's server is stopped afterwards.
 */
package com.sybelio.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sybelio.network.ApiHelper;
import com.sybelio.network.HttpUtils;
import com.sybelio.network.HttpUtils.HttpMethod;
import com.sybelio.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApiHelper keeps the session cookie of one response and hands it to the next request. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.init(app);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cookieOfOneResponseGoesWithTheNextRequestUntilCleared() throws Exception {
        // Only the login path answers with a Set-Cookie header, and the first request sends no
        // token.
        server.reply("/user/login/", 200, "{}", "sid=abc123; Path=/");
        server.reply("/mine/info/", 200, "{}");
        HttpUtils.request(HttpMethod.HTTP_METHOD_GET, server.url("/user/login/"), null, null);

        String base = server.url("/");
        HttpUtils.request(HttpMethod.HTTP_METHOD_GET, server.url("/mine/info/"), null, ApiHelper.getSessionToken(base));
        // The server keeps the Cookie header of the last request. This shows that the token went
        // out as the name=value pair, with the attributes after ';' dropped.
        assertEquals("sid=abc123", server.cookie);
        assertEquals("sid=abc123", ApiHelper.getCookie(base));

        ApiHelper.clearSession();
        // After clearSession, the token for the same base is the empty string, not null.
        assertEquals("", ApiHelper.getSessionToken(base));
    }
}
