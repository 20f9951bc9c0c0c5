// Stand-in for Google's User Messaging Platform: FormError.
package com.google.android.ump;

public class FormError {
    public String getMessage() {
        return "";
    }
}
