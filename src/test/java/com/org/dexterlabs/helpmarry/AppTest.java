package com.org.dexterlabs.helpmarry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.State;

/**
 * Base of the tests that drive the app's screens: the backend stand-in in the same JVM, the
 * requests in flight counted so that a test can wait for their answers.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/** Loads the stand-in once per JVM, outside the sandboxes, so that every test class shares it. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("standin.").build();
		}
	}

	protected static StandInServer server;
	private final AtomicInteger inFlight = new AtomicInteger();

	@BeforeClass
	public static void startServer() {
		server = StandInServer.start();
	}

	private final List<Activity> opened = new ArrayList<Activity>();

	@Before
	public void countRequests() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				opened.add(activity);
			}
			public void onActivityStarted(Activity activity) {
			}
			public void onActivityResumed(Activity activity) {
			}
			public void onActivityPaused(Activity activity) {
			}
			public void onActivityStopped(Activity activity) {
			}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}
			public void onActivityDestroyed(Activity activity) {
			}
		});
		// a phone's external storage is mounted (DBOperator keeps its files there)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the start may run against a stand-in started alone, whose state is out of reach
		if (server != null) {
			// the catalog's daily rain would open on the main page of a test run at noon or at 8 pm
			rainStarted(-3600);
			synchronized (server.state) {
				server.state.cleartext.clear();
			}
		}
		RequestQueue queue = ((ApplicationController) RuntimeEnvironment.getApplication()).getRequestQueue();
		queue.addRequestEventListener((request, event) -> {
			if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
				inFlight.incrementAndGet();
			} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
				inFlight.decrementAndGet();
			}
		});
	}

	/**
	 * Ends the push stand-in's delivery (as logging out does), lets the answers still on their way
	 * arrive and stops the image loads, so that nothing of this test reaches the main looper of the
	 * next one. Then checks that no password or token went to the backend over plain HTTP.
	 */
	@After
	public void drain() {
		XGPushManager.registerPush(RuntimeEnvironment.getApplication(), "*");
		try {
			settle();
		} catch (AssertionError stillWaiting) {
			// a request that never ends doesn't fail the test that left it
		}
		ImageLoader.getInstance().stop();
		// an image or answer that still arrives then finds its screen off the window
		for (Activity activity : opened) {
			View decor = activity.getWindow().peekDecorView();
			if (decor != null && decor.isAttachedToWindow()) {
				activity.getWindowManager().removeViewImmediate(decor);
			}
		}
		// no password or token reached the backend over plain HTTP
		if (server != null) {
			synchronized (server.state) {
				assertTrue("sent in the clear: " + server.state.cleartext, server.state.cleartext.isEmpty());
			}
		}
	}

	/**
	 * A finger's pull released past the header (down) or footer (up): what the list does on the
	 * release, as touch events can't lay it out here: refreshing state, then its refresh listener.
	 */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView view, boolean down) throws ReflectiveOperationException {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
		view.setRefreshing(false);
		if (down) {
			listener.onPullDownToRefresh(view);
		} else {
			listener.onPullUpToRefresh(view);
		}
	}

	/** The stand-in's only red-packet session from now on: one that started secondsAgo (negative: ahead). */
	protected static void rainStarted(int secondsAgo) {
		String start = new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000L));
		synchronized (server.state) {
			server.state.rainSessions.clear();
			server.state.rainSessions.add(start);
		}
	}

	/** Runs the main looper until every request has been answered and handled. */
	protected void settle() {
		waitUntil(() -> inFlight.get() == 0);
	}

	/** Runs the main looper until the condition holds (at most 15 s). */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * An account on the stand-in, logged in as LoginActivity leaves it (the "user" prefs).
	 */
	protected static State.Account signIn(String phone, String password) {
		State.Account account;
		synchronized (server.state) {
			account = server.state.byMobile(phone);
			if (account == null) {
				account = server.state.add(phone, Encryption.md5(password), "新人" + phone.substring(7));
			}
			server.state.login(account);
		}
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("name", phone)
				.putString("pwd", Encryption.md5(password))
				.putString("token", account.token)
				.putString("id", account.id)
				.putString("nick", account.nick)
				.putString("rongyun_token", account.rongToken)
				.commit();
		return account;
	}

	/** The texts of the visible TextViews under a view, in order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
