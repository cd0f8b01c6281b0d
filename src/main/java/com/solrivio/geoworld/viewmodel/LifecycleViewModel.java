/*
 * Data-binding observable base for view models that hold a stream of fragment lifecycle events for
 * subclasses; onStart and onStop are empty hooks for subclasses to override.
 */
package com.solrivio.geoworld.viewmodel;

import android.databinding.BaseObservable;

import com.trello.rxlifecycle.FragmentEvent;

import rx.Observable;

public class LifecycleViewModel extends BaseObservable
{
    private Observable<FragmentEvent> lifecycleSubject;

    public LifecycleViewModel(Observable<FragmentEvent> lifecycleSubject) {
        this.lifecycleSubject = lifecycleSubject;
    }

    protected Observable<FragmentEvent> getLifecycleSubject() {
        return lifecycleSubject;
    }

    public void onStart() {

    }

    public void onStop() {
    }


}
