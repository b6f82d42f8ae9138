/*
 * Declares an empty package-private class with no members.
 */
package com.galrifen.cleaner.activity.sleepingapp;

class SleepingAppsPlaceholder {
}
