/*
 * Represents an array whose component is a generic type as a value object: the component is
 * canonicalized once at construction, and equality and printing go through TypeUtils.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {
  public final Type componentType;

  public GenericArrayTypeImpl(Type componentType) {
    // A null component throws NullPointerException here.
    this.componentType = TypeUtils.canonicalize(Objects.requireNonNull(componentType));
  }

  @Override
  public Type getGenericComponentType() {
    return componentType;
  }

  @Override
  public String toString() {
    return TypeUtils.typeToString(componentType) + "[]";
  }

  @Override
  public boolean equals(Object o) {
    // Any GenericArrayType implementation can compare equal, not only this class.
    return o instanceof GenericArrayType && TypeUtils.typesEqual(this, (GenericArrayType) o);
  }

  @Override
  public int hashCode() {
    return componentType.hashCode();
  }
}
