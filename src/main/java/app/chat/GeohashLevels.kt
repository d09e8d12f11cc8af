package app.chat

import com.pelrofen.zemzeme.geohash.GeohashChannelLevel

/** The channel level of a geohash by its length: 2 or less REGION ... 7 or more BLOCK. */
object GeohashLevels {
    @JvmStatic
    fun levelForLength(length: Int): GeohashChannelLevel = when {
        length <= 2 -> GeohashChannelLevel.REGION
        length == 3 -> GeohashChannelLevel.AREA
        length == 4 -> GeohashChannelLevel.PROVINCE
        length == 5 -> GeohashChannelLevel.CITY
        length == 6 -> GeohashChannelLevel.NEIGHBORHOOD
        else -> GeohashChannelLevel.BLOCK
    }
}
