package com.elmevia.tyyd.audiobook;

/**
 * Empty holder.<br>
 */
public final class EmptyHolder {
}
