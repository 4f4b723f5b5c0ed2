/*
 * Enumerates three speech locale choices for callers to choose between.
 */
package com.ixralio.ko.model;

public enum SpeechLocale {
	LOCALE_ENGLISH, LOCALE_UK, LOCALE_US_MALE
}
