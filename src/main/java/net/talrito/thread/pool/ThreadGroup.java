/*
 * Runs request commands on a fixed pool of daemon threads with a bounded queue. When the pool
 * overflows, it reports the failure through the command's own response instead of throwing.
 */
package net.talrito.thread.pool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.talrito.dataparse.model.DataParseCode;

/**
 * 请求线程池：threadCount个线程，最多排队maxTasks个任务；队列满时任务以THREAD_POOL_FULL失败
 */
public class ThreadGroup {

	private final ThreadPoolExecutor executor;

	public ThreadGroup(int threadCount, int maxTasks) {
		// Core and maximum size are both threadCount, so a full queue never adds threads. Both
		// counts must be at least 1, or the executor or the queue throws IllegalArgumentException.
		executor = new ThreadPoolExecutor(threadCount, threadCount, 60L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(maxTasks), new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "http-task");
						t.setDaemon(true);
						return t;
					}
				});
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void addTask(final TaskCommond taskCommond) {
		try {
			executor.execute(new Runnable() {
				public void run() {
					taskCommond.execute();
				}
			});
		} catch (RejectedExecutionException e) {
			// With threadCount 2 and maxTasks 5, an eighth task arriving while seven are pending
			// is rejected. Its failure callback then runs on the caller's thread, not in the pool.
			taskCommond.getResponse().failed(taskCommond.getTask().getTag(), DataParseCode.THREAD_POOL_FULL);
		}
	}
}
