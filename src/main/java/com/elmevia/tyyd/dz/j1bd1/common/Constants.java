/*
 * An empty final class that declares no constants or other members.
 */
package com.elmevia.tyyd.dz.j1bd1.common;

public final class Constants {
}
