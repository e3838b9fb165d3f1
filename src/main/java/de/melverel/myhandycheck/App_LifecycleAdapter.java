package de.melverel.myhandycheck;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class App_LifecycleAdapter implements GeneratedAdapter {
  final App mReceiver;

  App_LifecycleAdapter(App receiver) {
    this.mReceiver = receiver;
  }

  /**
   * Calls with onAny do nothing. Only ON_DESTROY, ON_START and ON_STOP are forwarded, one method
   * each. With a logger present, the method runs only if logger.approveCall(name, 1) returns true.
   */
  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        mReceiver.onDestroy();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onForeground", 1)) {
        mReceiver.onForeground();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onBackground", 1)) {
        mReceiver.onBackground();
      }
      return;
    }
  }
}
