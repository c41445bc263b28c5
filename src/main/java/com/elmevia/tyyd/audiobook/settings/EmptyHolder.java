/*
 * Declares an empty final class with no fields or methods.
 */
package com.elmevia.tyyd.audiobook.settings;

public final class EmptyHolder {
}
