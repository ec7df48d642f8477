/*
 * Replacement: waitingdots 0.1.0 ships its view as pl.tajchert.sample.DotsTextView; this subclass
 * hands on to it under the name the layouts use.
 */
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;

public class DotsTextView extends pl.tajchert.sample.DotsTextView {
    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
