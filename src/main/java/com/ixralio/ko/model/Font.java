/*
 * Renaming a constant would make valueOf fail on preferences saved under the old name.
 */
package com.ixralio.ko.model;

/**
 * The stored name() of a constant is read back with valueOf().
 */
public enum Font {
	FONT_NONE, FONT_UNICODE, FONT_ZAWGYI, FONT_ZAWGYI_TAI, FONT_ZAWGYI_ONE, FONT_ZAWGYI_SMART
}
