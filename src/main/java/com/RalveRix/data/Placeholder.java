/*
 * Empty final class with no fields, constructors or methods of its own.
 */
package com.RalveRix.data;

public final class Placeholder {
}
