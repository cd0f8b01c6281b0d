/*
 * Hosts AttachmentsFragment as a full screen and hands the clicks on its FAB back to the fragment.
 * The fragment's arguments come from the launching intent through bundleFromIntent, so both the
 * extras and the data URI reach it. A fragment that is found by its tag after a re-creation is
 * kept, not replaced.
 */
package com.solrivio.geoworld.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.fragments.AttachmentClickListener;
import com.solrivio.geoworld.fragments.AttachmentsFragment;
import com.solrivio.geoworld.model.Attachment;

/**
 * All attachments (drawer item 151), listed by AttachmentsFragment; the FAB goes to the fragment.
 */
public class AttachmentsActivity extends BaseNavActivity implements AttachmentClickListener {

    AttachmentsFragment attachmentsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        attachmentsFragment = (AttachmentsFragment) fm.findFragmentByTag(AttachmentsFragment.TAG);
        if (attachmentsFragment == null) {
            attachmentsFragment = new AttachmentsFragment();
            attachmentsFragment.setArguments(bundleFromIntent(getIntent()));
            fm.beginTransaction()
                    .replace(R.id.fragment_container_master, attachmentsFragment, AttachmentsFragment.TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (attachmentsFragment.getView() != null) {
            // The listener is set anew on each start, and only when the fragment's view, and with
            // it the FAB, exists.
            attachmentsFragment.getFab().setOnClickListener(new AttachmentsClickListener(this));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_attachments;
    }

    @Override
    protected int checkAppState() {
        return 151;
    }

    @Override
    protected int getNavChildId() {
        return -1;
    }

    void onActionClicked() {
        // The action behind the FAB belongs to the fragment; the activity only relays the click.
        attachmentsFragment.onFabClicked();
    }

    /**
     * The fragment has opened the file in a viewer already; the screen has nothing to add.
     */
    @Override
    public void onAttachmentClick(Attachment attachment, AttachmentsFragment.AttachmentViewHolder holder) {
    }
}
