/*
 * First setup step showing the terms-of-service text with an accept button and a data-collection
 * checkbox. newInstance puts the text into the fragment arguments, onAttach takes the host as
 * SetupTermsListener, and onCreateView reads the text back and wires both controls to this
 * fragment. Accepting notifies the host; toggling the checkbox updates the app-wide report setting
 * at once.
 */
package com.solrivio.geoworld.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.solrivio.geocoord.R;
import com.solrivio.geoworld.GeoWorldApp;
import com.solrivio.geoworld.activities.SetupActivity;

public class SetupTermsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set in onAttach; the host activity acts as the listener for acceptance.
     */
    private SetupTermsListener listener;

    public static SetupTermsFragment newInstance(String tosText) {
        // Empty or null text is refused here, so onCreateView can rely on the argument being
        // present.
        if (TextUtils.isEmpty(tosText)) {
            throw new IllegalArgumentException("Missing 'Terms of service' text");
        }
        SetupTermsFragment f = new SetupTermsFragment();

        // Provide arguments to Fragment from bundle
        Bundle args = new Bundle();
        // Stored in the arguments rather than a field so the framework restores it when it
        // recreates the fragment.
        args.putString("tosText", tosText);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SetupTermsListener, or this cast throws ClassCastException
        // during attach.
        this.listener = (SetupTermsListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setup_terms, null, false);
        TextView termsView = (TextView) rootView.findViewById(R.id.text_tos);
        String termsText = this.getArguments().getString("tosText");
        // Reads the text stored by newInstance; a fragment created without it would have no
        // arguments and fail here.
        termsView.setText(termsText);

        Button acceptBtn = (Button) rootView.findViewById(R.id.btn_accept);
        acceptBtn.setOnClickListener(this);
        CheckBox sendCb = (CheckBox) rootView.findViewById(R.id.check_collect_data);
        sendCb.setOnCheckedChangeListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the accept button is routed here, but the id is still checked before notifying the
        // host.
        if (view.getId() == R.id.btn_accept) listener.onAcceptTerms();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SetupActivity activity = (SetupActivity) this.getActivity();
        // Each toggle writes the setting immediately; if the box is never changed,
        // setAllowSendReports is not called from this screen.
        if (buttonView.getId() == R.id.check_collect_data) setDataCollection(isChecked);
    }

    private void setDataCollection(boolean allow) {
        GeoWorldApp.getInstance().setAllowSendReports(allow);
    }
}
