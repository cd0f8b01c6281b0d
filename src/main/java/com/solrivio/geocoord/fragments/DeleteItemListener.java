/*
 * A dialog button listener that asks the fragment to delete the item at the stored uri. A long
 * toast naming the item appears only when deleteItem reports success. The which argument is not
 * examined.
 */
package com.solrivio.geocoord.fragments;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.solrivio.geocoord.R;

class DeleteItemListener implements DialogInterface.OnClickListener {
    final BaseListFragment fragment;
    final Uri itemUri;
    final String itemName ;
    DeleteItemListener(BaseListFragment fragment, Uri itemUri, String itemName) {
        super();
        this.fragment = fragment;
        this.itemUri = itemUri;
        this.itemName = itemName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.deleteItem(itemUri)) {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.item_s_deleted, itemName ),
                    Toast.LENGTH_LONG).show();
        }
    }
};
