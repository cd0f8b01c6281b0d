package com.solrivio.geocoord.data;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

class SourceSrsObserver extends ContentObserver {
    final SrsRepository owner;
    private final Context context;

    public SourceSrsObserver(SrsRepository owner, Context context, Handler handler) {
        super(handler);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // A missing row switches the choice to the default system, which replaces this observer
        // with a new one. If the choice is already the default, nothing is emitted.
        boolean notifyListener = !this.owner.provider.hasSingleRow(this.context.getContentResolver(), this.owner.getSourceUri());

        // Fall back to the default SRS when the observed one is gone
        if (notifyListener){
            this.owner.setSourceUri(this.owner.defaultSourceUri());
        } else {
            this.owner.notifySourceChanged();
        }
    }


}
