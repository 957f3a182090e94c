/*
 * The adapter factory for java.sql.Timestamp.
 */
package unnamed;

import com.google.gson.internal.sql.SqlTypesSupport;

public abstract class SqlTimestampFactories {
  /**
   * Uses the base class directly, passing create() on to SqlTypesSupport.TIMESTAMP_FACTORY.
   */
  public static final SqlTypeAdapterFactory FACTORY =
      new SqlTypeAdapterFactory(SqlTypesSupport.TIMESTAMP_FACTORY);
}
