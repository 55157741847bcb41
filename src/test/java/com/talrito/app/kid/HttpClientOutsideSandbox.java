/*
 * Robolectric configurer that keeps every class under org.apache.http out of the sandbox, so tests
 * load them from the test classpath instead of from android-all's partial copies.
 */
package com.talrito.app.kid;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * android-all holds old partial copies of org.apache.http: the app runs on httpclient 4.5.14, so that
 * package is loaded outside Robolectric's sandbox.
 */
public class HttpClientOutsideSandbox extends AndroidConfigurer {
	public HttpClientOutsideSandbox(ShadowProviders providers) {
		super(providers);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
		super.configure(builder, interceptors);
		// Runs after the default Android setup, so this exclusion adds to the usual rules instead
		// of replacing them.
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
