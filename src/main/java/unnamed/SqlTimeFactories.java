/*
 * The adapter factory for java.sql.Time.
 */
package unnamed;

import com.google.gson.internal.sql.SqlTypesSupport;

public abstract class SqlTimeFactories {
  public static final class Factory extends SqlTypeAdapterFactory {
    Factory() {
      super(SqlTypesSupport.TIME_FACTORY);
    }
  }

  /**
   * The shared instance; its create() hands every call on to SqlTypesSupport.TIME_FACTORY.
   */
  public static final Factory FACTORY = new Factory();
}
