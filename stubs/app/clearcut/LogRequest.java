package app.clearcut;

import com.google.android.gms.internal.clearcut.ClientInfo;
import com.google.android.gms.phenotype.ExperimentTokens;

/**
 * Stand-in for Clearcut's log event parcelable (Play services, not served; name as the code writes it): holds the
 * fields {@link LogRequestCreator} reads, in field id order 2 to 9.
 */
final class LogRequest {
    final ClientInfo clientInfo;
    final byte[] bytes;
    final int[] firstInts;
    final String[] strings;
    final int[] secondInts;
    final byte[][] byteArrays;
    final boolean flag;
    final ExperimentTokens[] logEvents;

    LogRequest(ClientInfo clientInfo, byte[] bytes, int[] firstInts, String[] strings, int[] secondInts,
               byte[][] byteArrays, boolean flag, ExperimentTokens[] logEvents) {
        this.clientInfo = clientInfo;
        this.bytes = bytes;
        this.firstInts = firstInts;
        this.strings = strings;
        this.secondInts = secondInts;
        this.byteArrays = byteArrays;
        this.flag = flag;
        this.logEvents = logEvents;
    }
}
