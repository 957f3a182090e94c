/*
 * A Gson TypeAdapterFactory for one java.sql type that hands on to the factory Gson itself keeps
 * for it in SqlTypesSupport.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class SqlTypeAdapterFactory implements TypeAdapterFactory {
  private final TypeAdapterFactory delegate;

  public SqlTypeAdapterFactory(TypeAdapterFactory delegate) {
    this.delegate = delegate;
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    return delegate.create(gson, type);
  }
}
