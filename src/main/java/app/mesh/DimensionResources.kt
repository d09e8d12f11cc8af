package app.mesh

/** TextUnitKt.getSp(Int) (L3.h_2) under the name the QR sheet's tabs call. */
typealias DimensionResources = L3.h_2
