/*
 * A Gson date kind for a java.sql type: kind 0 turns a parsed date into java.sql.Date, kind 1 into
 * java.sql.Timestamp.
 */
package unnamed;

import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Timestamp;
import java.util.Date;

public final class SqlDateKind<T extends Date> extends DefaultDateTypeAdapter.DateType<T> {
  public final Class<T> dateClass;
  public final int kind;

  public SqlDateKind(Class<T> dateClass, int kind) {
    super(dateClass);
    this.dateClass = dateClass;
    this.kind = kind;
  }

  @Override
  protected T deserialize(Date date) {
    Date converted = kind == 0 ? new java.sql.Date(date.getTime()) : new Timestamp(date.getTime());
    return dateClass.cast(converted);
  }
}
