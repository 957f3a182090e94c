/*
 * Type helpers for GenericArrayTypeImpl, handed on to Gson's own GsonTypes
 * (named $Gson$Types before Gson 2.14).
 */
package unnamed;

import com.google.gson.internal.GsonTypes;

import java.lang.reflect.Type;

public abstract class TypeUtils {
  public static Type canonicalize(Type type) {
    return GsonTypes.canonicalize(type);
  }

  public static String typeToString(Type type) {
    return GsonTypes.typeToString(type);
  }

  public static boolean typesEqual(Type a, Type b) {
    return GsonTypes.equals(a, b);
  }
}
