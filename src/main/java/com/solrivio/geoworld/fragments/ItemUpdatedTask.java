/*
 * Posts an ItemAction for one attachment on the default EventBus; postItemUpdated runs it on the
 * main looper after an edited file is saved.
 */
package com.solrivio.geoworld.fragments;

import com.solrivio.geoworld.actions.ItemAction;
import com.solrivio.geoworld.model.Attachment;

class ItemUpdatedTask implements Runnable {

    final AttachmentActionHandler owner;
    final Attachment item;

    ItemUpdatedTask(AttachmentActionHandler owner, Attachment item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ItemAction(item));
    }
}
