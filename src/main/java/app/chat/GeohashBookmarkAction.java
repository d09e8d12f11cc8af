/*
 * Runs one of several actions from a single Kotlin no-argument function, chosen by kind. Kinds 0
 * and 1 pass an area's geohash and name to a two-argument callback, kinds 2 and 3 toggle a geohash
 * in GeohashBookmarksStore, and kind 4 opens a peer. Any other kind, including the 5 set by the
 * second constructor, runs an OkHttp HTTP/2 frame-reading loop and then closes the connection.
 */
package app.chat;

import okhttp3.internal.http2.ErrorCode;

import com.pelrofen.zemzeme.geohash.Area;
import com.pelrofen.zemzeme.geohash.GeohashBookmarksStore;
import com.pelrofen.zemzeme.geohash.GeohashChannel;
import java.io.IOException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GeohashBookmarkAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * kind fixes the casts applied to target and argument in invoke, so a mismatched pair fails
     * there with ClassCastException, not here.
     */
    public GeohashBookmarkAction(int i, Object obj, Object obj2) {
        kind = i;
        target = obj;
        argument = obj2;
    }

    public GeohashBookmarkAction(okhttp3.internal.http2.Http2Connection connection, okhttp3.internal.http2.Http2Reader reader) {
        kind = 5;
        argument = connection;
        target = reader;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kind 0 reads the area from an AreaRow and kind 1 takes the Area directly; both
                // call target with the geohash first, then the name.
                AreaRow row = (AreaRow) argument;
                String geohash = row.getArea().getGeohash();
                String name = row.getArea().getName();
                ((Function2) target).invoke(geohash, name);
                return Unit.INSTANCE;
            case 1:
                Area area = (Area) argument;
                String str = area.getGeohash();
                String name2 = area.getName();
                ((Function2) target).invoke(str, name2);
                return Unit.INSTANCE;
            case 2:
                String geohash2 = ((GeohashChannel) argument).getGeohash();
                ((GeohashBookmarksStore) target).toggle(geohash2);
                return Unit.INSTANCE;
            case 3:
                ((GeohashBookmarksStore) target).toggle((String) argument);
                return Unit.INSTANCE;
            case 4:
                ((ChatViewModel) target).openPeer((String) argument);
                return Unit.INSTANCE;
            default:
                okhttp3.internal.http2.Http2Connection connection = (okhttp3.internal.http2.Http2Connection) argument;
                okhttp3.internal.http2.Http2Reader reader = (okhttp3.internal.http2.Http2Reader) target;
                // Reads the preface, then every following frame; the connection is closed with a code for how reading ended
                try {
                    // Passing true requires the first frame to be the SETTINGS preface. A false
                    // result becomes an IOException, so it shares the protocol-error close below.
                    if (!reader.nextFrame(true, connection.getReaderRunnable())) {
                        throw new IOException("Required SETTINGS preface not received");
                    }
                    while (reader.nextFrame(false, connection.getReaderRunnable())) {
                    }
                } catch (IOException e) {
                    // An IOException closes with PROTOCOL_ERROR for both codes, passes the
                    // exception on, and returns normally. Any other Throwable closes with
                    // INTERNAL_ERROR and is rethrown.
                    connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
                    okhttp3.internal.Util.closeQuietly(reader);
                    return Unit.INSTANCE;
                } catch (Throwable th) {
                    connection.close$okhttp(ErrorCode.INTERNAL_ERROR, ErrorCode.INTERNAL_ERROR, null);
                    okhttp3.internal.Util.closeQuietly(reader);
                    throw th;
                }
                // Reaching here means nextFrame returned false after the preface, which gives
                // NO_ERROR and CANCEL. On every path the reader is closed quietly after the
                // connection.
                connection.close$okhttp(ErrorCode.NO_ERROR, ErrorCode.CANCEL, null);
                okhttp3.internal.Util.closeQuietly(reader);
                return Unit.INSTANCE;
        }
    }
}
