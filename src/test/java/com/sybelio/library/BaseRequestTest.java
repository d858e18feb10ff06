/*
 * Tests BaseRequest against a LocalServer. A TestRequest targets the server's /api path, and a
 * ParamsProvider supplies one parameter marked for the query or for the POST body. A hand-written
 * parser turns the JSON reply into a Result. The listener stores both the outcome and its calling
 * thread in atomic references. send then runs the main looper until an outcome appears and checks
 * that it arrived on the main thread.
 */
package com.sybelio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sybelio.net.callback.BaseRequest;
import com.sybelio.net.callback.ParamMap;
import com.sybelio.net.callback.ParamsProvider;
import com.sybelio.net.callback.ParseException;
import com.sybelio.net.callback.Response;
import com.sybelio.net.callback.ResponseParser;
import com.sybelio.net.callback.ResultListener;
import com.sybelio.util.AppContext;
import com.sybelio.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** BaseRequest/RequestManager: a ParamMap goes out as query or POST body, the reply comes back parsed on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * A Response with the one extra field the parser fills; the reply's code goes through setCode.
     */
    static class Result extends Response {
        String name;
    }

    /**
     * A non-static inner class, so getBaseUri can reach the current test's server and its
     * system-chosen port.
     */
    class TestRequest extends BaseRequest<ParamsProvider, Result> {
        TestRequest(ResultListener listener) {
            // Reads code and name from the body. A missing key or non-JSON text makes JSONObject
            // throw, and that exception is rethrown as a ParseException.
            super(new ResponseParser<Result>() {
                @Override
                public Result parse(String body) throws ParseException {
                    try {
                        JSONObject json = new JSONObject(body);
                        Result r = new Result();
                        r.setCode(json.getInt("code"));
                        r.name = json.getString("name");
                        return r;
                    } catch (Exception e) {
                        throw new ParseException(e);
                    }
                }
            }, listener);
        }

        @Override
        protected String getSessionToken() {
            return null;
        }

        @Override
        protected Uri getBaseUri() {
            return Uri.parse(server.url("/api"));
        }
    }

    private LocalServer server;
    /**
     * Holds either a Response from onSuccess or a boxed Integer from onErrorCode. Null means no
     * callback has run yet, which is what send polls for.
     */
    private final AtomicReference<Object> result = new AtomicReference<Object>();
    private final AtomicReference<Thread> callbackThread = new AtomicReference<Thread>();

    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccess(Response response) {
            callbackThread.set(Thread.currentThread());
            result.set(response);
        }

        @Override
        public void onErrorCode(int errorCode) {
            callbackThread.set(Thread.currentThread());
            result.set(errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        PreferenceUtils.init(app);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object send(final String key, final String value, final boolean postBody) throws Exception {
        new TestRequest(listener).send(new ParamsProvider() {
            @Override
            public ParamMap getParams() {
                ParamMap map = new ParamMap();
                // The ParamValue boolean picks the channel: false puts the pair in the URL query,
                // true in the form-encoded POST body, as the tests below assert.
                map.put(key, new ParamMap.ParamValue(value, postBody));
                return map;
            }
        });
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle, about 5 s, so callbacks
        // posted to the main looper get to run. On timeout the loop simply ends.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails unless the last callback ran on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
        return result.get();
    }

    @Test
    public void queryParamsGoInTheUrlAndTheParsedReplyReachesTheListener() throws Exception {
        server.reply("/api", 200, "{\"code\":0,\"name\":\"张三\"}");
        Result r = (Result) send("grade", "初一", false);
        assertEquals("GET", server.method);
        // The server keeps the raw query, so the two Chinese characters appear as their
        // percent-encoded UTF-8 bytes.
        assertEquals("grade=%E5%88%9D%E4%B8%80", server.query);
        assertEquals("张三", r.name);
    }

    @Test
    public void postBodyParamsAreSentFormEncoded() throws Exception {
        server.reply("/api", 200, "{\"code\":0,\"name\":\"ok\"}");
        Result r = (Result) send("user_code", "abc", true);
        assertEquals("POST", server.method);
        assertEquals("user_code=abc", server.body);
        assertEquals("ok", r.name);
    }

    @Test
    public void errorsReachTheListenerAsCodes() throws Exception {
        server.reply("/api", 500, "oops");
        // An HTTP 500 reaches onErrorCode, and the test expects the fixed code 30001. The int is
        // boxed, so it compares equal to the stored Integer.
        assertEquals(30001, send("a", "b", false));
        // result must be cleared, or the next send's loop would stop at once on the old value.
        result.set(null);
        server.reply("/api", 200, "{\"code\":7,\"name\":\"x\"}");
        // A 200 reply whose parsed code is not 0 also goes to onErrorCode, with that code, here 7.
        assertEquals(7, send("a", "b", false));
    }
}
