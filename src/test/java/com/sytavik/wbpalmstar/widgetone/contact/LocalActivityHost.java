/*
 * Installs a system context into Robolectric's ActivityThread, with a package manager built over a
 * dynamic proxy. The proxy answers getSdkSandboxPackageName itself and forwards every other call
 * to Robolectric's own package manager. It has to run before an activity is built, and it changes
 * process-wide state that stays until the next call.
 */
package com.sytavik.wbpalmstar.widgetone.contact;

import android.app.ActivityThread;
import android.content.pm.IPackageManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Fills what Robolectric's ActivityThread lacks for LocalActivityManager (the type 1 screen inside
 * the page): a system context whose package manager names the SDK sandbox package, which
 * ActivityThread.startActivityNow asks for. Everything else goes to Robolectric's package manager.
 */
public final class LocalActivityHost {
	private LocalActivityHost() {
	}

	public static void prepare() {
		// Kept so the proxy can forward every other call to it.
		final IPackageManager robolectric = ActivityThread.getPackageManager();
		IPackageManager pm = (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class<?>[] { IPackageManager.class }, new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						if (method.getName().equals("getSdkSandboxPackageName")) {
							return "com.android.sdksandbox";
						}
						try {
							return method.invoke(robolectric, args);
						} catch (InvocationTargetException e) {
							// Rethrows the cause so callers see the package manager's own
							// exception, not the reflection wrapper.
							throw e.getCause();
						}
					}
				});
		Object systemContext = RuntimeEnvironment.systemContext;
		Class<?> contextImpl = ReflectionHelpers.loadClass(LocalActivityHost.class.getClassLoader(), "android.app.ContextImpl");
		// Builds an ApplicationPackageManager over the system context and the proxy.
		Object manager = ReflectionHelpers.callConstructor(
				ReflectionHelpers.loadClass(LocalActivityHost.class.getClassLoader(), "android.app.ApplicationPackageManager"),
				ClassParameter.from(contextImpl, systemContext), ClassParameter.from(IPackageManager.class, pm));
		// Installed both in the system context and as ActivityThread's mSystemContext, so code
		// that asks the ActivityThread for its system context gets this manager.
		ReflectionHelpers.setField(systemContext, "mPackageManager", manager);
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", systemContext);
	}
}
