/*
 * The adapter factory for java.sql.Date.
 */
package unnamed;

import com.google.gson.internal.sql.SqlTypesSupport;

public abstract class SqlDateFactories {
  public static final class Factory extends SqlTypeAdapterFactory {
    Factory() {
      super(SqlTypesSupport.DATE_FACTORY);
    }
  }

  /**
   * The shared instance; its create() hands every call on to SqlTypesSupport.DATE_FACTORY.
   */
  public static final Factory FACTORY = new Factory();
}
