// Stand-in for the native package functions of the gomobile binding's prisazo.Prisazo (libgojni): a
// Robolectric shadow, registered in robolectric.properties. Keys, peer ids and nodes come from
// LoopbackNode; the debug log buffer is LoopbackNode's. Functions the app doesn't call stay unshadowed.
package gojni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import prisazo.P2PNode;
import prisazo.Prisazo;

@Implements(value = Prisazo.class, isInAndroidSdk = false)
public class ShadowPrisazo {
    @Implementation protected static void _init() {}

    @Implementation
    protected static String generateNewKey() {
        return LoopbackNode.Companion.generateKey();
    }

    @Implementation
    protected static P2PNode newP2PNode(String privateKeyBase64, long port) {
        return new P2PNode(ShadowP2PNode.track(new LoopbackNode(privateKeyBase64, (int) port, false)));
    }

    @Implementation
    protected static void clearDebugLogs() {
        LoopbackNode.Companion.getDebugLogs().clear();
    }

    @Implementation
    protected static String getDebugLogs() {
        return String.join("\n", LoopbackNode.Companion.getDebugLogs());
    }

    @Implementation
    protected static String getDebugLogsFiltered(String component) throws org.json.JSONException {
        StringBuilder out = new StringBuilder();
        for (String line : LoopbackNode.Companion.getDebugLogs()) {
            if (component.equals(new org.json.JSONObject(line).optString("component"))) out.append(line).append('\n');
        }
        return out.toString();
    }

    @Implementation
    protected static String formatBytes(long b) {
        if (b < 1024) return b + " B";
        int unit = (int) (Math.log(b) / Math.log(1024));
        return String.format(java.util.Locale.US, "%.1f %sB", b / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
