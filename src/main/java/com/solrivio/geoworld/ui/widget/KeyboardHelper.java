package com.solrivio.geoworld.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.text.method.ArrowKeyMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solrivio.geoworld.util.FadeInAnimator;

/**
 * Класс-хелпер для форм ввода, обеспечивает функциональность дополнительной клавиатуры
 * и обработку всех событий, связанных с управлением
 */
public class KeyboardHelper {
    /**
     * Package-visible so the listener classes in this package can reach the activity and
     * keyboardListener.
     */
    Activity activity;
    private KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardActionHandler(this);

    KeyboardSetListener keyboardListener;

    private KeyboardView keyboardView;
    private int keyboardResId;

    /**
     * Создает хелпер, который позволяет ассоциировать поля ввода на форме с клавиатурой
     *
     * @param activity      - окно, на котором создается хелпер
     * @param keyboardId    - идентификатор KeyboardView на окне
     * @param keyboardResId - идентификатор описателя раскладки
     */
    public KeyboardHelper(Activity activity, int keyboardId, int keyboardResId) {
        this.activity = activity;
        this.keyboardResId = keyboardResId;

        // keyboardId must name a KeyboardView in the activity's current layout, so the content
        // view must be set first; otherwise the next call throws NullPointerException.
        keyboardView = (KeyboardView) this.activity.findViewById(keyboardId);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyActionListener);

        // Keeps the system keyboard hidden for the whole window, so only the custom one appears.
        this.activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }

    /**
     * Отображает клавиатуру
     */
    public void showKeyboard(View from) {
        showKeyboardWithListener(from, keyboardListener);
    }


    /**
     * The keyboard view's parent must be a ViewGroup. A new Keyboard is inflated on every show, so
     * listener changes to it last for this showing only.
     */
    private void showKeyboardWithListener(View from, KeyboardSetListener listener) {
        ((ViewGroup) keyboardView.getParent()).setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        Keyboard keyboard = new Keyboard(activity, keyboardResId);
        if (listener != null) {
            // Runs before setKeyboard, so the listener can adjust keys before the view draws them.
            listener.onKeyboardSet(keyboard);
        }
        keyboardView.setKeyboard(keyboard);
        FadeInAnimator fadeInAnimator = new FadeInAnimator();
        fadeInAnimator.setDuration(100L);
        fadeInAnimator.fadeIn(keyboardView);
        // With a null view the system keyboard is left as it is.
        if (from != null) {
            //скрываем ненужную клавиатуру
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(from.getWindowToken(), 0);
        }
    }

    //скрывает виртуальную клавиатуру
    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public void setKeyboardListener(KeyboardSetListener listener) {
        keyboardListener = listener;
    }

    /**
     * Replaces the field's click and touch listeners; only an existing focus listener is kept, by
     * wrapping it.
     */
    public void attachTo(EditText root) {
        root.setMovementMethod(ArrowKeyMovementMethod.getInstance());

        final View.OnFocusChangeListener wrappedListener = root.getOnFocusChangeListener();
        // Show the custom keyboard on focus and on click, keeping the previous focus listener
        root.setOnFocusChangeListener(new KeyboardFocusListener(this, wrappedListener));
        root.setOnClickListener(new KeyboardClickListener(this));
        // On touch, hide and disable the system keyboard
        root.setOnTouchListener(new KeyboardTouchListener(this));

        int inputType = root.getInputType();
        // OR keeps the field's existing input type flags.
        inputType |= InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        root.setInputType(inputType);
    }

}
