// Stand-in for appcompat internals: the action-mode fade-out listener.
package compat;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

public class FadeListener implements ViewPropertyAnimatorListener {
    public FadeListener(Object owner, int kind) {
    }

    @Override
    public void onAnimationStart(View view) {
    }

    /**
     * Does nothing; appcompat's listener hides the action-mode view here.
     */
    @Override
    public void onAnimationEnd(View view) {
    }

    @Override
    public void onAnimationCancel(View view) {
    }
}
