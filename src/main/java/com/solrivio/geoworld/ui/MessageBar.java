/*
 * Creates snackbar messages tied to the anchor view. make and the Messenger methods resolve text
 * through the anchor's context and return a Message. The Message's chained setters fill in
 * duration, warning colour and action, then show() builds and displays the snackbar. An action
 * reaches the caller through ActionClickListener, which forwards the click to an ActionListener.
 */
package com.solrivio.geoworld.ui;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Messages as snackbars, shown from the view given at construction.
 */
public class MessageBar implements Messenger {

    private final View anchor;

    public MessageBar(View anchor) {
        this.anchor = anchor;
    }

    public Message make(@StringRes int resId) {
        return make(anchor.getContext().getString(resId));
    }

    public Message make(String text) {
        return new Message(anchor, text);
    }

    @Override
    public Message message(@StringRes int resId) {
        return make(resId);
    }

    @Override
    public Message messageFormatted(@StringRes int resId, String arg) {
        // The argument fills the format placeholder of the string resource.
        return make(anchor.getContext().getString(resId, arg));
    }

    /**
     * One message: short by default, optionally long, a warning, or with an action.
     */
    public static class Message {
        private final View anchor;
        private final String text;
        /**
         * Each setter returns the same Message, so calls can chain before show().
         */
        private int duration = Snackbar.LENGTH_SHORT;
        private boolean warning;
        private int actionResId;
        private ActionListener actionListener;

        Message(View anchor, String text) {
            this.anchor = anchor;
            this.text = text;
        }

        public Message longDuration() {
            duration = Snackbar.LENGTH_LONG;
            return this;
        }

        public Message warning() {
            warning = true;
            return this;
        }

        public Message action(@StringRes int resId, ActionListener listener) {
            actionResId = resId;
            actionListener = listener;
            return this;
        }

        public Snackbar show() {
            // Each call creates a new Snackbar, so showing one Message twice puts up two
            // snackbars.
            final Snackbar snackbar = Snackbar.make(anchor, text, duration);
            if (warning) {
                // The warning colours only the message text, found by its id in the support
                // library's snackbar layout.
                TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
            }
            // Without a listener no action button is added, even when a resource id was given.
            if (actionListener != null) {
                snackbar.setAction(actionResId, new ActionClickListener(actionListener));
            }
            snackbar.show();
            return snackbar;
        }
    }

    /**
     * Adapts ActionListener to a View click listener; the clicked view is ignored.
     */
    static class ActionClickListener implements View.OnClickListener {
        private final ActionListener listener;

        ActionClickListener(ActionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onAction();
        }
    }
}
