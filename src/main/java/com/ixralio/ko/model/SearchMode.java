/*
 * Enumerates three search modes for callers to choose between.
 */
package com.ixralio.ko.model;

public enum SearchMode {
	MODE_EN, MODE_MYANMAR, MODE_LANG
}
