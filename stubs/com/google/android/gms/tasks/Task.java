// Stand-in for the Play services Task (an asynchronous result): a stub with the members callers use.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    /** Calls the listener once the task is complete (at once if it already is). */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
