/*
 * Every non-null update still reaches Robolectric's widget manager unchanged.
 */
package stubs;

import android.appwidget.AppWidgetManager;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the launcher that hosts widgets. Android takes null views in an update (the host
 * keeps what it shows until views arrive); Robolectric's host fails on them, so they are skipped.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
  @Implementation
  @Override
  protected void updateAppWidget(int appWidgetId, RemoteViews views) {
    if (views != null) {
      super.updateAppWidget(appWidgetId, views);
    }
  }
}
