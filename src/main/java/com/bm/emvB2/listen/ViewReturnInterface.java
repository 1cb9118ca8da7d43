/*
 * Callback that hands a content View back to the caller.
 */
package com.bm.emvB2.listen;

import android.view.View;

public interface ViewReturnInterface {

    public void returnView(View contentView);

}
