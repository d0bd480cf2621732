package com.quavelio.common.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of singletons that need the application context. Each instance registers itself with the
 * Manager when constructed and gets onInit once the Manager has a context, at once if it already
 * has one.
 */
public abstract class SingleInstanceBase {

	protected SingleInstanceBase() {
		Manager.getInstance().register(this);
	}

	protected abstract void onInit(Context context);

	public static class Manager {

		private static Manager instance;

		private final List<SingleInstanceBase> instances = new ArrayList<SingleInstanceBase>();

		private Context context;

		public static synchronized Manager getInstance() {
			if (instance == null) {
				instance = new Manager();
			}
			return instance;
		}

		/** Stores the application context and initialises every instance registered so far. */
		public void init(Context context) {
			List<SingleInstanceBase> pending;
			synchronized (this) {
				this.context = context.getApplicationContext();
				pending = new ArrayList<SingleInstanceBase>(instances);
			}
			for (SingleInstanceBase single : pending) {
				single.onInit(this.context);
			}
		}

		void register(SingleInstanceBase single) {
			Context ready;
			synchronized (this) {
				instances.add(single);
				ready = context;
			}
			if (ready != null) {
				single.onInit(ready);
			}
		}
	}
}
