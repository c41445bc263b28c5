package com.elmevia.tyyd.audiobook.settings;

/**
 * Where an update package is (or can be) kept: nowhere, on external storage or in the app's files.
 */
public enum StorageType {
	NONE, EXTERNAL, INTERNAL
}
