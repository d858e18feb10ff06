/*
 * Coordinates one recognition run. Voice frames, private-protocol, HTTP and offline recognizer
 * outcomes, and stop requests all arrive as EventType calls to onExternalEvent, which records them
 * on the shared Mp3Session and passes an Action to the session's a method. The constructor picks
 * one of five transition tables by priority: a user-specified server address first, then offline
 * mode, then the static fallbackMode left by the previous run; it then pairs every State with a
 * listener. Voice frames are copied into VoiceBuffers, optionally MP3-encoded with LAME, forwarded
 * to the host listener and measured for volume. Arbitrator.instance is the static entry point
 * other components use to deliver events.
 */
package com.lansalix.sdk.asr.client.core.arbitration;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

import com.lansalix.sdk.asr.client.core.Recognizer;
import com.lansalix.sdk.asr.client.core.ServiceError;
import com.lansalix.sdk.asr.client.core.service.ExternalEventHandler;
import com.lansalix.sdk.asr.client.core.service.Host;
import com.lansalix.sdk.asr.client.core.util.Logging;
import com.lansalix.sdk.asr.client.core.util.VoiceBuffers;

import net.sourceforge.lame.Lame;

public class Arbitrator implements ExternalEventHandler<Arbitrator.EventType> {
    static final int STATE_IDLE = 1;
    static final int STATE_ACTIVE = 2;
    public static final String TAG = "Arbitrator";
    /**
     * Keys read from event data maps. OnlinePrivStoppedListener builds its maps with the same
     * literal strings ("error", "result", "url", "dns", "port"), so changing a value here must be
     * mirrored there.
     */
    public static final String KEY_REASON = "reason";
    public static final String KEY_ERROR = "error";
    public static final String KEY_RESULT = "result";
    public static final String KEY_URL = "url";
    public static final String KEY_DNS = "dns";
    /**
     * The Boolean under this key is TRUE when the private connection used a port other than 80;
     * FALSE or a missing value is handled as the backup port.
     */
    public static final String KEY_PORT = "port";
    public static final String KEY_AUDIO_SESSION_ID = "audioSessionId";
    public static final String KEY_VOICE_DATA = "voiceData";

    /**
     * Each value selects a branch in onExternalEvent; the three exOnlinePrivError_* values differ
     * only when the port flag is TRUE and offline mode is off, where each gets its own Action.
     */
    public enum EventType {
        exOnlinePrivError_dns, exOnlinePrivError_conn, exOnlinePrivError_other, exVoiceSourceError, exVoiceSourceEnd, exOnlineHttpError, exOnlineHttpResult, exStop, exOnlinePrivResult, exVoiceData, exOfflineResult, exOfflineError
    }

    public enum State implements a.a.a.a.j {
        privRunning, privRunning_ip_port2, httpRunning, waittingResult, privAndOfflineRunning, stopped
    }

    /**
     * Values passed to session.a by onExternalEvent; privErr2 is produced only for
     * private-protocol errors not flagged TRUE under KEY_PORT, and offlineAndOnlineAllError only
     * in offline mode.
     */
    enum Action implements a.a.a.a.e {
        stop, privDNSErr, privConnErr, privErr, contentError, privErr2, httpErr, gotOnlineResult, gotOfflineResult, gotResult, offlineErr, offlineAndOnlineAllError, voiceError
    }

    /**
     * Route the next Arbitrator starts on when no server address is given and offline mode is off:
     * fsPriv starts on privRunning, fsPriv2 on privRunning_ip_port2, fsHttp on httpRunning.
     */
    enum FallbackMode {
        fsPriv, fsPriv2, fsHttp
    }

    /**
     * Per-run context: online session id and URL, online error, offline error, offline text, stop
     * reason and the finished flag, plus the optional MP3 encoder output buffer.
     */
    static class Mp3Session extends a.a.a.a.k {
        String sessionId;
        ServiceError error;
        String url;

        public Mp3Session(boolean useMp3) {
            super("cArbitrator");
            if (useMp3) {
                this.useMp3 = useMp3;
                // A nonzero return from initialization turns useMp3 back off, so exVoiceData
                // forwards raw PCM frames instead of encoded ones.
                int ret = Lame.initializeEncoder(16000, 1);
                if (ret != 0) {
                    Logging.log.error(TAG, "can not initialize mp3 encoder. give up, use pcm instead");
                    this.useMp3 = false;
                }
            }
        }

