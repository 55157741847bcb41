// Stand-in for the app's backend (the real service cannot be had): one Handler serves one family of paths.
package com.talrito.standin;

/** One family of paths of the stand-in backend; registered once in StandInServer.HANDLERS. */
public interface Handler {

	/** Path prefixes this handler answers (after ";jsessionid=" and "?v=" are stripped); the longest match wins. */
	String[] paths();

	/** Whether the path needs a logged-in session: a request without a known session gets 599. */
	boolean needsSession(String path);

	Reply handle(Req req) throws Exception;
}
