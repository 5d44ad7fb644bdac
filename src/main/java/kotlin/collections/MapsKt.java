package kotlin.collections;

import java.util.Map;

import kotlin.Pair;

/**
 * Facade that forwards every map helper to the class that implements it, so callers reach all of
 * them through this one class name.
 */
public final class MapsKt extends MapsKt___MapsKt {
   public static Map build(Map map) {
      return MapsKt__MapsJVMKt.build(map);
   }

   public static Map createMapBuilder() {
      return MapsKt__MapsJVMKt.createMapBuilder();
   }

   public static Map emptyMap() {
      return MapsKt__MapsKt.emptyMap();
   }

   public static Object getValue(Map map, Object key) {
      return MapsKt__MapsKt.getValue(map, key);
   }

   public static int mapCapacity(int expectedSize) {
      return MapsKt__MapsJVMKt.mapCapacity(expectedSize);
   }

   public static Map plus(Map map, Pair pair) {
      return MapsKt__MapsKt.plus(map, pair);
   }

   public static Map toMap(Iterable iterable) {
      return MapsKt__MapsKt.toMap(iterable);
   }

   public static Map toMap(Map map) {
      return MapsKt__MapsKt.toMap(map);
   }
}
