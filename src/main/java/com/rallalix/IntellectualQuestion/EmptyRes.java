/*
 * Declares an empty final class with no fields or methods.
 */
package com.rallalix.IntellectualQuestion;

public final class EmptyRes {
}
