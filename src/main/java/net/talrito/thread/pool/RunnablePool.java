/*
 * A process-wide singleton that runs plain Runnables on an unbounded cached pool of daemon
 * threads. Because the threads are daemons, pending work never keeps the JVM alive.
 */
package net.talrito.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 执行普通Runnable的线程池（单例）
 */
public class RunnablePool {

	private static RunnablePool instance;
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "runnable-pool");
			t.setDaemon(true);
			return t;
		}
	});

	private RunnablePool() {
	}

	/**
	 * The method is synchronized, so two threads calling it first at the same time can't create
	 * two pools.
	 */
	public static synchronized RunnablePool getInstance() {
		if (instance == null) {
			instance = new RunnablePool();
		}
		return instance;
	}

	public void addTask(Runnable runnable) {
		executor.execute(runnable);
	}
}
