package com.solrivio.geoworld.viewmodel;

import android.databinding.BaseObservable;

import com.trello.rxlifecycle.b_2;

import rx.c_2;

/**
 * Observable view-model that keeps the given lifecycle subject; onStart and onStop do nothing here
 * and subclasses may override them.
 */
public class LifecycleViewModel extends BaseObservable
{
    private c_2<b_2> lifecycleSubject;

    public LifecycleViewModel(c_2<b_2> lifecycleSubject) {
        this.lifecycleSubject = lifecycleSubject;
    }

    protected c_2<b_2> getLifecycleSubject() {
        return lifecycleSubject;
    }

    public void onStart() {

    }

    public void onStop() {
    }


}
