/*
 * Adapts an AgendaTabBar, created once with the given handler, to DefinesView; each BuildView call
 * redraws its tabs and returns that same tab bar instance.
 */
package com.norbera.common;

import android.content.Context;
import android.view.View;

public class DefinesAgendaTabBar extends DefinesView
{
  private AgendaTabBar tabBar;

  public DefinesAgendaTabBar(Context context, AgendaTabBarHandler handler)
  {
    super(context);
    tabBar = new AgendaTabBar(context, handler);
  }

  public AgendaTabBar GetTabBar()
  {
    return tabBar;
  }

  @Override
  public View BuildView(Context context)
  {
    tabBar.DrawTabs();

    return tabBar;
  }
}
