/*
 * A Runnable that performs a deferred call on the given manager, chosen by an integer code. Code 1
 * calls access$5700 with a null last argument, code 2 calls access$5900 with -1, and any other
 * code logs an error.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

// Runs the report matching reportType on the given manager
class ReportRunnable
  implements Runnable
{
  final a manager;
  Context context;
  int reportType = 0;

  public ReportRunnable(a manager, Context paramContext, int paramInt)
  {
    this.manager = manager;
    this.context = paramContext;
    this.reportType = paramInt;
  }

  @Override
  public void run()
  {
    switch (this.reportType)
    {
    default:
      com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
      return;
    case 1:
      a.access$5700(this.manager, this.context, null);
      return;
    // Case 2 has no body, so it drops out of the switch to the call below. Case 1 returns first,
    // so it never reaches that call.
    case 2:
    }
    a.access$5900(this.manager, this.context, -1L);
  }
}
