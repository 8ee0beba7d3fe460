/*
 * Service lifecycle: start with a context and logger, connect with a callback and location
 * priority, then stop.
 */
package app.transfer.service;

import android.content.Context;

import app.db.migration.CallbackAdapter;
import location.LocationPriority;
import app.logging.Logger;

public interface ServiceController {
  void connect(CallbackAdapter callbackAdapter, LocationPriority locationPriority, boolean flag);

  void start(Context context, Logger logger);

  void stop();
}
