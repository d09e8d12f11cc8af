/*
 * Receives notice that one peer's favorite status changed, by hex id, or that all favorites were
 * cleared.
 */
package com.pelrofen.zemzeme.favorites;

public interface FavoritesChangeListener {
    void onFavoriteChanged(String peerIdHex);

    void onAllCleared();
}
