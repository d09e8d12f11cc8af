/*
 * Holds an immutable set of three on/off switches for the BLE, P2P and Nostr transports, with
 * value-based equals, hashCode and toString. copy builds a new instance, taking each field either
 * from its argument or from the given instance according to a bit mask.
 */
package app.p2p;

import app.callbacks.HashCombiner;
import format.ComposerUtils;

public final class TransportToggles {
    public final boolean bleEnabled;
    public final boolean p2pEnabled;
    public final boolean nostrEnabled;

    public TransportToggles(boolean z, boolean z2, boolean z3) {
        this.bleEnabled = z;
        this.p2pEnabled = z2;
        this.nostrEnabled = z3;
    }

    /**
     * Each set bit in i keeps the existing field instead of the argument: 1 for bleEnabled, 2 for
     * p2pEnabled, 4 for nostrEnabled. For example, with i = 5 and z2 = true, ble and nostr keep
     * their old values and p2p becomes true.
     */
    public static TransportToggles copy(TransportToggles transportToggles, boolean z, boolean z2, boolean z3, int i) {
        if ((i & 1) != 0) {
            z = transportToggles.bleEnabled;
        }
        if ((i & 2) != 0) {
            z2 = transportToggles.p2pEnabled;
        }
        if ((i & 4) != 0) {
            z3 = transportToggles.nostrEnabled;
        }
        // getClass throws NullPointerException when transportToggles is null, even when i is 0 and
        // no field is read.
        transportToggles.getClass();
        return new TransportToggles(z, z2, z3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransportToggles)) {
            return false;
        }
        TransportToggles other = (TransportToggles) obj;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (this.bleEnabled != other.bleEnabled) {
            return false;
        }
        if (this.p2pEnabled != other.p2pEnabled) {
            return false;
        }
        return this.nostrEnabled == other.nostrEnabled;
    }

    @Override
    public final int hashCode() {
        // HashCombiner.combine receives the ble hash times 31, the multiplier 31 and the p2p flag;
        // nostr's hash is added to that result last.
        int combine = HashCombiner.combine(Boolean.hashCode(this.bleEnabled) * 31, 31, this.p2pEnabled);
        return Boolean.hashCode(this.nostrEnabled) + combine;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TransportToggles(bleEnabled=");
        sb.append(this.bleEnabled);
        sb.append(", p2pEnabled=");
        sb.append(this.p2pEnabled);
        sb.append(", nostrEnabled=");
        // The final flag and the closing ')' are passed to ComposerUtils.appendValue.
        return ComposerUtils.appendValue(sb, this.nostrEnabled, ')');
    }
}
