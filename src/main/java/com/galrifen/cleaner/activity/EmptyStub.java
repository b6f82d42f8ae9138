/*
 * Declares an empty package-private class with no members and no behavior.
 */
package com.galrifen.cleaner.activity;

class EmptyStub {
}
