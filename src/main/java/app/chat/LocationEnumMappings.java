/*
 * Builds two int tables indexed by enum ordinal: one for LocationChannelManager.PermissionState
 * and one for GeohashChannelLevel. Switch statements use them to turn a constant into a case
 * number. Constants not listed keep 0, which matches no case. Both tables are filled once in the
 * static initializer.
 */
package app.chat;

import com.pelrofen.zemzeme.geohash.GeohashChannelLevel;
import com.pelrofen.zemzeme.geohash.LocationChannelManager;

/** Switch tables for permission states and geohash channel levels. */
public abstract class LocationEnumMappings {
   public static final int[] $SwitchMap$com$roman$zemzeme$geohash$LocationChannelManager$PermissionState;
   public static final int[] $SwitchMap$com$roman$zemzeme$geohash$GeohashChannelLevel;

   static {
      int[] permissionStates = new int[LocationChannelManager.PermissionState.values().length];
      // Each entry has its own try, so a constant missing at runtime makes only that entry skip
      // with NoSuchFieldError while the remaining entries are still filled.
      try {
         permissionStates[LocationChannelManager.PermissionState.DENIED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         permissionStates[LocationChannelManager.PermissionState.AUTHORIZED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$roman$zemzeme$geohash$LocationChannelManager$PermissionState = permissionStates;
      // The levels are numbered 1 to 7 in the order BUILDING, BLOCK, NEIGHBORHOOD, CITY, PROVINCE,
      // AREA, REGION, so CITY maps to 4.
      int[] levels = new int[GeohashChannelLevel.values().length];
      try {
         levels[GeohashChannelLevel.BUILDING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         levels[GeohashChannelLevel.BLOCK.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         levels[GeohashChannelLevel.NEIGHBORHOOD.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         levels[GeohashChannelLevel.CITY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         levels[GeohashChannelLevel.PROVINCE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         levels[GeohashChannelLevel.AREA.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         levels[GeohashChannelLevel.REGION.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$roman$zemzeme$geohash$GeohashChannelLevel = levels;
   }
}