        /**
         * Encodes one PCM frame, passing buffer as both of the first two arguments and
         * buffer.length / 2 as the sample count (two bytes per sample, so a 3200-byte frame counts
         * as 1600). Output lands in the 10240-byte scratch buffer and a copy of the first n bytes
         * is returned; a negative n returns null and zero returns an empty array, both of which
         * the caller skips.
         */
        public byte[] encode(byte[] buffer) {
            byte[] ret;
            int n = Lame.encode(buffer, buffer, buffer.length / 2, this.buffer,
                    this.buffer.length);
            if (n < 0) {
                Logging.log.error(TAG, "mp3 encoder error:" + n);
                ret = null;
            } else {
                ret = new byte[n];
                System.arraycopy(this.buffer, 0, ret, 0, n);
            }
            return ret;
        }

        /**
         * Drains what the encoder still holds and closes it whether or not the flush succeeded; an
         * error yields an empty array rather than null, so the caller's length check is enough.
         */
        public byte[] flush() {
            byte[] ret;
            int n = Lame.flushEncoder(buffer, buffer.length);
            Lame.closeEncoder();
            if (n < 0) {
                Logging.log.error(TAG, "flush mp3 encoder error:" + n);
                ret = new byte[0];
            } else {
                ret = new byte[n];
                System.arraycopy(this.buffer, 0, ret, 0, n);
            }
            return ret;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public ServiceError getError() {
            return error;
        }

        public void setError(ServiceError error) {
            this.error = error;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private boolean finished;

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * Offline failure, if any; in offline mode, once both this and error are set,
         * onExternalEvent sends offlineAndOnlineAllError.
         */
        private Recognizer.OfflineError lastEvent;

        public void setLastEvent(Recognizer.OfflineError lastEvent) {
            this.lastEvent = lastEvent;
        }

        public Recognizer.OfflineError getLastEvent() {
            return lastEvent;
        }

        /**
         * Offline text; in offline mode it waits here until an online private error arrives, and
         * only then is gotResult sent.
         */
        private String resultText;

        public void setResultText(String resultText) {
            this.resultText = resultText;
        }

        public String getResultText() {
            return resultText;
        }

        /**
         * Defaults to UserAction; exVoiceSourceEnd replaces it with the reason supplied in the
         * event data, if any.
         */
        private Recognizer.StopReason action = Recognizer.StopReason.UserAction;

        public void setAction(Recognizer.StopReason action) {
            this.action = action;
        }

        public Recognizer.StopReason getAction() {
            return action;
        }

        /**
         * Asks the voice source to stop and each recognizer instance that currently exists to
         * deliver its result.
         */
        public void notifyStop() {
            VoiceSource.instance.onExternalEvent(VoiceSource.EventType.stop, null);
            if (OnlineHttp.instance != null) {
                OnlineHttp.instance.onExternalEvent(OnlineHttp.EventType.eGetResult, null);
            }
            if (OnlinePriv.instance != null) {
                OnlinePriv.instance.onExternalEvent(OnlinePriv.EventType.eGetResult, null);
            }
            if (Offline.instance != null) {
                Offline.instance.onExternalEvent(Offline.EventType.eGetResult, null);
            }
        }

        /**
         * Scratch output shared by encode and flush; each returned array is a fresh copy, so
         * callers may keep it after the next frame.
         */
        private final byte[] buffer = new byte[10240];
        boolean useMp3;

    }

    /**
     * Unknown_word errors and a Server error with code 57351 map to contentError rather than
     * privErr or privErr2; error.type must be non-null here.
     */
    private static boolean isUnrecoverable(ServiceError error) {
        return error.type.equals(ServiceError.ErrorType.Unknown_word)
                || (error.type.equals(ServiceError.ErrorType.Server) && error.code == 57351);
    }

    Handler handler;
    a.a.a.a.b_2<Mp3Session> stateMachine;
    Host host;
    /**
     * Static, so it outlives this instance: HTTP results and errors and private results update it,
     * and the next Arbitrator built with no server address and offline off starts from it.
     * Example: a private result flagged FALSE under KEY_PORT sets fsPriv2, so the next run starts
     * on privRunning_ip_port2; an HTTP error then resets it to fsPriv.
     */
    static FallbackMode fallbackMode = FallbackMode.fsPriv;
    Mp3Session session;
    /**
     * When true, every event is dropped before any field of the session changes.
     */
    boolean ignoreEvents = false;
    public static Arbitrator instance;
    /**
     * Per instance, so the audio session id is reported to the listener once, on the first
     * exVoiceData of this run.
     */
    boolean audioSessionStarted = false;

    @Override
    public void onExternalEvent(EventType e, HashMap<String, Object> data) {
        if (ignoreEvents) {
            Logging.log.debug(TAG, "ignore external event:" + e);
            return;
        }
        Logging.log.debug(TAG, "to handle external event:" + e);
        // One-element array used as a mutable flag: set by the offline branch and by the
        // backup-port check, and when set the main switch is skipped.
        boolean[] processed = new boolean[1];
        // Offline mode: private and offline outcomes race and the run ends on the first conclusive
        // combination. Example: a private error arrives while resultText is null, so only the
        // error is kept; when the offline text then arrives, error is already set and gotResult
        // fires. In the reverse order the text is stored first and the private error fires
        // gotResult.
        if (host.getConfig().isOfflineEnabled()) {
            if (e.equals(EventType.exOnlinePrivError_other)
                    || e.equals(EventType.exOnlinePrivError_dns)
                    || e.equals(EventType.exOnlinePrivError_conn)) {
                processed[0] = true;
                session.setError((ServiceError) data.get(KEY_ERROR));
                if (session.getResultText() != null) {
                    session.a(Action.gotResult);
                }
            }
            if (e.equals(EventType.exOfflineError)) {
                processed[0] = true;
                session.setLastEvent((Recognizer.OfflineError) data.get(KEY_ERROR));
            }
            // Checked on every event in offline mode: once both failures are recorded, each later
            // event, whatever its type, sends offlineAndOnlineAllError and returns here.
            if (session.getError() != null && session.getLastEvent() != null) {
                session.a(Action.offlineAndOnlineAllError);
                return;
            }

            // A private result ends offline mode at once, without waiting for offline text and
            // without updating fallbackMode.
            if (e.equals(EventType.exOnlinePrivResult)) {
                session.setSessionId((String) data.get(KEY_RESULT));
                session.setUrl((String) data.get(KEY_URL));
                session.a(Action.gotResult);
                return;
            }
            if (e.equals(EventType.exOfflineResult)) {
                session.setResultText((String) data.get(KEY_RESULT));
                if (session.getError() != null) {
                    session.a(Action.gotResult);
                }
                processed[0] = true;
            }
        }
        // errors on the backup port (80) go straight to the http fallback
        if ((e.equals(EventType.exOnlinePrivError_dns)
                || e.equals(EventType.exOnlinePrivError_conn)
                || e.equals(EventType.exOnlinePrivError_other))
                && !Boolean.TRUE.equals(data.get(KEY_PORT))) {
            // A missing KEY_PORT value counts as not TRUE, so errors sent without it, such as
            // OnlinePrivStoppedListener's "nor error neither result" case, take this path too. In
            // offline mode this check runs after the branch above, so the same error also produces
            // contentError or privErr2.
            processed[0] = true;
            session.setError((ServiceError) data.get(KEY_ERROR));
            if (isUnrecoverable(session.getError())) {
                session.a(Action.contentError);
            } else {
                session.a(Action.privErr2);
            }
        }
        if (processed[0]) {
            return;
        }
        // Reached only when no flag was set, so the three private-error cases here see only errors
        // flagged TRUE (a non-80 port), and the offline cases run only when offline mode is off.
        switch (e) {
            case exOnlinePrivError_dns:
                session.setError((ServiceError) data.get(KEY_ERROR));
                session.a(Action.privDNSErr);
                break;
            case exOnlinePrivError_conn:
                session.setError((ServiceError) data.get(KEY_ERROR));
                session.a(Action.privConnErr);
                break;
            case exOnlinePrivError_other:
                session.setError((ServiceError) data.get(KEY_ERROR));
                if (isUnrecoverable(session.getError())) {
                    session.a(Action.contentError);
                } else {
                    session.a(Action.privErr);
                }
                break;
            case exOnlineHttpError:
                session.setError((ServiceError) data.get(KEY_ERROR));
                session.a(Action.httpErr);
                // An HTTP failure resets the route so the next run tries the private protocol from
                // privRunning again.
                fallbackMode = FallbackMode.fsPriv;
                break;
            case exOnlineHttpResult:
                fallbackMode = FallbackMode.fsHttp;
                session.setSessionId((String) data.get(KEY_RESULT));
                session.setUrl((String) data.get(KEY_URL));
                session.a(Action.gotOnlineResult);
                break;
            case exOnlinePrivResult:
                // TRUE (a non-80 port) keeps the full route for the next run; otherwise the backup
                // port succeeded and the next run starts there.
                fallbackMode = Boolean.TRUE.equals(data.get(KEY_PORT)) ? FallbackMode.fsPriv
                        : FallbackMode.fsPriv2;
                session.setSessionId((String) data.get(KEY_RESULT));
                session.setUrl((String) data.get(KEY_URL));
                session.a(Action.gotOnlineResult);
                break;
            case exOfflineResult:
                session.a(Action.gotOfflineResult);
                break;
            case exOfflineError:
                session.a(Action.offlineErr);
                break;
            case exStop:
                session.setAction(Recognizer.StopReason.UserAction);
                session.setFinished(true);
                session.a(Action.stop);
                break;
            case exVoiceSourceEnd:
                // Remaining encoded bytes reach the listener before the stop Action is sent, so
                // the listener gets the whole MP3 stream first.
                if (host.getConfig().isMp3Enabled()) {
                    byte[] data2 = session.flush();
                    if (data2 != null && data2.length > 0) {
                        host.getListener().onVoiceData(host, data2, 0, data2.length);
                    }
                }
                // Data may be null for this event; without a reason the stop counts as a user
                // action.
                if (data != null && data.get(KEY_REASON) != null) {
                    session.setAction((Recognizer.StopReason) data.get(KEY_REASON));
                } else {
                    session.setAction(Recognizer.StopReason.UserAction);
                }
                session.setFinished(true);
                session.a(Action.stop);
                break;
            case exVoiceData: {
                byte[] buffer = (byte[]) data.get(KEY_VOICE_DATA);
                if (!audioSessionStarted) {
                    host.getListener().onAudioSessionId(host,
                            (int) data.get(KEY_AUDIO_SESSION_ID));
                    audioSessionStarted = true;
                }
                // Each frame is copied to the offline buffer (offline mode only) and always to the
                // shared buffer before it is forwarded to the listener.
                if (host.getConfig().isOfflineEnabled()) {
                    VoiceBuffers.instance.offlineBuffer.write(buffer);
                }
                VoiceBuffers.instance.sharedBuffer.write(buffer);
                if (session.useMp3) {
                    byte[] data2 = session.encode(buffer);
                    if (data2 != null && data2.length > 0) {
                        host.getListener().onVoiceData(host, data2, 0, data2.length);
                    }
                } else {
                    host.getListener().onVoiceData(host, buffer, 0, buffer.length);
                }
                // Volume is measured on the raw PCM frame, even when MP3 bytes were forwarded.
                int db = measureLevel(buffer, buffer.length);
                host.getListener().onVolume(host, db);
                break;
            }
            case exVoiceSourceError:
                session.setError((ServiceError) data.get(KEY_ERROR));
                session.a(Action.voiceError);
                break;
            default:
                Logging.log.error(TAG, "unhandled event:" + e);
        }
    }

    // Rough volume level (0..100) of 16-bit little-endian PCM samples.
    private static int measureLevel(byte[] data, int len) {
        // Each sample is rebuilt from a low and a high byte and cast to short to restore its sign;
        // sum and sum2 then give mean of squares minus square of mean, both divided by len, the
        // byte count. The result is raised to the 0.2 power, doubled and clamped to 0..100.
        // Example: alternating samples of +1000 and -1000 give sum 0 and sum2/len 500000;
        // 500000^0.2 is about 13.8, so the level is 27. Silence or a constant signal gives 0.
        float sum = 0, sum2 = 0;
        for (int i = 0; i < len; i += 2) {
            if (i < 0 || i > len) {
                Logging.log.error(TAG, "WTF, index out of bounds:" + i);
            }
            short d = (short) ((data[i] & 0xff) + ((data[i + 1] & 0xff) << 8));
            sum += d;
            sum2 += d * d;
        }
        int db = (int) (Math.pow(sum2 / len - (sum / len) * (sum / len),
                0.2F) * 2f);
        if (db < 0)
            db = 0;
        if (db > 100)
            db = 100;
        return db;
    }

    @Override
    public void release() {

    }

    public Arbitrator(Host host) {
        String className = getClass().getSimpleName();
        Log.i(TAG, "new " + className + "@ t" + Thread.currentThread().getId());
        // Set first, so objects created below can already reach this Arbitrator through
        // Arbitrator.instance.
        Arbitrator.instance = this;
        this.host = host;
        new VoiceBuffers();
        new VoiceSource(host, host.getConfig().getAudioSource());
        handler = host.createHandler(className, new ArbitratorHandlerCallback(this));
        session = new Mp3Session(host.getConfig().isMp3Enabled());
        // A user-specified host with a positive port takes priority, using a table where every
        // error Action is paired with stopped; otherwise offline mode, then fallbackMode, decide.
        // The last three branches cover every FallbackMode value.
        if (!TextUtils.isEmpty(host.getServerHost()) && host.getServerPort() > 0) {
            Logging.log.info(TAG, "using user specified addr " + host.getServerHost() + ":"
                    + host.getServerPort());
            stateMachine = a.a.a.a.f.a(State.privRunning)
                    .a(new a.a.a.a.m[]{
                            a.a.a.a.f.a(Action.privDNSErr).b(State.stopped),
                            a.a.a.a.f.a(Action.privConnErr).b(State.stopped),
                            a.a.a.a.f.a(Action.privErr).b(State.stopped),
                            a.a.a.a.f.a(Action.contentError).b(State.stopped),
                            a.a.a.a.f.a(Action.stop).a(State.waittingResult).a(
                                    a.a.a.a.f.a(Action.privDNSErr).b(State.stopped),
                                    a.a.a.a.f.a(Action.privConnErr).b(State.stopped),
                                    a.a.a.a.f.a(Action.privErr).b(State.stopped),
                                    a.a.a.a.f.a(Action.contentError).b(State.stopped),
                                    a.a.a.a.f.a(Action.gotOnlineResult).b(State.stopped)),
                            a.a.a.a.f.a(Action.voiceError).b(State.stopped)
                    });
        } else if (host.getConfig().isOfflineEnabled()) {
            // Lists only stop, gotResult, offlineAndOnlineAllError and voiceError, the Actions the
            // offline branch of onExternalEvent produces.
            stateMachine = a.a.a.a.f.a(State.privAndOfflineRunning).a(
                    new a.a.a.a.m[]{
                            a.a.a.a.f.a(Action.stop).a(State.waittingResult).a(
                                    a.a.a.a.f.a(Action.gotResult).b(State.stopped),
                                    a.a.a.a.f.a(Action.offlineAndOnlineAllError).b(State.stopped),
                                    a.a.a.a.f.a(Action.voiceError).b(State.stopped)),
                            a.a.a.a.f.a(Action.gotResult).b(State.stopped),
                            a.a.a.a.f.a(Action.offlineAndOnlineAllError).b(State.stopped),
                            a.a.a.a.f.a(Action.voiceError).b(State.stopped)
                    }
            );
        } else if (fallbackMode.equals(FallbackMode.fsHttp)) {
            Logging.log.info(TAG, "using http backup");
            stateMachine = a.a.a.a.f.a(State.httpRunning).a(
                    new a.a.a.a.m[]{
                            a.a.a.a.f.a(Action.stop).a(State.waittingResult).a(
                                    a.a.a.a.f.a(Action.httpErr).b(State.stopped),
                                    a.a.a.a.f.a(Action.gotOnlineResult).b(State.stopped),
                                    a.a.a.a.f.a(Action.voiceError).b(State.stopped)),
                            a.a.a.a.f.a(Action.httpErr).b(State.stopped),
                            a.a.a.a.f.a(Action.voiceError).b(State.stopped)
                    }
            );
        } else if (fallbackMode.equals(FallbackMode.fsPriv2)) {
            Logging.log.info(TAG, "using ip and backup port 80");
            // Backup-port table: privErr2 is paired with httpRunning and contentError with
            // stopped.
            stateMachine = a.a.a.a.f.a(State.privRunning_ip_port2)
                    .a(new a.a.a.a.m[]{
                            a.a.a.a.f.a(Action.contentError).b(State.stopped),
                            a.a.a.a.f.a(Action.privErr2).a(State.httpRunning).a(
                                    a.a.a.a.f.a(Action.stop).a(State.waittingResult).a(
                                            a.a.a.a.f.a(Action.contentError).b(State.stopped),
                                            a.a.a.a.f.a(Action.privErr2).a(State.httpRunning),
                                            a.a.a.a.f.a(Action.httpErr).b(State.stopped),
                                            a.a.a.a.f.a(Action.gotOnlineResult).b(State.stopped),
                                            a.a.a.a.f.a(Action.voiceError).b(State.stopped)),
                                    a.a.a.a.f.a(Action.httpErr).b(State.stopped),
                                    a.a.a.a.f.a(Action.voiceError).b(State.stopped)),
                            a.a.a.a.f.a(Action.stop).a(State.waittingResult),
                            a.a.a.a.f.a(Action.voiceError).b(State.stopped)
                    });
        } else if (fallbackMode.equals(FallbackMode.fsPriv)) {
            Logging.log.info(TAG, "using full backup");
            // Full route: DNS and connect errors on privRunning are paired with
            // privRunning_ip_port2, other private errors with httpRunning, and from
            // privRunning_ip_port2 privErr2 is paired with httpRunning.
            stateMachine = a.a.a.a.f.a(State.privRunning)
                    .a(new a.a.a.a.m[]{
                            a.a.a.a.f.a(Action.contentError).b(State.stopped),
                            a.a.a.a.f.a(Action.privDNSErr).a(State.privRunning_ip_port2).a(
                                    a.a.a.a.f.a(Action.contentError).b(State.stopped),
                                    a.a.a.a.f.a(Action.privErr2).a(State.httpRunning).a(
                                            a.a.a.a.f.a(Action.stop).a(State.waittingResult),
                                            a.a.a.a.f.a(Action.httpErr).b(State.stopped),
                                            a.a.a.a.f.a(Action.voiceError).b(State.stopped),
                                            a.a.a.a.f.a(Action.gotOnlineResult).b(State.stopped)),
                                    a.a.a.a.f.a(Action.stop).a(State.waittingResult),
                                    a.a.a.a.f.a(Action.privDNSErr).a(State.httpRunning),
                                    a.a.a.a.f.a(Action.privConnErr).a(State.httpRunning),
                                    a.a.a.a.f.a(Action.voiceError).b(State.stopped)),
                            a.a.a.a.f.a(Action.privConnErr).a(State.privRunning_ip_port2),
                            a.a.a.a.f.a(Action.privErr).a(State.httpRunning),
                            a.a.a.a.f.a(Action.stop).a(State.waittingResult).a(
                                    a.a.a.a.f.a(Action.contentError).b(State.stopped),
                                    a.a.a.a.f.a(Action.privConnErr).a(State.privRunning_ip_port2),
                                    a.a.a.a.f.a(Action.privDNSErr).a(State.privRunning_ip_port2),
                                    a.a.a.a.f.a(Action.privErr).a(State.privRunning_ip_port2),
                                    a.a.a.a.f.a(Action.privErr2).a(State.httpRunning),
                                    a.a.a.a.f.a(Action.httpErr).b(State.stopped),
                                    a.a.a.a.f.a(Action.gotOnlineResult).b(State.stopped),
                                    a.a.a.a.f.a(Action.voiceError).b(State.stopped)),
                            a.a.a.a.f.a(Action.voiceError).b(State.stopped)
                    });
        }
        // Every State gets its listener whichever table was built, including States the chosen
        // table never names.
        stateMachine.a(State.privRunning, new ArbitratorPrivRunningListener(this, host));
        stateMachine.a(State.privRunning_ip_port2, new ArbitratorPrivIpPort2Listener(this, host));
        stateMachine.a(State.httpRunning, new ArbitratorHttpRunningListener(this, host));
        stateMachine.a(State.waittingResult, new ArbitratorWaitingResultListener(this));
        stateMachine.a(State.privAndOfflineRunning, new ArbitratorPrivAndOfflineListener(this, host));
        stateMachine.a(State.stopped, new ArbitratorStoppedListener(this, host));
        stateMachine.a(true, session);
    }
}
