/*
 * A null channel id counts as the mesh view, as does any id whose isMesh returns true.
 */
package com.pelrofen.zemzeme.geohash;

public final class LocationChannelKt {
    public static final boolean isMeshView(ChannelID id) {
        return id == null || id.isMesh();
    }
}
