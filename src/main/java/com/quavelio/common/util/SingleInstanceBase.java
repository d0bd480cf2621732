/*
 * Holds a lazily created Manager singleton that receives the application context, though its init
 * method does nothing with it.
 */
package com.quavelio.common.util;

import android.content.Context;

/**
 * Base of singletons that need the application context. Nothing extends it in this app; only its
 * Manager is started, with the application context, when the application is created.
 */
public abstract class SingleInstanceBase {

	public static class Manager {

		/**
		 * Stays null until the first getInstance call; the synchronized getter keeps concurrent
		 * first callers from each creating a separate Manager.
		 */
		private static Manager instance;

		public static synchronized Manager getInstance() {
			if (instance == null) {
				instance = new Manager();
			}
			return instance;
		}

		/** Called once at application start; no singleton is registered to initialise. */
		public void init(Context context) {
		}
	}
}
