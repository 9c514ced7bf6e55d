package com.pelrafen.an3.views

import android.view.ViewGroup
import com.pelrafen.an3.R

/**
 * Finds a tile's primary pane (the left overlay group) for ElverelTileView's lazy property; null
 * when the layout has none.
 */
class PrimaryTileFinder(private val tile: ElverelTileView) : () -> ViewGroup? {
    override fun invoke(): ViewGroup? = tile.findViewById(R.id.flLeftOverlay)
}

/**
 * Finds a tile's secondary pane (the right overlay group) for ElverelTileView's lazy property;
 * null when the layout has none.
 */
class SecondaryTileFinder(private val tile: ElverelTileView) : () -> ViewGroup? {
    override fun invoke(): ViewGroup? = tile.findViewById(R.id.flRightOverlay)
}
