// Stand-in for the Crashlytics crash-reporting kit (a reporting service is not rebuilt).
package com.crashlytics.android;

public class Crashlytics {
}
