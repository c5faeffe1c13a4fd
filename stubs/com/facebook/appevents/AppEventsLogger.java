// Stand-in for the Facebook SDK's event logger: GameCore only names the type.
package com.facebook.appevents;

/**
 * Empty, unlike the Facebook SDK's logger, which offers newLogger and logEvent.
 */
public class AppEventsLogger {
}
