/*
 * Probes once, in the static initializer, whether java.sql.Date can be loaded, and publishes the
 * three adapter factories only if it can; otherwise all three stay null.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Type adapters for {@code java.sql} types, which may not be available on all platforms.
 */
public abstract class SqlDateTypes {
  public static final boolean SQL_AVAILABLE;

  public static SqlDateFactories.Factory DATE_ADAPTER;
  public static SqlTimeFactories.Factory TIME_ADAPTER;
  public static SqlTypeAdapterFactory TIMESTAMP_ADAPTER;

  static {
    boolean sqlAvailable = false;
    try {
      // Throws ClassNotFoundException when the class is absent, which leaves the flag false.
      Class.forName("java.sql.Date");
      sqlAvailable = true;
    } catch (ClassNotFoundException ignored) {}
    SQL_AVAILABLE = sqlAvailable;

    if (SQL_AVAILABLE) {
      new SqlDateKind(Date.class, 0);
      new SqlDateKind(Timestamp.class, 1);
      DATE_ADAPTER = SqlDateFactories.FACTORY;
      TIME_ADAPTER = SqlTimeFactories.FACTORY;
      TIMESTAMP_ADAPTER = SqlTimestampFactories.FACTORY;
    } else {
      // Callers need to check SQL_AVAILABLE, or for null, before using these adapters.
      DATE_ADAPTER = null;
      TIME_ADAPTER = null;
      TIMESTAMP_ADAPTER = null;
    }
  }
}
