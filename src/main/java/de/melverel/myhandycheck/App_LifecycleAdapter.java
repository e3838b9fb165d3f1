package de.melverel.myhandycheck;

import androidx.lifecycle.g_2;
import androidx.lifecycle.i_2;
import androidx.lifecycle.p_2;
import androidx.lifecycle.v;

public class App_LifecycleAdapter implements g_2 {
  final App mReceiver;

  App_LifecycleAdapter(App receiver) {
    this.mReceiver = receiver;
  }

  /**
   * Calls with onAny do nothing. Only ON_DESTROY, ON_START and ON_STOP are forwarded, one method
   * each. With a logger present, the method runs only if logger.a(name, 1) returns true.
   */
  @Override
  public void callMethods(p_2 owner, i_2.a event, boolean onAny, v logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == i_2.a.ON_DESTROY) {
      if (!hasLogger || logger.a("onDestroy", 1)) {
        mReceiver.onDestroy();
      }
      return;
    }
    if (event == i_2.a.ON_START) {
      if (!hasLogger || logger.a("onForeground", 1)) {
        mReceiver.onForeground();
      }
      return;
    }
    if (event == i_2.a.ON_STOP) {
      if (!hasLogger || logger.a("onBackground", 1)) {
        mReceiver.onBackground();
      }
      return;
    }
  }
}
