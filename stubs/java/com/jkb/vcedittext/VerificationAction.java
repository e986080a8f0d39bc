// Stand-in for the VerificationCodeEditText library (not served by any registry): only the members this app calls.
package com.jkb.vcedittext;

public interface VerificationAction {

    interface OnVerificationCodeChangedListener {
        /** Called after every change of the entered code, with TextWatcher.onTextChanged's arguments. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** Called when the code has reached its full length. */
        void onInputCompleted(CharSequence s);
    }
}
